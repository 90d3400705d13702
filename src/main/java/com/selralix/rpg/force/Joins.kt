package com.selralix.rpg.force

import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureGroup
import com.selralix.rpg.creature.CreatureItem

// Other names under which Force calls members of its groups and their items.

fun CreatureGroup.containsCreature(c: Creature): Boolean = contains(c)

fun CreatureGroup.getGroupSize(): Int = groupSize

fun CreatureGroup.isFull(): Boolean = isFull

fun CreatureGroup.isOverCapacity(): Boolean = isOverCapacity

fun CreatureGroup.getItems(): ArrayList<CreatureItem> = items

fun CreatureGroup.getSecond(): Creature? = second

fun CreatureItem.getItemId(): String = itemId
