/*
 * Declares the contract that every field of a Form exposes: a typed value with a fallback, errors,
 * state flags, focus and neighbouring fields. Being sealed, it can only be implemented in this
 * module and package.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.ui.focus.FocusRequester

sealed interface FormField<T> {
    val name: String
    val form: Form

    // Value
    val value: T
    val latestValue: T
    var fallbackValue: T

    // Error
    var error: FormError?
    val errors: List<FormError>
    val allErrors: List<FormError>

    // State
    val isClear: Boolean
    val isDirty: Boolean
    val isValid: Boolean
    /**
     * The only member with a default body; it is computed from isDirty and isValid on each read,
     * so it is true only when both are.
     */
    val isDirtyAndValid get() = isDirty && isValid

    // Focus
    val focus: FocusRequester

    // Access
    val index: Int
    val previous: FormField<*>?
    val next: FormField<*>?

    // Operation
    fun get(): T
    fun clear()
    fun clearErrors()
    fun reset()
    fun update(newValue: T)
    fun validate()
}
