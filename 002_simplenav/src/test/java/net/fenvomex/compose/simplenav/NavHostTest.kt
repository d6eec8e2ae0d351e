/*
 * Runs NavHost in a bare Compose composition driven by a Recomposer, with no UI tree, and checks
 * through what each entry's content records that navigation redraws the matching entry. A value
 * that no entry matches draws nothing.
 */
package net.fenvomex.compose.simplenav

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

/** A tree that holds nothing: the test reads what the content records instead. */
private class NoApplier : AbstractApplier<Unit>(Unit) {
    override fun insertTopDown(index: Int, instance: Unit) {}
    override fun insertBottomUp(index: Int, instance: Unit) {}
    override fun remove(index: Int, count: Int) {}
    override fun move(from: Int, to: Int, count: Int) {}
    override fun onClear() {}
}

/** Hands out a frame as soon as one is asked for. */
private object ImmediateFrameClock : MonotonicFrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(System.nanoTime())
}

class NavHostTest {
    @Test
    fun hostDrawsTheMatchingEntryAndSwitchesOnNavigation() = runBlocking(ImmediateFrameClock) {
        val drawn = mutableListOf<String>()
        val nav = InMemoryNavController("home")
        val entries = listOf(
            NavHostEntry<String>({ it == "home" }) { drawn += "home" },
            NavHostEntry<String>({ it.startsWith("item") }) { drawn += it },
        )
        val recomposer = Recomposer(coroutineContext)
        // UNDISPATCHED starts the recompose loop at once, so it is already running before the
        // first navigation asks for a recomposition.
        val loop = launch(start = CoroutineStart.UNDISPATCHED) { recomposer.runRecomposeAndApplyChanges() }
        val composition = Composition(NoApplier(), recomposer)
        composition.setContent { NavHost(nav, entries) }

        suspend fun navigate(to: String) {
            nav.edit(replace = false) { NavState(to) }
            // sendApplyNotifications reports the state change made outside any composition, and
            // awaitIdle waits until the recomposition it causes has finished, so drawn is up to
            // date before the next step.
            Snapshot.sendApplyNotifications()
            recomposer.awaitIdle()
        }
        navigate("item 1")
        navigate("nowhere")
        navigate("item 2")
        // "nowhere" matches no entry, so nothing is recorded for it.
        assertEquals(listOf("home", "item 1", "item 2"), drawn)

        // Disposing the composition, cancelling the recomposer and joining the loop let
        // runBlocking return.
        composition.dispose()
        recomposer.cancel()
        loop.join()
    }
}
