/*
 * Drives the player's character status screen. It publishes the composed portrait and one bitmap
 * per equipment slot through observable fields, and rebuilds the trait icons and the skill rows
 * inside the fragment's layouts. updateFromCampaign is the full refresh path: parent state, then
 * portrait, then equipment icons, then traits and skills, then the training text. Tapping an
 * equipment slot opens a popup list in which row 0 means none; a pick unequips the slot's current
 * item, equips the chosen one into the current loadout, and refreshes the icons and portrait.
 * Long-pressing a skill row makes it the training focus, and the other handlers change settings or
 * open other screens.
 */
package com.selralix.pirates2.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.GameSettings
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureEquipment
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.CreatureRenderer
import com.selralix.rpg.creature.CreatureSkill
import com.selralix.rpg.creature.CreatureViewModel
import com.selralix.rpg.creature.EquipSlot
import com.selralix.rpg.creature.Mood
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.support.Strings
import com.selralix.support.GameException
import com.selralix.support.StringUtils

/**
 * Hands the STATUS_CHARACTER menu name to the parent, and keeps the fragment reference that later
 * code casts back to StatusCharacterFragment.
 */
class StatusCharacterHandler(fragment: StatusCharacterFragment) : CreatureTooltipFragment(fragment, MenuScreen.STATUS_CHARACTER.toString()) {
    /**
     * Holds the most recently opened popup; each slot or inventory click replaces it, and the
     * item-click lambdas dismiss whatever it holds at that moment.
     */
    private var popupWindow: ListPopupWindow? = null

    /**
     * Ten tutorial texts, returned in this order as the tutorial steps.
     */
    private val statusTabTitles = arrayOf(Strings.resourceText(R.string.tut_txt_status_character_0),
            Strings.resourceText(R.string.tut_txt_status_character_1),
            Strings.resourceText(R.string.tut_txt_status_character_2),
            Strings.resourceText(R.string.tut_txt_status_character_3),
            Strings.resourceText(R.string.tut_txt_status_character_4),
            Strings.resourceText(R.string.tut_txt_status_character_5),
            Strings.resourceText(R.string.tut_txt_status_character_6),
            Strings.resourceText(R.string.tut_txt_status_character_7),
            Strings.resourceText(R.string.tut_txt_status_character_8),
            Strings.resourceText(R.string.tut_txt_status_character_9))

    override fun getTutorialSteps(): Array<String>
        = statusTabTitles

    /**
     * Set only by updateTooltip with the player composed in the NEUTRAL mood.
     */
    @JvmField val neutralIcon: ObservableField<Bitmap> = ObservableField()

    /**
     * Each slot field receives either the equipped item's icon or that slot's placeholder
     * drawable, through setItemIcon.
     */
    @JvmField val headIcon: ObservableField<Bitmap> = ObservableField()
    @JvmField val bodyIcon: ObservableField<Bitmap> = ObservableField()
    @JvmField val mainHandIcon: ObservableField<Bitmap> = ObservableField()
    @JvmField val offHandIcon: ObservableField<Bitmap> = ObservableField()
    @JvmField val accessory0Icon: ObservableField<Bitmap> = ObservableField()
    @JvmField val accessory1Icon: ObservableField<Bitmap> = ObservableField()
    @JvmField val accessory2Icon: ObservableField<Bitmap> = ObservableField()
    @JvmField val accessory3Icon: ObservableField<Bitmap> = ObservableField()

    /**
     * Receives one of the three texts chosen by updateTraining.
     */
    @JvmField val trainingText: ObservableField<String> = ObservableField()

    /**
     * A single listener serves every skill row; it finds its skill through the row's tag rather
     * than per-row state.
     */
    private val longClickListener = SkillLongClickListener()

    /**
     * Both playerWrapper and player come from separate campaign.getPlayer() calls in init.
     */
    @JvmField val playerWrapper: CreatureViewModel
    val player: Creature

    /**
     * player must be assigned before updateFromCampaign runs at the end of this block, because
     * every update step reads it.
     */
    init {
        val campaign: Campaign = Game.gameState as Campaign
        playerWrapper = CreatureViewModel(campaign.getPlayer())
        player = campaign.getPlayer()
        // The parent's selectedCreature starts as the ship's GROUP_ATTENDANT person, and the
        // tooltip starts hidden.
        selectedCreature = campaign.getPlayerShip().getPerson(PersonAttribute.GROUP_ATTENDANT)
        tooltipVisible.set(false)
        updateFromCampaign()
    }

