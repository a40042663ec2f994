package sorting

/** Orders two items of a list. */
interface ItemComparator<T> : Comparator<T>
