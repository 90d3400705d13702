/*
 * Wraps one Ship for the length of a battle. Construction clamps a base strength, rolls attack,
 * defense and crew quality, resets the ship's per-battle flags and picks a default Attitude from
 * the ship's mission. Broadsides and melee then change the target ship and the running modifiers
 * (sunkValue, mastsDamaged, moraleLoss, meleeDamage), which feed the strength getter. position is
 * a one-dimensional coordinate: distanceTo compares it to choose cannon dice, and a successful
 * ungrapple moves it by one. Battle supplies reporting, removal and opponent lookup.
 */
package com.selralix.pirates2.ship.combat

import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipItem
import com.selralix.pirates2.ship.ShipMission
import com.selralix.pirates2.ship.ShipRole
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.people.PeopleList
import com.selralix.rpg.support.Strings
import com.selralix.rpg.trade.TradeGood
import com.selralix.support.Dice
import com.selralix.support.Logger

class ShipCombatant(val ship: Ship, var position: Int, strengthSeed: Int) {
    var grappler: ShipCombatant? = null
    var opponent: ShipCombatant? = null
    var meleeDamage: Int = 0
    var attackRating: Int = 0
    var defenseRating: Int = 0

    @JvmField var veteran: Boolean = false
    @JvmField var elite: Boolean = false

    @JvmField var doubleBroadside: Boolean = false
    private var baseStrength: Int = 0

    /**
     * Only lowered, by an attacker's morale check in fireCannons, so it adds zero or less to
     * strength.
     */
    var moraleLoss: Int = 0
        private set
    /**
     * Grows by the sunk ship's maxCrew + 1 each time this combatant sinks its opponent.
     */
    private var sunkValue: Int = 0
    /**
     * Counts broadsides from this combatant that disabled or changed the opponent's masts, not
     * damage to its own masts.
     */
    private var mastsDamaged: Int = 0

    /**
     * Set by updateRatings and also used as the dice pool for the double-broadside explosion
     * check.
     */
    var crewQuality: Int = 0
        private set

    var stance: CombatAction = CombatAction.NONE

    var ammo: CombatFocus = CombatFocus.NONE
        set(focus) {
            field = focus
        }

    val crew = ArrayList<Creature>()
    val people = PeopleList()
    internal val grappled = ArrayList<ShipCombatant>()

    /**
     * Example: base 10, masts 1, morale -2, melee -1 gives 8; sinking a 15-crew ship adds 16 and
     * the result clamps to 12.
     */
    val strength: Int
        get() {
            val base = baseStrength + sunkValue + mastsDamaged + moraleLoss + meleeDamage
            return Math.max(0, Math.min(12, base))
        }

    var behavior: Attitude = Attitude.IGNORE

    val shipGroup: Ship get() = ship

    fun setAttitude(order: Attitude) { behavior = order }

    fun setFocus(focus: CombatFocus) { ammo = focus }

    init {
        // Integer division: a seed of 4 gives 9 and a seed of 12 gives 13, which clamps to 12.
        // Only the top is clamped here; the strength getter clamps the bottom.
        baseStrength = strengthSeed / 2 + 7
        if (baseStrength > 12)
            baseStrength = 12
        updateRatings()
        // Per-battle flags are cleared, and handling and speed are restored to their scaled
        // values, after the ratings are rolled from those scaled values.
        ship.hullDamaged = false
        ship.riggingDamaged = false
        ship.handling = ship.scaledHandling
        ship.speed = ship.scaledSpeed
        ship.crewCasualties = false
        ship.cannonFired = false
        // Unlisted missions log an exception and keep the IGNORE default.
        when (ship.mission) {
            ShipMission.MERCHANT, ShipMission.PACKET, ShipMission.BARGE, ShipMission.COURIER, ShipMission.SMUGGLER, ShipMission.SLAVER, ShipMission.COLONISTS, ShipMission.PRIZE ->
                behavior = Attitude.AVOID
            ShipMission.TREASURE ->
                behavior = Attitude.NEUTRAL
            ShipMission.PATROL, ShipMission.WARSHIP, ShipMission.PIRATE_HUNTER ->
                behavior = Attitude.WARLIKE
            ShipMission.PIRATE ->
                behavior = Attitude.PIRATE
            ShipMission.NATIVE ->
                behavior = Attitude.BERSERK
            ShipMission.PLAYER ->
                behavior = Attitude.IGNORE
            ShipMission.ALLY,
            ShipMission.SUBORDINATE ->
                behavior = Attitude.IGNORE
            else -> Logger.logException(IllegalStateException("Ship Behavior for " + ship.mission.toString() + " not defined."))
        }
    }

