package com.selralix.pirates2.ship.combat

import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.ItemType
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipItem
import com.selralix.rpg.World
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.force.Force
import com.selralix.rpg.support.Strings

/**
 * A battle between the player's fleet and another. Ships stand on a line: the player's side at 0,
 * the enemy at the range. Every turn each unit picks a stance (the player's flagship by the
 * player, the others by their attitude) and the stances are carried out, fastest units first.
 * Enemy ships taken by boarding become allies: they stay in their fleet and go to the prize fleet
 * when the battle is left, and to the player's fleet as prizes when the map takes over.
 */
class Battle(@JvmField val playerFleet: ShipFleet, @JvmField val enemyFleet: ShipFleet) {
    @JvmField val prizeFleet = ShipFleet()
    val log = ArrayList<String>()
    var state = CombatState.APPROACH
        private set
    lateinit var playerCombatant: ShipCombatant
        private set
    private lateinit var own: UnitQueues
    lateinit var opponents: UnitQueues
        private set
    lateinit var allies: UnitQueues
        private set
    /** The end state when the player's flagship is taken, by the kind of the enemy's flagship. */
    private var captors = CombatState.CAPTURED_NAVY

    enum class CombatState { APPROACH, ENGAGED, ESCAPED, WON, PLUNDER, CAPTURED_PIRATES, CAPTURED_NATIVES, CAPTURED_NAVY, SUNK }

    init {
        start()
    }

    val ownFleet: ShipFleet get() = playerFleet
    val fleet: ShipFleet get() = enemyFleet
    val force: Force get() = playerFleet
    val player: ShipCombatant get() = playerCombatant
    val playerUnits: ShipCombatant get() = playerCombatant
    val messages: List<String> get() = log
    val isOver: Boolean get() = state.ordinal > CombatState.ENGAGED.ordinal
    /** A ship without rigging cannot manoeuvre to close or grapple. */
    val isStalled: Boolean get() = playerCombatant.ship.isRiggingDestroyed

    /**
     * Places both fleets at the default range and opens the log.
     */
    fun start() {
        own = UnitQueues(ArrayList(playerFleet.groups.map { ShipCombatant(it as Ship, 0, playerFleet.moraleLevel) }))
        opponents = UnitQueues(ArrayList(enemyFleet.groups.map { ShipCombatant(it as Ship, DEFAULT_RANGE, enemyFleet.moraleLevel) }))
        allies = UnitQueues(ArrayList())
        playerCombatant = own.current[0]
        captors = when (opponents.current[0].behavior) {
            Attitude.PIRATE -> CombatState.CAPTURED_PIRATES
            Attitude.BERSERK -> CombatState.CAPTURED_NATIVES
            else -> CombatState.CAPTURED_NAVY
        }
        state = CombatState.APPROACH
        log.clear()
        assignOpponents()
        report(Strings.formatResource(R.string.combat_txt_start, opponents.current[0].ship.name))
    }

    fun setRange(range: Int) {
        for (c in opponents.current) c.position = playerCombatant.position + range
    }

    fun getQueues(unit: ShipCombatant): UnitQueues = if (own.current.contains(unit)) own else opponents

    fun findOpponent(unit: ShipCombatant): UnitQueues = if (getQueues(unit) === own) opponents else own

    fun findCombatant(ship: Ship): ShipCombatant? =
        (own.current + opponents.current + allies.current).firstOrNull { it.ship == ship }

    fun findGrappler(unit: ShipCombatant): ShipCombatant? = unit.grappler?.takeIf { unit.grappled.contains(it) } ?: unit.grappled.firstOrNull()

    fun report(text: String) {
        log.add(text)
    }

    /**
     * Takes a sunk unit out of the battle and its ship out of its fleet; the player's own ship
     * stays, as the screens still read it until the game ends.
     */
    fun removeCombatant(unit: ShipCombatant) {
        release(unit)
        getQueues(unit).current.remove(unit)
        if (unit != playerCombatant && !playerFleet.removeGroup(unit.ship)) enemyFleet.removeGroup(unit.ship)
    }

