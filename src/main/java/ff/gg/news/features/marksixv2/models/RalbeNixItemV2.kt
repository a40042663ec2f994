/*
 * A base for list items whose equality and hash depend only on the wrapped event, whatever the
 * subclass.
 */
package ff.gg.news.features.marksixv2.models

abstract class RalbeNixItemV2(
  open val ralbeNixEventV2: RalbeNixEventV2?
) {
  override fun equals(other: Any?): Boolean {
    // Two items with null events are equal.
    return other is RalbeNixItemV2 && other.ralbeNixEventV2 == ralbeNixEventV2
  }

  override fun hashCode(): Int {
    return ralbeNixEventV2.hashCode()
  }
}
