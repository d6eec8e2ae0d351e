/*
 * Keeps a navigation history as a Compose state list of NavState values plus a cursor, so reads of
 * state trigger recomposition when either changes. Moves and edits each run under one lock. An
 * edit that does not replace drops every entry after the cursor before appending, so new
 * navigation discards the forward history.
 */
package net.fenvomex.compose.simplenav

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class InMemoryNavController<T>(
    initialState: NavState<T>,
) : NavController<T>() {
    private val lock = Any()
    private val stateList = mutableStateListOf(initialState)
    private var position by mutableStateOf(0)

    /**
     * Recomputed only when stateList or position changes, and it relies on position always being a
     * valid index into stateList.
     */
    private val currentState by derivedStateOf {
        stateList[position]
    }

    override val state: NavState<T>
        get() = currentState

    /**
     * Returns a copy, so later edits do not change a list a caller already holds.
     */
    override val entries: List<NavState<T>>
        get() = stateList.toList()

    override val currentIndex: Int
        get() = position

    override val canClearBackStack: Boolean
        get() = true

    override val canClearForwardStack: Boolean
        get() = true

    override fun back(): Boolean = synchronized(lock) {
        if (position > 0) {
            position--
            true
        } else false
    }

    override fun forward(): Boolean = synchronized(lock) {
        if (position < stateList.lastIndex) {
            position++
            true
        } else false
    }

    /**
     * Clamps the move so the cursor stays in range and returns the steps actually taken. For
     * example, at index 1 with delta -5, d = max(-5, -1) = -1, so the cursor lands on 0 and -1 is
     * returned.
     */
    override fun go(delta: Int): Int = synchronized(lock) {
        when {
            delta == 0 -> return 0
            delta > 0 -> {
                if (currentIndex == lastIndex) return 0
                val d = minOf(delta, lastIndex - currentIndex)
                position += d
                return d
            }

            delta < 0 -> {
                if (currentIndex == 0) return 0
                val d = maxOf(delta, -currentIndex)
                position += d
                return d
            }

            else -> 0
        }
    }

    override fun clearBackStack(): Boolean = synchronized(lock) {
        // Removes the entries before the cursor, which makes the current entry index 0. For
        // example, at position 3 of 5 entries, 2 entries remain.
        stateList.removeRange(0, position)
        position = 0
        true
    }

    override fun clearForwardStack(): Boolean = synchronized(lock) {
        stateList.removeRange(position + 1, stateList.size)
        true
    }

    override fun edit(
        replace: Boolean,
        transform: (NavState<T>) -> NavState<T>?
    ): Boolean = synchronized(lock) {
        // A null result cancels the edit and returns false with nothing changed.
        val newState = transform(currentState)
            ?: return false

        if (replace) stateList[position] = newState
        else {
            stateList.removeRange(position + 1, stateList.size)
            stateList += newState
            position += 1
        }

        true
    }
}

fun <T : Any> InMemoryNavController(
    default: T,
    tangents: Map<String, NavState<String>> = emptyMap(),
) = InMemoryNavController(NavState(default, tangents))

@JvmName("InMemoryNavController_nullable")
fun <T : Any> InMemoryNavController(
    default: T? = null,
    tangents: Map<String, NavState<String>> = emptyMap(),
) = InMemoryNavController(NavState(default, tangents))
