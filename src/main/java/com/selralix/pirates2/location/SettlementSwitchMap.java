/*
 * Holds two SettlementType arrays indexed by ordinal that both give CITY 1, TOWN 2 and VILLAGE 3,
 * with any other constant at 0, both filled when the class initializes.
 */
package com.selralix.pirates2.location;

// Ordinal lookup tables for switch statements over SettlementType
public final class SettlementSwitchMap {
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType = new int[SettlementType.values().length];
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType$;

    static {
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.TOWN.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.VILLAGE.ordinal()] = 3;
        // Allocated after the first array is filled and kept as its own object, so a write to one
        // array leaves the other unchanged.
        $SwitchMap$com$selralix$pirates2$location$SettlementType$ = new int[SettlementType.values().length];
        $SwitchMap$com$selralix$pirates2$location$SettlementType$[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$[SettlementType.TOWN.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$[SettlementType.VILLAGE.ordinal()] = 3;
    }
}
