/*
 * Sorts higher value first, then lower Status ordinal first (ACTIVE, INJURED, ILL), and returns 0
 * only when both value and status tie.
 */
package com.selralix.rpg.people

import java.io.Serializable
import java.util.Comparator

class PeopleComparator : Serializable, Comparator<People> {

    override fun compare(lhs: People, rhs: People): Int {
        var i = 1
        if (lhs.value > rhs.value)
            i = -1
        else if (lhs.value == rhs.value) {
            if (lhs.status.ordinal < rhs.status.ordinal)
                i = -1
            else
                i = if (lhs.status.ordinal == rhs.status.ordinal) 0 else
                    1
        }
        return i
    }
}
