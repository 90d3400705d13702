/*
 * Builds one creature's attitude toward another as a list of described modifiers, gathered once in
 * the constructor from both creatures' traits. opinionValue sums and clamps those modifiers, and
 * attitudeLevel sorts the sum into five levels. attitudeScore, getAttitudeIcon and describe turn
 * that sum or level into a number, an icon and text. Entries are only added during construction,
 * so every later call reads the same set, though describe reorders it in place.
 */
package com.selralix.rpg.creature

import android.graphics.Bitmap
import com.selralix.math.AttributeMath
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.R
import com.selralix.rpg.support.Strings
import com.selralix.support.GameException
import com.selralix.support.Logger
import com.selralix.support.StringUtils

class Attitude(me: Creature, tgt: Creature) {

    /**
     * Each entry pairs a display line with its signed modifier; order only matters to describe,
     * which sorts the list.
     */
    private val entries: MutableList<AttitudeEntry> = ArrayList()

    init {
        // Counts the traits whose id the target also has, one per shared trait.
        var similarModifier = 0
        for (t in me.traits) {
            if (t.hasEffect(MINE_TRAIT_KEY))
                addEntry(Strings.formatResource(R.string.relation_txt_trait, me.name, t.name), t.getEffectValue(MINE_TRAIT_KEY))
            // Envy needs the target to exceed one and a half times my rank or my attribute value:
            // with my rank 4, a target rank of 7 beats 6.0 and qualifies.
            if (t.hasEffect(ENVY_TRAIT_KEY) && (tgt.rank > me.rank * 1.5 || tgt.attribute.value > me.attribute.value * 1.5))
                addEntry(Strings.formatResource(R.string.relation_txt_envy, me.name, tgt.name), t.getEffectValue(ENVY_TRAIT_KEY))
            if (t.type == PersonAttribute.PERSONALITY) {
                // Only strong personality traits (formatted value 5 or more) react, and only to
                // the target's equally strong personality traits; each key of this trait's effects
                // is tried as a trait id on the target.
                if (t.getFormattedValue() >= 5) {
                    for (s in t.effects.keys) {
                        try {
                            // A key the target lacks skips to the next key; a lookup that throws
                            // is logged and likewise skipped, so one bad key does not abort
                            // construction.
                            val ot = if (tgt.hasTrait(s)) tgt.getTrait(s) else continue
                            if (ot.type == PersonAttribute.PERSONALITY && ot.getFormattedValue() >= 5) {
                                addEntry(Strings.formatResource(R.string.relation_txt_trait, tgt.name, ot.name), t.getEffectValue(s))
                            }
                        } catch (e: GameException) {
                            Logger.log(e)
                        }
                    }
                }
            }
            if (tgt.hasTrait(t.id))
                similarModifier++
            if (t.type == PersonAttribute.OPINION) {
                // An opinion trait counts only when its id equals the target's id, and it adds the
                // trait's raw value.
                if (tgt.id == t.id)
                    addEntry(t.name, t.value)
            }
        }
        // Target traits carrying the other-facing key add modifiers whatever my own traits are.
        for (t in tgt.traits) {
            if (t.hasEffect(OTHER_TRAIT_KEY))
                addEntry(Strings.formatResource(R.string.relation_txt_trait, tgt.name, t.name), t.getEffectValue(OTHER_TRAIT_KEY))
        }
        // Five shared traits add one entry worth +5.
        if (similarModifier > 0)
            addEntry(Strings.formatResource(R.string.relation_txt_similar, me.name, me.he(), tgt.name), similarModifier)
        if (similarModifier < 0)
            addEntry(Strings.formatResource(R.string.relation_txt_different, me.name, tgt.name), similarModifier)
    }

    private fun addEntry(description: String, modifier: Int) {
        entries.add(AttitudeEntry(description, modifier))
    }

    /**
     * The sum does not depend on entry order, so the sort in describe leaves it unchanged;
     * clamping bounds it to AttributeMath's range.
     */
    fun opinionValue(): Int {
        var total = 0
        for (entry in entries)
            total += entry.value
        return AttributeMath.clamp(total)
    }

    val value: Int
        get() = opinionValue()

    fun attitudeLevel(): Int {
        // Map the opinion value onto five attitude levels
        val a = opinionValue()
        // Positive thresholds are checked first; for example 7 gives TWO, -7 gives FOUR, and
        // anything from -4 to 4 gives THREE.
        return when {
            a >= 10 -> Levels.ONE
            a >= 5 -> Levels.TWO
            a <= -10 -> Levels.FIVE
            a <= -5 -> Levels.FOUR
            else -> Levels.THREE
        }
    }

    /**
     * Turns the level into a score from 2 down to -2, symmetric around neutral.
     */
    fun attitudeScore(): Int {
        return when (attitudeLevel()) {
            Levels.ONE -> 2
            Levels.TWO -> 1
            Levels.THREE -> 0
            Levels.FOUR -> -1
            else -> -2
        }
    }

    /**
     * Uses the same 10 and -10 thresholds as levels ONE and FIVE, so levels TWO and FOUR still
     * show the neutral icon.
     */
    fun getAttitudeIcon(): Bitmap {
        return when {
            opinionValue() >= 10 -> BitmapLoader.load(R.drawable.ic_attitude_happy)
            opinionValue() <= -10 -> BitmapLoader.load(R.drawable.ic_attitude_angry)
            else -> BitmapLoader.load(R.drawable.ic_attitude_neutral)
        }
    }

    /**
     * Text is the level's headline naming p, then a divider, then one line per entry prefixed plus
     * or minus, with zero counting as plus.
     */
    fun describe(p: Creature): String {
        val attitude = StringBuilder(when (attitudeLevel()) {
            Levels.ONE -> Strings.formatResource(R.string.relation_txt_friendly, p.name)
            Levels.TWO -> Strings.formatResource(R.string.relation_txt_positive, p.name)
            Levels.THREE -> Strings.formatResource(R.string.relation_txt_neutral, p.name)
            Levels.FOUR -> Strings.formatResource(R.string.relation_txt_negative, p.name)
            else -> Strings.formatResource(R.string.relation_txt_enemy, p.name)
        })
        attitude.append(StringUtils.NEWLINE)
                .append(Strings.resourceText(R.string.common_divider))
                .append(StringUtils.NEWLINE)
        // Sorts the shared list in place by ascending value, so the most negative modifiers are
        // listed first and later calls see this order.
        entries.sortWith(AttitudeEntryComparator())
        for (m in entries) {
            attitude.append(if (m.value >= 0) Strings.resourceText(R.string.common_plus) else Strings.resourceText(R.string.common_minus))
                    .append(' ')
                    .append(m.description)
                    .append(StringUtils.NEWLINE)
        }
        return attitude.toString()
    }

    private class AttitudeEntry(val description: String, val value: Int)

    /**
     * Compares by value only; equal values return 0, so under the list's stable sort, tied entries
     * keep their insertion order.
     */
    private class AttitudeEntryComparator : Comparator<AttitudeEntry> {
        override fun compare(lhs: AttitudeEntry, rhs: AttitudeEntry): Int {
            when {
                lhs.value > rhs.value -> return 1
                lhs.value < rhs.value -> return -1
                else -> return 0
            }
        }
    }

    companion object {

        private const val MINE_TRAIT_KEY = "OPINION_MINE"
        private const val OTHER_TRAIT_KEY = "OPINION_OTHER"
        private const val ENVY_TRAIT_KEY = "OPINION_ENVY"
    }

}
