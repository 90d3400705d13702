/*
 * Fixed set of role constants, from ship officers to port positions.
 */
package com.selralix.pirates2.character;

/**
 * Role constants
 */
public enum CrewRole {
    CAPTAIN,
    COMMANDER,
    QUARTERMASTER,
    NAVIGATOR,
    BOATSWAIN,
    MATE,
    GOVERNOR,
    HOSTESS,
    BANKER,
    MERCHANT,
    SHIPWRIGHT
}
