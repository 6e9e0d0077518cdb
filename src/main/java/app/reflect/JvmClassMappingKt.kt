package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

public fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
 var c = (this as ClassBasedDeclarationContainer).jClass
 // A primitive class such as int is swapped for its boxed wrapper, Integer, so the result can hold
 // the boxed value.
 if (c.isPrimitive) {
  @Suppress("IMPLICIT_CAST_TO_ANY")
  when (c.name) { "boolean" -> c = java.lang.Boolean::class.java; "byte" -> c = java.lang.Byte::class.java; "char" -> c = Character::class.java; "double" -> c = java.lang.Double::class.java; "float" -> c = java.lang.Float::class.java; "int" -> c = Integer::class.java; "long" -> c = java.lang.Long::class.java; "short" -> c = java.lang.Short::class.java; "void" -> c = Void::class.java }
 }

 // The cast is unchecked, because the wrapper class stands for the same Kotlin type.
 @Suppress("UNCHECKED_CAST")
 return c as Class<T>
}