    /**
     * Every call rolls new dice, so the values change between calls. veteran and elite only count
     * if they are set before a call, because init runs it with both false.
     */
    fun updateRatings() {
        // Attack = Handling
        attackRating = ship.scaledHandling
        if (veteran)
            // Example: handling 10 becomes 10 + round(3.0) = 13 before the sailing roll is added.
            attackRating += Math.round(attackRating*0.30).toInt()
        attackRating += World.rollSuccesses(ship.computeSkillBonus("SAILING", ship.findWithTrait(PersonAttribute.GROUP_PATHFINDER)))
        // Defense = Speed
        defenseRating = ship.scaledSpeed
        if (elite)
            defenseRating += Math.round(defenseRating*0.30).toInt()
        defenseRating += World.rollSuccesses(ship.computeSkillBonus("SAILING", ship.findWithTrait(PersonAttribute.GROUP_MAINTAINER)))
        // Crew quality is the size-weighted average value of the crew
        var total = 0
        var sum = 0.0
        for (p in ship.allPeople()) {
            total += p.size
            sum += (p.value * p.size).toDouble()
        }
        // Example: groups of 10 at value 2 and 30 at value 4 give 140 / 40 = 3.5, which rounds to
        // 4; the increment then makes 5. An empty crew ends at 1.
        crewQuality = if (total == 0) 0 else Math.round(sum.toDouble() / total).toInt()
        crewQuality++
        val successes = World.rollSkillCheck(ship.getGroupSkill("LEADERSHIP"), 0)
        // Only exactly 2 or 3 leadership successes raise quality; any other count leaves it
        // unchanged.
        when (successes) {
            2 -> crewQuality++
            3 -> crewQuality += 2
        }
    }

    /**
     * Acts only for the player's combatant while the battle runs. It adds one crime, or two
     * against a treasure fleet, and once the player is wanted it retires the standing and reports
     * the letter.
     */
    fun reportToEmpire(battle: Battle) {
        if (battle.isOver)
            return
        if (this != battle.player)
            return
        val empire = battle.fleet.faction as Empire
        val player = (Game.gameState as Campaign).player
        val er = empire.getStanding(player.id)
        er.addCrimes(1)
        if (battle.fleet.mission === ShipRole.TREASURE)
            er.addCrimes(1)
        if (empire.isWanted(player.id)) {
            er.retired = true
            battle.report(Strings.resourceText(R.string.combat_txt_lose_letter))
        }
    }

    fun isDestroyed(): Boolean {
        return ship.getGood(TradeGood.powder).amount <= 0
    }

