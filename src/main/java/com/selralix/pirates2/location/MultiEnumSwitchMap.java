/*
 * Holds eleven int arrays, each indexed by an enum ordinal and giving listed constants small case
 * numbers from 1, for SettlementType, Shoreline, Direction and TopicType. The static block
 * allocates each at its enum's values() length and fills it, so all are ready once the class
 * initializes. Arrays for the same enum can hold different numbers or leave constants out, and an
 * omitted constant reads 0, so each array only suits the switch it was built for.
 */
package com.selralix.pirates2.location;

import com.selralix.rpg.creature.TopicType;

// Ordinal lookup tables for switch statements over several enums
public final class MultiEnumSwitchMap {
    /**
     * Only this array is allocated at its declaration; the other ten are final fields given their
     * single value in the static block below.
     */
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType = new int[SettlementType.values().length];
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SeaAccess;
    public static final int[] $SwitchMap$com$selralix$pirates2$location$Direction;
    public static final int[] $SwitchMap$com$selralix$pirates2$location$LandAccess;
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType$;
    public static final int[] $SwitchMap$com$selralix$rpg$creature$TopicType;
    public static final int[] $SwitchMap$com$selralix$rpg$creature$TopicType$;
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType$$;
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType$$$;
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$;
    public static final int[] $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$$;

    static {
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.TOWN.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType[SettlementType.VILLAGE.ordinal()] = 3;
        // Sized and indexed by Shoreline ordinals: NONE reads 1, SEA 2 and any other Shoreline
        // constant 0.
        $SwitchMap$com$selralix$pirates2$location$SeaAccess = new int[Shoreline.values().length];
        $SwitchMap$com$selralix$pirates2$location$SeaAccess[Shoreline.NONE.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SeaAccess[Shoreline.SEA.ordinal()] = 2;
        // Only six directions are numbered here; SOUTH, NORTH and NONE read 0, whereas
        // DirectionSwitchMap gives them 7 to 9.
        $SwitchMap$com$selralix$pirates2$location$Direction = new int[Direction.values().length];
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.NORTHEAST.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.EAST.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.SOUTHEAST.ordinal()] = 3;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.SOUTHWEST.ordinal()] = 4;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.WEST.ordinal()] = 5;
        $SwitchMap$com$selralix$pirates2$location$Direction[Direction.NORTHWEST.ordinal()] = 6;
        // Shoreline again, but LAND gets 1 and NONE reads 2 here against 1 in the SeaAccess array.
        $SwitchMap$com$selralix$pirates2$location$LandAccess = new int[Shoreline.values().length];
        $SwitchMap$com$selralix$pirates2$location$LandAccess[Shoreline.LAND.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$LandAccess[Shoreline.NONE.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$ = new int[SettlementType.values().length];
        $SwitchMap$com$selralix$pirates2$location$SettlementType$[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$[SettlementType.TOWN.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$[SettlementType.VILLAGE.ordinal()] = 3;
        // FACTION, LOCATION, LOCATION_RUMOR and LOCATION_GOVERNOR get 1 to 4; any other TopicType
        // reads 0.
        $SwitchMap$com$selralix$rpg$creature$TopicType = new int[TopicType.values().length];
        $SwitchMap$com$selralix$rpg$creature$TopicType[TopicType.FACTION.ordinal()] = 1;
        $SwitchMap$com$selralix$rpg$creature$TopicType[TopicType.LOCATION.ordinal()] = 2;
        $SwitchMap$com$selralix$rpg$creature$TopicType[TopicType.LOCATION_RUMOR.ordinal()] = 3;
        $SwitchMap$com$selralix$rpg$creature$TopicType[TopicType.LOCATION_GOVERNOR.ordinal()] = 4;
        // Reverses the order of the previous TopicType array, with LOCATION at 1 and FACTION at 2,
        // so values from the two arrays cannot be swapped; the rumor and governor topics read 0
        // here.
        $SwitchMap$com$selralix$rpg$creature$TopicType$ = new int[TopicType.values().length];
        $SwitchMap$com$selralix$rpg$creature$TopicType$[TopicType.LOCATION.ordinal()] = 1;
        $SwitchMap$com$selralix$rpg$creature$TopicType$[TopicType.FACTION.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$ = new int[SettlementType.values().length];
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$[SettlementType.TOWN.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$[SettlementType.VILLAGE.ordinal()] = 3;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$ = new int[SettlementType.values().length];
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$[SettlementType.TOWN.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$[SettlementType.VILLAGE.ordinal()] = 3;
        // Only CITY and TOWN are set, so VILLAGE reads 0 here, a value none of these arrays
        // assigns.
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$ = new int[SettlementType.values().length];
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$[SettlementType.TOWN.ordinal()] = 2;
        // Like the SettlementType arrays before it, gives CITY 1, TOWN 2 and VILLAGE 3, in a
        // separate array object.
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$$ = new int[SettlementType.values().length];
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$$[SettlementType.CITY.ordinal()] = 1;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$$[SettlementType.TOWN.ordinal()] = 2;
        $SwitchMap$com$selralix$pirates2$location$SettlementType$$$$$[SettlementType.VILLAGE.ordinal()] = 3;
    }
}
