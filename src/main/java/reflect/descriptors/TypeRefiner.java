/*
 * Contract that takes a classId and a computed m0 and returns an m0. The nested singleton returns
 * computedType itself, the same reference, after checking both arguments with Intrinsics.e.
 */
package reflect.descriptors;

import d8.m0;

import l7.b_2;

import runtime.Intrinsics;

public interface TypeRefiner {

    public static final class IdentityTypeRefiner implements TypeRefiner {
        public static final IdentityTypeRefiner INSTANCE = new IdentityTypeRefiner();

        private IdentityTypeRefiner() {
        }

        @Override // reflect.descriptors.TypeRefiner
        public m0 refineType(b_2 classId, m0 computedType) {
            Intrinsics.e(classId, "classId");
            Intrinsics.e(computedType, "computedType");
            return computedType;
        }
    }

    m0 refineType(b_2 classId, m0 computedType);
}
