/*
 * Declares a sealed field type whose value is an observable Compose snapshot set.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.snapshots.SnapshotStateSet

sealed interface SetFormField<E> : FormField<Set<E>> {
    /**
     * Value.
     * */
    override val value: SnapshotStateSet<E>
}
