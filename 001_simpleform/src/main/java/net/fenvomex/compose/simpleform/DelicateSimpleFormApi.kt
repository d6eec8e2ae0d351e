package net.fenvomex.compose.simpleform

import kotlin.RequiresOptIn
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Usages require explicit opt-in; BINARY retention keeps this visible to dependent modules.
 */
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
public annotation class DelicateSimpleFormApi