    fun resolveTurn() {
        if (isOver) return
        assignOpponents()
        val units = ArrayList<ShipCombatant>()
        for (side in arrayOf(own, opponents)) {
            side.queue.clear(); side.ready.clear(); side.finished.clear()
            side.queue.addAll(side.current)
            while (side.queue.isNotEmpty()) {
                val unit = side.queue.removeAt(0)
                unit.updateRatings()
                if (unit != playerCombatant) chooseAction(unit)
                side.ready.add(unit)
            }
            units.addAll(side.ready)
        }
        for (unit in units.sortedWith(ShipPriorityComparator()).reversed()) {
            val side = getQueues(unit)
            if (!side.current.contains(unit)) continue
            if (unit.opponent == null || !findOpponent(unit).current.contains(unit.opponent!!)) assignOpponents()
            val opp = unit.opponent ?: break
            act(unit, opp)
            side.ready.remove(unit)
            side.finished.add(unit)
            updateState()
            if (isOver) break
        }
        assignOpponents()
    }

    private fun chooseAction(unit: ShipCombatant) {
        val tactics = CombatTactics(this, unit)
        val opp = unit.opponent ?: return
        when {
            unit.strength <= 0 && findGrappler(unit) != null -> unit.setStance(CombatAction.SURRENDER)
            unit.behavior == Attitude.ORDER_WITHDRAW || unit.behavior == Attitude.ESCAPE ->
                unit.setStance(if (unit.isGrappled) CombatAction.UNGRAPPLE else CombatAction.EVADE)
            unit.behavior == Attitude.ORDER_BOARD -> unit.setStance(when {
                unit.isGrappled -> CombatAction.MELEE
                unit.distanceTo(opp) > 5 -> CombatAction.CLOSE
                else -> CombatAction.GRAPPLE })
            unit.behavior == Attitude.IGNORE || unit.behavior == Attitude.CAPTURED -> unit.setStance(CombatAction.NONE)
            unit.isGrappled || unit.behavior == Attitude.AVOID -> tactics.chooseBasicAction()
            // A warship holds its broadsides only until the player's side opens the fight.
            (unit.behavior == Attitude.NEUTRAL || unit.behavior == Attitude.WARLIKE && state == CombatState.APPROACH) && !unit.canEngage(opp) -> tactics.chooseBasicAction()
            else -> tactics.chooseTacticalAction()
        }
    }

    private fun act(unit: ShipCombatant, opp: ShipCombatant) {
        val name = unit.ship.name
        when (unit.stance) {
            CombatAction.HAIL -> {
                if (opp.behavior == Attitude.AVOID && opp.strength < unit.strength &&
                        World.rollSuccesses(opp.ship.getGroupSkill("LEADERSHIP")) == 0) {
                    report(Strings.formatResource(R.string.combat_txt_hail_surrender, opp.ship.name))
                    capture(opp)
                } else
                    report(Strings.formatResource(R.string.combat_txt_hail, name, opp.ship.name))
            }
            CombatAction.CLOSE -> {
                move(unit, opp, -Math.min(unit.distanceTo(opp), 2 * unit.rollDefense()))
                // Chasers hold their fire at a grappled ship, as the tactics' broadsides do, and
                // open no fight: a ship closing or evading is no hostile act until shots are fired.
                if (!opp.isGrappled && state == CombatState.ENGAGED) fire(unit, ItemType.CHASER_BOW)
            }
            CombatAction.EVADE -> {
                move(unit, opp, 2 * unit.rollDefense())
                if (!opp.isGrappled && state == CombatState.ENGAGED) fire(unit, ItemType.CHASER_STERN)
                val side = getQueues(unit)
                if (findOpponent(unit).current.all { unit.distanceTo(it) > ESCAPE_RANGE }) {
                    report(Strings.formatResource(R.string.combat_txt_escaped, name))
                    side.current.remove(unit)
                    side.retired.add(unit)
                }
            }
            CombatAction.GRAPPLE -> {
                // The grappler needs its rigging to close, as the Board button asks, and the
                // grappled ship needs hers to melee or cut loose.
                if (unit.distanceTo(opp) <= 5 && !unit.ship.isRiggingDestroyed && !opp.ship.isRiggingDestroyed && World.rollSuccesses(unit.attackRating) > opp.rollDefense()) {
                    // A pair of ships is grappled once, however often either side grapples.
                    if (opp !in unit.grappled) { unit.grappled.add(opp); opp.grappled.add(unit) }
                    opp.grappler = unit
                    opp.position = unit.position
                    report(Strings.formatResource(R.string.combat_txt_grapple_success, name, opp.ship.name))
                } else
                    report(Strings.formatResource(R.string.combat_txt_grapple_fail, name, opp.ship.name))
                engage(unit)
            }
            CombatAction.UNGRAPPLE -> unit.attemptUngrapple(this)
            CombatAction.MELEE -> {
                engage(unit)
                unit.fightGrappled(this)
                for (o in ArrayList(unit.grappled)) if (o.strength <= 0 || o.ship.people.totalSize() <= 0) capture(o)
            }
            // A broadside chosen before a grapple this turn is held, as the tactics hold it at a grappled ship.
            CombatAction.BROADSIDE -> if (!opp.isGrappled && unit.distanceTo(opp) <= 40 && !unit.isDestroyed()) fire(unit, ItemType.CANNON)
            CombatAction.REPAIR -> {
                if (World.rollSuccesses(unit.ship.computeSkillBonus("SAILING", unit.ship.findWithTrait(PersonAttribute.GROUP_MAINTAINER))) > 0) {
                    if (unit.ship.masts <= 0) unit.ship.masts++
                    else if (unit.ship.rigging < unit.ship.shipType.maxRigging) unit.ship.rigging++
                    report(Strings.formatResource(R.string.combat_txt_repair, name))
                } else
                    report(Strings.formatResource(R.string.combat_txt_repair_fail, name))
            }
            CombatAction.SURRENDER -> {
                report(Strings.formatResource(R.string.combat_txt_surrender, name))
                capture(unit)
            }
            CombatAction.NONE -> {}
        }
    }

