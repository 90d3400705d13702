/*
 * Builds per-crew advice lines from a story script and the campaign's stored comments, then hands
 * them out by advice type. sendAdvice loads and starts the script once, then stores one line per
 * person in that person's words under the type's name. getAdviceText later reads those words back.
 * For the map, fleet problems take precedence, and urgent words are read only once. AdviceText
 * splits a stored comment into a one-off flag, conditions and text.
 */
package com.selralix.pirates2

import com.selralix.Game
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.support.Strings
import com.selralix.sequence.ConditionEvaluator
import com.selralix.sequence.Story
import com.selralix.sequence.StoryLoader
import com.selralix.sequence.StoryText
import com.selralix.sequence.exception.LoadException
import com.selralix.sequence.exception.ScriptException
import com.selralix.support.Logger
import java.math.BigDecimal

object Advice {

    /**
     * Each person gets a line under the type's name: either the first stored comment whose
     * conditions all pass, expanded through the script, or the no-words text.
     */
    @JvmStatic
    fun sendAdvice(res: Int, persons: List<Creature>, type: AdviceType, dictionary: Map<String, Any>?) {
        val campaign = Game.gameState as Campaign
        val story: Story
        try {
            // A load or script failure logs and returns before any person gets words.
            story = StoryLoader.load(Game.context.resources.openRawResource(res), campaign, "Advice")
            story.start()
        } catch (e: LoadException) {
            Logger.logException(e)
            return
        } catch (e: ScriptException) {
            Logger.logException(e)
            return
        }

        // Variables are set again for each person, so conditions see that person as "me" plus the
        // caller's dictionary.
        for (ready in persons) {
            story.putVariable("me", ready)
            story.putVariable("playerShip", campaign.playerShip)
            if (dictionary != null)
                story.putVariables(dictionary)
            try {
                var storyComment = ""
                for (comment in campaign.storyComments) {
                    val advice = AdviceText(comment)
                    var relevant = true
                    for (expr in advice.conditions) {
                        val cond = ConditionEvaluator.evaluate(expr, story)
                        // A false result or a number of 0 or below rejects the comment; results of
                        // any other kind count as passing.
                        if (cond is Boolean && !cond) {
                            relevant = false
                            break
                        }
                        if (cond is BigDecimal && cond.toInt() <= 0) {
                            relevant = false
                            break
                        }
                    }
                    if (relevant) {
                        storyComment = StoryText.expand(advice.text, 0, story)
                        if (!advice.repeatable)
                            // A one-off comment is used up by the first person it fits.
                            campaign.storyComments.remove(comment)
                        break
                    }
                }
                if (storyComment.isEmpty())
                    ready.setWord(type.toString(), Strings.resourceText(R.string.adv_txt_no_words))
                else
                    ready.setWord(type.toString(), storyComment)
            } catch (e: ScriptException) {
                // A script error skips only this person, who keeps any earlier word for the type.
                Logger.logException(e)
            }

        }
    }

    /**
     * For the map, a crew ability below 5 wins over overdue pay, and both win over stored words. A
     * missing map word is filled with the default and stored. Any other type returns null when
     * nothing is stored.
     */
    @JvmStatic
    fun getAdviceText(person: Creature, advice: AdviceType): String? {
        var text: String?
        if (advice == AdviceType.GAME_MAP) {
            val fleet = (Game.gameState as Campaign).playerForce as ShipFleet
            if (fleet.averageCrewAbility() < 5)
                text = Strings.resourceText(R.string.adv_txt_low_food)
            else if (fleet.isPayOverdue)
                text = Strings.resourceText(R.string.adv_txt_late_pay)
            else {
                text = person.words?.get(AdviceType.GAME_MAP.toString())
                if (text == null) {
                    text = Strings.resourceText(R.string.adv_txt_map_default)
                    person.setWord(AdviceType.GAME_MAP.toString(), text)
                }
            }
        } else if (advice == AdviceType.GAME_URGENT) {
            text = person.words?.get(AdviceType.GAME_URGENT.toString())
            // Urgent advice is removed after reading, so a second call returns null.
            person.words?.remove(AdviceType.GAME_URGENT.toString())
        } else
            text = person.words?.get(advice.toString())
        return text
    }

    enum class AdviceType {
        GAME_MAP,
        GAME_NOW,
        GAME_URGENT,
        FLEET_STATUS
    }

    // A leading '*' marks a one-off comment; each {...} block before the text is a condition.
    class AdviceText(content: String) {
        val text: String
        val repeatable: Boolean
        var conditions = ArrayList<String>()

        /**
         * "*{a}{b} go" gives repeatable false, conditions [a, b] and text "go". The first
         * character is always dropped, even when it is not '*'.
         */
        init {

            repeatable = content[0] != '*'
            var tempString = content.substring(1)
            tempString = tempString.trim { it <= ' ' }
            if (!tempString.isEmpty() && tempString.contains("{")) {
                while (tempString.contains("{")) {
                    var i1 = tempString.indexOf('{')
                    var i2 = tempString.indexOf('}')
                    conditions.add(tempString.substring(i1 + 1, i2).trim { it <= ' ' })
                    i1 = tempString.indexOf('}') + 1
                    tempString = tempString.substring(i1)
                    tempString = tempString.trim { it <= ' ' }
                }
            }
            text = tempString
        }
    }
}
