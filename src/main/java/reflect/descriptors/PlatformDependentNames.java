/*
 * Holds one FqName for "kotlin.internal.PlatformDependent", built once when the class loads; the
 * getter returns that same instance on every call.
 */
package reflect.descriptors;

import l7.FqName;

public final class PlatformDependentNames {
    private static final FqName platformDependentFqName = new FqName("kotlin.internal.PlatformDependent");

    public static final FqName getPlatformDependentFqName() {
        return platformDependentFqName;
    }
}
