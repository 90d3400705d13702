/*
 * Builds a household for a location. It creates a family head from a named creature spec and a
 * HomeBuilding sized from prestige. When a roll falls below the spec's family chance, it also adds
 * a spouse and children. createFamily drives the steps and calls createSpouse. Each creature is
 * built against campaign.creatures and added to the building as both person and resident. Game and
 * creature exceptions are logged rather than thrown. A failure while creating the head gives null,
 * while a failure in the spouse or child steps still returns the family.
 */
package com.selralix.pirates2.character

import com.selralix.pirates2.Campaign
import com.selralix.pirates2.location.Building
import com.selralix.pirates2.location.HomeBuilding
import com.selralix.pirates2.location.Location
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.Gender
import com.selralix.rpg.creature.origin.CreatureBuilder
import com.selralix.rpg.creature.origin.CreatureException
import com.selralix.rpg.creature.origin.OriginTemplate
import com.selralix.support.Dice.roll
import com.selralix.support.GameException
import com.selralix.support.Logger.logException

object CreatureFactory {

    /** Create a Family for the given Location  */
    @JvmStatic
    fun createFamily(campaign: Campaign, l: Location, type: String, prestige: Int): Creature? {
        val config = Campaign.getCampaignData()
        try {
            val ot = config.getCreatureSpec(type)
            val family = CreatureBuilder.create(ot, campaign.creatures, campaign).setFaction(l.faction!!).build()
            // The building size is prestige / 3 rounded, so prestige 10 gives 3 and prestige 5
            // gives 2.
            val building = HomeBuilding(l, family, Math.round((prestige / 3f)))
            building.addPerson(family)
            building.addResident(family)
            l.addBuilding(building)
            if (roll(100) < ot.familyChance) {
                val spouse = createSpouse(campaign, building, family, ot)
                val config = Campaign.getCampaignData()
                var age = family.ageIn(campaign)
                // The children's ages count down from the head's age, or from the spouse's age
                // when the spouse has lower prestige.
                if (spouse != null && spouse.prestige < family.prestige) {
                    age = spouse.ageIn(campaign)
                }
                val type1 = ot.familyType
                try {
                    val num = roll(4)
                    // The eldest child is 18 + roll(5) years younger than the parent; for example,
                    // a parent of 40 with a roll of 3 gives 19.
                    age -= 18 + roll(5)
                    var i = 0
                    // The loop stops once the age reaches 0, so a young parent can end up with
                    // fewer than `num` children or none.
                    while (i < num && age > 0) {
                        // Spec names are the family type plus "_DAUGHTER" or "_SON", chosen
                        // roughly evenly.
                        val daughterOT = if (roll(100) < 50) config.getCreatureSpec(type1.toString() + "_DAUGHTER") else config.getCreatureSpec(type1.toString() + "_SON")
                        val childBuilder = CreatureBuilder.create(daughterOT, campaign.creatures, campaign).setFamilyName(family.familyName!!)
                        childBuilder.age = age
                        val child = childBuilder.setFaction(family.faction!!).build()
                        building.addPerson(child)
                        building.addResident(child)
                        family.addChild(child)
                        spouse?.addChild(child)
                        // Each later child is roll(3) + 1 years younger than the one before.
                        age -= (roll(3) + 1)
                        i++
                    }
                } catch (e: GameException) {
                    logException(e)
                } catch (e: CreatureException) {
                    logException(e)
                }

            }
            return family
        } catch (e: GameException) {
            logException(e)
        } catch (e: CreatureException) {
            logException(e)
        }

        // This is reached only when building the head or its home failed.
        return null
    }

    @JvmStatic
    private fun createSpouse(campaign: Campaign, building: Building, creature: Creature, ot: OriginTemplate): Creature? {
        val config = Campaign.getCampaignData()
        val isMale = creature.gender == Gender.MALE
        try {
            var age = creature.ageIn(campaign)
            // For a male head the spouse is 4 - roll(15) years older, and for a female head
            // roll(15) - 4 years older; for example, a male head of 30 with a roll of 10 gives 24.
            age += if (isMale) {
                4 - roll(15)
            } else {
                roll(15) - 4
            }
            // Spouses are never younger than 20, whatever the offset.
            if (age < 20) {
                age = 20
            }
            val type = ot.familyType
            val spouseOT = if (isMale) config.getCreatureSpec(type.toString() + "_LADY") else config.getCreatureSpec(type.toString() + "_GENTLEMAN")
            val spouseBuilder = CreatureBuilder.create(spouseOT, campaign.creatures, campaign).setFamilyName(creature.familyName!!)
            spouseBuilder.age = age
            val spouse = spouseBuilder.setFaction(creature.faction!!).build()
            // The building must actually be a HomeBuilding, or the cast that follows throws
            // ClassCastException, which this method does not catch.
            building.addPerson(spouse)
            (building as HomeBuilding).addResident(spouse)
            // The link is set in both directions so that each creature lists the other as spouse.
            spouse.addSpouse(creature)
            creature.addSpouse(spouse)
            return spouse
        } catch (e: GameException) {
            logException(e)
        } catch (e: CreatureException) {
            logException(e)
        }

        // On failure the family carries on without a spouse, and the children's ages are then
        // based on the head alone.
        return null
    }

}
