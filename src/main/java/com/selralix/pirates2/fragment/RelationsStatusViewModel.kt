/*
 * Shows creatures related to the player under a filter picked from a spinner, with one selected
 * creature shown through a CharacterBinding next to the player's portrait. refreshCandidates fills
 * relatedCreatures according to filterMode and hands the list to the fragment. Choosing a filter
 * refreshes the candidates and then selects the first one, or none. setSelected and
 * updateFromCampaign push the selection into the binding and refresh it. In the constructor,
 * player must be set before the candidates are built, and the binding is created only after the
 * first selection is known.
 */
package com.selralix.pirates2.fragment

import android.content.Context
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.graphics.Bitmap
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.character.CharacterBinding
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.AscendingStatComparator
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.support.Strings

/**
 * Presenter for the Status Relations view
 *
 */
class RelationsStatusViewModel(fragment: StatusRelationsFragment) : StatusBaseViewModel(
    fragment,
    MenuScreen.STATUS_RELATIONS.toString()
) {
    /**
     * Six tutorial texts, returned as the screen's tutorial steps.
     */
    private val labels = arrayOf(
        Strings.resourceText(R.string.tut_txt_status_relations_0),
        Strings.resourceText(R.string.tut_txt_status_relations_1),
        Strings.resourceText(R.string.tut_txt_status_relations_2),
        Strings.resourceText(R.string.tut_txt_status_relations_3),
        Strings.resourceText(R.string.tut_txt_status_relations_4),
        Strings.resourceText(R.string.tut_txt_status_relations_5)
    )

    override fun getTutorialSteps(): Array<String> {
        return labels
    }

    /**
     * Holds the player's portrait, set again on every update.
     */
    @JvmField val portrait2 = ObservableField<Bitmap?>()

    /**
     * Cleared and refilled by refreshCandidates; the first element becomes the default selection.
     */
    val relatedCreatures = ArrayList<Creature>()

    private var player: Creature

    /**
     * Null when the current filter finds no candidates.
     */
    private var selected: Creature?

    @JvmField val filterMode = ObservableInt()

    /**
     * Spinner callback that reapplies the filter and resets the selection.
     */
    @JvmField val filterListener: AdapterView.OnItemSelectedListener = FilterSelectListener()

    @JvmField val spinnerAdapter: ArrayAdapter<CharSequence>

    @JvmField val binding: CharacterBinding

    init {
        val c = Game.gameState as Campaign
        player = c.getPlayer()
        // Runs before filterMode.set(0), but an ObservableInt starts at 0, so this first fill
        // already uses filter 0.
        refreshCandidates()
        spinnerAdapter =
            ArrayAdapter.createFromResource(fragment.activity as Context, R.array.status_relations, R.layout.spinner_item)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        filterMode.set(0)
        // Defaults to the first candidate, or null when the list is empty.
        selected = if (relatedCreatures.isEmpty()) null else relatedCreatures[0]
        binding = CharacterBinding(fragment, selected)
        playerShip = c.getPlayerShip().getGroup(PersonAttribute.GROUP_ATTENDANT)
        isTutorialActive.set(false)
        updateFromCampaign()
    }

    fun setSelected(creature: Creature?) {
        selected = creature
        updateFromCampaign()
    }

    /**
     * Pushes the current selection, possibly null, into the binding before refreshing it.
     */
    override fun updateFromCampaign() {
        super.updateFromCampaign()
        portrait2.set(player.bitmap)
        binding.creature = selected
        binding.refresh()
    }

    /**
     * Mode 0 uses nearby allies. Mode 1 uses rivals of the player at the current location,
     * excluding the player, sorted by AscendingStatComparator; it is empty if there is no location
     * or it is not settled. Mode 2 uses acquaintances and mode 3 nearby rivals; any other value
     * falls back to allies.
     */
    private fun refreshCandidates() {
        val c = Game.gameState as Campaign
        relatedCreatures.clear()
        when (filterMode.get()) {
            0 -> relatedCreatures.addAll(c.getNearbyAllies(player))
            1 -> {
                relatedCreatures.addAll(
                    c.getLocation()?.run {
                        if (isSettled()) allCreatures.filter { it != player && it.isRival(player) }
                            .sortedWith(AscendingStatComparator(player)) else ArrayList()
                    } ?: ArrayList()
                )
            }
            2 -> relatedCreatures.addAll(c.getAcquaintances(player))
            3 -> relatedCreatures.addAll(c.getNearbyRivals(player))
            else -> relatedCreatures.addAll(c.getNearbyAllies(player))
        }
        (fragment as StatusRelationsFragment).showCrew(player, relatedCreatures)
    }

    /**
     * Order matters: the mode is set before refreshing, and the selection is taken from the
     * freshly refilled list.
     */
    inner class FilterSelectListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(view: AdapterView<*>?, view1: View?, i: Int, l: Long) {
            filterMode.set(i)
            refreshCandidates()
            setSelected(if (relatedCreatures.isEmpty()) null else relatedCreatures[0])
        }

        /**
         * Leaves the filter and selection unchanged when nothing is selected.
         */
        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }
}
