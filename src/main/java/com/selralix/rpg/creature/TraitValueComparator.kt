/*
 * Orders traits by value, highest first, and casts each argument to Trait.
 */
package com.selralix.rpg.creature

import java.util.Comparator

class TraitValueComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = (o2 as Trait).value.compareTo((o1 as Trait).value)
}
