/*
 * Covers the plain value fields. Each field compares its live value with a default for clear and
 * isClear, and with its last updated value for reset and isDirty. List, set and map fields are
 * edited in place through value and take updates as copies.
 */
package net.fenvomex.compose.simpleform

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class ValueFormFieldTest {
    @Test
    fun singleFieldFollowsItsDefaultItsLastUpdateAndItsValidator() {
        val field = ValueSingleFormField("") { if (value.isEmpty()) fail("required") }
        assertTrue(field.isClear)
        // The field is not valid on its empty default before validate() runs; validate() then
        // stores the message in error.
        assertFalse(field.isValid)
        field.validate()
        assertEquals("required", field.error?.message)

        field.value = "a"
        assertFalse(field.isClear)
        assertTrue(field.isDirty)
        assertTrue(field.isValid)

        // update makes "b" the reset point and clears error; clear later returns to the default
        // "", which counts as dirty against "b".
        field.update("b")
        assertNull(field.error)
        assertFalse(field.isDirty)
        field.value = "c"
        field.reset()
        assertEquals("b", field.get())
        field.clear()
        assertTrue(field.isClear)
        assertTrue(field.isDirty)
    }

    @Test
    fun listFieldIsEditedInPlaceAndUpdatedWithACopy() {
        val field = ValueListFormField(listOf(1, 2)) { if (value.size > 2) fail("too many") }
        val value = field.value
        value += 3
        assertTrue(field.isDirty)
        assertFalse(field.isValid)

        val source = mutableListOf(2, 1)
        // update copies source, so the 9 added afterwards never reaches the field, and value stays
        // the same list object.
        field.update(source as Iterable<Int>)
        source += 9
        assertSame(value, field.value)
        assertEquals(listOf(2, 1), field.get())
        assertFalse(field.isDirty)
        // The field is not clear because its default was listOf(1, 2), and order counts for a
        // list.
        assertFalse(field.isClear)
        value.clear()
        field.reset()
        assertEquals(listOf(2, 1), field.get())
    }

    @Test
    fun setFieldCollapsesDuplicatesAndIgnoresOrder() {
        val field = ValueSetFormField(setOf("a", "b"))
        // Duplicates collapse and order is ignored, so the updated set equals the default and
        // isClear holds.
        field.update(listOf("b", "a", "a"))
        assertEquals(setOf("a", "b"), field.get())
        assertTrue(field.isClear)
        field.value -= "a"
        assertTrue(field.isDirty)
        assertFalse(field.isClear)
    }

    @Test
    fun mapFieldTellsANullValueFromAMissingKey() {
        val field = ValueMapFormField(mapOf("a" to 1)) { if (null in value.values) fail("missing") }
        // Adding key "b" with a null value counts as a change, which an absent key would not.
        field.value["b"] = null
        assertFalse(field.isClear)
        assertTrue(field.isDirty)
        field.validate()
        assertEquals(listOf("missing", "missing"), field.allErrors.map { it.message })
        // reset drops the added key, so the validator no longer sees a null and the field passes.
        field.reset()
        assertEquals(mapOf("a" to 1), field.get())
        assertTrue(field.isValid)
    }
}
