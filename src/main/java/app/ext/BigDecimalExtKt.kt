/*
 * Formats a BigDecimal by delegating to the formatCurrency extension.
 */
package app.ext

import app.util.formatCurrency
import java.math.BigDecimal

fun BigDecimal.formatPlain(): String {
    return this.formatCurrency()
}
