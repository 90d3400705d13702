package com.selralix.pirates2.billing;

/**
 * Mapping of the IDs of the various root fragments. Each fragment has its own set of
 * sub-fragments, which holds child fragments
 */
public enum GameScreen {

    //** Root fragments **//
    GAME_CREATE,
    /**
     * Values are passed to GameViewActivity.hasState to test whether a screen is among the current
     * states.
     */
    GAME_TITLE,
    GAME_SETTINGS,
    GAME_INFO,
    GAME_LOADING,
    GAME_STORE,
    GAME_MAP,
    GAME_PORT,
    GAME_STORY,
    GAME_OVER,
    GAME_SHIP_COMBAT,

    //** Port child fragments **//
    PORT_GOVERNOR,
    PORT_SHOP,
    PORT_TRADER,
    PORT_FENCE,

    //** Character sheet child fragments **//
    STATUS_CHARACTER,
    STATUS_CHAR_RELATIONS,
    STATUS_CHAR_INVENTORY,
    STATUS_CHAR_SKILLS,
    STATUS_SHIP,
    STATUS_SHIP_CREW,
    STATUS_SHIP_CARGO,
    STATUS_SHIP_ITEMS,
    STATUS_SHIP_TREASURE,
    STATUS_INFO,
    STATUS_INFO_LOG,
    STATUS_INFO_SCORE,
    STATUS_WORLD,

    //** Land combat child fragments **//
    LAND_COMBAT,

    //** Port child fragments **//
    PORT_REPAIR,
    /**
     * PORT_REPAIR to PORT_AUCTION are port children too, but they come after LAND_COMBAT in
     * ordinal order.
     */
    PORT_EQUIP,
    PORT_MODIFY,
    PORT_BUILD,
    PORT_AUCTION,

    //** Ship plundering child fragments **//
    SHIP_PLUNDER,
    SHIP_PLUNDER_CARGO,
    SHIP_PLUNDER_ITEMS,

    //** Miscellaneous **//
    PICK_NUMBER,
    /**
     * Helper screens not tied to one root fragment.
     */
    GAME_PORTRAIT
}
