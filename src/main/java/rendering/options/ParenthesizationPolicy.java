/*
 * Three policies, each a fixed pair of flags, nonEmptyParenthesized and alwaysParenthesized, read
 * through two getters.
 */
package rendering.options;

import runtime.DefaultConstructorMarker;

public enum ParenthesizationPolicy {
   NO_ARGUMENTS(false, false, 3, null),
   UNLESS_EMPTY(true, false, 2, null),
   ALWAYS_PARENTHESIZED(true, true);

   private final boolean nonEmptyParenthesized;
   private final boolean alwaysParenthesized;

   private ParenthesizationPolicy(boolean nonEmptyParenthesized, boolean alwaysParenthesized) {
      this.nonEmptyParenthesized = nonEmptyParenthesized;
      this.alwaysParenthesized = alwaysParenthesized;
   }

   // Bits set in the mask replace the matching argument with false.
   ParenthesizationPolicy(boolean nonEmptyParenthesized, boolean alwaysParenthesized, int defaultsMask, DefaultConstructorMarker marker) {
      // Bit 1 guards the first flag and bit 2 guards the second. As a trace, NO_ARGUMENTS passes
      // 3, so both flags become false; UNLESS_EMPTY passes 2, which keeps true for the first flag
      // and forces false for the second.
      this((defaultsMask & 1) != 0 ? false : nonEmptyParenthesized, (defaultsMask & 2) != 0 ? false : alwaysParenthesized);
   }

   public final boolean isNonEmptyParenthesized() {
      return this.nonEmptyParenthesized;
   }

   public final boolean isAlwaysParenthesized() {
      return this.alwaysParenthesized;
   }
}
