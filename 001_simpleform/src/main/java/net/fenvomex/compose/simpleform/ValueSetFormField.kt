package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.snapshots.SnapshotStateSet

class ValueSetFormField<E>(
    defaultValue: Set<E>,
    private val validator: FormFieldValidator<Set<E>> = {},
) : ValueFormField<Set<E>>(defaultValue), SetFormField<E> {
    // =========================================== //
    // ================ c o r e ================== //

    /**
     * The internal representation of the value of `this` field.
     *
     * It's modifiable compose state; Can be used _as_ a composable state.
     */
    override val value: SnapshotStateSet<E> = mutableStateSetOf<E>().also { it += defaultValue }

    // =========================================== //
    // =============== g e t - s e t ============= //

    override fun get() = value.toSet()

    override fun setValue0(newValue: Set<E>) {
        // Contents are replaced in place, so anyone holding `value` keeps observing the same set
        // instance.
        value.clear()
        value += newValue
    }

    // =========================================== //
    // =============== s t a t u s =============== //

    override val isClear by derivedStateOf {
        // Set equality ignores order, so only membership decides whether the field is clear or
        // dirty.
        value.toSet() == defaultValue
    }

    override val isDirty by derivedStateOf {
        value.toSet() != latestValue
    }

    override val isValid by derivedStateOf {
        isValid(validator, value.toSet())
    }

    override fun validate() {
        error = validate(validator, value.toSet())
    }

    // The stored error and a fresh validation are listed without deduplication, so the same
    // failure can appear twice.
    override val allErrors by derivedStateOf {
        listOfNotNull(
            error,
            validate(validator, value.toSet()),
        )
    }

    // =========================================== //
    // ============= m u t a t i o n ============= //

    /** Updates `this` field with a set copy of the given elements. */
    fun update(newValue: Iterable<E>) {
        // toSet() collapses duplicates, e.g. [a, a, b] becomes {a, b}, and since the result is a
        // Set this resolves to the inherited update(Set) instead of recursing.
        update(newValue.toSet())
    }
}
