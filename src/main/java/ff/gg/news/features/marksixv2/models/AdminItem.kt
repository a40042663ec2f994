/*
 * Passes an optional event up to RalbeNixItemV2 and adds a loading flag.
 */
package ff.gg.news.features.marksixv2.models

data class AdminItem (
  override val ralbeNixEventV2: RalbeNixEventV2?,
  val loading: Boolean
): RalbeNixItemV2(
  ralbeNixEventV2
)
