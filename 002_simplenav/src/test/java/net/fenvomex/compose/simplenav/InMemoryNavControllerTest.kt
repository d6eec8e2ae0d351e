/*
 * Walks an in-memory controller of strings through a replace, pushes, clamped moves and stack
 * clearing, and checks the history after each phase.
 */
package net.fenvomex.compose.simplenav

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull

class InMemoryNavControllerTest {
    @Test
    fun historyPushesReplacesMovesAndClears() {
        val nav = InMemoryNavController<String>()
        // Without a start value the controller begins at a null default, and a transform that
        // returns null changes nothing.
        assertNull(nav.state.default)
        assertFalse(nav.edit(replace = false) { null })
        nav.edit(replace = true) { NavState("a") }
        nav.edit(replace = false) { NavState("b") }
        nav.edit(replace = false) { NavState("c") }
        assertEquals(listOf("a", "b", "c"), nav.entries.map { it.default })

        assertFalse(nav.forward())
        // go clamps the move: from index 2 it can go back only 2 entries, and later forward only
        // 2.
        assertEquals(-2, nav.go(-5))
        assertFalse(nav.back())
        assertEquals(2, nav.go(10))
        nav.back()
        nav.edit(replace = false) { NavState("d") }
        // Pushing from the middle drops "c", the entry after the current one.
        assertEquals(listOf("a", "b", "d"), nav.entries.map { it.default })

        nav.back()
        nav.clearForwardStack()
        nav.clearBackStack()
        assertEquals(listOf(NavState<String?>("b")), nav.entries)
        assertEquals(0, nav.currentIndex)
    }
}
