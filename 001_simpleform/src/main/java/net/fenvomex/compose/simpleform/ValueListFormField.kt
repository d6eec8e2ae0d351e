package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

class ValueListFormField<E>(
    defaultValue: List<E>,
    private val validator: FormFieldValidator<List<E>> = {},
) : ValueFormField<List<E>>(defaultValue), ListFormField<E> {
    // =========================================== //
    // ================ c o r e ================== //

    /**
     * The internal representation of the value of `this` field.
     *
     * It's modifiable compose state; Can be used _as_ a composable state.
     */
    override val value: SnapshotStateList<E> = mutableStateListOf<E>().also { it += defaultValue }

    // =========================================== //
    // =============== g e t - s e t ============= //

    override fun get() = value.toList()

    override fun setValue0(newValue: List<E>) {
        // Contents are replaced in place, so anyone holding `value` keeps observing the same list
        // instance.
        value.clear()
        value += newValue
    }

    // =========================================== //
    // =============== s t a t u s =============== //

    override val isClear by derivedStateOf {
        // List equality is order-sensitive: the same elements in another order count as not clear,
        // and as dirty against latestValue.
        value.toList() == defaultValue
    }

    override val isDirty by derivedStateOf {
        value.toList() != latestValue
    }

    override val isValid by derivedStateOf {
        isValid(validator, value.toList())
    }

    override fun validate() {
        error = validate(validator, value.toList())
    }

    // The stored error and a fresh validation are listed without deduplication, so right after
    // validate() on an unchanged value the same failure can appear twice.
    override val allErrors by derivedStateOf {
        listOfNotNull(
            error,
            validate(validator, value.toList()),
        )
    }

    // =========================================== //
    // ============= m u t a t i o n ============= //

    /** Updates `this` field with a list copy of the given elements. */
    fun update(newValue: Iterable<E>) {
        // toList() yields a List, so this resolves to the inherited update(List) instead of
        // recursing; the copy also detaches later changes to the source.
        update(newValue.toList())
    }
}
