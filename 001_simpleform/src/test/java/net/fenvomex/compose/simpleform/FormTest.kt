/*
 * Exercises Form's reflective field registration and its whole-form operations, then the fields
 * that hold nested forms. PersonForm inherits fullName from ContactForm, so registration has to
 * walk the superclass chain, and its age is a codec field whose original is what the form
 * registers. Each test builds fresh forms, because fields are registered lazily on the first read
 * of fields, and that read is what gives each field its form and a name.
 */
package net.fenvomex.compose.simpleform

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotSame
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

/**
 * collect yields null for text that is not an integer, such as the empty default of a field.
 */
object IntAsText : FormCodec<String, Int?, SingleFormField<String>> {
    override fun collect(field: SingleFormField<String>): Int? = field.value.toIntOrNull()

    override fun accept(field: SingleFormField<String>, newValue: Int?) {
        field.value = newValue.toString()
    }
}

class AddressForm : Form() {
    val street = ValueSingleFormField("") { if (value.isEmpty()) fail("street") }
}

open class ContactForm : Form() {
    val fullName = ValueSingleFormField("") { if (value.isEmpty()) fail("name") }
}

class PersonForm : ContactForm() {
    val nickname = ValueSingleFormField("").apply { name = "alias" }
    val age = SerialSingleFormField(ValueSingleFormField("0"), IntAsText)
    val tags = ValueSetFormField(emptySet<String>())
}

class FormTest {
    @Test
    fun formRegistersItsFieldsInDeclarationOrder() {
        val form = PersonForm()
        // fullName comes first because Form.fields reverses the superclass chain, so ContactForm's
        // fields precede PersonForm's; age appears as its original, not as the codec wrapper.
        assertEquals(listOf(form.fullName, form.nickname, form.age.original, form.tags), form.fields)
        // nickname keeps "alias" because registration only fills in a name that is not yet set.
        assertEquals(listOf("fullName", "alias", "age", "tags"), form.fields.map { it.name })
        assertTrue(form.fields.all { it.form === form })
        // Read through the codec wrapper, form gives the same instance that registration gave the
        // original.
        assertSame(form, form.age.form)
    }

    @Test
    fun formActsOverAllItsFields() {
        val form = PersonForm()
        assertTrue(form.isClear())
        // The form is not valid on its defaults even before validate() is called; validate() then
        // records only "name", since fullName is the one field with a validator.
        assertFalse(form.isValid)
        form.validate()
        assertEquals(listOf("name"), form.errors.map { it.message })

        form.fullName.value = "Ada"
        form.age.accept(36)
        // accept(36) writes "36" into age's original, so the form is dirty, and with fullName
        // filled it is also valid.
        assertTrue(form.isDirty)
        assertTrue(form.isValid)
        form.clearErrors()
        assertEquals(emptyList(), form.errors)

        // reset returns age's original to its default "0" and leaves no field dirty.
        form.reset()
        assertEquals("0", form.age.original.value)
        assertFalse(form.isDirty)
        // clear empties fullName back to "" even though the last update set "Ada".
        form.fullName.update("Ada")
        form.clear()
        assertEquals("", form.fullName.value)
    }

    @Test
    fun fieldsKnowTheirNeighboursAndFocus() {
        val form = PersonForm()
        // Reading fields runs the lazy registration, which gives each field its form before index,
        // previous and next are read.
        form.fields
        assertEquals(2, form.age.index)
        assertSame(form.nickname, form.age.previous)
        assertSame(form.tags, form.age.next)
        // The first field has no previous and the last field has no next.
        assertNull(form.fullName.previous)
        assertNull(form.tags.next)
        assertNotSame(form.fullName.focus, form.nickname.focus)
    }

    @Test
    fun nestedFieldsFollowTheirSubFormsAndWrapTheirErrors() {
        val first = AddressForm()
        val second = AddressForm()
        // second gets a non-empty street through update, so it is valid and not dirty, while first
        // keeps its empty street and fails.
        second.street.update("Main")
        val single = FormSingleFormField(first)
        val list = FormListFormField(listOf(second, first))
        val set = FormSetFormField(setOf(first))
        val map = FormMapFormField(mapOf("home" to first, "none" to null))
        val fields = listOf(single, list, set, map)
        // Every nested field holds first, so none is valid yet, and none is dirty because no
        // sub-form has been edited.
        assertTrue(fields.none { it.isValid || it.isDirty })

        first.validate()
        // The list wraps first's error with first's position, 1, in listOf(second, first); second
        // adds no error.
        val listError = list.errors.single() as FormListError
        assertEquals(1, listError.index)
        assertSame(first, listError.subject)
        assertSame(first, (set.errors.single() as FormSetError).subject)
        val mapError = map.errors.single() as FormMapError
        assertEquals("home", mapError.key)
        assertSame(first, mapError.subject)
        // The single field passes the sub-form's error through unwrapped, as the same instance.
        assertSame(first.street.error, single.errors.single())

        first.street.value = "Side"
        // Editing first makes every field that holds it both valid and dirty.
        assertTrue(fields.all { it.isValid && it.isDirty })
        list.value.removeAt(0)
        list.reset()
        // reset restores listOf(second, first) and also resets first, whose street returns to its
        // default "".
        assertEquals(listOf(second, first), list.get())
        assertEquals("", first.street.value)
    }
}
