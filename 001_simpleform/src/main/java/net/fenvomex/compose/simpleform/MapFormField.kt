/*
 * Narrows the value to a SnapshotStateMap so Compose observes in-place edits.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.snapshots.SnapshotStateMap

sealed interface MapFormField<K, V> : FormField<Map<K, V>> {
    override val value: SnapshotStateMap<K, V>
}
