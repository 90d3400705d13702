/*
 * Models a court case against a creature at a location, prosecuted for an accusing empire.
 * Prosecution comes from the worst crime level that the accuser or the location's ruling empire
 * records for the defendant, and defense comes from the defendant's administration skill plus
 * bought bribes. Calls to bribe spend money and take days off the remaining time. holdTrial passes
 * whatever time is left, rolls defense against prosecution and may pardon the defendant.
 */
package com.selralix.pirates2.empire

import android.support.annotation.Keep
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.location.Location
import com.selralix.rpg.World
import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.Creature
import com.selralix.support.Dice
import com.selralix.util.GameStateException
import com.selralix.support.Logger
import java.math.BigDecimal

class Trial(
        val defendant: Creature,
        val location: Location,
        val accuser: Empire,
        var bribes: Int,
        time: Int) {

    /**
     * Days until the trial; only this class changes it, counting down as bribes pass time, and it
     * may go below zero.
     */
    var time: Int = time
        @Keep
        get
        private set

    @SuppressWarnings("unused")
    val id = "TRIAL@"
        @Keep
        get

    /**
     * A zero time is replaced by a random length scaled by prosecution, so prosecution 2 gives
     * Dice.roll(60) plus 30; prosecution has no backing field, so it can be read here.
     */
    init {
        if (this.time == 0) {
            this.time = Dice.roll(prosecution * 30) + 30
        }
    }

    val prosecution: Int
        @Keep
        get() {
            val s1 = accuser.getStanding(defendant.id)
            // The location's faction must be an Empire, or the cast throws.
            val empire = location.faction as Empire
            val s2 = empire.getStanding(defendant.id)
            // The worst record wins: crime levels of 1 with the accuser and 3 locally give 3,
            // which becomes 4 for a foreign defendant.
            val severity = Math.max(s1.crimeLevel, s2.crimeLevel)
            // Foreign defendants face one extra level of prosecution
            return when (empire.isNative(defendant)) {
                true -> severity
                false -> severity + 1
            }
        }

    val defense: Int
        @Keep
        get() {
            // Only lawyers defend with their full skill
            var defense = defendant.skillTotal("ADMINISTRATION", Aptitude.WITS)
            defense = when (defendant.hasTrait("LAWYER")) {
                true -> defense
                // Non-lawyers count half, rounded up, so a total of 5 becomes 3.
                false -> Math.ceil(defense * 0.5).toInt()
            }
            defense += bribes
            return defense
        }

    val bribe: Int
        @Keep
        get() = 100 * prosecution.let { if (it > 0) it else 1 }

    val fine: Int
        @Keep
        get() = 100 * prosecution.let { if (it > 0) it else 1 }

    @SuppressWarnings("unused")
    @Keep
    fun bribe(i: BigDecimal) {
        val cm = Game.gameState as Campaign
        val player = cm.player
        // Choice 1 buys one bribe at the bribe price, and choice 3 buys four for three times that
        // price; any other choice only passes time.
        when (i.toInt()) {
            1 -> {
                bribes++
                player.adjustWealth(-bribe)
            }
            3 -> {
                bribes += 4
                player.adjustWealth(-bribe * 3)
            }
        }
        // Every call passes 14 days plus a roll on 8, taken from the remaining time and advanced
        // on the campaign clock.
        val t = Dice.roll(8) + 14
        time -= t
        cm.advanceHours(t * 24)
    }

    @SuppressWarnings("unused")
    @Keep
    fun holdTrial(): Int {
        val cm = Game.gameState as Campaign
        if (time > 0) cm.advanceHours(time * 24)
        time = 0
        val ad = defense
        val pr = prosecution
        // The result picks the outcome: 0 or 1 leaves standing unchanged, 2 pardons with a fine
        // paid by the defendant, 3 pardons with no fine, and anything else is logged.
        val pardon = World.rollSkillCheck(ad, pr)
        // The pardon applies to standing with the location's empire, not with the accuser.
        val standing = (location.faction as Empire).getStanding(defendant.id)
        when (pardon) {
            0, 1 -> {
            }
            2 -> {
                standing.pardon()
                defendant.adjustWealth(-fine)
            }
            3 -> {
                standing.pardon()
            }
            else -> Logger.logException(GameStateException("Trial returned an invalid result $pardon"))
        }
        return pardon
    }
}
