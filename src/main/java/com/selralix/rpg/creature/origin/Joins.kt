package com.selralix.rpg.creature.origin

import com.selralix.Game
import com.selralix.rpg.World
import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.Race
import com.selralix.rpg.creature.Skill
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.support.WorldData

// Other names under which CreatureBuilder calls members of World, the data tables and Creature.

val World.dataSource: WorldData
    get() = getData()

val WorldData.traits: ArrayList<Trait>
    get() = getTraits()

val Creature.origin: Race?
    get() = race

fun Creature.setAttributes(agility: Int, brawn: Int, will: Int, wits: Int) = setStats(agility, brawn, will, wits)

fun Creature.setWealth(wealth: Int) {
    equipment.inventoryWealth = wealth
}

fun Creature.getAge(world: World): Int = ageIn(world)

fun Creature.getSkillValue(skill: String, aptitude: Aptitude): Int = skillTotal(skill, aptitude)

fun Creature.addSkill(skill: Skill, n: Int) = improveSkill(skill, n)

fun Creature.addRandomSkills(data: WorldData, n: Int) = randomSkills(data, n)

/** Spends [points] single increments on random skills. */
fun Creature.addSkillPoints(points: Int) {
    if (points > 0)
        randomSkills((Game.gameState as World).getData(), points)
}

/** Wears a newly given item in its slot of the current loadout. */
fun Creature.registerItem(item: CreatureItem) = equipItem(item)
