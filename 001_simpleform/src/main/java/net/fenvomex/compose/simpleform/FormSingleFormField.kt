/*
 * Holds one nullable nested form, compared against a baseline set at construction or by update.
 * Derived states join this field's validator with the nested form's own state, and clear, reset
 * and validate pass through to it when present.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class FormSingleFormField<T : Form?>(
    initialValue: T,
    private val validator: (ValidatorScope<T>) -> Unit = {},
) : FormFormField<T>(), SingleFormField<T> {
    override var value by mutableStateOf(initialValue)
    override var fallbackValue by mutableStateOf(initialValue)
    override var latestValue by mutableStateOf(initialValue)
        private set

    override val isDirty by derivedStateOf {
        // Replacing the form or editing it in place both count as dirty; null is clean.
        value != latestValue || value?.isDirty ?: false
    }
    override val errors by derivedStateOf {
        listOfNotNull(error) + (value?.errors ?: emptyList())
    }
    override val allErrors by derivedStateOf {
        listOfNotNull(error, validate(validator, value)) + (value?.allErrors ?: emptyList())
    }
    override val isValid by derivedStateOf {
        isValid(validator, value) && value?.isValid != false
    }

    override val isClear: Boolean get() {
        // A null form counts as clear.
        return value?.isClear() ?: true
    }

    override fun get(): T = value

    override fun clear() {
        error = null
        // Only empties the nested form; the reference and the baseline stay as they are.
        value?.clear()
    }

    override fun clearErrors() {
        error = null
        value?.clearErrors()
    }

    override fun reset() {
        error = null
        value = latestValue
        value?.reset()
    }

    override fun update(newValue: T) {
        error = null

        latestValue = newValue
        value = newValue
    }

    override fun validate() {
        error = validate(validator, value)
        value?.validate()
    }
}
