package net.fenvomex.compose.simplenav

/**
 * The state of one history entry: [default] is the value of the controller's own navigation, and
 * [tangents] maps each tangent's name to its state, whose default is the tangent's encoded value.
 */
data class NavState<T>(
    val default: T,
    val tangents: Map<String, NavState<String>> = emptyMap(),
)
