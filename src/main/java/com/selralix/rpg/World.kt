/*
 * Base class for a game world: it tracks the turn, accumulated play time, factions and a creature
 * list whose first entry is the player. It also holds helpers that change the player's traits and
 * skills, look up factions, and choose related creatures. Subclasses supply the data tables,
 * variables and calendar text. The companion runs dice-pool skill checks: each skill point rolls
 * one die, 5s and 6s succeed, 6s roll again, and the total is graded from 0 to 3.
 */
package com.selralix.rpg

import android.support.annotation.Keep
import android.widget.Toast
import com.selralix.Game
import com.selralix.GameState
import com.selralix.support.GameException
import com.selralix.support.Dice
import com.selralix.support.Logger
import com.selralix.rpg.support.WorldData
import com.selralix.rpg.creature.AscendingStatComparator
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureList
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.faction.Faction
import java.math.BigDecimal
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

abstract class World : GameState {

    var turn: Int = 0
    var elapsedMillis: Long = 0
    var label: String = tag
    var subLabel: String = tag
    var lastTickMillis: Long = System.currentTimeMillis()
    protected val factions: ArrayList<Faction> = ArrayList()
    val creatures: CreatureList = CreatureList()

    @Keep
    fun getPlayer(): Creature {
        return creatures.getAt(0)
    }

    fun accumulateTime() {
        // Adds the wall time since the last tick, then moves the tick forward, so repeated calls
        // count each interval once.
        elapsedMillis = elapsedMillis.plus(System.currentTimeMillis() - lastTickMillis)
        lastTickMillis = System.currentTimeMillis()
    }

    override fun showToast(msg: String, type: Int) {
        Toast.makeText(Game.context, msg, type).show()
    }

    abstract fun getVariable(kind: String): Any

    abstract fun getData(): WorldData

    @Keep
    fun getDateText(): String {
        return formatDate(0)
    }

    abstract fun formatDate(d: Int): String

    abstract fun getDaysIn(d: Int): Int

    fun findFaction(id: String): Faction {
        for (faction in factions)
            // Matches the id in either case (the world screen tags its flags "du", "sp"...), with or
            // without the "FCT@" prefix, and throws GameException when no faction matches.
            if (faction.id.equals(id, true) || faction.id.equals("FCT@" + id, true))
                return faction
        throw GameException("Could not identify faction " + id)
    }

    @Keep
    fun addPlayerTrait(trait: String) {
        try {
            // New traits start at value 20; a GameException is only logged, so an unknown trait
            // name leaves the player unchanged.
            val t = Trait(getData().getTrait(trait), 20)
            getPlayer().addTrait(t)
        } catch (e: GameException) {
            Logger.logException(e)
        }

    }

    @Keep
    fun canImprovePlayerSkill(skill: String): Boolean {
        var improvable = 0
        try {
            val player = getPlayer()
            val s = getData().getSkill(skill)
            // The aptitude value is compared with the player's current level in the skill, which
            // stays 0 if the skill is unknown; for example, aptitude 3 and level 2 gives true, and
            // aptitude 3 and level 3 gives false.
            val sv = player.getSkillValue(s.aptitude)
            var pv = 0
            for (known in player.skills.filter { it.id == s.id }) {
                pv = known.value
            }
            if (sv > pv)
                improvable = 1
        } catch (e: GameException) {
            Logger.logException(e)
        }

        return improvable == 1
    }

    @Keep
    fun addPlayerSkill(skill: String, n: BigDecimal) {
        try {
            val s = getData().getSkill(skill)
            // The BigDecimal is truncated, so 2.7 adds 2.
            val amount = n.toInt()
            getPlayer().addSkill(s, amount)
        } catch (e: GameException) {
            Logger.logException(e)
        }

    }

