package com.selralix.pirates2.ship.combat

import com.selralix.pirates2.Campaign
import com.selralix.pirates2.ship.ShipItem
import com.selralix.support.Dice

/**
 * Combat AI choosing the actions of a single unit
 */
internal class CombatTactics(/** The Battle  */
                             private val combat: Battle, /** The ShipCombatant using this AI  */
                             private val unit: ShipCombatant) {
    /**
     * The combat queues for this unit
     */
    private val engagement: UnitQueues

    /**
     * Creates the AI object.
     * @param combat The Battle this AI object is part of
     * @param unit The ShipCombatant this AI controls
     */
    init {
        this.engagement = combat.getQueues(unit)
    }


    /**
     * Choose the basic unit action to perform
     */
    fun chooseBasicAction() {
        // Without an opponent the stance is left unchanged.
        val opponent = unit.opponent
        if (opponent != null) {
            // A grappled unit always melees, whatever the group sizes.
            if (unit.isGrappled) {
                unit.setStance(CombatAction.MELEE)
            } else if (unit.shipGroup.getGroupSize() >= opponent.shipGroup.getGroupSize() * 1.75){
                unit.setStance(CombatAction.CLOSE)
            } else {
                unit.setStance(CombatAction.EVADE)
            }
        }
    }

    /**
     * Chooses the tactical action the AI will do: If we have fewer cannon, consider evading,
     * If the opponent has a higher defense rating, consider chainshot,
     * If the opponent has a larger group, consider grapeshot,
     * If our group is much larger, consider closing and grappling,
     * If the opponent is grappled, close and grapple,
     * Otherwise broadside.
     * Carrying the matching ship item raises the chance of each tactic.
     */
    fun chooseTacticalAction() {
        val opponent = unit.opponent
        // Roll threshold when the matching item is carried; otherwise 50.
        val tacticChance = 70
        if (opponent != null) {
            val campaignData = Campaign.getCampaignData()
            val mine = unit.shipGroup
            // First consider fleeing when outgunned
            if (mine.getCannon() < opponent.shipGroup.getCannon() && unit.defenseRating >= opponent.defenseRating - 2) {
                val tacticBonus = if (mine.containsItem(campaignData.getShipItem(ShipItem.cannon9s))) tacticChance else 50
                val r = Dice.roll(100)
                if (r < tacticBonus) {
                    unit.setStance(CombatAction.EVADE)
                    return
                }
            }
            // Next consider Chainshot
            if (unit.defenseRating < opponent.defenseRating) {
                val tacticBonus = if (mine.containsItem(campaignData.getShipItem(ShipItem.chainshot))) tacticChance else 50
                val r = Dice.roll(100)
                if (r < tacticBonus) {
                    // A grappled opponent skips this shot even on a successful roll and falls
                    // through to the next check, which rolls again.
                    if (!opponent.isGrappled) {
                        unit.setAmmo(CombatFocus.RIGGING)
                        unit.setStance(CombatAction.BROADSIDE)
                        return
                    }
                }
            }
            // Next consider Grapeshot
            if (mine.getGroupSize() < opponent.shipGroup.getGroupSize()) {
                val tacticBonus = if (mine.containsItem(campaignData.getShipItem(ShipItem.grapeshot))) tacticChance else 50
                val r = Dice.roll(100)
                if (r < tacticBonus) {
                    if (!opponent.isGrappled) {
                        unit.setAmmo(CombatFocus.CREW)
                        unit.setStance(CombatAction.BROADSIDE)
                        return
                    }
                }
            }
            // Next consider grappling
            val distanceRange = unit.distanceTo(opponent)
            // Needs more than 1.5 times the opponent's group, e.g. 7 against 4 (7 > 6), not 6
            // against 4.
            if (mine.getGroupSize() > opponent.shipGroup.getGroupSize() * 1.50) {
                val tacticBonus = if (mine.containsItem(campaignData.getShipItem(ShipItem.grapples))) tacticChance else 50
                val r = Dice.roll(100)
                if (r < tacticBonus) {
                    // Beyond distance 5 the unit must close before it can grapple.
                    if (distanceRange > 5) {
                        unit.setStance(CombatAction.CLOSE)
                        return
                    } else {
                        unit.setStance(CombatAction.GRAPPLE)
                        return
                    }
                }
            }
            // If opponent is grappled then close in and grapple
            if (opponent.isGrappled) {
                if (distanceRange > 5) {
                    unit.setStance(CombatAction.CLOSE)
                } else {
                    unit.setStance(CombatAction.GRAPPLE)
                }
                return
            }
            // Otherwise broadside
            unit.setAmmo(CombatFocus.NONE)
            unit.setStance(CombatAction.BROADSIDE)
        }
    }

    companion object
}
