package com.selralix.rpg.creature

/** The attribute rules of character creation (isTrainable, hasSpare). */
typealias AptitudeRules = CreatureSpec.Companion
