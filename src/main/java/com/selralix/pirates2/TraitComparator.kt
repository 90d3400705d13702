/*
 * Orders Trait objects by ascending value; a non-Trait argument fails the cast.
 */
package com.selralix.pirates2

import com.selralix.rpg.creature.Trait

class TraitComparator<T> : Comparator<T> {

    override fun compare(left: T, right: T): Int {
        return compareValues((left as Trait).value, (right as Trait).value)
    }
}
