/*
 * Fills observable fields and two LinearLayouts with a status view of one creature: name,
 * description, portrait, equipment slots, active traits, title, attitude toward the player, an
 * abilities summary and skill rows. The constructor runs refresh once. refresh binds the simple
 * fields and rebuilds the trait icons, then calls bindPersonInfo, which reads the player from the
 * shared game state and rebuilds the skill rows. A null creature yields blank texts and
 * placeholder slot icons, and bindPersonInfo returns before touching the skill rows. Tapping a
 * trait icon or a skill row shows its contentDescription as a long toast through one shared
 * listener.
 */
package com.selralix.pirates2.fragment

import android.app.Fragment
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.mg.R
import com.selralix.rpg.AppResourceIds.StringIds
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.CreatureRenderer
import com.selralix.rpg.creature.EquipSlot
import com.selralix.rpg.creature.Mood
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.creature.Skill
import com.selralix.rpg.creature.getSkillExperienceNeeded
import com.selralix.rpg.support.Strings
import com.selralix.support.StringUtils

/**
 * Each field is an ObservableField, so a view bound to it updates on every set call that refresh
 * and its helpers make.
 */
class CharacterStatusBinder(private val creature: Creature?, val fragment: Fragment, private val statusTraits: LinearLayout, private val statusSkills: LinearLayout) {
    val nameText: ObservableField<String> = ObservableField()
    val subtitleText: ObservableField<String> = ObservableField()
    val portrait: ObservableField<Bitmap> = ObservableField()

    val headIcon: ObservableField<Bitmap> = ObservableField()
    val headName: ObservableField<String> = ObservableField()
    val bodyIcon: ObservableField<Bitmap> = ObservableField()
    val bodyName: ObservableField<String> = ObservableField()
    val handMainIcon: ObservableField<Bitmap> = ObservableField()
    val handMainName: ObservableField<String> = ObservableField()
    val handOffIcon: ObservableField<Bitmap> = ObservableField()
    val handOffName: ObservableField<String> = ObservableField()
    val accessory0Icon: ObservableField<Bitmap> = ObservableField()
    val accessory0Name: ObservableField<String> = ObservableField()
    val accessory1Icon: ObservableField<Bitmap> = ObservableField()
    val accessory1Name: ObservableField<String> = ObservableField()
    val accessory2Icon: ObservableField<Bitmap> = ObservableField()
    val accessory2Name: ObservableField<String> = ObservableField()
    val accessory3Icon: ObservableField<Bitmap> = ObservableField()
    val accessory3Name: ObservableField<String> = ObservableField()

    val titleIcon: ObservableField<Bitmap> = ObservableField()
    val titleName: ObservableField<String> = ObservableField()

    val relationIcon: ObservableField<Bitmap> = ObservableField()
    val relationText: ObservableField<String> = ObservableField()
    val abilitiesText: ObservableField<String> = ObservableField()

    /**
     * One instance serves every trait icon and skill row, because the text it shows comes from the
     * tapped view's own contentDescription.
     */
    private val clickListener = DescriptionClickListener()

    /**
     * This init block follows every property initializer, so all fields and clickListener already
     * exist when refresh writes to them.
     */
    init {
        refresh()
    }

    private fun bindPersonInfo() {
        // The cast throws ClassCastException if the game state is not a World; the player is
        // needed to judge the creature's attitude.
        val world = Game.gameState as World
        val player = world.getPlayer()
        val creature: Creature? = this.creature
        // A null creature returns before statusSkills is cleared, so the relation fields,
        // abilities text and skill rows are left as they were.
        if (creature == null) {
            return
        }
        val attitude = creature.getAttitude(player)
        relationIcon.set(attitude.getAttitudeIcon())
        relationText.set(attitude.describe(player))
        abilitiesText.set(abilitiesSummary(creature))
        // Old rows are removed first, so binding again does not append a second copy of every
        // skill.
        statusSkills.removeAllViews()
        for (skill in creature.skills) {
            bindSkill(skill, statusSkills)
        }
    }

