/*
 * Lookup contract for class descriptors: all classes in a package, whether a named class exists in
 * a package, and resolution by classId.
 */
package reflect.descriptors;

import java.util.Collection;

import l7.FqName;
import l7.b_2;
import l7.f_2;

import m6.ClassDescriptor;

public interface ClassDescriptorFinder {
    Collection<ClassDescriptor> getClassesInPackage(FqName fqName);

    boolean hasClass(FqName fqName, f_2 name);

    ClassDescriptor resolveClass(b_2 classId);
}
