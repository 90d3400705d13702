package com.selralix.support

/**
 * The campaign's name for Dice: RandomHandle.random(n) is Dice.random(n).
 */
typealias RandomHandle = Dice
