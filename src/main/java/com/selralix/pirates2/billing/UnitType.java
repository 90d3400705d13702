/*
 * Fixed set of basic unit kinds, one constant per troop or civilian category.
 */
package com.selralix.pirates2.billing;

/**
 * Basic unit types
 */
public enum UnitType {
    BUCCANEERS,
    MARINES,
    NATIVES,
    PIRATES,
    SAILORS,
    SOLDIERS,
    MILITIA,
    CAVALRY,
    PIKE,
    SHOT,
    ARTILLERY,
    CIVILIANS,
}
