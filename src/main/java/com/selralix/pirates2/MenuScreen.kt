package com.selralix.pirates2

/**
 * Every screen the menu can switch to, grouped by GAME_, SHIP_ and STATUS_ prefixes.
 */
enum class MenuScreen {
    GAME_MAP,
    GAME_STORY,
    SHIP_COMBAT,
    SHIP_PLUNDER,
    SHIP_CARGO,
    SHIP_ITEMS,
    STATUS_CARGO,
    STATUS_CHARACTER,
    STATUS_CREW,
    STATUS_ITEMS,
    STATUS_LOG,
    STATUS_RELATIONS,
    STATUS_SCORE,
    STATUS_SHIP,
    STATUS_TREASURE,
    STATUS_WORLD
}

/** The tutorial tags are the menu screens' names. */
typealias Tutorial = MenuScreen
