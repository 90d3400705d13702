/*
 * Generates a randomized Creature from an OriginTemplate and registers it in a CreatureList. A
 * caller gets a builder from create and must call setFaction; it may also preset origin, age,
 * family name or fixedSkills before calling build. build resolves origin, gender, names and age
 * into a CreatureSpec and constructs the Creature. It then rolls attributes, adds personality and
 * template traits, skills and items, and sets wealth, faction and skill points before adding the
 * creature to the list. Failed trait, skill and item lookups are logged and skipped, while a
 * failed origin lookup aborts the build.
 */
package com.selralix.rpg.creature.origin

import android.content.res.Resources

import com.selralix.rpg.World
import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.CreatureList
import com.selralix.rpg.creature.CreatureSpec
import com.selralix.rpg.creature.Gender
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.creature.Race
import com.selralix.rpg.creature.Skill
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.support.ChoiceParser
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger

class CreatureBuilder private constructor(private val template: OriginTemplate, private val creatures: CreatureList, private val world: World) {
    companion object Factory {

        /**
         * A template item option equal to this string gives the creature no item for that entry.
         */
        private var nullMarker = "NULL"

        /**
         * Attribute total that the player creature is rolled up to; other creatures take their
         * total from Race.rollAgeBracket instead.
         */
        @JvmField var startingPoints = 15

        /**
         * This is the only way to get a builder, since the constructor is private; the list passed
         * in receives every creature this builder builds.
         */
        fun create(typ: OriginTemplate, list: CreatureList, world: World): CreatureBuilder {
            return CreatureBuilder(typ, list, world)
        }

        /**
         * Assigns attributes to a Creature, taking into account the starting maximum.
         * @param creature The Creature for which to assign the attributes
         */
        private fun assignAttributes(creature: Creature) {
            // A creature must have an origin before its attributes are rolled
            creature.origin!!
            // Non-players start every attribute at 1 and the player starts each at 3, so with the
            // default of 15 points the player begins at 12.
            var aMax = 1
            var bMax = 1
            var wiMax = 1
            var wsMax = 1
            var points = Race.rollAgeBracket()
            if (creature.id == World.playerKey) {
                points = startingPoints
                aMax = 3
                bMax = 3
                wiMax = 3
                wsMax = 3
            }
            var a = aMax
            var b = bMax
            var wi = wiMax
            var ws = wsMax
            creature.setAttributes(a, b, wi, ws)
            // Points are spent one at a time on a randomly drawn attribute; a draw that
            // CreatureSpec.isTrainable rejects spends nothing, and the loop simply draws again.
            // For a player starting at 3 each with 15 points, three accepted increases end the
            // loop.
            while (creature.agility + creature.brawn + creature.will + creature.wits < points) {
                val r = Dice.random(4)
                when (r) {
                    0 -> if (CreatureSpec.isTrainable(points, Aptitude.AGILITY, a, b, wi, ws)) {
                        a += 1
                    }
                    1 -> if (CreatureSpec.isTrainable(points, Aptitude.BRAWN, a, b, wi, ws)) {
                        b += 1
                    }
                    2 -> if (CreatureSpec.isTrainable(points, Aptitude.WILL, a, b, wi, ws)) {
                        wi += 1
                    }
                    3 -> if (CreatureSpec.isTrainable(points, Aptitude.WITS, a, b, wi, ws)) {
                        ws += 1
                    }
                }
                // Attributes are written back on each pass so that the loop condition sees the new
                // total.
                creature.setAttributes(a, b, wi, ws)
            }
        }
    }

    /**
     * May be set before build; when left null, build picks one from the faction's origins.
     */
    var origin: Race? = null
    /**
     * Zero means the age is rolled from the template; any other value is used as the age in years.
     * It also sets how many years count in the skill point loop at the end of build.
     */
    var age: Int = 0

    private var faction: Faction? = null
    private var ageOffset: Int = 0
    private var familyName: String? = null

