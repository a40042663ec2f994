/*
 * Finds the Fragment a FragmentStateAdapter has created for a list position by reading the
 * adapter's internal fragment map through Java reflection.
 */
package app.ext

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlin.reflect.KClass
import reflection.util.superclasses

// Reads the private fragment cache of FragmentStateAdapter via reflection.
fun FragmentStateAdapter.getFragmentAt(position: Int): Fragment? {
    val adapterClass: KClass<out FragmentStateAdapter> = this::class

    // If no class in this hierarchy equals FragmentStateAdapter itself, the loop finds nothing and
    // the function returns null.
    for (clazz: KClass<*> in adapterClass.superclasses()) {
        if (clazz == FragmentStateAdapter::class) {
            clazz.java.getDeclaredField("mFragments")?.also { fragments ->
                fragments.isAccessible = true
                val mFragments = fragments.get(this) as LongSparseArray<Fragment>
                // The map is keyed by item id, not position, so the position is first converted
                // with getItemId; an id with no created fragment gives null.
                return mFragments[this.getItemId(position)]
            }
        }
    }
    return null
}
