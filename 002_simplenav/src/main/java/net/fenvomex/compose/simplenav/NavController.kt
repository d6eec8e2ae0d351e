package net.fenvomex.compose.simplenav

/**
 * A navigation history of [NavState]s, with a current position in it.
 */
abstract class NavController<T> {
    /** The state at [currentIndex]. */
    abstract val state: NavState<T>

    /** The whole history, oldest first. */
    abstract val entries: List<NavState<T>>

    abstract val currentIndex: Int

    /** The last index of [entries]. */
    val lastIndex: Int get() = entries.lastIndex

    abstract val canClearBackStack: Boolean

    abstract val canClearForwardStack: Boolean

    /** Moves one entry back; false at the first entry. */
    abstract fun back(): Boolean

    /** Moves one entry forward; false at the last entry. */
    abstract fun forward(): Boolean

    /** Moves by [delta] entries, clamped to the history, and returns how far it moved. */
    abstract fun go(delta: Int): Int

    /** Drops the entries before the current one. */
    abstract fun clearBackStack(): Boolean

    /** Drops the entries after the current one. */
    abstract fun clearForwardStack(): Boolean

    /**
     * Pushes the state that [transform] makes of the current one, or puts it in its place when
     * [replace] is true; a null result changes nothing and returns false.
     */
    abstract fun edit(replace: Boolean, transform: (NavState<T>) -> NavState<T>?): Boolean
}
