package net.fenvomex.compose.simplenav

import androidx.compose.runtime.Composable

/**
 * Draws the content of the first of [entries] whose condition holds for the value of the
 * [controller]'s current state, and nothing where none does. It follows the controller as it
 * navigates.
 */
@Composable
fun <T> NavHost(controller: NavController<T>, entries: List<NavHostEntry<T>>) {
    val value = controller.state.default
    entries.firstOrNull { it.condition(value) }?.content?.invoke(value)
}
