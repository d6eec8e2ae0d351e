package net.fenvomex.compose.simpleform

/**
 * A field whose value holds nested [Form]s.
 */
sealed class FormFormField<T> : AbstractFormField<T>()
