/*
 * Builds the status log screen once, at construction, from the campaign's news events and the
 * player's traits. Each list becomes a SimpleAdapter whose rows are maps with the single key
 * "entry", bound to the StatusLogEntry text view. Both lists are filled in reverse index order, so
 * the last stored item appears first. hasEvents and hasTraits record whether each list has rows;
 * neither adapter is rebuilt after the constructor.
 */
package com.selralix.pirates2.fragment

import android.content.Context
import android.databinding.ObservableBoolean
import android.widget.SimpleAdapter
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.support.Strings

class LogStatusViewModel(fragment: StatusLogFragment) : StatusBaseViewModel(fragment, MenuScreen.STATUS_LOG.toString()) {
    /**
     * Two tutorial texts, returned as the screen's tutorial steps.
     */
    private val labels = arrayOf(Strings.resourceText(R.string.tut_txt_status_log_0), Strings.resourceText(R.string.tut_txt_status_log_1))

    override fun getTutorialSteps(): Array<String>  {
        return labels
    }

    /**
     * False when the campaign has no news, true otherwise; set only in init.
     */
    @JvmField val hasEvents = ObservableBoolean()

    @JvmField val hasTraits = ObservableBoolean()

    @JvmField val eventAdapter: SimpleAdapter

    @JvmField val traitAdapter: SimpleAdapter

    /**
     * playerShip is set before updateFromCampaign runs at the end of this block.
     */
    init {
        val c = Game.gameState as Campaign
        playerShip = c.getPlayerShip().getGroup(PersonAttribute.GROUP_ATTENDANT)
        isTutorialActive.set(false)

        // Key "entry" in each row map is copied into the view with id StatusLogEntry.
        var to: IntArray = intArrayOf(R.id.StatusLogEntry)
        var from: Array<String> = arrayOf("entry")

        var list: ArrayList<HashMap<String, String>> = ArrayList()
        val events = (Game.gameState as Campaign).getNews()
        if (events.isEmpty()) {
            hasEvents.set(false)
        } else {
            hasEvents.set(true)
            // Iterates backwards. Example: events [a, b, c] produce rows c, b, a.
            for (i in events.size - 1 downTo 0) {
                val map = HashMap<String, String>()
                map["entry"] = events[i].name
                list.add(map)
            }
        }
        eventAdapter = SimpleAdapter(fragment.activity as Context, list, R.layout.list_status_log, from, to)

        // Same mapping as the event list; the trait adapter gets its own arrays and a fresh row
        // list.
        to = intArrayOf(R.id.StatusLogEntry)
        from = arrayOf("entry")

        list = ArrayList()
        val traits = c.getPlayer().traits
        if (traits.isEmpty()) {
            hasTraits.set(false)
        } else {
            hasTraits.set(true)
            for (i in traits.size - 1 downTo 0) {
                val map = HashMap<String, String>()
                map["entry"] = traits[i].refName
                list.add(map)
            }
        }
        traitAdapter = SimpleAdapter(fragment.activity as Context, list, R.layout.list_status_log, from, to)

        updateFromCampaign()
    }
}
