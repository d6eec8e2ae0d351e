/*
 * Wraps a set field with a codec that maps Set<E> to and from O, while every FormField member
 * delegates to original. The wrapper therefore carries only the original and the codec. Its value,
 * errors, dirty and valid flags and focus order are those of the wrapped field.
 */
package net.fenvomex.compose.simpleform

class SerialSetFormField<E : Any, O, F : SetFormField<E>>(
    override val original: F,
    codec: FormCodec<Set<E>, O, in F>,
) : SerialFormField<Set<E>, O, F>(), SetFormField<E> {
    /**
     * Narrows a codec that accepts any supertype of F to the exact F that the base class expects.
     * Because of generic erasure, the cast is never checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override val codec = codec as FormCodec<Set<E>, O, F>

    @Deprecated(GET_DEPRECATION_MSG)
    override fun get(): Set<E> = original.get()

    @Deprecated(UPDATE_DEPRECATION_MSG)
    override fun update(newValue: Set<E>) = original.update(newValue)

    override val name get() = original.name
    override val form get() = original.form
    override val value get() = original.value
    override val latestValue get() = original.latestValue
    override var fallbackValue get() = original.fallbackValue; set(value) {
        original.fallbackValue = value
    }
    override var error get() = original.error; set(value) {
        original.error = value
    }
    override val errors get() = original.errors
    override val allErrors get() = original.allErrors
    override val isClear get() = original.isClear
    override val isDirty get() = original.isDirty
    override val isValid get() = original.isValid
    override val isDirtyAndValid get() = original.isDirtyAndValid
    override val focus get() = original.focus
    override val index get() = original.index
    override val previous get() = original.previous
    override val next get() = original.next
    override fun clear() = original.clear()
    override fun clearErrors() = original.clearErrors()
    override fun reset() = original.reset()
    override fun validate() = original.validate()
}