    /**
     * Familiarity decides how much is revealed. Example at familiarity 2 with brawn 5, agility 2,
     * will 4, wits 4: max 5 exceeds 3, so brawn is added. The size is 1 and min 2 is below 3 and
     * differs from 5, so agility is added. With two entries the fallback is skipped.
     */
    private fun abilitiesSummary(c: Creature): String {
        // An unacquainted creature, or one with familiarity of 0 or less, gets only the unknown
        // text with its name.
        if (!c.isAcquainted() || c.getFamiliarity() <= 0) {
            return Strings.formatResource(StringIds.person_txt_unknown, c.name)
        }
        var maxVal = Math.max(Math.max(Math.max(c.brawn, c.agility), c.will), c.wits)
        val minVal = Math.min(Math.min(Math.min(c.brawn, c.agility), c.will), c.wits)
        val abilities = ArrayList<String>()
        when {
            // At familiarity 1 exactly one attribute tied for the highest is named; on ties the
            // order agility, brawn, wits, will picks it.
            c.getFamiliarity() == 1 -> when {
                c.agility == maxVal -> abilities.add(c.getAgilityText())
                c.brawn == maxVal -> abilities.add(c.getBrawnText())
                c.wits == maxVal -> abilities.add(c.getWitsText())
                c.will == maxVal -> abilities.add(c.getWillText())
            }
            else -> {
                // Above familiarity 1, every attribute tied at the top is listed, but only when
                // that top value exceeds 3.
                if (maxVal > 3) {
                    if (c.agility == maxVal)
                        abilities.add(c.getAgilityText())
                    if (c.brawn == maxVal)
                        abilities.add(c.getBrawnText())
                    if (c.wits == maxVal)
                        abilities.add(c.getWitsText())
                    if (c.will == maxVal)
                        abilities.add(c.getWillText())
                }
                // Weak attributes are added only while fewer than two have been listed, the lowest
                // is below 3 and not all four are equal.
                if (abilities.size < 2 && minVal < 3 && minVal != maxVal) {
                    if (c.agility == minVal)
                        abilities.add(c.getAgilityText())
                    if (c.brawn == minVal)
                        abilities.add(c.getBrawnText())
                    if (c.wits == minVal)
                        abilities.add(c.getWitsText())
                    if (c.will == minVal)
                        abilities.add(c.getWillText())
                }
                // If fewer than two attributes are still listed, attributes one below the top are
                // added. When all four equal 3, nothing matches any step and the list stays empty.
                if (abilities.size < 2) {
                    maxVal--
                    if (c.agility == maxVal)
                        abilities.add(c.getAgilityText())
                    if (c.brawn == maxVal)
                        abilities.add(c.getBrawnText())
                    if (c.wits == maxVal)
                        abilities.add(c.getWitsText())
                    if (c.will == maxVal)
                        abilities.add(c.getWillText())
                }
            }
        }
        // The joined attribute texts and the name fill the abilities format resource.
        val sAbilities = Strings.joinList(abilities)
        return Strings.formatResource(StringIds.person_txt_abilities, sAbilities, c.name)
    }

    private fun refresh() {
        nameText.set(creature?.name ?: "")
        subtitleText.set(creature?.getDescription() ?: "")

        // With no creature the portrait falls back to the blank drawable instead of a composed
        // image at neutral mood.
        portrait.set(if (creature != null) CreatureRenderer.composeCreature(creature, Mood.NEUTRAL) else BitmapLoader.loadBitmap(R.drawable.ic_blank))

        // Each slot gets its own placeholder drawable when nothing is equipped there.
        bindItemSlot(creature?.getItemForUsage(EquipSlot.HEAD), headIcon, headName, R.drawable.ic_status_head)
        bindItemSlot(creature?.getItemForUsage(EquipSlot.BODY), bodyIcon, bodyName, R.drawable.ic_status_body)
        bindItemSlot(creature?.getItemForUsage(EquipSlot.HAND_MAIN), handMainIcon, handMainName, R.drawable.ic_status_hand_main)
        bindItemSlot(creature?.getItemForUsage(EquipSlot.HAND_OFF), handOffIcon, handOffName, R.drawable.ic_status_hand_off)
        // Accessories are read by position 0 to 3, and the when maps each index to its own pair of
        // fields.
        for (i in 0..3) {
            when (i) {
                0 -> bindItemSlot(creature?.getItemAt(EquipSlot.ACCESSORY, 0), accessory0Icon, accessory0Name, R.drawable.ic_status_accessory)
                1 -> bindItemSlot(creature?.getItemAt(EquipSlot.ACCESSORY, 1), accessory1Icon, accessory1Name, R.drawable.ic_status_accessory)
                2 -> bindItemSlot(creature?.getItemAt(EquipSlot.ACCESSORY, 2), accessory2Icon, accessory2Name, R.drawable.ic_status_accessory)
                3 -> bindItemSlot(creature?.getItemAt(EquipSlot.ACCESSORY, 3), accessory3Icon, accessory3Name, R.drawable.ic_status_accessory)
            }
        }

        val inflater = fragment.activity.layoutInflater
        statusTraits.removeAllViews()
        // Only active traits of personality, health or injury type get icons. A null creature
        // gives an empty list, so the row stays cleared.
        val traits = creature?.traits?.filter { (it.type == PersonAttribute.PERSONALITY || it.type == PersonAttribute.HEALTH || it.type == PersonAttribute.INJURY) && it.active
            }?: ArrayList()
        for (trait in traits) {
            // The entry is inflated with attachToRoot false and then added explicitly below.
            val traitIcon: ImageView = inflater.inflate(R.layout.status_character_trait1_entry, statusTraits, false) as ImageView
            traitIcon.setImageBitmap(trait.iconBitmap)
            traitIcon.contentDescription = trait.name + StringUtils.SEPARATOR + trait.description
            traitIcon.setOnClickListener(clickListener)
            statusTraits.addView(traitIcon)
        }

        // When getTitle returns null, titleIcon and titleName are not set here.
        creature?.getTitle()?.let{
            titleIcon.set(it.iconBitmap)
            titleName.set(it.refName + StringUtils.SEPARATOR + it.refDescription)
        }

        // Person info is bound last, after the portrait, slots, traits and title.
        bindPersonInfo()
    }

