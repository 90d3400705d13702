package com.selralix.rpg.creature

/** Race under the names the game's data tables use. */
typealias Origin = CreatureType

typealias Race = CreatureType
