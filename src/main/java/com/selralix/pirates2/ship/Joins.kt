package com.selralix.pirates2.ship

// Other names under which the game calls the ship classes.

/** The hull record read from data_ship_type. */
typealias ShipType = Ship2

/** What a single ship does: its role in a fleet or on its own. */
typealias ShipMission = ShipRole2

typealias ShipPurpose = ShipRole2

/** What a whole fleet is out to do. */
typealias FleetType = ShipRole

typealias ShipPanel = ShipViewModel
