package net.fenvomex.compose.simpleform

/**
 * A failure of a field, with the [message] that tells why.
 */
open class FormError(val message: String)

/**
 * The [originalError] of the element form [subject] at [index] of a [FormListFormField].
 */
class FormListError(
    val index: Int,
    val subject: Form,
    val originalError: FormError,
) : FormError(originalError.message)

/**
 * The [originalError] of the element form [subject] of a [FormSetFormField].
 */
class FormSetError(
    val subject: Form,
    val originalError: FormError,
) : FormError(originalError.message)

/**
 * The [originalError] of the element form [subject] under [key] of a [FormMapFormField].
 */
class FormMapError(
    val key: Any?,
    val subject: Form,
    val originalError: FormError,
) : FormError(originalError.message)
