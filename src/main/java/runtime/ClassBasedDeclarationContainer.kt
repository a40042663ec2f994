/*
 * Extends d_2 with a jClass property holding a Java Class.
 */
package runtime

import d6.d_2

interface ClassBasedDeclarationContainer : d_2 {
    val jClass: Class<*>
}