    /**
     * When true, the creature is built as the player: the spec is flagged isPlayer, personality
     * traits are skipped and leftover skill levels go through addRandomSkills.
     */
    var fixedSkills = false

    /**
     * Required before build; returns this so that setters can be chained.
     */
    fun setFaction(fct: Faction): CreatureBuilder {
        this.faction = fct
        return this
    }

    fun setFamilyName(fct: String): CreatureBuilder {
        this.familyName = fct
        return this
    }

    /**
     * Builds a new Creature according to the Builder parameters
     * @return A new Creature, with all parameters set according to the Builder parameters
     */
    fun build(): Creature {
        if (faction == null) {
            throw CreatureException("Missing faction information")
        }
        // ChoiceParser reduces the faction's origin list to one id, which is then loaded; a lookup
        // failure is logged and rethrown as CreatureException.
        if (origin == null) {
            try {
                origin = world.dataSource.getCreatureType(ChoiceParser.pickRandom(faction!!.origins))
            } catch (e: GameException) {
                Logger.logException(e)
                throw CreatureException("Unable to build origin. " + e.message)
            }

        }
        // A template gender of NONE is replaced by a coin flip between male and female.
        val gender = if (template.gender === Gender.NONE)
            if (Dice.random(2) == 0) Gender.MALE else Gender.FEMALE
        else
            template.gender

        var firstName: String? = null
        // The first name comes from the origin's list for the chosen gender and falls back to
        // Race.DEFAULT_NAME when that list is empty.
        val names = if (gender == Gender.MALE) this.origin!!.maleNames else this.origin!!.femaleNames
        if (!names.isEmpty()) {
            firstName = names[Dice.random(names.size)]
        }

        val name = firstName ?: Race.DEFAULT_NAME

        // An explicit family name wins; otherwise one is drawn from the origin, or the empty
        // string is used if the origin has none.
        val familyName = familyName ?:
                if (origin!!.familyNames.isEmpty()) ""
                else origin!!.familyNames[Dice.random(origin!!.familyNames.size)]

        // Adding one draw and subtracting another keeps the offset symmetric around zero; with
        // startingAge 20 and ageVariation 5, the age lands between 15 and 25.
        val agei = if (this.age == 0)
            (template.startingAge + ageOffset + Dice.random(template.ageVariation + 1) - Dice.random(template.ageVariation + 1))
        else
            this.age
        // Years become days plus a random part of a year, so 20 years give 7305 days plus up to
        // 365 more. The negated count goes to world.getDaysIn to get the age stored in the spec.
        val ageTotal = (agei * 365.25 + Dice.random(366)).toInt()
        val ageTicks = world.getDaysIn(-ageTotal)

        val spec = CreatureSpec()
        spec.gender = gender
        spec.title = name
        spec.name = familyName
        spec.age = ageTicks
        spec.origin = origin!!
        spec.isPlayer = fixedSkills
        val result = Creature(spec)

        // Attributes are assigned on the constructed creature before any traits, skills or items
        // are added.
        assignAttributes(result)
        if (!fixedSkills) {
            addPersonalityTraits(result)
        }
        addTraits(result)
        addSkills(result)
        addItems(result)

        // Wealth is only set when wealthMax is positive, and it is drawn from wealthMin up to
        // wealthMax.
        if (template.wealthMax > 0) {
            result.setWealth(template.wealthMin + Dice.random(template.wealthMax + 1 - template.wealthMin))
        }
        result.faction = faction

        var skillIncrement = 0
        // Each year of the builder's age beyond 15 adds the PERSUASION skill value plus 10; when
        // age is 0 the range is empty and nothing is added.
        for (i in 15 until age) {
            skillIncrement += result.getSkillValue("PERSUASION", Aptitude.NONE) + 10
        }
        result.addSkillPoints(skillIncrement)

        // The finished creature is added to the shared list before it is returned.
        creatures.add(result)
        return result
    }

