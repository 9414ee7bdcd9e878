package com.lanronia.pad.base.utils.ext

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The class of type argument index of the nearest generic superclass of obj's class, e.g. index 1
 * of `class FooVm : BaseVm<Info, FooRepo>()` is FooRepo. Throws IllegalStateException when no
 * superclass is parameterized or the argument is not a class (a type variable).
 */
fun getParameterizedTypeClazz(obj: Any, index: Int): Class<*> {
    var clazz: Class<*>? = obj.javaClass
    while (clazz != null) {
        val type = clazz.genericSuperclass
        if (type is ParameterizedType) {
            return rawClass(type.actualTypeArguments[index])
        }
        clazz = clazz.superclass
    }
    throw IllegalStateException("${obj.javaClass.name} has no parameterized superclass")
}

// Typed forms; the untyped one above serves callers that cast the result themselves.
@Suppress("UNCHECKED_CAST")
@JvmName("getParameterizedTypeClazzTyped")
fun <T> getParameterizedTypeClazz(obj: Any, index: Int): Class<T> =
    getParameterizedTypeClazz(obj, index) as Class<T>

@Suppress("UNCHECKED_CAST")
@JvmName("getParameterizedTypeClazzOf")
fun <T> Any.getParameterizedTypeClazz(index: Int): Class<T> =
    getParameterizedTypeClazz(this, index) as Class<T>

private fun rawClass(type: Type): Class<*> = when (type) {
    is Class<*> -> type
    is ParameterizedType -> type.rawType as Class<*>
    else -> throw IllegalStateException("type argument $type is not a class")
}
