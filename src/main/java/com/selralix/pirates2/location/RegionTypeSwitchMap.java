/*
 * Gives six SettlementType constants case numbers 1 to 6 in one ordinal-indexed array, filled when
 * the class initializes.
 */
package com.selralix.pirates2.location;

// Ordinal lookup table for switch statements over SettlementType
public final class RegionTypeSwitchMap {
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType = new int[SettlementType.values().length];

    static {
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.TOWN.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.VILLAGE.ordinal()] = 3;
        // RURAL, PLANTATION and NONE get 4 to 6 here; the other SettlementType arrays in this
        // package stop at VILLAGE and leave them at 0.
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.RURAL.ordinal()] = 4;
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.PLANTATION.ordinal()] = 5;
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.NONE.ordinal()] = 6;
    }
}