    /** Ships sail as far as their speed rolls carry them; a dismasted or grappled ship stays. */
    private fun move(unit: ShipCombatant, opp: ShipCombatant, step: Int) {
        if (unit.isGrappled) return
        unit.position += if (unit.position <= opp.position) -step else step
    }

    private fun fire(unit: ShipCombatant, type: ItemType) {
        val guns = ArrayList(unit.ship.shipItems.filter { it.type == type && it.quantity > 0 })
        if (guns.isEmpty() || unit.isDestroyed() || unit.distanceTo(unit.opponent) > 40) return
        engage(unit)
        unit.fireCannons(this, guns, unit.ship.name)
    }

    /** The player's first hostile act starts the fight and is reported to the enemy's empire. */
    private fun engage(unit: ShipCombatant) {
        if (unit == playerCombatant && state == CombatState.APPROACH) unit.reportToEmpire(this)
        if (state == CombatState.APPROACH) state = CombatState.ENGAGED
    }

    /**
     * A unit whose crew gave up: an enemy ship joins the player's side as an ally, an own ship
     * leaves the battle.
     */
    private fun capture(unit: ShipCombatant) {
        release(unit)
        val side = getQueues(unit)
        side.current.remove(unit)
        side.captured.add(unit)
        unit.behavior = Attitude.CAPTURED
        if (side === opponents) allies.current.add(unit)
    }

    private fun release(unit: ShipCombatant) {
        for (o in unit.grappled) o.grappled.remove(unit)
        unit.grappled.clear()
    }

    private fun assignOpponents() {
        for (c in own.current) if (c.opponent == null || !opponents.current.contains(c.opponent!!)) c.opponent = opponents.current.firstOrNull()
        for (c in opponents.current) if (c.opponent == null || !own.current.contains(c.opponent!!))
            c.opponent = if (own.current.contains(playerCombatant)) playerCombatant else own.current.firstOrNull()
    }

    private fun updateState() {
        state = when {
            playerCombatant.ship.isSunk -> CombatState.SUNK
            own.captured.contains(playerCombatant) -> captors
            own.retired.contains(playerCombatant) -> CombatState.ESCAPED
            opponents.current.isEmpty() -> when {
                allies.current.isNotEmpty() -> CombatState.PLUNDER
                opponents.retired.isEmpty() -> CombatState.WON
                else -> CombatState.ESCAPED
            }
            else -> state
        }
        if (!isOver) return
        (Game.gameState as Campaign).addShipsTaken(opponents.combatants.count { it.ship.isSunk }, allies.current.size)
        // Each ship sunk or taken is a crime against her empire and earns rank with its enemies.
        for (u in opponents.combatants) if (u.ship.isSunk || allies.current.contains(u)) (u.ship.faction as Empire).recordShipFame(u.ship)
        report(Strings.resourceText(when (state) {
            CombatState.WON, CombatState.PLUNDER -> R.string.combat_txt_won
            CombatState.ESCAPED -> R.string.combat_txt_over
            else -> R.string.combat_txt_lost
        }))
    }

    companion object {
        const val DEFAULT_RANGE = 40
        const val ESCAPE_RANGE = 50
    }
}
