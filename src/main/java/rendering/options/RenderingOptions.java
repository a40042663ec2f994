/*
 * Contract of rendering settings: most members set or read one option each, and
 * ParenthesizationHelper turns the current ParenthesizationPolicy into two yes/no answers.
 */
package rendering.options;

import java.util.Set;

import l7.FqName;

public interface RenderingOptions {
   boolean isDebugMode();

   ParenthesizationPolicy getParenthesizationPolicy();

   void setAnnotationRenderer(AnnotationRenderer renderer);

   void setClassifierNamePolicy(ClassifierNamePolicy policy);

   void setExcludedAnnotationClasses(Set<FqName> classes);

   Set<FqName> getExcludedAnnotationClasses();

   void setModifierFilter(ModifierFilter filter);

   void setModifiers(Set<? extends RendererModifier> modifiers);

   boolean isRenderCompanionObjects();

   void setRenderInfix(boolean value);

   void setRenderDefaultModality(boolean value);

   void setRenderPrimaryConstructor(boolean value);

   void setRenderDefaultValues(boolean value);

   void setRenderReceiverAnnotations(boolean value);

   void setRenderCompanionObject(boolean value);

   void setRenderUnitReturnType(boolean value);

   /**
    * Both helpers call getParenthesizationPolicy on every use, so they follow whatever policy the
    * options object returns at that moment; a null policy ends in a NullPointerException.
    */
   public static final class ParenthesizationHelper {
      public static boolean shouldParenthesizeNonEmpty(RenderingOptions options) {
         return options.getParenthesizationPolicy().isNonEmptyParenthesized();
      }

      public static boolean shouldParenthesizeAlways(RenderingOptions options) {
         return options.getParenthesizationPolicy().isAlwaysParenthesized();
      }
   }
}
