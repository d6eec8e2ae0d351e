/*
 * Holds a set of nested forms in an observable set, measured against a baseline taken at
 * construction or the last update. Derived dirty, error and validity states combine this field's
 * own validator with each non-null member form, and reset and validate cascade to those members.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.setValue

class FormSetFormField<E : Form?>(
    initialValue: Set<E>,
    private val validator: (ValidatorScope<Set<E>>) -> Unit = {},
) : FormFormField<Set<E>>(), SetFormField<E> {
    override val value = mutableStateSetOf<E>().apply { addAll(initialValue) }
    override var fallbackValue by mutableStateOf(initialValue)
    override var latestValue by mutableStateOf(initialValue)
        private set

    override val isDirty by derivedStateOf {
        // Dirty if membership differs from the baseline or any member was edited; null members
        // count as clean.
        value.toSet() != latestValue || value.any { it?.isDirty ?: false }
    }
    override val errors by derivedStateOf {
        listOfNotNull(error) + value.flatMap { form ->
            form?.errors?.map { originalError -> FormSetError(form, originalError) } ?: emptyList()
        }
    }
    override val allErrors by derivedStateOf {
        // Unlike errors, this also runs the validator on the current set, so problems show before
        // validate() is called.
        listOfNotNull(error, validate(validator, value.toSet())) + value.flatMap { form ->
            form?.allErrors?.map { originalError -> FormSetError(form, originalError) } ?: emptyList()
        }
    }
    override val isValid by derivedStateOf {
        isValid(validator, value.toSet()) && value.all { it?.isValid ?: true }
    }

    override val isClear: Boolean get() {
        return value.isEmpty()
    }

    override fun get(): Set<E> = value.toSet()

    // Keeps the baseline, so clearing a non-empty baseline leaves the field dirty.
    override fun clear() {
        error = null
        value.clear()
    }

    override fun clearErrors() {
        error = null
        value.forEach { it?.clearErrors() }
    }

    override fun reset() {
        error = null
        value.clear()
        // Members are restored before the loop so every baseline form is reset too.
        value.addAll(latestValue)
        value.forEach { it?.reset() }
    }

    override fun update(newValue: Set<E>) {
        error = null

        latestValue = newValue
        value.clear()
        value.addAll(newValue)
    }

    override fun validate() {
        error = validate(validator, value.toSet())
        value.forEach { it?.validate() }
    }

    fun update(newValue: Iterable<E>) =
        update(newValue.toSet())
}
