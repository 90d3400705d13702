/*
 * Base for screens that have a companion tutorial: a tooltip anchored to the GameCompanion view,
 * keyed by tutorialTag, showing scripted steps or advice text. Progress is stored per tag in
 * GameSettings as an index into getTutorialSteps, and set to -1 once the last step is dismissed.
 * Each dismissal of a scripted step advances the index and shows the next step. The class also
 * rebuilds the list of crew aboard and routes the status button. Subclasses supply refreshContent
 * and may override getTutorialSteps. The init block casts the game state to Campaign, so
 * construction needs a Campaign to be the game state.
 */
package com.selralix.pirates2.fragment

import a.b.a.a.d
import android.app.Fragment
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.view.View
import com.selralix.Game
import com.selralix.pirates2.Advice
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.GameSettings
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureRenderer
import com.selralix.rpg.creature.Mood

abstract class TutorialFragment(fragment: Fragment, private val tutorialTag: String) : NavigatingFragment(fragment) {
    var creature: Creature? = null
    protected var tutorialTooltip: d? = null
    /**
     * The default array has one entry, so only progress 0 counts as in range unless a subclass
     * overrides getTutorialSteps.
     */
    private val tutorialSteps = arrayOf("")
    @JvmField val playerIcon: ObservableField<Bitmap> = ObservableField()
    @JvmField val creatureIcon: ObservableField<Bitmap> = ObservableField()
    @JvmField val tutorialListener: CreatureAdapter = CreatureAdapter(this, tutorialTag)
    @JvmField val tutorialVisible: ObservableBoolean = ObservableBoolean()
    @JvmField val creaturePortrait: ObservableField<Bitmap> = ObservableField()
    private val clickListener = DescriptionClickListener()

    /**
     * Filled only by refreshParty, which clears it first.
     */
    val partyMembers = ArrayList<Creature>()

    init {
        val campaign = Game.gameState as Campaign
        playerIcon.set(campaign.player.icon)
    }

    open fun getTutorialSteps(): Array<String> {
        return tutorialSteps
    }

    fun hideTutorial() {
        if (tutorialTooltip != null)
            tutorialTooltip!!.b()
    }

    /** Closes the open tooltip when the screen is paused. */
    fun release() = hideTutorial()

    fun refreshParty() {
        val campaign = Game.gameState as Campaign
        partyMembers.clear()
        if (creature != null)
            // The player, plus the creature when one is set, is passed to getCrewAboard, and the
            // list is rebuilt from scratch on each call.
            partyMembers.addAll(campaign.playerShip.getCrewAboard(listOf(campaign.player, creature!!)))
        else
            partyMembers.addAll(campaign.playerShip.getCrewAboard(listOf(campaign.player)))
    }

    fun onStatusButtonClick(view: View) {
        // From any status screen the top entry is replaced, so switching between status tabs does
        // not grow the stack. From any other screen the character status is pushed on top.
        when (GameViewActivity.currentState()) {
            GameScreen.STATUS_CHARACTER, GameScreen.STATUS_CHAR_RELATIONS, GameScreen.STATUS_CHAR_INVENTORY, GameScreen.STATUS_CHAR_SKILLS,
                GameScreen.STATUS_SHIP, GameScreen.STATUS_SHIP_CREW, GameScreen.STATUS_SHIP_CARGO, GameScreen.STATUS_SHIP_ITEMS, GameScreen.STATUS_SHIP_TREASURE,
                GameScreen.STATUS_INFO, GameScreen.STATUS_INFO_LOG, GameScreen.STATUS_INFO_SCORE,
                GameScreen.STATUS_WORLD -> resetAndShow(GameScreen.STATUS_CHARACTER)
            else -> showState(GameScreen.STATUS_CHARACTER)
        }
    }

    abstract fun refreshContent()

    fun hasTutorialStep(): Boolean {
        // Finished tutorials (-1) and indexes past the last step both return false.
        return GameSettings.getTutorialProgress(tutorialTag) >= 0 &&
            GameSettings.getTutorialProgress(tutorialTag) < getTutorialSteps().size
    }

    fun onTutorialTapped(view: View) {
        // A tap while a tooltip is held does nothing, so two tooltips never open from taps.
        if (tutorialTooltip == null) {
            showTutorial(tutorialTag)
        }
    }

    /**
     * Does nothing beyond clearing creatureIcon when there is no creature. An in-range progress
     * value shows that scripted step, otherwise GAME_NOW advice (GAME_MAP on the map). A GAME_URGENT
     * tag overrides both.
     */
    fun showTutorial(tutorialTag: String) {
        creatureIcon.set(creature?.icon)
        if (creature != null) {
            creaturePortrait.set(CreatureRenderer.composeCreature(creature as Creature, Mood.NEUTRAL))
            tutorialVisible.set(true)
            val progress = GameSettings.getTutorialProgress(tutorialTag)
            var step = if (progress >= 0 && progress < getTutorialSteps().size)
                getTutorialSteps()[progress]
            else
                Advice.getAdviceText(creature!!, if (tutorialTag == MenuScreen.GAME_MAP.toString()) Advice.AdviceType.GAME_MAP else Advice.AdviceType.GAME_NOW)
            if (creature!!.hasWord(Advice.AdviceType.GAME_URGENT.toString()))
                step = Advice.getAdviceText(creature!!, Advice.AdviceType.GAME_URGENT)
            // fragment.view must be non-null here, otherwise the !! throws before the tooltip is
            // built.
            tutorialTooltip = d.a_2(fragment.activity)
                .a(fragment.view!!.findViewById<View>(R.id.GameCompanion))
                .a(step)
                .d().b().c().e()
                .a(object : d.b_2 {
                    override fun a() {
                        // The callback runs later, so it does nothing once the fragment's view is
                        // gone.
                        if (fragment.view != null) {
                            tutorialVisible.set(false)
                            // Clearing the reference lets onTutorialTapped open a fresh tooltip.
                            tutorialTooltip = null
                            var stepIndex: Int = GameSettings.getTutorialProgress(tutorialTag)
                            if (stepIndex >= 0 && stepIndex < getTutorialSteps().size) {
                                // Example with 3 steps: at progress 1, progress 2 is saved and
                                // shown. At progress 2 the index becomes 3, which is not below 3,
                                // so -1 is stored. Advice-only tooltips, where progress is out of
                                // range, leave progress unchanged.
                                stepIndex++
                                if (stepIndex < getTutorialSteps().size) {
                                    GameSettings.setTutorialProgress(tutorialTag, stepIndex)
                                    showTutorial(tutorialTag)
                                } else {
                                    GameSettings.setTutorialProgress(tutorialTag, -1)
                                }
                            }
                        }
                    }
                })
                .a()
            // The stored tooltip is what hideTutorial and onTutorialTapped check.
            tutorialTooltip!!.a()
        }
    }
}
