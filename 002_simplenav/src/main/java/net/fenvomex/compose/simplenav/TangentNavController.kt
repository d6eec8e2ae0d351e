package net.fenvomex.compose.simplenav

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import net.fenvomex.compose.simplenav.internal.decodeFromStringOrNull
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

/**
 * A navigation that lives inside the entries of [parent], under their tangent [name], encoded by
 * [serializer] in [format]. An entry without that tangent, or whose string does not decode, reads
 * as [parentEntry]. Moving through the history moves [parent].
 **/
public class TangentNavController<U>(
    parent: NavController<*>,
    private val name: String,
    private val parentEntry: NavState<U>,
    private val serializer: KSerializer<U>,
    private val format: StringFormat,
) : NavController<U>() {
    /** Edits only rewrite the parent's tangents, so the parent's own type is never needed. */
    @Suppress("UNCHECKED_CAST")
    private val parent = parent as NavController<Any?>

    private fun decode(entry: NavState<*>): NavState<U> {
        val tangent = entry.tangents[name] ?: return parentEntry
        val value = format.decodeFromStringOrNull(serializer, tangent.default) ?: return parentEntry
        return NavState(value, tangent.tangents)
    }

    override val state: NavState<U>
        get() = decode(parent.state)

    override val entries: List<NavState<U>>
        get() = parent.entries.map(::decode)

    override val currentIndex: Int
        get() = parent.currentIndex

    override val canClearBackStack: Boolean
        get() = parent.canClearBackStack

    override val canClearForwardStack: Boolean
        get() = parent.canClearForwardStack

    override fun back(): Boolean = parent.back()

    override fun forward(): Boolean = parent.forward()

    override fun go(delta: Int): Int = parent.go(delta)

    override fun clearBackStack(): Boolean = parent.clearBackStack()

    override fun clearForwardStack(): Boolean = parent.clearForwardStack()

    override fun edit(
        replace: Boolean,
        transform: (NavState<U>) -> NavState<U>?
    ): Boolean = parent.edit(replace) { entry ->
        transform(decode(entry))?.let { new ->
            val encoded = NavState(format.encodeToString(serializer, new.default), new.tangents)
            entry.copy(tangents = entry.tangents + (name to encoded))
        }
    }
}
