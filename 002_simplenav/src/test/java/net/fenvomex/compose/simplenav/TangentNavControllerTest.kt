/*
 * Tests tangents: child controllers whose values are stored as JSON text under a name in the
 * parent's NavState.tangents, so that an edit to a tangent becomes an entry in the parent's
 * history.
 */
package net.fenvomex.compose.simplenav

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

@Serializable
data class Filter(val query: String)

class TangentNavControllerTest {
    @Test
    fun tangentEditsLiveInTheParentsHistory() {
        val nav = InMemoryNavController("home")
        val filter = nav.tangent(Filter(""))
        filter.edit(replace = false) { NavState(Filter("cats")) }
        // Pushing through the tangent adds a parent entry that keeps "home" and stores the encoded
        // filter under "Filter", a name taken from the type when none is given.
        assertEquals(listOf("home", "home"), nav.entries.map { it.default })
        assertEquals(NavState("""{"query":"cats"}"""), nav.state.tangents["Filter"])

        nav.back()
        // Going back in the parent returns the tangent to its default, because the earlier entry
        // holds no stored filter.
        assertEquals(Filter(""), filter.state.default)
        filter.forward()
        assertEquals(Filter("cats"), filter.state.default)

        val sort = filter.tangent(name = "sort", default = "name")
        sort.edit(replace = true) { NavState("date") }
        // A nested tangent is stored inside its parent tangent's state, and the string "date" is
        // stored in JSON quotes.
        assertEquals(NavState("\"date\""), nav.state.tangents["Filter"]?.tangents?.get("sort"))
        assertEquals(Filter("cats"), filter.state.default)
    }

    @Test
    fun everyFormOfTangentReadsItsDefaultWhereNothingDecodes() {
        val nav = InMemoryNavController("home", mapOf("page" to NavState("not a number")))
        // "not a number" does not decode as an Int, so the given default 1 is read; with no
        // default the result is null.
        assertEquals(1, nav.tangent(name = "page", default = 1).state.default)
        assertEquals(1, nav.tangent("page", 1, Int.serializer()).state.default)
        assertNull(nav.tangent<Int>(name = "page").state.default)
        assertNull(nav.tangent<Filter>().state.default)

        val filters = nav.tangent(listOf(Filter("a")))
        filters.edit(replace = true) { NavState(emptyList()) }
        // A List<Filter> tangent is stored under "List_Filter", and the empty list is encoded as
        // "[]".
        assertEquals(NavState("[]"), nav.state.tangents["List_Filter"])
    }
}
