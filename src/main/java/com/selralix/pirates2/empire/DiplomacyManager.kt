package com.selralix.pirates2.empire

import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.support.Strings
import com.selralix.support.Dice

/**
 * Alliances and wars are kept on both sides: adding or removing one updates the other empire's
 * lists too.
 */
class DiplomacyManager(val owner: Empire) {

    var warDays: Int = 0

    internal val enemies = ArrayList<Empire>()
    val allies = ArrayList<Empire>()

    fun declareWar(empire: Empire) {
        // Already at war, or declaring on itself, does nothing.
        if (enemies.contains(empire) || owner === empire) return
        // If allied, then we break the alliance first
        if (allies.contains(empire)) {
            // Declaring on an ally only breaks the alliance; war is not declared by this call.
            breakAlliance(empire)
        } else {
            // Ally with a random enemy of them
            if (empire.diplomacy.enemies.isNotEmpty()) {
                val ally = empire.diplomacy.enemies[Dice.roll(empire.diplomacy.enemies.size)]
                if (!owner.isAtWarWith(ally)) createAlliance(ally)
            }
            // Apply at once if we do not hold our capital
            if (owner.capital?.faction != owner) announceWar(empire)
            // Now queue up a war event as a location trait
            val cm = Game.gameState as Campaign
            // Held by the capital, the declaration takes effect after 45 days unless applied
            // above.
            val trait = Trait(Campaign.campaignData.getMapTrait("DECLARE_WAR"), cm.getDaysIn(45))
            trait.putParam("faction", owner.id)
            trait.putParam("target", empire.id)
            owner.capital?.addTrait(trait)
            // Break from any allies they share with us
            if (empire.diplomacy.allies.isNotEmpty()) {
                for (ally in empire.diplomacy.allies) {
                    // Shared allies cannot stay allied to both sides, so each alliance with them
                    // is broken.
                    if (owner.isAlly(ally)) breakAlliance(ally)
                }
            }
        }
    }

    fun createAlliance(empire: Empire) {
        // Apply at once if we do not hold our capital
        if (owner.capital?.faction != owner) announceAlliance(empire)
        // Now queue up an alliance event as a location trait
        val cm = Game.gameState as Campaign
        val trait = Trait(Campaign.campaignData.getMapTrait("CREATE_ALLY"), cm.getDaysIn(30))
        trait.putParam("faction", owner.id)
        trait.putParam("target", empire.id)
        owner.capital?.addTrait(trait)

    }

    fun breakAlliance(empire: Empire) {
        // Apply at once if we do not hold our capital
        if (owner.capital?.faction != owner) removeAlly(empire)
        // Now queue up a break-alliance event as a location trait
        val cm = Game.gameState as Campaign
        val trait = Trait(Campaign.campaignData.getMapTrait("BREAK_ALLY"), cm.getDaysIn(30))
        trait.putParam("faction", owner.id)
        trait.putParam("target", empire.id)
        owner.capital?.addTrait(trait)
    }

    fun makePeace(empire: Empire) {
        // Apply at once if we do not hold our capital
        if (owner.capital?.faction != owner) endWar(empire)
        // Now queue up a peace event as a location trait
        val cm = Game.gameState as Campaign
        val trait = Trait(Campaign.campaignData.getMapTrait("MAKE_PEACE"), cm.getDaysIn(45))
        trait.putParam("faction", owner.id)
        trait.putParam("target", empire.id)
        owner.capital?.addTrait(trait)
    }


    fun announceAlliance(ally: Empire) {
        addAlly(ally)
        val cm = Game.gameState as Campaign
        cm.showToast(Strings.formatResource(R.string.diplo_createally, owner.name, ally.name), -1)
    }

    fun addAlly(ally: Empire) {
        // Both checks keep repeated calls from adding duplicates.
        if (!allies.contains(ally)) allies.add(ally)
        if (!ally.diplomacy.allies.contains(owner)) ally.diplomacy.allies.add(owner)
    }

    fun removeAlly(ally: Empire) {
        // Removing an absent ally changes nothing but still posts the message.
        allies.remove(ally)
        ally.diplomacy.allies.remove(owner)
        val cm = Game.gameState as Campaign
        cm.showToast(Strings.formatResource(R.string.diplo_breakalliance, owner.name, ally.name), -1)
    }

    fun announceWar(enemy: Empire) {
        addEnemy(enemy)
        val cm = Game.gameState as Campaign
        cm.showToast(Strings.formatResource(R.string.diplo_declarewar, owner.name, enemy.name), -1)
    }

    fun addEnemy(enemy: Empire) {
        if (!enemies.contains(enemy)) enemies.add(enemy)
        if (!enemy.diplomacy.enemies.contains(owner)) enemy.diplomacy.enemies.add(owner)
    }

    fun endWar(enemy: Empire) {
        enemies.remove(enemy)
        enemy.diplomacy.enemies.remove(owner)
        val cm = Game.gameState as Campaign
        cm.showToast(Strings.formatResource(R.string.diplo_endwar, owner.name, enemy.name), -1)
    }


}
