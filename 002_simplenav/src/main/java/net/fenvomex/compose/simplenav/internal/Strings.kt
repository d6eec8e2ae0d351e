/*
 * Turns malformed input into null instead of an exception, so callers such as the tangent decoder
 * can fall back to a default.
 */
package net.fenvomex.compose.simplenav.internal

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat

/**
 * For a nullable T, a string that decodes to null and a string that fails to decode both return
 * null.
 */
internal fun <T> StringFormat.decodeFromStringOrNull(serializer: KSerializer<T>, string: String): T? {
    return try {
        decodeFromString(serializer, string)
    } catch (e: SerializationException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }
}

@OptIn(ExperimentalEncodingApi::class)
internal fun Base64.decodeOrNull(string: String): ByteArray? {
    return try {
        decode(string)
    } catch (e: IllegalArgumentException) {
        null
    }
}
