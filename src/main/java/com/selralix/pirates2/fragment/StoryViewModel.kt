/*
 * Drives the story screen. refreshContent rebuilds the status layout from the campaign's active
 * story: the image, one view per paragraph, and either a number-pick dialog or the option views
 * with an optional person list. Picking an option, a person or the exit calls chooseStoryOption on
 * the campaign. If the activity is still on the story screen, the view is then rebuilt in place;
 * otherwise the activity shows its current fragment. Exceptions from a choice are logged and
 * resetStory closes the stories. The person adapter reads the persons list, and person clicks use
 * the personOptionIndex that refreshContent records.
 */
package com.selralix.pirates2.fragment

import android.app.Dialog
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import com.selralix.Game
import com.selralix.app.BaseGameActivity
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.GameSettings
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.characterselect.PersonViewDialog
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureList
import com.selralix.rpg.creature.CreatureRenderer
import com.selralix.rpg.creature.Mood
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.support.Strings
import com.selralix.sequence.Story
import com.selralix.support.GameException2
import com.selralix.support.Logger
import de.hdodenhof.circleimageview.CircleImageView
import java.math.BigDecimal

/**
 * Also acts as the click listener for option views, reading each view's tag as the option index to
 * pass to the campaign.
 */
class StoryViewModel(fragment: StoryViewFragment) : CreatureTooltipFragment(fragment, MenuScreen.GAME_STORY.toString()), View.OnClickListener {
    /**
     * Tutorial texts, handed out by getTutorialSteps.
     */
    private val characterNames = arrayOf(Strings.resourceText(R.string.tut_txt_story_character_0), Strings.resourceText(R.string.tut_txt_story_character_1), Strings.resourceText(R.string.tut_txt_story_character_2))

    /**
     * Read once at construction, so a later change to the setting affects only view models created
     * afterwards.
     */
    private val IMAGES_ENABLED = GameSettings.isShowStoryImage()
    val personAdapter: PersonListAdapter = PersonListAdapter()
    private val storyObject: Story?
    @JvmField val storyImage = ObservableField<Bitmap>()
    @JvmField val hasImage = ObservableBoolean()
    @JvmField val hasPersonList = ObservableBoolean()
    @JvmField val hasOptions = ObservableBoolean()
    /**
     * Index of the story text entry holding "<persons>", or -1 when the current step has no person
     * choice; person clicks pass it to chooseStoryOption.
     */
    var personOptionIndex = -1

    /**
     * Backing list for personAdapter; refreshContent replaces it and then notifies the adapter.
     */
    private var persons = CreatureList()

    override fun getTutorialSteps(): Array<String>
        = characterNames

    /**
     * Makes the player ship's GROUP_ATTENDANT attribute the selected creature, hides the tooltip
     * and builds the first view.
     */
    init {
        val campaign = Game.gameState as Campaign
        storyObject = campaign.story
        selectedCreature = campaign.playerShip.getAttribute(PersonAttribute.GROUP_ATTENDANT)
        tooltipVisible.set(false)
        refreshContent()
    }

