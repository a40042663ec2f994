/*
 * Contract for reporting, for a given class descriptor, its constructors, function names,
 * functions with a given name and synthetic property entries, each returned as a Collection. The
 * nested singleton answers every query the same way regardless of input.
 */
package reflect.descriptors;

import d8.e0_2;

import java.util.Collection;

import l7.f_2;

import m5.q_2;

import m6.ClassDescriptor;
import m6.FunctionDescriptor;
import m6.d_2;

import runtime.Intrinsics;

public interface ClassScopeContributor {

    /**
     * The private constructor leaves INSTANCE as the only object. Every method first passes each
     * argument to Intrinsics.e together with its parameter name, then returns q_2.g() whatever the
     * class or name, so its results never depend on the descriptor.
     */
    public static final class EmptyClassScopeContributor implements ClassScopeContributor {
        public static final EmptyClassScopeContributor INSTANCE = new EmptyClassScopeContributor();

        private EmptyClassScopeContributor() {
        }

        @Override // reflect.descriptors.ClassScopeContributor
        public Collection<f_2> getFunctionNames(ClassDescriptor classDescriptor) {
            Intrinsics.e(classDescriptor, "classDescriptor");
            return q_2.g();
        }

        @Override // reflect.descriptors.ClassScopeContributor
        public Collection<d_2> getConstructors(ClassDescriptor classDescriptor) {
            Intrinsics.e(classDescriptor, "classDescriptor");
            return q_2.g();
        }

        @Override // reflect.descriptors.ClassScopeContributor
        public Collection<FunctionDescriptor> getFunctionsByName(f_2 name, ClassDescriptor classDescriptor) {
            Intrinsics.e(name, "name");
            Intrinsics.e(classDescriptor, "classDescriptor");
            return q_2.g();
        }

        @Override // reflect.descriptors.ClassScopeContributor
        public Collection<e0_2> getSyntheticPropertyNames(ClassDescriptor classDescriptor) {
            Intrinsics.e(classDescriptor, "classDescriptor");
            return q_2.g();
        }
    }

    Collection<d_2> getConstructors(ClassDescriptor classDescriptor);

    Collection<f_2> getFunctionNames(ClassDescriptor classDescriptor);

    /**
     * The name comes first and the class second here, while the other three methods take only the
     * class.
     */
    Collection<FunctionDescriptor> getFunctionsByName(f_2 name, ClassDescriptor classDescriptor);

    Collection<e0_2> getSyntheticPropertyNames(ClassDescriptor classDescriptor);
}
