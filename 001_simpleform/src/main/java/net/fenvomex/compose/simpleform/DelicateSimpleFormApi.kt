/*
 * Opt-in marker, kept in binaries, that callers must accept before using delicate APIs.
 */
package net.fenvomex.compose.simpleform

@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
public annotation class DelicateSimpleFormApi