    override fun refreshContent() {
        super.refreshContent()
        val campaign = Game.gameState as Campaign
        // If the fragment is detached, or there is no inflater, nothing is rebuilt and the old
        // views stay.
        val activity = fragment.activity ?: return
        val inflater = activity.layoutInflater ?: return
        val layout = (fragment as StoryViewFragment).statusLayout
        // Clearing first keeps repeated refreshes from stacking duplicate views. When no story is
        // active, the throw below leaves the layout empty.
        layout.removeAllViews()
        if (campaign.story == null) {
            throw GameException2("Trying to access image with no story object activated")
        }
        // Image set
        val image: Bitmap?
        if (campaign.storyImage.isEmpty()) {
            // A blank drawable is used when the campaign names no story image.
            image = BitmapLoader.load(R.drawable.ic_blank)
        } else {
            val backgroundImageName: String
            val foregroundImageName: String
            // The value is either "bg" or "bg|fg". For example, "A|B" gives background drawable A
            // and foreground story object B, and anything after a second '|' is ignored.
            if (campaign.storyImage.contains('|')) {
                val unwrapped = campaign.storyImage.split("|")
                backgroundImageName = unwrapped[0]
                foregroundImageName = unwrapped[1]
            } else {
                backgroundImageName = campaign.storyImage
                foregroundImageName = ""
            }
            val app = Game.context
            // getIdentifier resolves the drawable by name in the app package and returns 0 when no
            // drawable has that name.
            var baseImage = BitmapLoader.load(app.resources.getIdentifier(backgroundImageName, "drawable", app.packageName))
            // The foreground name is a story object key. That object is cast to Creature, so a
            // non-creature object throws.
            if (foregroundImageName.isNotEmpty() && campaign.story!!.hasObject(foregroundImageName)) {
                val story = campaign.story!!
                val creature = story.getObject(foregroundImageName) as Creature
                val creatureImage = CreatureRenderer.composeCreature(creature, Mood.NEUTRAL)
                // Draw the creature portrait as a square over the left side of the background
                baseImage = baseImage.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(baseImage)
                val portraitSize = creatureImage.width
                val portraitBox = Rect(0, 0, portraitSize, creatureImage.height)
                // The target square's side is the background height. For example, a 600x200
                // background receives the whole portrait scaled into a 200x200 box, whatever the
                // portrait's own size.
                val common = Rect(0, 0, baseImage.height, baseImage.height)
                canvas.drawBitmap(creatureImage, portraitBox, common, null)
            }
            image = baseImage
        }
        // Image set
        if (image == null || !IMAGES_ENABLED) {
            // With images turned off, storyImage keeps whatever bitmap it held before.
            hasImage.set(false)
        } else {
            hasImage.set(true)
            storyImage.set(image)
        }
        // Options set
        val text = if (campaign.story == null) ArrayList<String>() else campaign.story!!.text
        // Each paragraph becomes its own TextView, appended in story order.
        for (para in text) {
            val storyTextEntry = inflater.inflate(R.layout.story_text_entry, layout, false) as TextView
            storyTextEntry.text = para
            layout.addView(storyTextEntry)
        }
        // NumberPicker rejects negative bounds, so both bounds are checked here. While a pick is
        // active, no option views or person list are built in this pass.
        if (campaign.numberPickActive && campaign.numberPickMax >= 0 && campaign.numberPickMin >= 0) {
            val dialogTitle = campaign.numberPickTitle
            val dialog = Dialog(fragment.activity)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setTitle(dialogTitle)
            dialog.setContentView(R.layout.dialog_pick_number)
            // Fails with NullPointerException if dialog_pick_number lacks these buttons.
            val accept = dialog.findViewById<Button>(R.id.PickAccept)!!
            val cancel = dialog.findViewById<Button>(R.id.PickCancel)!!
            val numberPicker = dialog.findViewById<View>(R.id.PickNumber) as NumberPicker
            numberPicker.maxValue = campaign.numberPickMax
            numberPicker.minValue = campaign.numberPickMin
            numberPicker.value = campaign.numberPickMin
            // Accept and cancel both record the picker value under "numberPicked" before
            // confirming or cancelling. The rebuild that follows then reflects the campaign state
            // left by that call.
            accept.setOnClickListener {
                campaign.clearNumberPick()
                campaign.story?.setObject("numberPicked", BigDecimal(numberPicker.value))
                campaign.confirmNumberPick()
                dialog.dismiss()
                refreshContent()
            }
            cancel.setOnClickListener {
                campaign.clearNumberPick()
                campaign.story?.setObject("numberPicked", BigDecimal(numberPicker.value))
                campaign.cancelNumberPick()
                dialog.dismiss()
                refreshContent()
            }
            // The dialog is created either way, but shown only while the fragment has an activity.
            if (fragment.activity != null) {
                dialog.show()
            }
        } else {
            val storyText: List<String>
            storyText = campaign.getStoryText()
            // Reset so an index from the previous step is never reused.
            personOptionIndex = -1
            for (i in storyText.indices) {
                // The marker entry gets no option view and only records its index. If several
                // entries carry the marker, the last one wins.
                if (storyText[i].contains("<persons>")) {
                    personOptionIndex = i
                    continue
                }
                val storyOptionEntry = inflater.inflate(R.layout.story_option_entry, layout, false) as TextView
                // The tag carries the index that onClick hands to chooseStoryOption.
                storyOptionEntry.tag = i
                storyOptionEntry.text = storyText[i]
                storyOptionEntry.setOnClickListener(this)
                layout.addView(storyOptionEntry)
            }
            // When there are no options, the story's description is logged and a single exit entry
            // is offered so the player is not stuck.
            if (storyText.isEmpty()) {
                val msg = if (campaign.story == null) "Story object is null and cannot be found." else campaign.story!!.describe()
                Logger.logException(RuntimeException(msg))
                val storyTextEntry = inflater.inflate(R.layout.story_text_entry, layout, false) as TextView
                storyTextEntry.setText(R.string.story_error)
                layout.addView(storyTextEntry)
                val storyOptionEntry = inflater.inflate(R.layout.story_option_entry, layout, false) as TextView
                // Tag -1 marks the exit entry, which has its own listener that calls resetStory.
                storyOptionEntry.tag = -1
                storyOptionEntry.setText(R.string.story_exit)
                storyOptionEntry.setOnClickListener { v -> resetStory() }
                layout.addView(storyOptionEntry)
            }
            if (personOptionIndex >= 0) {
                // The list is swapped before notifyDataSetChanged so the adapter binds the new
                // creatures.
                persons = campaign.storyZoneCreatures
                hasOptions.set(true)
                hasPersonList.set(true)
                personAdapter.notifyDataSetChanged()
            } else {
                hasOptions.set(false)
                hasPersonList.set(false)
            }
        }
    }

