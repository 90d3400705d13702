package com.selralix.rpg.creature

import com.fasterxml.jackson.core.JsonParser
import com.selralix.rpg.World
import com.selralix.rpg.creature.origin.OriginTemplate
import com.selralix.rpg.people.People
import com.selralix.rpg.people.PeopleList
import com.selralix.rpg.support.WorldData
import java.util.concurrent.atomic.AtomicInteger

// Other names under which the creature classes call members of World, the data tables, Creature
// and its parts.

val World.dataSource: WorldData
    get() = getData()

val World.player: Creature
    get() = getPlayer()

fun World.daysIn(d: Int): Int = getDaysIn(d)

fun World.Companion.getPlayerKey(): String = playerKey!!

fun World.Companion.getIdCounter(): AtomicInteger = idCounter

/** A check of [skill] dice against difficulty [dif], graded 0 (botch) to 3 (great success). */
fun World.Companion.rollSuccesses(skill: Int, dif: Int): Int = rollSkillCheck(skill, dif)

fun WorldData.getCreatures(): ArrayList<Skill> = creatures

fun WorldData.getOriginTemplate(id: String): OriginTemplate = getCreatureSpec(id)

fun WorldData.getItemSpec(id: String): CreatureItem = getItem(id)

/** A family name taken from the name of the trait [id] (a crew role such as QUARTERMASTER). */
fun WorldData.getFamilyName(id: String): String = getTrait(id).name

val Creature.origin: Race?
    get() = race

val Creature.birthday: Int
    get() = birthDay

val Creature.description: String
    get() = getDescription()

val Creature.wealth: Int
    get() = getWealth()

/**
 * Standing among creatures: the prestige earned. Leaders and envy go by it.
 */
val Creature.rank: Int
    get() = prestige

/** The creature's title, whose value is the rank of the office held. */
val Creature.attribute: Trait
    get() = getTitle()

fun Creature.setFamilyName(name: String) {
    familyName = name
}

fun Creature.getTrait(id: String): Trait = findTrait(id)

fun Creature.buildAppearance(world: World): Appearance = createAppearance(world)

fun Trait.getFormattedValue(): Int = formattedValue

fun Trait.Companion.getEmpty(): Trait = empty

/** The tier of the skill's value. */
fun Skill.level(): Int = value2

/** The experience from the skill's level to the next, in getSkillLevel's units: bonus(level + 1) - bonus(level) tens. */
fun Creature.getSkillExperienceNeeded(sk: String): Int = (getSkillBase(sk) + 1) * 10

fun CreatureList.getCreature(id: String): Creature = findById(id)

fun CreatureList.hasKey(id: String): Boolean = containsId(id)

fun CreatureList.addCreature(c: Creature) = add(c)

fun CreatureEquipment.getLoadout(): CreatureEquipment.Loadout = currentLoadout

fun CreatureEquipment.readLoadout(p: JsonParser, key: String) = loadEquipment(p, key)

fun CreatureItem.getItemId(): String = itemId

fun CreatureItem.getKey(): String = key

val CreatureItem.quantity: Int
    get() = amount

fun Appearance.Companion.headItemKey(creature: Creature): String = getHeadItemKey(creature)

fun Appearance.Companion.bodyItemKey(creature: Creature): String = getBodyItemKey(creature)

val PeopleList.viable: List<People>
    get() = getViable()

val PeopleList.totalSize: Int
    get() = totalSize()
