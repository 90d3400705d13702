/*
 * Error thrown when building a creature cannot go on.
 */
package com.selralix.rpg.creature.origin

class CreatureException(message: String) : Exception(message)
