package net.fenvomex.compose.simpleform

/**
 * A single value form field.
 *
 * @property value Value of any type.
 * */
sealed interface SingleFormField<T> : FormField<T> {
    /**
     * Value.
     *
     * This value could be null at some cases.
     * */
    override var value: T
}