    fun getCandidates(p: Creature): List<Creature> {
        // Works on a copy so filtering and sorting never touch the world's own list.
        val candidates = ArrayList(creatures.creatures)
        // Drops p itself and any creature whose relation to p is 0 or lower; filter builds a
        // separate list, so removing entries while looping is allowed.
        for (e in candidates.filter { it == p || it.getRelation(p).value <= 0 }) {
            candidates.remove(e)
        }
        Collections.sort(candidates, AscendingStatComparator(p))
        // Keeps at most the first 10 after sorting, as a view onto the copy.
        return if (candidates.size > 10) candidates.subList(0, 10) else candidates
    }

    companion object {
        val tag = World::class.java.name
        val idCounter = AtomicInteger()

        var timeoutFrames = 0
        var playerKey: String? = "CHR@PLAYER"

        var separator: Char = '$'

        fun resetTimeout() {
            timeoutFrames = 60
        }

        @Keep
        @JvmStatic
        fun skillCheck(skill: BigDecimal, dif: BigDecimal): Int {
            // Skill and difficulty are truncated to whole numbers before rolling.
            return rollSkillCheck(skill.toInt(), dif.toInt())
        }

        @Keep
        @JvmStatic
        fun normalSkillCheck(skill: BigDecimal, dif: BigDecimal): Int {
            return rollSkillCheck(skill.toInt(), dif.toInt())
        }

        @Keep
        @JvmStatic
        fun opposedSkillCheck(val1: BigDecimal, val2: BigDecimal): Int {
            return compareSkills(val1.toInt(), val2.toInt())
        }

        /**
         * @param i Current skill
         * @return The number of successes, that is, the number of "highest level" successes
         */
        fun rollSuccesses(i: Int): Int {
            var sum = 0
            var fails = 0
            if (i != 0) {
                for (j in 0 until i) {
                    // A result of 1 counts as a fail only on the first roll of each die. Each 6
                    // adds a success and rolls again, and a final 5 adds one more, so 6, 6, 5
                    // gives 3 and 6, 3 gives 1.
                    var t = Dice.roll(6) + 1
                    if (t == 1) fails++
                    while (t == 6) {
                        sum++
                        t = Dice.roll(6) + 1
                    }
                    if (t >= 5) sum++
                }
                // Integer halving means that with 3 dice, a single 1 and no successes gives -1;
                // with one die any roll without a success gives -1. A skill of 0 rolls nothing and
                // returns 0.
                if (sum == 0 && fails >= i / 2) sum = -1
            }
            return sum
        }

        /**
         * @param i Current skill
         * @param d Difficulty level
         * @return Grade of Success, i.e. the number of "highest level" successes over the difficulty
         */
        fun rollSkillCheck(i: Int, d: Int): Int {
            val sum = rollSuccesses(i)
            Logger.logDebug(tag, "Dice Roll $i vs $d: $sum")
            // With d = 1, a total of 4 or more gives 3 and 2 or 3 gives 2; -1 gives 0, and 0 or 1
            // gives 1. For d below -1, a total of -1 already beats d and gives 2.
            return if (sum >= d + 3) 3 // White Swan
            else if (sum > d) 2 // Golden Swan
            else if (sum == -1) 0 // Black Swan (Snake Eyes)
            else 1 // Gray Goose
        }

        /**
         * @param n Current skill
         * @param m Opponent's skill
         * @return Grade of Success, i.e. success over DC+3, regular success, failure, or critical failure
         */
        fun compareSkills(n: Int, m: Int): Int {
            val sum1 = rollSuccesses(n)
            val sum2 = rollSuccesses(m)
            Logger.logDebug(tag, "Skill Values:$n vs $m")
            Logger.logDebug(tag, "Skill Rolls: $sum1 vs $sum2")
            // Example results: 5 vs 1 gives 3 and 2 vs 1 gives 2; 0 vs 4 gives 0; ties, or losses
            // by up to 3, give 1.
            return if (sum1 > sum2 + 3) 3 // White Swan
            else if (sum1 > sum2) 2 // Golden Swan
            else if (sum2 > sum1 + 3) 0 // Black Swan (Snake Eyes)
            else 1 // Gray Goose
        }

    }
}
