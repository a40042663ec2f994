/*
 * Decides, for a class and one of its functions, whether the function is accepted. Two singleton
 * filters are provided: one accepts everything, the other rejects functions whose annotations pass
 * an S check against the PlatformDependent name.
 */
package reflect.descriptors;

import m6.ClassDescriptor;
import m6.FunctionDescriptor;

import runtime.Intrinsics;

public interface FunctionFilter {

    /**
     * Beyond the Intrinsics.e checks, both arguments are ignored and the result is always true.
     */
    public static final class AcceptAllFunctionFilter implements FunctionFilter {
        public static final AcceptAllFunctionFilter INSTANCE = new AcceptAllFunctionFilter();

        private AcceptAllFunctionFilter() {
        }

        @Override // reflect.descriptors.FunctionFilter
        public boolean accept(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor) {
            Intrinsics.e(classDescriptor, "classDescriptor");
            Intrinsics.e(functionDescriptor, "functionDescriptor");
            return true;
        }
    }

    public static final class PlatformDependentFunctionFilter implements FunctionFilter {
        public static final PlatformDependentFunctionFilter INSTANCE = new PlatformDependentFunctionFilter();

        private PlatformDependentFunctionFilter() {
        }

        @Override // reflect.descriptors.FunctionFilter
        public boolean accept(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor) {
            Intrinsics.e(classDescriptor, "classDescriptor");
            Intrinsics.e(functionDescriptor, "functionDescriptor");
            // The result is the negation of S on the function's annotations for the shared
            // PlatformDependent name, so a true S rejects the function; the class argument is only
            // checked and never consulted.
            return !functionDescriptor.getAnnotations().S(PlatformDependentNames.getPlatformDependentFqName());
        }
    }

    boolean accept(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor);
}