    /**
     * Adds traits to a new Creature, according to the constraints given
     * @param creature The new Creature
     */
    private fun addTraits(creature: Creature) {
        for (tr in template.traits) {
            // Each entry may list alternatives separated by "|", and ChoiceParser reduces it to
            // one name. Unknown traits are logged and skipped, so one bad entry does not stop the
            // build.
            val traitName = ChoiceParser.pickOption(tr, "|")
            try {
                val trait = world.dataSource.getTrait(traitName)
                creature.addTrait(Trait(trait, 20))
            } catch (e: Resources.NotFoundException) {
                Logger.logException(e)
            } catch (e: GameException) {
                Logger.logException(e)
            }

        }
    }

    /**
     * Adds 2 random personality traits, 90% chance each, for a more diverse feeling about characters
     * @param creature The new Creature
     */
    private fun addPersonalityTraits(creature: Creature) {
        val traits = world.dataSource.traits
        // Weed out non-personality traits
        for (i in traits.indices.reversed()) {
            if (traits[i].type !== PersonAttribute.PERSONALITY) {
                traits.removeAt(i)
            }
        }
        // Now make up to 2 additional personalities
        for (i in 0..1) {
            // Each of the two draws succeeds 90 times in 100, and a trait the creature already has
            // is not added again, so the creature ends up with zero, one or two new traits.
            if (Dice.random(100) < 90) {
                val trait = traits[Dice.random(traits.size)]
                if (!creature.hasTrait(trait.id)) {
                    creature.addTrait(Trait(trait, 20))
                }
            }
        }
    }

    /**
     * Adds skills to a new Creature, according to the constraints given
     * @param creature The new Creature
     */
    private fun addSkills(creature: Creature) {
        // Creatures aged 10 or under receive no skills at all.
        if (creature.getAge(world) > 10) {
//      Levels scale with the age above 10, counting at least 40 years
            var levels = 16 * (Math.max(creature.getAge(world), 40) - 10)
//      Template skills start at 15; the remaining levels go to random skill increases
            for (s in template.skills) {
                // Each template skill that loads costs 15 from the level budget; for example, age
                // 25 gives 480 levels, and two template skills leave 450.
                var skillName = ChoiceParser.pickOption(s, "|")
                try {
                    val skill = world.dataSource.getSkill(skillName)
                    creature.addSkill(skill, 15)
                    levels -= 15
                } catch (e: GameException) {
                    Logger.logException(e)
                }

            }
            if (fixedSkills) {
                creature.addRandomSkills(world.dataSource, levels)
            } else {
//      Make a list of possible skills to increase
                val skills = world.dataSource.creatures
                // Skills the creature already has are weighted by value: above 2 they appear three
                // times, at 2 twice, and otherwise once, so higher skills attract more of the
                // random levels.
                val dist = ArrayList<Skill>()
                for (sk in skills) {
                    val skill = creature.findSkill(sk.id)
                    if (skill != null) {
                        dist.add(sk)
                        if (skill.value > 1) {
                            dist.add(sk)
                        }
                        if (skill.value > 2) {
                            dist.add(sk)
                        }
                    }
                }
                // The weights are fixed before spending begins, so levels raised here do not
                // change the odds of later draws.
                for (j in 0 until levels) {
                    creature.addSkill(dist[Dice.random(dist.size)], 1)
                }
            }
        }
    }

    /**
     * Adds items to a new Creature, according to the constraints given
     * @param creature The new Creature
     */
    private fun addItems(creature: Creature) {
        var ci: CreatureItem?
        for (i in template.items) {
            // An option resolving to the null marker or an empty name adds nothing, and a failed
            // item lookup is logged and skipped.
            val iName = ChoiceParser.pickOption(i, "|")
            ci = null
            if (iName != nullMarker && !iName.isEmpty()) {
                try {
                    val item = world.dataSource.getItem(iName)
                    ci = CreatureItem(item)
                } catch (e: GameException) {
                    Logger.logException(e)
                }

            }
            // A resolved item is both added to and registered on the creature.
            if (ci != null) {
                creature.addItem(ci)
                creature.registerItem(ci)
            }
        }
    }
}
