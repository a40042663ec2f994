/*
 * Lists the direct supertypes of a KClass, dropping any whose classifier is not a KClass.
 */
package reflection.util

import kotlin.reflect.KClass

public fun KClass<*>.superclasses(): List<KClass<*>> = supertypes
  .mapNotNull { it.classifier as? KClass<*> }
