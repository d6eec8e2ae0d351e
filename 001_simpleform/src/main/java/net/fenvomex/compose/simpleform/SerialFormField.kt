package net.fenvomex.compose.simpleform

/**
 * get() and update() work on the form type T and skip the codec; collect() and accept() go through
 * it.
 */
internal const val GET_DEPRECATION_MSG = "This is a field with codec, use collect() instead."
internal const val UPDATE_DEPRECATION_MSG = "This is a field with codec, use accept(newValue) instead."

/**
 * A form field that is backed by a [codec] instance.
 *
 * */
sealed class SerialFormField<T, O, F : FormField<T>> : FormField<T> {
    /** The original form-field. */
    abstract val original: F

    /** The codec used for converting between [T] form-type and [O] original-type. */
    abstract val codec: FormCodec<T, O, F>

    /** Convert the [original] value to [O] */
    fun collect() = codec.collect(original)

    /** Update the [original] value using the [newValue] */
    fun accept(newValue: O) = codec.accept(original, newValue)

    /** @see collect */
    @Deprecated(GET_DEPRECATION_MSG)
    abstract override fun get(): T

    /** @see accept */
    @Deprecated(UPDATE_DEPRECATION_MSG)
    abstract override fun update(newValue: T)

    /**
     * Keeps the FormField implementation unchanged.
     */
    override val isDirtyAndValid: Boolean
        get() = super<FormField>.isDirtyAndValid
}
