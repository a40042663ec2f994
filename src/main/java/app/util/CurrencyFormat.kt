package app.util

import java.math.BigDecimal
import java.text.DecimalFormat

/** An amount in dollars with thousands separators, e.g. $12,345,678. */
fun BigDecimal.formatCurrency(): String = DecimalFormat("$#,##0.##").format(this)
