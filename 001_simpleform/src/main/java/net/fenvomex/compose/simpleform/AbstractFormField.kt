/*
 * Sealed base for form fields that holds Compose state: an observable error, a focus requester,
 * and an index, previous and next field derived from the owning form's field list.
 */
package net.fenvomex.compose.simpleform

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

public sealed class AbstractFormField<T> : FormField<T> {
  override lateinit var name: String

  @Suppress("INVISIBLE_SETTER")
  override lateinit var form: Form
    internal set

  /**
   * Lets internal code check whether name and form were assigned without reading them, which would
   * throw while they are unset.
   */
  internal val nameIsInitialized: Boolean get() = ::name.isInitialized
  internal val formIsInitialized: Boolean get() = ::form.isInitialized

  override var error: FormError? by mutableStateOf(null)
  override val focus: FocusRequester = FocusRequester()

  override val index: Int by derivedStateOf {
    form.fields.indexOf(this)
  }

  override val previous: FormField<*>? by derivedStateOf {
    // getOrNull gives null at either end, so index 0 has no previous field.
    form.fields.getOrNull(index - 1)
  }

  override val next: FormField<*>? by derivedStateOf {
    form.fields.getOrNull(index + 1)
  }

  override val isDirtyAndValid: Boolean
    get() = super.isDirtyAndValid
}
