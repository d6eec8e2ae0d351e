/*
 * Pairs a test on a value with the content shown when it passes.
 */
package net.fenvomex.compose.simplenav

import androidx.compose.runtime.Composable

data class NavHostEntry<T>(
    val condition: (T) -> Boolean,
    val content: @Composable (T) -> Unit,
)
