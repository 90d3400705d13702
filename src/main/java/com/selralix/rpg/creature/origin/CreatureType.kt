/*
 * Gives OriginTemplate the second name CreatureType for code that uses it.
 */
package com.selralix.rpg.creature.origin

typealias CreatureType = OriginTemplate