    public override fun updateFromCampaign() {
        super.updateFromCampaign()
        updateTooltip()
        updateEquipment()
        val statusCharacterFragment = fragment as StatusCharacterFragment
        val activity : Activity = statusCharacterFragment.activity
        val inflater = activity.layoutInflater
        // Traits
        val statsPanel = statusCharacterFragment.traitsLayout
        // Clearing first keeps repeated refreshes from stacking duplicate trait icons.
        statsPanel.removeAllViews()
        for (trait in player.traits) {
            val traitView = inflater.inflate(R.layout.status_character_trait1_entry, statsPanel, false) as ImageView
            traitView.setImageBitmap(trait.iconBitmap)
            // The name and description are joined with StringUtils.SEPARATOR and handed, with the
            // view, to the parent's shared clickListener.
            traitView.contentDescription = trait.name + StringUtils.SEPARATOR + trait.description
            traitView.setOnClickListener(clickListener)
            statsPanel.addView(traitView)
        }
        populateSkills()
        updateTraining()
    }

    fun onEquipSlotClick(v: View) {
        val campaign = Game.gameState as Campaign
        val player = campaign.getPlayer()
        // Any id other than the four named slots maps to ACCESSORY, so all four accessory views
        // offer the same candidate list.
        val es: EquipSlot = when (v.id) {
            R.id.StatusHead -> EquipSlot.HEAD
            R.id.StatusBody -> EquipSlot.BODY
            R.id.StatusMainHand -> EquipSlot.HAND_MAIN
            R.id.StatusOffHand -> EquipSlot.HAND_OFF
            else -> EquipSlot.ACCESSORY
        }
        // The candidates come from the player as it is at click time; the adapter shows them after
        // an extra none row.
        val list = player.getItems(es)
        popupWindow = ListPopupWindow(fragment.activity)
        popupWindow?.apply {
            setAdapter(ItemAdapter(fragment.activity, list))
            // On Samsung devices with API 19 or 23 the popup is anchored to the top panel
            if (Build.MANUFACTURER.equals("samsung", ignoreCase = true)
                    && (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == 19))
                // The top-panel anchor on these devices is statusAnchor from the fragment;
                // everywhere else the popup hangs from the tapped view.
                anchorView = (this@StatusCharacterHandler.fragment as StatusCharacterFragment).statusAnchor
            else
                anchorView = v
            width = ListPopupWindow.MATCH_PARENT
            isModal = true
            // i is the adapter position, so it counts the none row at position 0.
            setOnItemClickListener(AdapterView.OnItemClickListener { _, _, i, _ ->
                var oldItem: CreatureItem? = null
                // The old item is looked up again by view id, and accessory views pick index 0 to
                // 3; an id matching no branch leaves oldItem null, so nothing is unequipped.
                when (v.id) {
                    R.id.StatusHead -> oldItem = this@StatusCharacterHandler.player.getItemForUsage(EquipSlot.HEAD)
                    R.id.StatusBody -> oldItem = this@StatusCharacterHandler.player.getItemForUsage(EquipSlot.BODY)
                    R.id.StatusMainHand -> oldItem = this@StatusCharacterHandler.player.getItemForUsage(EquipSlot.HAND_MAIN)
                    R.id.StatusOffHand -> oldItem = this@StatusCharacterHandler.player.getItemForUsage(EquipSlot.HAND_OFF)
                    R.id.StatusAccessory0 -> oldItem = this@StatusCharacterHandler.player.getItemAt(EquipSlot.ACCESSORY, 0)
                    R.id.StatusAccessory1 -> oldItem = this@StatusCharacterHandler.player.getItemAt(EquipSlot.ACCESSORY, 1)
                    R.id.StatusAccessory2 -> oldItem = this@StatusCharacterHandler.player.getItemAt(EquipSlot.ACCESSORY, 2)
                    R.id.StatusAccessory3 -> oldItem = this@StatusCharacterHandler.player.getItemAt(EquipSlot.ACCESSORY, 3)
                }
                if (oldItem != null)
                    // The old item is unequipped before anything is equipped, so choosing none
                    // with a hat worn (i = 0) simply empties the head slot.
                    CreatureEquipment.unequipItem(oldItem, player.equipment.currentLoadout)
                var newItem: CreatureItem? = null
                // Position 0 is the empty "none" entry
                if (i > 0)
                    // Shifts past the none row: choosing i = 2 equips list[1].
                    newItem = list[i - 1]
                // Equips into the current loadout using the player fetched when the slot was
                // tapped, while the old-item lookups above use the handler's player field.
                newItem?.let { player.equipment.equip(player, it, es, player.equipment.currentLoadout) }
                // Only the icons and portrait are refreshed here; the skill rows and the training
                // text are not rebuilt.
                updateEquipment()
                updateTooltip()
                // Dismisses whatever popupWindow holds when the row is chosen.
                popupWindow!!.dismiss()
            })
            show()
        }
    }

