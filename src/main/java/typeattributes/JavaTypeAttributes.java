/*
 * Immutable holder of five properties describing how a Java type is used: usage, flexibility, an
 * annotation-parameter flag, the type parameters already visited, and an optional default type.
 * Nothing is changed in place; each with* method calls copy$default with a bit mask naming which
 * properties to keep. copy$default fills the kept properties from the current object and then
 * builds a new instance through copy. equals and hashCode both cover all five properties, so two
 * instances built from equal values compare equal and hash alike.
 */
package typeattributes;

import descriptors.TypeParameterDescriptor;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import types.SimpleType;

import usage.TypeUsage;

public final class JavaTypeAttributes {
    private final TypeUsage howThisTypeIsUsed;
    private final JavaTypeFlexibility flexibility;
    private final boolean isForAnnotationParameter;
    /**
     * Null means no type parameter has been visited yet; withTypeParameter then starts a new set.
     */
    private final Set<TypeParameterDescriptor> visitedTypeParameters;
    private final SimpleType defaultType;

    public final TypeUsage getHowThisTypeIsUsed() {
        return this.howThisTypeIsUsed;
    }

    public final JavaTypeFlexibility getFlexibility() {
        return this.flexibility;
    }

    public final boolean isForAnnotationParameter() {
        return this.isForAnnotationParameter;
    }

    public final Set<TypeParameterDescriptor> getVisitedTypeParameters() {
        return this.visitedTypeParameters;
    }

    public final SimpleType getDefaultType() {
        return this.defaultType;
    }

    public final JavaTypeAttributes withFlexibility(JavaTypeFlexibility flexibility) {
        // Mask 29 is binary 11101. Bits 1, 4, 8 and 16 keep the current usage, annotation flag,
        // visited set and default type, and bit 2 is clear, so only flexibility takes the passed
        // value.
        return copy$default(this, (TypeUsage)null, flexibility, false, (Set)null, (SimpleType)null, 29, (Object)null);
    }

    public final JavaTypeAttributes withDefaultType(SimpleType defaultType) {
        // Mask 15 is binary 01111, so every property is kept except the one for bit 16, the
        // default type, which is replaced.
        return copy$default(this, (TypeUsage)null, (JavaTypeFlexibility)null, false, (Set)null, defaultType, 15, (Object)null);
    }

    public final JavaTypeAttributes withTypeParameter(TypeParameterDescriptor typeParameter) {
        Set<TypeParameterDescriptor> visited = this.visitedTypeParameters;
        // A null set becomes a one-element set; otherwise plus builds a new set from the old one
        // plus the parameter, leaving this object's set untouched. Passing a parameter that was
        // already visited yields a set equal to the old one.
        Set<TypeParameterDescriptor> typeParameters = visited != null ? SetsKt.plus(visited, typeParameter) : SetsKt.setOf(typeParameter);
        // Mask 23 is binary 10111: only bit 8 is clear, so only the visited set is replaced.
        return copy$default(this, (TypeUsage)null, (JavaTypeFlexibility)null, false, typeParameters, (SimpleType)null, 23, (Object)null);
    }

    public final JavaTypeAttributes copy(TypeUsage howThisTypeIsUsed, JavaTypeFlexibility flexibility, boolean isForAnnotationParameter, Set<? extends TypeParameterDescriptor> visitedTypeParameters, SimpleType defaultType) {
        return new JavaTypeAttributes(howThisTypeIsUsed, flexibility, isForAnnotationParameter, visitedTypeParameters, defaultType);
    }

    // Each set bit of mask keeps the current value of the matching property
    public static JavaTypeAttributes copy$default(JavaTypeAttributes attributes, TypeUsage howThisTypeIsUsed, JavaTypeFlexibility flexibility, boolean isForAnnotationParameter, Set visitedTypeParameters, SimpleType defaultType, int mask, Object unused) {
        if ((mask & 1) != 0) {
            howThisTypeIsUsed = attributes.howThisTypeIsUsed;
        }

        if ((mask & 2) != 0) {
            flexibility = attributes.flexibility;
        }

        if ((mask & 4) != 0) {
            isForAnnotationParameter = attributes.isForAnnotationParameter;
        }

        if ((mask & 8) != 0) {
            visitedTypeParameters = attributes.visitedTypeParameters;
        }

        if ((mask & 16) != 0) {
            defaultType = attributes.defaultType;
        }

        // A property whose bit is clear takes the passed argument as is, so a null passed with a
        // clear bit is stored as null.
        return attributes.copy(howThisTypeIsUsed, flexibility, isForAnnotationParameter, visitedTypeParameters, defaultType);
    }

