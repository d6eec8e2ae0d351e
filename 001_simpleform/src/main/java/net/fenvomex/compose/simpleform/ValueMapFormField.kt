package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Values are nullable inside the field even though defaultValue holds none, so a key can be
 * present with a null value.
 */
class ValueMapFormField<K : Any, V : Any>(
    defaultValue: Map<K, V>,
    private val validator: FormFieldValidator<Map<K, V?>> = {},
) : ValueFormField<Map<K, V?>>(defaultValue), MapFormField<K, V?> {
    // =========================================== //
    // ================ c o r e ================== //

    /**
     * The internal representation of the value of `this` field.
     *
     * It's modifiable compose state; Can be used _as_ a composable state.
     */
    override val value: SnapshotStateMap<K, V?> = mutableStateMapOf<K, V?>().also { it += defaultValue }

    // =========================================== //
    // =============== g e t - s e t ============= //

    override fun get(): Map<K, V?> = value.toMap()

    override fun setValue0(newValue: Map<K, V?>) {
        // Contents are replaced in place, so anyone holding `value` keeps observing the same map
        // instance.
        value.clear()
        value += newValue
    }

    // =========================================== //
    // =============== s t a t u s =============== //

    override val isClear by derivedStateOf {
        // Map equality ignores order but not key presence: a key mapped to null differs from a
        // default lacking that key.
        value.toMap() == defaultValue
    }

    override val isDirty by derivedStateOf {
        value.toMap() != latestValue
    }

    override val isValid by derivedStateOf {
        isValid(validator, value.toMap())
    }

    override fun validate() {
        error = validate(validator, value.toMap())
    }

    // No deduplication: after validate() on an unchanged map the same failure can appear twice.
    override val allErrors by derivedStateOf {
        listOfNotNull(
            error,
            validate(validator, value.toMap()),
        )
    }
}
