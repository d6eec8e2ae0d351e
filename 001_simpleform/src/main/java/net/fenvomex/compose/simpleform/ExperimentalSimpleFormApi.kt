package net.fenvomex.compose.simpleform

import kotlin.RequiresOptIn
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Opt-in required; at the default level, usages without opt-in fail to compile.
 */
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
public annotation class ExperimentalSimpleFormApi
