package net.fenvomex.compose.simpleform

import java.lang.reflect.Modifier

/**
 * Extend this class to declare a form: its [FormField] properties are its [fields].
 */
abstract class Form {
    /**
     * The fields declared in the subclasses, in declaration order. A subclass's properties do not
     * exist while this constructor runs, so they are read and registered on first use: each gets
     * this form and, where it has none, its property's name. A codec field registers its original.
     */
    val fields: List<FormField<*>> by lazy {
        generateSequence<Class<*>>(javaClass) { it.superclass }
            .takeWhile { it != Form::class.java }
            .toList()
            .asReversed()
            .flatMap { it.declaredFields.asList() }
            .filter { !Modifier.isStatic(it.modifiers) && FormField::class.java.isAssignableFrom(it.type) }
            .mapNotNull { property ->
                property.isAccessible = true
                var field = property.get(this) as FormField<*>? ?: return@mapNotNull null
                while (field is SerialFormField<*, *, *>) field = field.original
                field as AbstractFormField<*>
                if (!field.nameIsInitialized) field.name = property.name
                field.form = this
                field
            }
    }

    val isDirty: Boolean get() = fields.any { it.isDirty }
    val isValid: Boolean get() = fields.all { it.isValid }
    val errors: List<FormError> get() = fields.flatMap { it.errors }
    val allErrors: List<FormError> get() = fields.flatMap { it.allErrors }

    fun isClear(): Boolean = fields.all { it.isClear }

    fun clear() = fields.forEach { it.clear() }

    fun clearErrors() = fields.forEach { it.clearErrors() }

    fun reset() = fields.forEach { it.reset() }

    fun validate() = fields.forEach { it.validate() }
}
