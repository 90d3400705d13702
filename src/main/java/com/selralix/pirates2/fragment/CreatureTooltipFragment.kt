/*
 * Binds a status screen's header and tooltip to observable fields for data binding, taking its
 * values from the current Campaign. updateFromCampaign fills the title, subtitle, description and
 * portraits, and shows the tutorial button while this screen's tutorial progress in GameSettings
 * is still within its steps. A tap on the tutorial button or on a creature in the list runs
 * updateTooltip. That either walks through the tutorial steps, saving progress after each close,
 * or shows advice from the selected creature. The click handlers map the current GameScreen to the
 * next screen to show.
 */
package com.selralix.pirates2.fragment

import android.app.Fragment
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Advice
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.GameSettings
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureRenderer
import com.selralix.rpg.creature.Mood
import a.b.a.a.d
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Subclasses pass the tutorialTag under which GameSettings keeps this screen's progress, and may
 * override getTutorialSteps and reloadCreatures.
 */
abstract class CreatureTooltipFragment protected constructor(fragment: Fragment, private val tutorialTag: String) : NavigatingFragment(fragment) {

    /**
     * The creature whose icon and advice are shown. When it is null the portrait falls back to the
     * blank icon, and outside the tutorial updateTooltip opens nothing.
     */
    var selectedCreature: Creature? = null

    @JvmField val title = ObservableField<String>()
    @JvmField val subtitle = ObservableField<String>()
    @JvmField val description = ObservableField<String>()
    @JvmField val playerPortrait = ObservableField<Bitmap>()
    @JvmField val portrait = ObservableField<Bitmap>()
    /**
     * Backing list of CreatureAdapter; the base reloadCreatures only empties it, and overriders
     * add entries after calling super.
     */
    protected val creatures = mutableListOf<Creature>()

    @JvmField val tooltipVisible = ObservableBoolean()
    @JvmField val infoText = ObservableField<Bitmap>()

    val adapter = CreatureAdapter()

    /**
     * Non-null while a tooltip built in updateTooltip is held; both close callbacks set it back to
     * null, and onTutorialClick builds a new one only when it is null.
     */
    private var tooltip: d? = null

    private val tutorialSteps = arrayOf("")

    /**
     * The size of this array bounds the progress values that count as a pending step.
     */
    open fun getTutorialSteps(): Array<String> = tutorialSteps

    @JvmField val creaturePortrait = ObservableField<Bitmap>()
    val entryAdapter = DescriptionClickListener()

    // The names the status screens use for the members above.
    var playerShip: Creature?
        get() = selectedCreature
        set(value) { selectedCreature = value }
    /**
     * Delegates to playerShip, so reading or writing it goes to selectedCreature.
     */
    var playerShipLabel by ::playerShip
    val loading get() = tooltipVisible
    val isTutorialActive get() = tooltipVisible
    val tips get() = creatures
    val talkList get() = creatures
    val clickListener get() = entryAdapter
    /**
     * Only rebuilds the creature list; it opens no tooltip.
     */
    fun setupTutorial() = reloadCreatures()

    /** Refreshes the header; screens with more to show extend it. */
    open fun refreshContent() = updateFromCampaign()

    /** Closes the open tooltip when the screen is paused. */
    fun pause() {
        dismissTooltip()
    }

    fun release() = pause()

    /**
     * Game.gameState must be a Campaign here, or the cast throws ClassCastException.
     */
    open fun updateFromCampaign() {
        val campaign = Game.gameState as Campaign
        title.set(campaign.formatDate(0))
        subtitle.set(campaign.wealthText)
        description.set(campaign.foodText)
        playerPortrait.set(campaign.player.icon)
        // With two steps, progress 0 or 1 shows the tutorial button, while 2 or the finished value
        // -1 falls outside the range and shows the creature icon.
        val step = GameSettings.getTutorialProgress(tutorialTag)
        // A pending tutorial step shows the tutorial button instead of the creature
        portrait.set(
            if (step in 0 ..< getTutorialSteps().size) BitmapLoader.loadBitmap(R.drawable.ic_btn_tutorial)
            else selectedCreature?.icon ?: BitmapLoader.loadBitmap(R.drawable.ic_blank)
            )
        infoText.set(campaign.playerGroup.icon)
    }

    open fun reloadCreatures() {
        creatures.clear()
    }

    /**
     * Calls b() on the held tooltip and does nothing when none is held.
     */
    fun dismissTooltip() = tooltip?.b()

    /**
     * The host activity must be a GameViewActivity or the cast throws; the same holds for
     * onMenuClick.
     */
    fun onBackClick(view: View) {
        (fragment.activity as GameViewActivity).onBackPressed()
    }

    fun onMenuClick(view: View) {
        (fragment.activity as GameViewActivity).showMenu()
    }

    fun onStatusClick(view: View) {
        // Character, info and world screens reset to the character screen, ship screens transition
        // from ship to character, and any other state just shows the character screen.
        when (GameViewActivity.currentState()) {
            GameScreen.STATUS_CHARACTER,
            GameScreen.STATUS_CHAR_RELATIONS,
            GameScreen.STATUS_CHAR_INVENTORY,
            GameScreen.STATUS_CHAR_SKILLS,
            GameScreen.STATUS_INFO,
            GameScreen.STATUS_INFO_LOG,
            GameScreen.STATUS_INFO_SCORE,
            GameScreen.STATUS_WORLD -> resetAndShow(GameScreen.STATUS_CHARACTER)
            GameScreen.STATUS_SHIP,
            GameScreen.STATUS_SHIP_CREW,
            GameScreen.STATUS_SHIP_CARGO,
            GameScreen.STATUS_SHIP_ITEMS,
            GameScreen.STATUS_SHIP_TREASURE -> transitionTo(GameScreen.STATUS_CHARACTER, GameScreen.STATUS_SHIP)
            else -> showState(GameScreen.STATUS_CHARACTER)
        }
    }

