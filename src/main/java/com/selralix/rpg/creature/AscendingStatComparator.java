/*
 * Orders creatures by the value of their relation to one fixed reference creature, lowest value
 * first.
 */
package com.selralix.rpg.creature;

import java.io.Serializable;
import java.util.Comparator;

public final class AscendingStatComparator implements Comparator<Creature>, Serializable {
    private final Creature reference;

    public AscendingStatComparator(Creature reference) {
        this.reference = reference;
    }

    @Override
    public final int compare(final Creature lhs, final Creature rhs) {
        int lhsStat = lhs.getRelation(reference).getValue();
        int rhsStat = rhs.getRelation(reference).getValue();
        // Comparing rather than subtracting avoids int overflow on extreme values; equal values
        // give 0.
        if (lhsStat > rhsStat) {
            return 1;
        } else if (lhsStat < rhsStat) {
            return -1;
        }
        return 0;
    }
}
