package net.fenvomex.compose.simplenav.internal

import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Builds a tangent name from the simple class name of this type,
 * followed by the names of its type arguments, each prefixed by `_`.
 */
@PublishedApi
internal fun KType.inferTangentName(): String {
    // Type parameters have no KClass, so the type's hash code names them instead.
    val kclass: KClass<*>? = classifier as? KClass<*>

    return buildString {
        append(kclass?.simpleName ?: hashCode())
        for (arg in arguments) {
            append("_")
            // A star projection has no type and appends "null", so List<*> gives "List_null".
            append(arg.type?.inferTangentName())
        }
    }
}