    public String toString() {
        return "JavaTypeAttributes(howThisTypeIsUsed=" + this.howThisTypeIsUsed + ", " +
                "flexibility=" + this.flexibility + ", " +
                "isForAnnotationParameter=" + this.isForAnnotationParameter + ", " +
                "visitedTypeParameters=" + this.visitedTypeParameters + ", " +
                "defaultType=" + this.defaultType + ')';
    }

    public int hashCode() {
        // Combines the five properties with the usual multiply-by-31 scheme. The flag counts as 1
        // or 0, and a null set or null default type counts as 0, matching the same five properties
        // that equals checks.
        int result = this.howThisTypeIsUsed.hashCode();
        result = result * 31 + this.flexibility.hashCode();
        result = result * 31 + (this.isForAnnotationParameter ? 1 : 0);
        result = result * 31 + (this.visitedTypeParameters == null ? 0 : this.visitedTypeParameters.hashCode());
        result = result * 31 + (this.defaultType == null ? 0 : this.defaultType.hashCode());
        return result;
    }

    public boolean equals(Object other) {
        boolean result;
        // The same reference gives true and a non-JavaTypeAttributes object gives false. Usage and
        // flexibility are compared by reference, while the set and the default type go through
        // Intrinsics.areEqual, which accepts null on either side.
        if (this != other) {
            if (other instanceof JavaTypeAttributes) {
                JavaTypeAttributes attributes = (JavaTypeAttributes)other;
                if (this.howThisTypeIsUsed != attributes.howThisTypeIsUsed) {
                    return false;
                }

                if (this.flexibility != attributes.flexibility) {
                    return false;
                }

                if (this.isForAnnotationParameter != attributes.isForAnnotationParameter) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.visitedTypeParameters, attributes.visitedTypeParameters)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.defaultType, attributes.defaultType)) {
                    return false;
                }
                result = true;
            } else {
                result = false;
            }
        } else {
            result = true;
        }

        return result;
    }

    public JavaTypeAttributes(TypeUsage howThisTypeIsUsed, JavaTypeFlexibility flexibility, boolean isForAnnotationParameter, Set<? extends TypeParameterDescriptor> visitedTypeParameters, SimpleType defaultType) {
        super();
        this.howThisTypeIsUsed = howThisTypeIsUsed;
        this.flexibility = flexibility;
        this.isForAnnotationParameter = isForAnnotationParameter;
        // Stores the given set itself, not a copy; the unchecked cast only changes its declared
        // element type.
        this.visitedTypeParameters = (Set<TypeParameterDescriptor>) visitedTypeParameters;
        this.defaultType = defaultType;
    }

    // Each set bit of mask replaces the matching argument with its default value
    public JavaTypeAttributes(TypeUsage howThisTypeIsUsed, JavaTypeFlexibility flexibility, boolean isForAnnotationParameter, Set visitedTypeParameters, SimpleType defaultType, int mask, DefaultConstructorMarker marker) {
        // Bit 1 has no default here, so howThisTypeIsUsed always comes from the argument. The
        // defaults are INFLEXIBLE, false, null and null; for example, mask 6 (bits 2 and 4) yields
        // INFLEXIBLE and false while keeping the given set and default type.
        this(howThisTypeIsUsed,
                (mask & 2) != 0 ? JavaTypeFlexibility.INFLEXIBLE : flexibility,
                (mask & 4) != 0 ? false : isForAnnotationParameter,
                (mask & 8) != 0 ? null : visitedTypeParameters,
                (mask & 16) != 0 ? null : defaultType);
    }
}