    //
    // Actions
    // /////////////////
    fun fireCannons(battle: Battle, guns: ArrayList<ShipItem>, name: String) {
        // With no opponent, no powder is spent and no report is made.
        opponent ?: return
        val ship = opponent!!.ship
        val distance = distanceTo(opponent)
        // Dice by range: under 15 gives 4, 15 to 30 gives 5 and over 30 gives 6. An ammo focus
        // adds one, capped at 6. Exactly 15 gives 5 dice but no double shot.
        var dice = 5
        if (distance < 15)
            dice = 4
        else if (distance > 30)
            dice = 6
        val doubleShot = distance > 15 && doubleBroadside
        if (this.ammo != CombatFocus.NONE)
            dice++
        dice = Math.min(dice, 6)
        // Snapshots taken before firing, so the report below can tell what this broadside changed.
        val hasMasts = !ship.isRiggingDestroyed
        val originalMasts = ship.masts

        // A double broadside risks exploding guns when the crew fails its check
        val riskExplosion = doubleShot && World.rollSuccesses(crewQuality) == 0

        var numberHit = 0
        var numberExploded = 0
        for (item in guns) {
            // Remove Powder
            this.ship.getGood(TradeGood.powder).amount -= Ship.CannonHelper.powderCost(item)
            var theseHit = Dice.rollHits(item.quantity, dice)
            numberHit += theseHit
            while (theseHit > 0) {
                // Each hit damages the opponent once, or twice on a double shot, using the current
                // ammo focus.
                this.opponent!!.ship.applyDamage(this.ammo)
                // double hits result in two attacks on the target
                if (doubleShot)
                    this.opponent!!.ship.applyDamage(this.ammo)
                theseHit -= 1
            }
            if (riskExplosion) {
                var lossCount = 0
                for (j in 0 until item.quantity)
                    // Each gun in the item is checked separately. Each loss removes one gun and
                    // deals one CREW hit to this ship.
                    if (Dice.roll(100) < 10)
                        lossCount++
                if (lossCount > 0) {
                    item.quantity -= lossCount
                    for (j in 0 until lossCount)
                        this.ship.applyDamage(CombatFocus.CREW)
                    numberExploded += lossCount
                }
            }
        }

        // Morale Checks
        if (this.opponent != null) {
            val col = this.opponent!!.ship.shipType.maxCrew
            // Difficulty starts at hits divided by the target's maxCrew (integer division, with a
            // divisor of at least 1), minus 1. Example: 12 hits on maxCrew 5 gives 1. Destroyed
            // target rigging makes it 2, target hull under 4 makes it 3, and destroyed rigging on
            // the firer takes it to 0.
            var dif = numberHit / if (col <= 0) 1 else col
            dif--
            if (this.opponent!!.ship.isRiggingDestroyed)
                dif++
            if (this.opponent!!.ship.hull < 4)
                dif++
            val other = this.ship.isRiggingDestroyed
            if (other)
                dif -= 3
            if (this.ship.hull < 4)
                dif--
            val successes = World.rollSuccesses(this.opponent!!.ship.getGroupSkill("LEADERSHIP"))
            Logger.debug(TAG,this.opponent!!.ship.name + " ShipMoraleCheck. Difficulty: " + dif + " Roll: " + successes)
            // Failing loses one point of opponent morale. Failing again against a difficulty 3
            // lower loses a second point.
            if (successes <= dif) {
                this.opponent!!.moraleLoss--
                dif -= 3
                if (successes <= dif) {
                    this.opponent!!.moraleLoss--
                }
            }
        }
        // Only the first matching case reports. The explosion message appears only in the
        // plain-hit case.
        if (numberHit == 0) {
            battle.report(name + " " + Strings.formatResource(R.string.combat_txt_fire_cannons_miss, ship.name))
        } else if (ship.isSunk) {
            val message = arrayOf(numberHit.toString(), ship.name)
            battle.report(name + " " + Strings.formatResource(R.string.combat_txt_fire_cannons_sunk, *message))
            battle.removeCombatant(opponent!!)
            sunkValue += ship.shipType.maxCrew + 1
            this.ship.leader?.addLosses(ship.shipType.maxCrew)
            battle.findOpponent(this).combatants[0].ship.leader?.addLosses(ship.shipType.maxCrew)
        } else if (hasMasts && ship.isRiggingDestroyed) {
            mastsDamaged++
            val message = arrayOf(numberHit.toString(), ship.name)
            if (originalMasts != ship.masts)
                battle.report(name + " " + Strings.formatResource(R.string.combat_txt_fire_cannons_disabled_masts, *message))
            else
                battle.report(name + " " + Strings.formatResource(R.string.combat_txt_fire_cannons_disabled, *message))
        } else if (originalMasts != ship.masts) {
            mastsDamaged++
            val message = arrayOf(numberHit.toString(), ship.name)
            battle.report(name + " " + Strings.formatResource(R.string.combat_txt_fire_cannons_masts, *message))
        } else {
            val message = arrayOf(numberHit.toString(), ship.name)
            battle.report(name + " " + Strings.formatResource(R.string.combat_txt_fire_cannons, *message))
            if (numberExploded > 0) {
                val message2 = arrayOf(numberExploded.toString())
                battle.report(Strings.formatResource(R.string.combat_txt_fire_cannons_exploded, *message2))
            }
        }
    }

    /**
     * Fights every grappled enemy first. Then the difficulty is 1, minus 1 per melee won and plus
     * 1 per melee lost, plus the rounded ratio of enemy crew to own crew. Example: one win and one
     * loss keep it at 1; 50 enemies against 25 crew add 2, giving 3.
     */
    fun attemptUngrapple(battle: Battle) {
        if (grappled.isEmpty())
            return
        var count = 0
        // Starts at 1, and each melee subtracts 1 for a win or adds 1 for a loss.
        var enemyStrength = 1
        for (opp in grappled) {
            enemyStrength -= resolveMelee(battle, opp)
            count += opp.ship.groupSize
        }
        // After the melees, a combatant with no strength or no crew makes no attempt; this also
        // guards the division below.
        if (strength <= 0 || ship.groupSize <= 0)
            return
        enemyStrength += Math.round(count.toDouble() / ship.groupSize).toInt()
        val successes = World.rollSkillCheck(ship.getGroupSkill("LEADERSHIP"), enemyStrength)
        // Only 2 or 3 successes break free. Every link is removed on both sides and the ship steps
        // one position away: ships in battle.force move down, the rest move up.
        when (successes) {
            2, 3 -> {
                for (opp in grappled)
                    opp.grappled.remove(this)
                grappled.clear()
                if (battle.force.groups.contains(ship))
                    position--
                else
                    position++
                battle.report(Strings.formatResource(R.string.combat_txt_ungrapple_success, ship.name))
            }
            else -> battle.report(Strings.formatResource(R.string.combat_txt_ungrapple_fail, ship.name))
        }
    }

    /**
     * Melee results are ignored here; only attemptUngrapple uses them.
     */
    fun fightGrappled(battle: Battle) {
        if (grappled.isEmpty())
            return
        for (opp in grappled) {
            resolveMelee(battle, opp)
        }
    }

