/*
 * Narrows the value to a SnapshotStateList so Compose observes in-place edits.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.snapshots.SnapshotStateList

sealed interface ListFormField<E> : FormField<List<E>> {
    override val value: SnapshotStateList<E>
}