    fun onTutorialClick(view: View) {
        // Ignores taps while a tooltip is held, so at most one is open at a time.
        if (tooltip == null)
            updateTooltip()
    }

    fun onShipClick(view: View) {
        // Same grouping of screens as onStatusClick, with the ship screen as the target.
        when (GameViewActivity.currentState()) {
            GameScreen.STATUS_CHARACTER,
            GameScreen.STATUS_CHAR_RELATIONS,
            GameScreen.STATUS_CHAR_INVENTORY,
            GameScreen.STATUS_CHAR_SKILLS,
            GameScreen.STATUS_INFO,
            GameScreen.STATUS_INFO_LOG,
            GameScreen.STATUS_INFO_SCORE,
            GameScreen.STATUS_WORLD -> transitionTo(GameScreen.STATUS_SHIP, GameScreen.STATUS_CHARACTER)
            GameScreen.STATUS_SHIP,
            GameScreen.STATUS_SHIP_CREW,
            GameScreen.STATUS_SHIP_CARGO,
            GameScreen.STATUS_SHIP_ITEMS,
            GameScreen.STATUS_SHIP_TREASURE -> transitionTo(GameScreen.STATUS_SHIP, GameScreen.STATUS_SHIP)
            else -> showState(GameScreen.STATUS_SHIP)
        }
    }

    // Shows the pending tutorial step, or else advice from the selected creature
    private fun updateTooltip() {
        val step = GameSettings.getTutorialProgress(tutorialTag)
        if (step in 0 ..< getTutorialSteps().size) {
            val campaign = Game.gameState as Campaign
            // Without a selection the player's picture goes with the tutorial text.
            val creature = selectedCreature ?: campaign.player
            creaturePortrait.set(CreatureRenderer.composeCreature(creature, Mood.NEUTRAL))
            tooltipVisible.set(true)
            // fragment.view!! throws if the fragment has no view when the tooltip is built.
            tooltip = d.a_2(fragment.activity)
                .a(fragment.view!!.findViewById<View>(R.id.ToolTipPix))
                .a(getTutorialSteps()[step])
                .d()
                .b()
                .c()
                .e()
                .a(object : d.b_2 {
                    override fun a() {
                        // Without a view the callback changes nothing, so the tutorial progress is
                        // not advanced.
                        if (fragment.view != null) {
                            tooltipVisible.set(false)
                            tooltip = null
                            // Advance to the next step, or mark the tutorial as finished
                            val nextStep = GameSettings.getTutorialProgress(tutorialTag) + 1
                            if (nextStep < getTutorialSteps().size) {
                                GameSettings.setTutorialProgress(tutorialTag, nextStep)
                                updateTooltip()
                            } else {
                                GameSettings.setTutorialProgress(tutorialTag, -1)
                                portrait.set(
                                    selectedCreature?.icon
                                        ?: BitmapLoader.loadBitmap(R.drawable.ic_blank)
                                    )
                            }
                        }
                    }
                })
                .a()
            tooltip!!.a()
        }
        else if (null != selectedCreature) {
            val creature = selectedCreature!!
            // Replaces any tutorial button with the creature's icon, since this branch runs only
            // when no step is pending.
            portrait.set(creature.icon)
            creaturePortrait.set(CreatureRenderer.composeCreature(creature, Mood.NEUTRAL))
            tooltipVisible.set(true)
            // Urgent advice wins when the creature holds words under GAME_URGENT.
            val advice =
                if (creature.hasWord(Advice.AdviceType.GAME_URGENT.toString()))
                    Advice.getAdviceText(creature, Advice.AdviceType.GAME_URGENT)
                else
                    Advice.getAdviceText(creature, Advice.AdviceType.GAME_NOW)
            tooltip = d.a_2(fragment.activity)
                .a(fragment.view!!.findViewById<View>(R.id.ToolTipPix))
                .a(advice)
                .d()
                .b()
                .c()
                .e()
                .a(object : d.b_2 {
                    override fun a() {
                        // Only clears the visibility and the held tooltip; advice keeps no
                        // progress.
                        if (fragment.view != null) {
                            tooltipVisible.set(false)
                            tooltip = null
                        }
                    }
                })
                .a()
            tooltip!!.a()
        }
    }

    /**
     * Lists the creatures as round portraits, each tagged with its Creature so the click handler
     * can read it back.
     */
    inner class CreatureAdapter : RecyclerView.Adapter<CreatureAdapter.CreatureViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatureViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return CreatureViewHolder(inflater.inflate(R.layout.common_person_entry, parent, false))
        }

        override fun onBindViewHolder(holder: CreatureViewHolder, position: Int) {
            val creature = creatures[position]
            holder.portrait.setImageBitmap(creature.icon)
            holder.portrait.setTag(creature)
        }

        override fun getItemCount(): Int {
            return creatures.size
        }

        inner class CreatureViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            /**
             * The root of common_person_entry must itself be a CircleImageView, or this cast
             * throws.
             */
            val portrait: CircleImageView = view as CircleImageView

            init {
                portrait.setOnClickListener(this)
            }

            override fun onClick(view: View?) {
                // The list is rebuilt before the notify because subclasses may build it from the
                // new selection. The tooltip then shows that creature's advice, or the pending
                // tutorial step.
                selectedCreature = view?.tag as Creature
                reloadCreatures()
                notifyDataSetChanged()
                updateTooltip()
            }
        }
    }
}
