package runtime

import d6.l_2
import d6.n_2

/**
 * Renders a type parameter as its name, prefixed with "in " or "out " according to its variance.
 */

public abstract class TypeParameterReference : l_2 {
    public companion object {
        public fun render(typeParameter: l_2): String = buildString {
            // Variances other than IN and OUT add no prefix, so only the name is rendered.
            when (typeParameter.l()) {
                n_2.IN -> append("in ")
                n_2.OUT -> append("out ")
                else -> {}
            }
            append(typeParameter.name)
        }
    }
}