    /**
     * A null item shows the slot's placeholder drawable and the common nothing text. Otherwise the
     * item's icon is shown with its name and description joined by the separator.
     */
    private fun bindItemSlot(item: CreatureItem?, field: ObservableField<Bitmap>, name: ObservableField<String>, noItemResource: Int) {
        when(item) {
            null -> {
                field.set(BitmapLoader.loadBitmap(noItemResource))
                name.set(Strings.resourceText(R.string.common_nothing))
            }
            else -> {
                field.set(item.icon)
                name.set(item!!.name + StringUtils.SEPARATOR + item!!.description)
            }
        }
    }


    /**
     * Inflates one skill row, colours the name by training focus, fills the experience bar and
     * marks the level icons, then appends the row to layout.
     */
    private fun bindSkill(skill: Skill, layout: LinearLayout) {
        val thisView: LinearLayout = fragment.activity.layoutInflater.inflate(R.layout.status_character_skill, layout, false) as LinearLayout
        thisView.tag = skill
        val skillNameText = thisView.findViewById<TextView>(R.id.StatusSkillName)!!
        // A focused skill's name is red and every other skill's name is black, including when the
        // creature is null.
        if (creature!=null && creature.isSkillFocus(skill))
            skillNameText.setTextColor(Color.RED)
        else
            skillNameText.setTextColor(Color.BLACK)
        skillNameText.setText(skill.name)

        val skillLevel = thisView.findViewById<LinearLayout>(R.id.StatusSkillValue)!!
        val value: Int = creature?.skillTotal(skill.id, skill.aptitude) ?: 0
        val baseValue: Int = creature?.aptitudeBonus(skill.aptitude) ?: 0
        // specValue is the total minus the skill's base level from getSkillBase. It serves as a
        // threshold below, checked after baseValue.
        val specValue: Int = value - (creature?.getSkillBase(skill.id) ?: 0)
        val maxValue: Int = creature?.getPotential(skill.id, skill.aptitude) ?: 0
        val progressBar = thisView.findViewById<ProgressBar>(R.id.StatusExperience)!!
        // The one added keeps the bar max above zero. For example, 4 experience needed gives a max
        // of 10 against the skill level as progress.
        val experienceNeeded = 1 +(creature?.getSkillExperienceNeeded(skill.id) ?: 0)
        progressBar.max = experienceNeeded * 2
        progressBar.progress = creature?.getSkillLevel(skill.id) ?: 0
        // Each icon is classified by the first threshold its index falls under. With baseValue 1,
        // specValue 3, value 4, maxValue 6 and 8 children: index 0 is base, 1 and 2 normal, 3
        // extra, 4 and 5 faded, 6 and 7 hidden. The count of child views caps what can be shown.
        for (i in 0 until skillLevel.childCount) {
            val skillIcon = skillLevel.getChildAt(i) as ImageView

            when {
                i < baseValue -> {
                    skillIcon.setImageBitmap(skill.baseIcon)
                    skillIcon.visibility = View.VISIBLE
                }
                i < specValue -> {
                    skillIcon.setImageBitmap(skill.icon)
                    skillIcon.visibility = View.VISIBLE
                }
                i < value -> {
                    skillIcon.setImageBitmap(skill.extraIcon)
                    skillIcon.visibility = View.VISIBLE
                }
                i < maxValue -> {
                    skillIcon.setImageBitmap(skill.fadedIcon)
                    skillIcon.visibility = View.VISIBLE
                }
                else -> {
                    skillIcon.setImageBitmap(null)
                    // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same
                    // width.
                    skillIcon.visibility = View.INVISIBLE
                }
            }
        }

        // This text is what the shared listener shows as a toast when the row is tapped.
        thisView.contentDescription = skill.description + StringUtils.SEPARATOR + "Long press on the skill to focus your training on it."
        thisView.setOnClickListener(clickListener)
        layout.addView(thisView)
    }

    inner class DescriptionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val description = view.contentDescription
            // Views without a description are ignored. The cast needs a String, which every
            // contentDescription set in this class is.
            if (description != null)
                Toast.makeText(fragment.activity, description as String, Toast.LENGTH_LONG).show()
        }
    }
}
