package net.fenvomex.compose.simpleform

/**
 * Converts between the [T] value of a field [F] and an outside type [O].
 */
interface FormCodec<T, O, F : FormField<T>> {
    /** Reads the value of [field] as [O]. */
    fun collect(field: F): O

    /** Writes [newValue] into [field]. */
    fun accept(field: F, newValue: O)
}
