/*
 * Gives each of the nine listed Direction constants a fixed case number from 1 to 9 in one array
 * indexed by ordinal, filled once when the class initializes.
 */
package com.selralix.pirates2.location;

// Ordinal lookup table for switch statements over Direction
public final class DirectionSwitchMap {
    /**
     * Sized by values(), so every Direction ordinal is a valid index; a constant not listed below
     * would read 0.
     */
    public static final int[] $SwitchMap$com$selralix$pirates2$location$Direction = new int[Direction.values().length];

    static {
        // Numbers follow the order of these statements rather than the ordinals, so reordering the
        // enum keeps NORTHEAST at 1.
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.NORTHEAST.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.EAST.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.SOUTHEAST.ordinal()] = 3;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.SOUTHWEST.ordinal()] = 4;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.WEST.ordinal()] = 5;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.NORTHWEST.ordinal()] = 6;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.SOUTH.ordinal()] = 7;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.NORTH.ordinal()] = 8;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.NONE.ordinal()] = 9;
    }
}
