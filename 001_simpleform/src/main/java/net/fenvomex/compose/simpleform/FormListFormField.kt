/*
 * Wraps an observable list of nested forms as one form field and compares the edited list with the
 * last committed list to report dirtiness, validity and errors. Edits go into value. update sets a
 * new baseline in latestValue, and reset restores that baseline and resets each nested form. The
 * list validator checks the whole list, while each non-null element keeps its own state.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

public class FormListFormField<E : Form?>(
    initialValue: List<E>,
    private val validator: FormFieldValidator<List<E>> = {},
) : FormFormField<List<E>>(), ListFormField<E> {

    public override val value: SnapshotStateList<E> = mutableStateListOf<E>().also { it.addAll(initialValue) }

    public override var fallbackValue: List<E> by mutableStateOf(initialValue)

    // Baseline for isDirty and reset; only update changes it.
    public override var latestValue: List<E> by mutableStateOf(initialValue)
        private set

    // True when the elements differ from the baseline, for example after one form is removed, or
    // when any nested form is dirty while the list itself is unchanged.
    override val isDirty: Boolean by derivedStateOf {
        (value.toList() != latestValue) || value.any { it?.isDirty ?: false }
    }

    override val errors: List<FormError> by derivedStateOf {
        buildList<FormError> {
            error?.let { add(it) }
            value.forEachIndexed { index, form ->
                addAll(form?.errors?.map { FormListError(index, form, it) }.orEmpty())
            }
        }
    }

    // Unlike errors, this runs the validator now without storing its result in error, and it wraps
    // each nested error with that element's index.
    override val allErrors: List<FormError> by derivedStateOf {
        buildList<FormError> {
            error?.let { add(it) }
            validate(validator, value.toList())?.let { add(it) }
            value.forEachIndexed { index, form ->
                addAll(form?.allErrors?.map { FormListError(index, form, it) }.orEmpty())
            }
        }
    }

    override val isValid: Boolean by derivedStateOf {
        // Null elements count as valid.
        isValid(validator, value.toList()) && value.all { it?.isValid ?: true }
    }

    override val isClear: Boolean get() {
        return value.isEmpty()
    }

    override fun get(): List<E> {
        return value.toList()
    }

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
        // Restores the baseline elements before resetting each one, so edits inside nested forms
        // are also rolled back.
        value.addAll(latestValue)
        value.forEach { it?.reset() }
    }

    override fun update(newValue: List<E>) {
        error = null
        latestValue = newValue
        value.clear()
        value.addAll(newValue)
    }

    public fun update(newValue: Iterable<E>) {
        update(newValue.toList())
    }

    override fun validate() {
        error = validate(validator, value.toList())
        value.forEach { it?.validate() }
    }
}
