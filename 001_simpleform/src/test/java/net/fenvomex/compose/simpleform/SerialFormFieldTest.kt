/*
 * Checks that each kind of codec-backed field converts through its codec and shares its state with
 * the field it wraps, so values, errors, fallback values, dirtiness and reset all pass through to
 * original. The local codec helper builds a codec from two plain functions over the field's whole
 * value.
 */
package net.fenvomex.compose.simpleform

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import kotlin.test.assertTrue

/** A codec between the field's value and [O], through [collect] and [accept]. */
private fun <T, O> codec(collect: (T) -> O, accept: (O) -> T) = object : FormCodec<T, O, FormField<T>> {
    override fun collect(field: FormField<T>): O = collect(field.get())

    // accept goes through update, so a written value becomes the original's new reset point, which
    // the map case below relies on.
    override fun accept(field: FormField<T>, newValue: O) = field.update(accept(newValue))
}

class SerialFormFieldTest {
    @Test
    fun codecFieldsConvertAndShareTheOriginalsState() {
        val single = SerialSingleFormField(ValueSingleFormField("1"), IntAsText)
        single.accept(5)
        assertEquals("5", single.original.value)
        // Setting value on the wrapper writes the original's text, which collect then parses to 7.
        single.value = "7"
        assertEquals(7, single.collect())
        val error = FormError("bad")
        single.error = error
        assertSame(error, single.original.error)

        val list = SerialListFormField(ValueListFormField(listOf(1, 2)), codec<List<Int>, Int>({ it.sum() }, { listOf(it) }))
        // collect sums 1 + 2 to get 3, and accept(4) updates the original to listOf(4).
        assertEquals(3, list.collect())
        list.accept(4)
        assertEquals(listOf(4), list.original.get())
        list.value += 1
        assertTrue(list.original.isDirty)

        val set = SerialSetFormField(ValueSetFormField(setOf(1)), codec<Set<Int>, Int>({ it.size }, { (1..it).toSet() }))
        // accept(3) builds (1..3).toSet(), so the original becomes setOf(1, 2, 3).
        set.accept(3)
        assertEquals(setOf(1, 2, 3), set.original.get())
        set.fallbackValue = emptySet()
        assertEquals(emptySet<Int>(), set.original.fallbackValue)

        val map = SerialMapFormField(ValueMapFormField(mapOf("a" to 1)), codec<Map<String, Int?>, String>({ it.keys.joinToString() }, { mapOf(it to null) }))
        map.accept("b")
        assertEquals("b", map.collect())
        map.original.value["c"] = 1
        assertTrue(map.isDirty)
        map.reset()
        assertEquals(mapOf<String, Int?>("b" to null), map.original.get())
    }
}
