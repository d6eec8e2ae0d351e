/*
 * Keeps a form field's default and last committed value in Compose state and routes every write to
 * the live value through the subclass's setValue0; clear, reset and update each drop the field's
 * single error first.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

sealed class ValueFormField<T>(val defaultValue: T) : AbstractFormField<T>() {
    // =========================================== //
    // ================ c o r e ================== //

    override var fallbackValue by mutableStateOf(defaultValue)

    /**
     * Only update changes this baseline, so clear leaves it as it was.
     */
    override var latestValue by mutableStateOf(defaultValue)
        protected set

    protected abstract fun setValue0(newValue: T)

    // =========================================== //
    // =============== s t a t u s =============== //

    override val errors: List<FormError> by derivedStateOf {
        listOfNotNull(error)
    }

    // =========================================== //
    // ============= m u t a t i o n ============= //

    override fun clear() {
        error = null
        setValue0(defaultValue)
    }

    override fun clearErrors() {
        error = null
    }

    override fun reset() {
        error = null
        // This restores the last committed value, not the default: after update(3) and a later
        // edit to 5, reset writes 3 back.
        setValue0(latestValue)
    }

    override fun update(newValue: T) {
        error = null
        latestValue = newValue
        setValue0(newValue)
    }
}