    /**
     * Opens a PersonViewDialog for the story's "person" object, or shows a toast when no person is
     * set; does nothing without a story.
     */
    fun updateTooltip() {
        val campaign = Game.gameState as Campaign
        val story = campaign.story
        if (story != null) {
            if (!story.hasObject("person")) {
                Toast.makeText(fragment.activity, Strings.resourceText(R.string.story_txt_person_view), Toast.LENGTH_SHORT).show()
            } else {
                val creature = story.getObject("person") as Creature
                val pvd = PersonViewDialog()
                pvd.setCreature(creature)
                pvd.show(fragment.fragmentManager, "PERSON_VIEW_DIALOG")
            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            val campaign = Game.gameState as Campaign
            // Only option views use this listener, and their tags are Int indices.
            val option = v.tag as Int
            try {
                // Any exception from this choice or from the rebuild below is caught, logged and
                // followed by resetStory.
                campaign.chooseStoryOption(option)
                if (GameViewActivity.currentState() == GameScreen.GAME_STORY) {
                    refreshContent()
                } else {
                    (fragment.activity as BaseGameActivity).showCurrentFragment()
                }
            } catch (ex: Exception) {
                Logger.logException(ex)
                resetStory()
            }

        }
    }

    /**
     * Passes -1 as the option and follows the same screen handling and failure path as onClick.
     */
    fun exitStory() {
        val campaign = Game.gameState as Campaign
        try {
            campaign.chooseStoryOption(-1)
            if (GameViewActivity.currentState() == GameScreen.GAME_STORY) {
                refreshContent()
            } else {
                (fragment.activity as BaseGameActivity).showCurrentFragment()
            }
        } catch (ex: Exception) {
            Logger.logException(ex)
            resetStory()
        }

    }

    /** Leaves the story screens after a failed story and shows the screen below them. */
    private fun resetStory() {
        Campaign.closeStories()
        (fragment.activity as BaseGameActivity).showCurrentFragment()
    }

    inner class PersonListAdapter : RecyclerView.Adapter<PersonListAdapter.PersonViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): PersonViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return PersonViewHolder(inflater.inflate(R.layout.common_person_entry, parent, false))
        }

        override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
            // Binds the creature at this position in the current persons list and stores it in the
            // portrait's tag for the click handler.
            val creature = persons.getAt(position)
            holder.portrait?.setImageBitmap(creature.icon)
            holder.portrait?.tag = creature
            holder.portrait?.circleBackgroundColor = Color.WHITE
        }

        override fun getItemCount(): Int {
            return persons.size()
        }

        /**
         * The root of common_person_entry must be a CircleImageView; a null view or any other view
         * type throws here.
         */
        inner class PersonViewHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {
            val portrait: CircleImageView?

            init {
                portrait = view!! as CircleImageView
                view.setOnClickListener(this)
            }

            /**
             * Stores the tapped creature as the story's "person" object, which updateTooltip also
             * reads, then chooses the recorded persons option.
             */
            override fun onClick(v: View?) {
                if (v != null) {
                    val campaign = Game.gameState as Campaign
                    try {
                        val creature = v.tag as Creature
                        if (campaign.story != null) {
                            campaign.story!!.setObject("person", creature)
                        }
                        campaign.chooseStoryOption(personOptionIndex)
                        if (GameViewActivity.currentState() == GameScreen.GAME_STORY) {
                            refreshContent()
                        } else {
                            (fragment.activity as BaseGameActivity).showCurrentFragment()
                        }
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        resetStory()
                    }

                }
            }
        }
    }
}
