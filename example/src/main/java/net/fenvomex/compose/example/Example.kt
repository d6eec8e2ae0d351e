/*
 * Runs a small demo of both libraries. A sign-up form with a text-backed age and a list of pet
 * sub-forms is validated, filled in and checked. Then a navigation controller with a "sort"
 * tangent is pushed, edited and stepped back, and each state is printed.
 */
package net.fenvomex.compose.example

import net.fenvomex.compose.simpleform.Form
import net.fenvomex.compose.simpleform.FormCodec
import net.fenvomex.compose.simpleform.FormListFormField
import net.fenvomex.compose.simpleform.SerialSingleFormField
import net.fenvomex.compose.simpleform.SingleFormField
import net.fenvomex.compose.simpleform.ValueSingleFormField
import net.fenvomex.compose.simplenav.InMemoryNavController
import net.fenvomex.compose.simplenav.NavState
import net.fenvomex.compose.simplenav.tangent

/** Keeps a number as the text that the user types. */
object NumberAsText : FormCodec<String, Int?, SingleFormField<String>> {
    override fun collect(field: SingleFormField<String>): Int? = field.value.toIntOrNull()

    override fun accept(field: SingleFormField<String>, newValue: Int?) {
        // A null number becomes empty text, which the age field's validator then rejects.
        field.value = newValue?.toString().orEmpty()
    }
}

class PetForm : Form() {
    val name = ValueSingleFormField("") { if (value.isBlank()) fail("pet name is empty") }
}

class SignUpForm : Form() {
    val name = ValueSingleFormField("") { if (value.isBlank()) fail("name is empty") }
    val age = SerialSingleFormField(
        ValueSingleFormField("") { if (value.toIntOrNull() == null) fail("age is not a number") },
        NumberAsText,
    )
    /**
     * An empty list fails this validator, so the form stays invalid until a pet is added.
     */
    val pets = FormListFormField<PetForm>(emptyList()) { if (value.isEmpty()) fail("no pets") }
}

fun main() {
    val form = SignUpForm()
    // On their defaults, name, age and pets all fail, so validation records one error for each of
    // them.
    form.validate()
    println("fields: ${form.fields.map { it.name }}")
    println("errors: ${form.errors.map { it.message }}")

    form.name.value = "Ada"
    form.age.accept(36)
    // The pet named "Rex" makes pets pass, so the form is now valid and dirty, and age.collect()
    // parses "36" back to 36.
    form.pets.value += PetForm().apply { name.value = "Rex" }
    println("isValid=${form.isValid} isDirty=${form.isDirty} age=${form.age.collect()}")

    val nav = InMemoryNavController("home")
    val sort = nav.tangent(name = "sort", default = "name")
    fun show(step: String) = println("$step: ${nav.state} / sort: ${sort.state}")
    show("start")
    // it.copy changes only the default, so the pushed entry carries the current tangent states
    // along.
    nav.edit(replace = false) { it.copy(default = "settings") }
    show("push settings")
    // Editing the tangent pushes a new parent entry, so back returns to "settings" with sort at
    // "name".
    sort.edit(replace = false) { NavState("date") }
    show("edit sort")
    nav.back()
    show("back")
}