    /**
     * Returns 1 for a win, -1 for a loss and 0 for a draw, as seen by this combatant.
     */
    private fun resolveMelee(battle: Battle, other: ShipCombatant): Int {
        val hitsPerHalfSquad = 5
        var squadSize = 1
        val max = if (ship.groupSize > other.ship.groupSize) ship.groupSize else other.ship.groupSize
        // Doubles the squad size until the larger crew fits in 12 squads. Example: 50 crew tries
        // 1, 2 and 4 (ceil 13) and stops at 8 (ceil 7).
        while (Math.ceil(max.toDouble() / squadSize) > 12)
            squadSize *= 2
        val myPeeps = ship.allPeople()
        val myGrapples = grappled.size
        val theirPeeps = other.ship.allPeople()
        val theirGrapples = other.grappled.size
        // Check Hits
        var ch = 0
        if (myGrapples > 0)
            for (people in myPeeps) {
                // squadSize / myGrapples is integer division: a squad of 8 split over 3 grapples
                // gives 2, and a squad of 1 split over 2 gives 0.
                val hits = people.roundedShare(squadSize / myGrapples)
                ch += Dice.rollHits(hits, hitsPerHalfSquad)
            }
        var th = 0
        if (theirGrapples > 0)
            for (people in theirPeeps) {
                val hits = people.roundedShare(squadSize / theirGrapples)
                th += Dice.rollHits(hits, hitsPerHalfSquad)
            }
        var theirLosses = 0
        var c = 0
        // Each hit removes a whole squad's worth of crew from the other side.
        while (c < ch) {
            theirLosses += other.ship.damageCrew(squadSize)
            c++
        }
        var ourLosses = 0
        c = 0
        while (c < th) {
            ourLosses += ship.damageCrew(squadSize)
            c++
        }
        var result = 0
        if (ch > th) {
            // We Win
            var s = World.rollSuccesses(other.ship.getGroupSkill("LEADERSHIP"))
            // The loser fails morale when its successes are at most round(4 * margin / total
            // groups). Example: 6 hits to 2 across 4 groups gives 4. The loser's meleeDamage drops
            // and the winner recovers one point if it is negative. The denominator cannot be zero
            // here, because a winner has at least one group.
            if (s <= Math.round(4.0f * (ch - th) / (myPeeps.size + theirPeeps.size))) {
                other.meleeDamage -= 1
                if (meleeDamage < 0)
                    meleeDamage += 1
            }
            val message = arrayOf(ship.name, ourLosses.toString(), theirLosses.toString())
            battle.report(Strings.formatResource(R.string.combat_txt_melee_win, *message))
            result = 1
        } else if (th > ch) {
            // They Win
            var s = World.rollSuccesses(ship.getGroupSkill("LEADERSHIP"))
            if (s <= Math.round(4.0f * (th - ch) / (myPeeps.size + theirPeeps.size))) {
                meleeDamage -= 1
                if (other.meleeDamage < 0)
                    other.meleeDamage += 1
            }
            val message = arrayOf(ship.name, ourLosses.toString(), theirLosses.toString())
            battle.report(Strings.formatResource(R.string.combat_txt_melee_lose, *message))
            result = -1
        } else {
            // Draw
            val message1 = arrayOf(other.ship.name, ship.name, ourLosses.toString(), theirLosses.toString())
            battle.report(Strings.formatResource(R.string.combat_txt_melee_draw, *message1))
        }
        return result
    }

    fun rollDefense(): Int {
        // A grappled ship cannot evade, so it rolls no defense.
        return if (isGrappled) 0 else World.rollSuccesses(defenseRating)
    }

    fun distanceTo(other: ShipCombatant?): Int {
        if (other == null)
            // A missing opponent counts as beyond any range.
            return Integer.MAX_VALUE
        return Math.abs(this.position - other.position)
    }

    // Utility Functions
    // ///////////////////////
    val isGrappled: Boolean
        get() = grappled.isNotEmpty()

    /**
     * Pirates engage anyone. Other ships engage when their empire is at war with the opponent's
     * empire, or when it is hostile to the player, whoever the opponent is.
     */
    fun canEngage(opp: ShipCombatant): Boolean {
        val empire = ship.faction as Empire
        val c = Game.gameState as Campaign
        if (behavior == Attitude.PIRATE)
            return true
        val empire2 = opp.ship.faction as Empire
        return empire.isAtWarWith(empire2) || empire.isHostile(c.player.id)
    }

    val isEvading: Boolean
        get() = stance == CombatAction.EVADE

    companion object {
        val TAG = ShipCombatant::class.java.name

        val moraleDescription: String
            get() = "TODO: Combat Morale Description"
    }
}

fun ShipCombatant.setStance(action: CombatAction) { stance = action }

fun ShipCombatant.setAmmo(focus: CombatFocus) { ammo = focus }
