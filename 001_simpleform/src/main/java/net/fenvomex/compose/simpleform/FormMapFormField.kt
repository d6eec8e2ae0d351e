/*
 * Holds a map of keys to nested forms, or null, in a snapshot state map, so Compose can observe
 * edits to its entries. Dirty, error and validity states are derived from the map and from each
 * nested form, so they recompute when either one changes. `latestValue` is the baseline: `update`
 * sets it and `reset` restores it, while `clear` empties the map and keeps the baseline.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap

public class FormMapFormField<K, V : Form> public constructor(
    initialValue: Map<K, V?>,
    private val validator: ValidatorScope<Map<K, V?>>.() -> Unit = {},
) : FormFormField<Map<K, V?>>(), MapFormField<K, V?> {
    public override val value: SnapshotStateMap<K, V?> = mutableStateMapOf<K, V?>()
        .apply {
            putAll(initialValue)
        }

    override var fallbackValue: Map<K, V?> by mutableStateOf(value = initialValue)
    override var latestValue: Map<K, V?> by mutableStateOf(value = initialValue)
        private set

    public override val isDirty: Boolean by derivedStateOf {
        // The field is dirty when its entries differ from the baseline by equality, or when any
        // non-null nested form is dirty. A null entry counts as clean.
        value.toMap() != latestValue || value.values.any { it?.isDirty ?: false }
    }

    public override val errors: List<FormError> by derivedStateOf {
        listOfNotNull(error) + value.flatMap { (key, form) ->
            form?.errors?.map { error ->
                FormMapError(key = key, subject = form, originalError = error)
            }.orEmpty()
        }
    }

    override val allErrors: List<FormError> by derivedStateOf {
        // Unlike `errors`, this runs the validator on a copy of the map each time it recomputes,
        // instead of using only the stored `error`.
        listOfNotNull(error, validate(validator, value.toMap())) + value.flatMap { (key, form) ->
            form?.allErrors?.map { originalError ->
                FormMapError(key, form, originalError)
            }.orEmpty()
        }
    }

    public override val isValid: Boolean by derivedStateOf {
        // A null entry counts as valid.
        isValid(validator, value.toMap()) && value.values.all { it?.isValid ?: true }
    }

    public override val isClear: Boolean get() {
        return value.isEmpty()
    }

    public override fun get(): Map<K, V?> {
        return value.toMap()
    }

    public override fun clear() {
        error = null
        value.clear()
    }

    public override fun clearErrors() {
        error = null
        value.values.forEach { it?.clearErrors() }
    }

    public override fun reset() {
        error = null
        value.clear()
        // The baseline entries are restored first, so the nested forms reset here are the ones
        // from `latestValue`.
        value.putAll(latestValue)
        value.values.forEach { it?.reset() }
    }

    public override fun update(newValue: Map<K, V?>) {
        error = null
        // Setting the new value as the baseline means `isDirty` is false right afterwards, unless
        // a nested form is dirty.
        latestValue = newValue
        value.clear()
        value.putAll(newValue)
    }

    public override fun validate() {
        error = validate(validator, value.toMap())
        value.values.forEach { it?.validate() }
    }
}
