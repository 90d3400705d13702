package com.selralix.rpg.creature

/**
 * The Creature's training aptitude: which attribute they advance in
 */
enum class Aptitude {
    /**
     * NONE is never trainable and never has a spare attribute.
     */
    NONE, AGILITY, BRAWN, WILL, WITS;
}