    fun onRelationsClick(@Suppress("UNUSED") v: View) {
        openScreen(GameScreen.STATUS_CHAR_RELATIONS)
    }

    fun onWorldClick(@Suppress("UNUSED") v: View) {
        openScreen(GameScreen.STATUS_WORLD)
    }

    fun onInfoLogClick(@Suppress("UNUSED") v: View) {
        openScreen(GameScreen.STATUS_INFO_LOG)
    }

    fun onScoreClick(@Suppress("UNUSED") v: View) {
        openScreen(GameScreen.STATUS_INFO_SCORE)
    }

    fun onPortraitClick(@Suppress("UNUSED") v: View) {
        // race!! throws if the player has no race; origin, gender and appearance are copied into
        // GameSettings before the portrait screen opens.
        GameSettings.playerOrigin.set(player.race!!.id)
        GameSettings.playerGender.set(player.gender)
        GameSettings.playerAppearance = player.getAppearance()

        openScreen(GameScreen.GAME_PORTRAIT)
    }

    fun onInventoryClick(@Suppress("UNUSED") v: View) {
        // Shows the items of EquipSlot.NONE; choosing a row only closes the popup and changes
        // nothing.
        val list = player.getItems(EquipSlot.NONE)
        popupWindow = ListPopupWindow(fragment.activity)
        popupWindow?.apply {
            setAdapter(InventoryAdapter(fragment.activity, list))
            // On Samsung devices with API 23 the popup is anchored to the top panel
            if (Build.MANUFACTURER.equals("samsung", ignoreCase = true) && Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
                // Unlike onEquipSlotClick, only API level M on these devices uses the top-panel
                // anchor here.
                anchorView = (this@StatusCharacterHandler.fragment as StatusCharacterFragment).statusAnchor
            else
                anchorView = v
            width = ListPopupWindow.MATCH_PARENT
            isModal = true
            setOnItemClickListener(AdapterView.OnItemClickListener { _, _, _, _ -> popupWindow!!.dismiss() })
            show()
        }
    }

    private fun updateTooltip() {
        // Composes a fresh bitmap each call, so equipment changes show once this runs.
        neutralIcon.set(CreatureRenderer.composeCreature(player, Mood.NEUTRAL))
    }

    private fun updateEquipment() {
        setItemIcon(player.getItemForUsage(EquipSlot.HEAD), headIcon, R.drawable.ic_status_head)
        setItemIcon(player.getItemForUsage(EquipSlot.BODY), bodyIcon, R.drawable.ic_status_body)
        setItemIcon(player.getItemForUsage(EquipSlot.HAND_MAIN), mainHandIcon, R.drawable.ic_status_hand_main)
        setItemIcon(player.getItemForUsage(EquipSlot.HAND_OFF), offHandIcon, R.drawable.ic_status_hand_off)
        // The inclusive range covers the four accessory slots 0 to 3; the else branch takes i = 3.
        for (i in 0..3) {
            val item = player.getItemAt(EquipSlot.ACCESSORY, i)
            when (i)
            {
                0 -> setItemIcon(item, accessory0Icon, R.drawable.ic_status_accessory)
                1 -> setItemIcon(item, accessory1Icon, R.drawable.ic_status_accessory)
                2 -> setItemIcon(item, accessory2Icon, R.drawable.ic_status_accessory)
                else -> setItemIcon(item, accessory3Icon, R.drawable.ic_status_accessory)
            }
        }
    }

    private fun populateSkills() {
        // The campaign cast is kept but never read.
        @Suppress("UNUSED_VARIABLE")
        val campaign: Campaign = Game.gameState as Campaign
        val statusCharacterFragment = fragment as StatusCharacterFragment
        // Panels are chosen by aptitude: AGILITY to agilitySkills, BRAWN to brawnSkills, WILL to
        // willSkills, WITS to witsSkills. Each is cleared first, so rebuilding never duplicates
        // rows.
        val agility = statusCharacterFragment.agilitySkills
        // All four panels are emptied before the loop so a rebuild never duplicates rows.
        agility.removeAllViews()
        val brawn = statusCharacterFragment.brawnSkills
        brawn.removeAllViews()
        val will = statusCharacterFragment.willSkills
        will.removeAllViews()
        val wits = statusCharacterFragment.witsSkills
        wits.removeAllViews()
        // Skills whose aptitude is none of the four listed fall into the empty else and get no
        // row.
        for (skill in player.getAvailableSkills(Campaign.campaignData)) {
            when (skill.aptitude) {
                Aptitude.AGILITY -> addSkillRow(skill, agility)
                Aptitude.BRAWN -> addSkillRow(skill, brawn)
                Aptitude.WILL -> addSkillRow(skill, will)
                Aptitude.WITS -> addSkillRow(skill, wits)
                else -> { }
            }
        }
    }

    private fun addSkillRow(skill: CreatureSkill, layout: LinearLayout) {
        val statusCharacterFragment = fragment
        val activity = statusCharacterFragment.activity
        val inflater = activity.layoutInflater
        // Inflating with the panel as parent but not attached gives the row the panel's layout
        // params; addView at the end attaches it.
        val row = inflater.inflate(R.layout.status_character_skill, layout, false) as LinearLayout
        // The tag carries the skill to SkillLongClickListener.
        row.tag = skill
        val nameView = row.findViewById<View>(R.id.StatusSkillName) as TextView
        // Red marks the player's current training focus; every other skill is drawn in black.
        if (player.isSkillFocus(skill))
            nameView.setTextColor(Color.RED)
        else
            nameView.setTextColor(Color.BLACK)
        nameView.text = skill.name
        val skillIcons = row.findViewById<View>(R.id.StatusSkillValue) as LinearLayout
        // Sets the band edges for the icon loop. With aptitude bonus 2, total 5, modifier 1 and
        // potential 7, oldVal is 4, so icons 0-1 are base, 2-3 plain, 4 extra, 5-6 faded and any
        // further icons hidden.
        val newVal = player.skillTotal(skill.id, skill.aptitude)
        val baseVal = player.aptitudeBonus(skill.aptitude)
        val oldVal = newVal - player.getModifier(skill.id)
        val maxVal = player.getPotential(skill.id, skill.aptitude)
        val experience = row.findViewById<View>(R.id.StatusExperience) as ProgressBar
        // The bar's range grows with the skill: skill 3 gives a max of 40, and progress shows
        // getSkillLevel against it.
        experience.max = (player.getSkill(skill.id) + 1) * 10
        experience.progress = player.getSkillLevel(skill.id)
        val count = skillIcons.childCount
        // The number of icon slots is fixed by the row layout, so values beyond childCount are
        // never drawn.
        for (i in 0..count-1) {
            val icon = skillIcons.getChildAt(i) as ImageView
            if (i < baseVal) {
                icon.setImageBitmap(skill.baseIcon)
                icon.visibility = View.VISIBLE
            } else if (i < oldVal) {
                icon.setImageBitmap(skill.icon)
                icon.visibility = View.VISIBLE
            } else if (i < newVal) {
                icon.setImageBitmap(skill.extraIcon)
                icon.visibility = View.VISIBLE
            } else if (i < maxVal) {
                icon.setImageBitmap(skill.fadedIcon)
                icon.visibility = View.VISIBLE
            } else {
                // Hidden icons are set INVISIBLE rather than GONE, so they still take up their
                // place in the row.
                icon.setImageBitmap(null)
                icon.visibility = View.INVISIBLE
            }
        }
        // The appended English hint is fixed text, not a resource string.
        row.contentDescription = skill.description + StringUtils.SEPARATOR + "Long press on the skill to focus your training on it."
        row.setOnClickListener(clickListener)
        // Rows share the parent's click listener for a short tap and the focus listener for a long
        // press.
        row.setOnLongClickListener(longClickListener)
        layout.addView(row)
    }

    private fun updateTraining() {
        val focus = player.skillFocus
        // With no focus set, the text says no training is under way.
        if (focus == null)
            trainingText.set(Strings.resourceText(R.string.status_txt_training_none))
        else {
            // This campaign local is not used; the skill lookup goes through
            // Campaign.campaignData.
            val campaign = Game.gameState as Campaign
            val campaignData = Campaign.campaignData
            val ss: CreatureSkill
            try {
                // getSkill may throw GameException; the handler then sets a fixed English error
                // text and returns without choosing a training message.
                ss = campaignData.getSkill(focus)
            } catch (e: GameException) {
                trainingText.set("An error occurred while trying to set your skill focus")
                return
            }
            // Training counts as full once the total has reached the potential: potential 5 with
            // total 5 shows the full text, and total 4 shows the current one.
            if (player.getPotential(ss.id, ss.aptitude) <= player.skillTotal(ss.id, ss.aptitude))
                trainingText.set(Strings.formatResource(R.string.status_txt_training_full, ss.name))
            else
                trainingText.set(Strings.formatResource(R.string.status_txt_training_current, ss.name))
        }
    }

    /**
     * `val` is a drawable resource id, loaded through BitmapLoader as the placeholder when the
     * slot is empty.
     */
    private fun setItemIcon(item: CreatureItem?, o: ObservableField<Bitmap>, `val`: Int) {
        if (item != null)
            o.set(item.icon)
        else
            o.set(BitmapLoader.loadBitmap(`val`))
    }

    /**
     * Lists the items one row each, with position as id, and reuses recycled rows through
     * ViewHolder.
     */
    private inner class InventoryAdapter(context: Context, private val items: List<CreatureItem>) : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are inflated without a parent, which the suppressed lint check warns about.
         */
        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val v: View
            // A new row caches its three child views in a ViewHolder stored as the tag; a recycled
            // row gets its holder back from the tag instead of searching again.
            if (convertView == null) {
                v = inflater.inflate(R.layout.list_view_items, null)
                holder = ViewHolder()
                holder.icon = v.findViewById<View>(R.id.ItemPix) as ImageView
                holder.name = v.findViewById<View>(R.id.ItemName) as TextView
                holder.description = v.findViewById<View>(R.id.ItemDesc) as TextView
                v.tag = holder
            } else {
                v = convertView
                holder = convertView.tag as ViewHolder
            }
            val i = getItem(position) as CreatureItem
            holder.icon!!.setImageBitmap(i.icon)
            holder.name!!.text = i.name
            holder.description!!.text = i.description
            return v
        }

