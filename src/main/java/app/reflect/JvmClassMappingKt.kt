/*
 * Gives the Java class used for a KClass's boxed values. A primitive class such as int is swapped
 * for its wrapper class, and any other class is returned unchanged.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
// The wrapper classes by their Java names, since Boolean and the like name Kotlin's primitive types.
import java.lang.Boolean
import java.lang.Byte
import java.lang.Double
import java.lang.Float
import java.lang.Long
import java.lang.Short

public fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
 // This cast throws ClassCastException for a KClass that is not a ClassBasedDeclarationContainer.
 var c = (this as ClassBasedDeclarationContainer).jClass
 if (c.isPrimitive) {
  @Suppress("IMPLICIT_CAST_TO_ANY")
  when (c.name) { "boolean" -> c = Boolean::class.java; "byte" -> c = Byte::class.java; "char" -> c = Character::class.java; "double" -> c = Double::class.java; "float" -> c = Float::class.java; "int" -> c = Integer::class.java; "long" -> c = Long::class.java; "short" -> c = Short::class.java; "void" -> c = Void::class.java }
 }

 // The cast is unchecked because a wrapper such as Integer stands in for a primitive jClass.
 @Suppress("UNCHECKED_CAST")
 return c as Class<T>
}
