package net.fenvomex.compose.simpleform

/**
 * A validator checks [ValidatorScope.value] and calls [ValidatorScope.fail] when it rejects it.
 */
typealias FormFieldValidator<T> = ValidatorScope<T>.() -> Unit

/**
 * The receiver of a validator: the [value] under check, and [fail] to reject it.
 */
class ValidatorScope<T> internal constructor(val value: T) {
    internal var error: FormError? = null

    /** Rejects [value] with [message]; the first failure reported is the one kept. */
    fun fail(message: String) {
        if (error == null) error = FormError(message)
    }
}

/** Runs [validator] on [value] and returns the failure it reported, or null. */
internal fun <T> validate(validator: FormFieldValidator<T>, value: T): FormError? =
    ValidatorScope(value).apply(validator).error

internal fun <T> isValid(validator: FormFieldValidator<T>, value: T): Boolean =
    validate(validator, value) == null
