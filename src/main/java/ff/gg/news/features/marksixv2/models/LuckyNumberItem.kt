/*
 * Holds an optional event, a function mapping an Int to a number list, and nullable sixNumbers.
 */
package ff.gg.news.features.marksixv2.models

data class LuckyNumberItem(
  override val ralbeNixEventV2: RalbeNixEventV2?,
  val drawSixNumbers: (Int) -> List<Int>,
  val sixNumbers: List<Int>?
) : RalbeNixItemV2(
  ralbeNixEventV2
)
