package com.selralix.support

/**
 * The buildings' name for Dice: RandomHandler.random(n) is Dice.random(n).
 */
typealias RandomHandler = Dice
