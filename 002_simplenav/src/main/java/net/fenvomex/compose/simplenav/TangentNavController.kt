package net.fenvomex.compose.simplenav

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import net.fenvomex.compose.simplenav.internal.inferTangentName
import kotlin.reflect.typeOf

/**
 * Create a new tangent navigation entry.
 *
 * @param name: The name of the tangent to create.
 * @param default: The default state of the tangent.
 * @param serializer: The serializer/deserializer of the tangent.
 * @param format: The string format of the tangent.
 **/
public fun <U> NavController<*>.tangent(
    name: String,
    default: U,
    serializer: KSerializer<U>,
    format: StringFormat = Json.Default,
): TangentNavController<U> = TangentNavController(
    parent = this,
    name = name,
    parentEntry = NavState(default = default),
    serializer = serializer,
    format = format,
)

/**
 * Create a new tangent navigation entry.
 *
 * @param name: The name of the tangent to create.
 * @param default: The default state of the tangent.
 * @param format: The string format of the tangent.
 **/
public inline fun <reified U : Any> NavController<*>.tangent(
    name: String,
    default: U,
    format: StringFormat = Json.Default,
): TangentNavController<U> = tangent(
    name = name,
    default = default,
    serializer = serializer<U>(),
    format = format,
)

/**
 * Create a new tangent navigation entry.
 *
 * @param default: The default state of the tangent.
 * @param format: The string format of the tangent.
 **/
public inline fun <reified U : Any> NavController<*>.tangent(
    default: U,
    format: StringFormat = Json.Default,
): TangentNavController<U> = tangent(
    name = typeOf<U>().inferTangentName(),
    default = default,
    serializer = serializer<U>(),
    format = format,
)

/**
 * Create a new tangent navigation entry.
 *
 * @param name: The name of the tangent to create.
 * @param default: The default state of the tangent.
 * @param format: The string format of the tangent.
 **/
@JvmName("tangent_nullable")
public inline fun <reified U> NavController<*>.tangent(
    name: String,
    default: U? = null,
    format: StringFormat = Json.Default,
): TangentNavController<U?> = tangent(
    name = name,
    default = default,
    serializer = serializer<U?>(),
    format = format,
)

/**
 * Create a new tangent navigation entry.
 *
 * @param default: The default state of the tangent.
 * @param format: The string format of the tangent.
 **/
@JvmName("tangent_nullable")
public inline fun <reified U> NavController<*>.tangent(
    default: U? = null,
    format: StringFormat = Json.Default,
): TangentNavController<U?> = tangent(
    name = typeOf<U>().inferTangentName(),
    default = default,
    serializer = serializer<U?>(),
    format = format,
)
