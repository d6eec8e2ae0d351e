/*
 * Opt-in marker, kept in binaries, that callers must accept before using experimental APIs.
 */
package net.fenvomex.compose.simpleform

@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
public annotation class ExperimentalSimpleFormApi
