package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ValueSingleFormField<T>(
    defaultValue: T,
    private val validator: FormFieldValidator<T> = {},
) : ValueFormField<T>(defaultValue), SingleFormField<T> {
    // =========================================== //
    // ================ c o r e ================== //

    /**It's modifiable compose state; Can be used _as_ a composable state.*/
    override var value by mutableStateOf(defaultValue)

    // =========================================== //
    // =============== g e t - s e t ============= //

    override fun get() = value

    override fun setValue0(newValue: T) {
        // The reference is stored as given; a mutable T stays shared with the caller rather than
        // copied.
        value = newValue
    }

    // =========================================== //
    // =============== s t a t u s =============== //

    override val isClear by derivedStateOf {
        // Compared with equals(); for a T with identity equality only the defaultValue instance
        // itself counts as clear.
        value == defaultValue
    }

    override val isDirty by derivedStateOf {
        value != latestValue
    }

    override val isValid by derivedStateOf {
        isValid(validator, value)
    }

    override fun validate() {
        error = validate(validator, value)
    }

    // The stored error and a fresh validation are listed without deduplication, so after
    // validate() on an unchanged value the same failure can appear twice.
    override val allErrors by derivedStateOf {
        listOfNotNull(
            error,
            validate(validator, value),
        )
    }
}