        internal inner class ViewHolder {

            var icon: ImageView? = null
            var name: TextView? = null
            var description: TextView? = null
        }
    }

    /**
     * Same as InventoryAdapter but with a leading none row, so positions are offset by one against
     * items.
     */
    private inner class ItemAdapter(context: Context, private val items: List<CreatureItem>) : BaseAdapter() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        // One extra entry at position 0 stands for "none"
        override fun getCount(): Int {
            return items.size + 1
        }

        override fun getItem(position: Int): Any? {
            // Position 0 yields null; position 3 yields items[2], matching the list[i - 1] lookup
            // in onEquipSlotClick.
            return if (position == 0) null else items[position - 1]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val v: View
            if (convertView == null) {
                v = inflater.inflate(R.layout.list_view_items, null)
                holder = ViewHolder()
                holder.icon = v.findViewById<View>(R.id.ItemPix) as ImageView
                holder.name = v.findViewById<View>(R.id.ItemName) as TextView
                holder.description = v.findViewById<View>(R.id.ItemDesc) as TextView
                v.tag = holder
            } else {
                v = convertView
                holder = convertView.tag as ViewHolder
            }
            val i = getItem(position) as CreatureItem?
            if (i != null) {
                holder.icon!!.setImageBitmap(i.icon)
                holder.name!!.text = i.name
                holder.description!!.text = i.description
            } else {
                // The none row resets all three views, since a recycled row may still show an
                // earlier item.
                holder.icon!!.setImageResource(R.drawable.ic_blank)
                holder.name!!.text = Strings.resourceText(R.string.default_none)
                holder.description!!.text = ""
            }
            return v
        }

        internal inner class ViewHolder {

            var icon: ImageView? = null
            var name: TextView? = null
            var description: TextView? = null
        }
    }

    private inner class SkillLongClickListener : View.OnLongClickListener {

        /**
         * Makes the tagged skill the focus, then rebuilds the skill rows to move the red highlight
         * and refreshes the training text; returning true consumes the long press.
         */
        override fun onLongClick(v: View): Boolean {
            val skill = v.tag as CreatureSkill
            player.skillFocus = skill.id
            populateSkills()
            updateTraining()
            return true
        }

    }
}
