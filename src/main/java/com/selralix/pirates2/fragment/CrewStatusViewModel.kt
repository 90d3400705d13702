/*
 * Lets the player move crew between the flagship and one other ship of the fleet. The constructor
 * picks both ships into StatusShipHandler, then updateFromCampaign rebuilds a merged, sorted crew
 * list from both ships and rebinds the adapter and the two ship views. Each row shows how many of
 * that kind of sailor each ship holds. Its two buttons carry the row's People record as their tag,
 * and the shared listeners read that tag to move one sailor (click) or as many as fit (long
 * click). Every move ends with updateFromCampaign, so the list and counts always reflect the ships
 * after the move.
 */
package com.selralix.pirates2.fragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.Advice
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipViewModel
import com.selralix.rpg.people.People
import com.selralix.rpg.people.PeopleComparator
import com.selralix.rpg.people.PeopleList
import com.selralix.rpg.R.string as StringIds
import com.selralix.rpg.support.Strings
import java.util.Collections

class CrewStatusViewModel(fragment: StatusCrewFragment) : StatusViewModel(fragment, MenuScreen.STATUS_CREW.toString()) {
    /**
     * Five tutorial texts, returned as the screen's tutorial steps.
     */
    private val crewLabels = arrayOf(
            Strings.resourceText(R.string.tut_txt_status_crew_0),
            Strings.resourceText(R.string.tut_txt_status_crew_1),
            Strings.resourceText(R.string.tut_txt_status_crew_2),
            Strings.resourceText(R.string.tut_txt_status_crew_3),
            Strings.resourceText(R.string.tut_txt_status_crew_4))

    /**
     * Display list only: it holds size-1 copies of each ship's records, and the adapter reads it
     * by position, so it must be rebuilt and re-sorted before any notify.
     */
    val crew = PeopleList()

    /**
     * One instance of each listener is shared by every row; the row is identified only through the
     * button's tag.
     */
    private val toPlayerClickListener: View.OnClickListener = ToPlayerClickListener()
    private val toPlayerLongClickListener: View.OnLongClickListener = ToPlayerLongClickListener()
    private val toAttendantClickListener: View.OnClickListener = ToAttendantClickListener()
    private val toAttendantLongClickListener: View.OnLongClickListener = ToAttendantLongClickListener()

    /**
     * Bound to StatusShipHandler.flagship on each update.
     */
    @JvmField val playerShipList: ShipViewModel = ShipViewModel()

    /**
     * Bound to StatusShipHandler.otherShip on each update, which may be null.
     */
    @JvmField val attendantShipList: ShipViewModel = ShipViewModel()

    private val fleet: ShipFleet

    /**
     * Declared before the init block, so it already exists when init calls updateFromCampaign,
     * which notifies it.
     */
    @JvmField val crewAdapter: CrewAdapter = CrewAdapter()

    /**
     * Order matters: the ships must be chosen before the advice call, which dereferences flagship
     * with !!, and before updateFromCampaign, which reads both ships.
     */
    init {
        val c = Game.gameState as Campaign
        fleet = c.getPlayerFleet()
        // An existing flagship choice is kept; only an unset one falls back to the fleet's first
        // group.
        if (StatusShipHandler.flagship == null) {
            StatusShipHandler.updateFlagship(fleet.getGroup(0) as Ship)
        }
        // With one ship there is no transfer partner, so the other ship is cleared and the
        // attendant count and buttons stay hidden.
        if (fleet.size() <= 1) {
            StatusShipHandler.updateOtherShip(null)
        }
        // An unset other ship takes the first group that is not group 0 when group 0 is the
        // flagship. Example: fleet [A, B] with flagship A gives B; flagship B gives A; flagship C
        // (a third ship) also gives A.
        if (fleet.size() > 1) {
            if (StatusShipHandler.otherShip == null) {
                if (StatusShipHandler.flagship == fleet.getGroup(0)) {
                    StatusShipHandler.updateOtherShip(fleet.getGroup(1) as Ship)
                } else {
                    StatusShipHandler.updateOtherShip(fleet.getGroup(0) as Ship)
                }
            }
        }
        playerShip = c.getPlayerShip().second
        reloadCreatures()
        Advice.sendAdvice(R.raw.talk_status_cargo, talkList, Advice.AdviceType.GAME_NOW, mapOf("ship" to StatusShipHandler.flagship!!))
        isTutorialActive.set(false)
        updateFromCampaign()
    }

    override fun getTutorialSteps(): Array<String> {
        return crewLabels
    }

    override fun updateFromCampaign() {
        super.updateFromCampaign()
        val ship = StatusShipHandler.flagship
        val other = StatusShipHandler.otherShip
        // Cleared first so that repeated updates replace the list rather than append to it.
        crew.people.clear()
        if (ship != null) {
            for (i in 0..ship.people.people.size - 1) {
                val sailor = ship.people.get(i)
                // Each entry is copied with size 1, so the list names the kinds of sailor; the
                // per-ship counts are looked up again in onBindViewHolder.
                val person = People(sailor.id, sailor.name, sailor.value, 1, sailor.status)
                crew.addPeople(person)
            }
        }
        if (other != null) {
            for (j in 0..other.people.people.size - 1) {
                val sailor = other.people.get(j)
                val person = People(sailor.id, sailor.name, sailor.value, 1, sailor.status)
                crew.addPeople(person)
            }
        }
        // Sorted before notifying, so adapter positions match the new order.
        Collections.sort(crew.people, PeopleComparator())
        crewAdapter.notifyDataSetChanged()
        playerShipList.bindShip(StatusShipHandler.flagship)
        attendantShipList.bindShip(StatusShipHandler.otherShip)
    }

    /**
     * Moves one sailor of the tagged kind from the other ship to the flagship. It does nothing
     * when either ship is missing or when the flagship is already at maxSize.
     */
    private inner class ToPlayerClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val sailor = view.tag as People
            val player = StatusShipHandler.flagship ?: return
            val other = StatusShipHandler.otherShip ?: return
            if (player.groupSize >= player.maxSize) return
            val people = People(sailor.id, sailor.name, sailor.value, 1, sailor.status)
            player.addPeople(people)
            other.removePeople(people)
            updateFromCampaign()
        }
    }

    /**
     * Moves as many of the tagged kind as both the other ship holds and the flagship has room for.
     */
    private inner class ToPlayerLongClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            val sailor = view.tag as People
            val player = StatusShipHandler.flagship ?: return false
            val other = StatusShipHandler.otherShip ?: return false
            var unoccupied = player.maxSize - player.groupSize
            val foundPeople = other.findPeople(sailor)
            // Example: maxSize 20 and groupSize 15 leave 5 free. If the other ship holds 8, then 5
            // move; if it holds 3, then 3 move.
            unoccupied = Math.min(foundPeople.size, unoccupied)
            val people = People(sailor.id, sailor.name, sailor.value, unoccupied, sailor.status)
            player.addPeople(people)
            other.removePeople(people)
            updateFromCampaign()
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            return true
        }
    }

    /**
     * Mirror of the player click: moves one sailor from the flagship to the other ship, unless a
     * ship is missing or the other ship is full.
     */
    private inner class ToAttendantClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val sailor = view.tag as People
            val player = StatusShipHandler.flagship ?: return
            val other = StatusShipHandler.otherShip ?: return
            if (other.groupSize >= other.maxSize) return
            val people = People(sailor.id, sailor.name, sailor.value, 1, sailor.status)
            other.addPeople(people)
            player.removePeople(people)
            updateFromCampaign()
        }
    }

    /**
     * Mirror of the player long click. Example: the other ship has maxSize 10 and groupSize 7, so
     * 3 are free. If the flagship holds 5, then 3 move.
     */
    private inner class ToAttendantLongClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            val sailor = view.tag as People
            val player = StatusShipHandler.flagship ?: return false
            val other = StatusShipHandler.otherShip ?: return false
            var unoccupied = other.maxSize - other.groupSize
            val foundPeople = player.findPeople(sailor)
            unoccupied = Math.min(foundPeople.size, unoccupied)
            val people = People(sailor.id, sailor.name, sailor.value, unoccupied, sailor.status)
            other.addPeople(people)
            player.removePeople(people)
            updateFromCampaign()
            return true
        }
    }

    /**
     * Rows come from crew; counts and button visibility are computed from the current ships at
     * bind time.
     */
    inner class CrewAdapter : RecyclerView.Adapter<CrewAdapter.CrewViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrewViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.list_ship_crew, parent, false)
            return CrewViewHolder(view)
        }

        override fun onBindViewHolder(holder: CrewViewHolder, i: Int) {
            // Without a flagship the row is left unbound.
            val player = StatusShipHandler.flagship ?: return
            val other = StatusShipHandler.otherShip

            val f = crew.people[i]

            // The name is prefixed by a quality text chosen by value. Values 0 to 5 have their own
            // text, and any other value, for example 7 or -1, uses quality_6.
            holder.nameText.text = "${when (f.value) {
                0 -> Strings.resourceText(StringIds.people_txt_quality_0)
                1 -> Strings.resourceText(StringIds.people_txt_quality_1)
                2 -> Strings.resourceText(StringIds.people_txt_quality_2)
                3 -> Strings.resourceText(StringIds.people_txt_quality_3)
                4 -> Strings.resourceText(StringIds.people_txt_quality_4)
                5 -> Strings.resourceText(StringIds.people_txt_quality_5)
                else -> Strings.resourceText(StringIds.people_txt_quality_6)
            }} ${f.name}"
            holder.portrait.setImageBitmap(f.bitmap)
            holder.descText.text = People.empty()

            val playerCount: People = player.findPeople(f)
            val attendantCount: People = other?.findPeople(f) ?: People(f.id, f.name, f.value, 0, f.status)

            holder.shipCountText.text = Strings.intToString(playerCount.size)
            // The attendant count is shown only when state is not 0 and an other ship exists;
            // INVISIBLE keeps the row layout unchanged.
            if (StatusShipHandler.state != 0 && StatusShipHandler.otherShip != null) {
                holder.attendantCountText.text = Strings.intToString(attendantCount.size)
                holder.attendantCountText.visibility = View.VISIBLE
            } else {
                holder.attendantCountText.visibility = View.INVISIBLE
            }
            // Both buttons carry the row's record so the shared listeners know which kind of
            // sailor to move.
            holder.toPlayerButton.tag = f
            holder.toAttendantButton.tag = f
            // "To player" is offered whenever the other ship holds at least one of this kind.
            holder.toPlayerButton.visibility = if (attendantCount.size > 0) View.VISIBLE else View.INVISIBLE
            // "To attendant" needs sailors on the flagship plus the same state and other-ship
            // conditions that show the attendant count.
            holder.toAttendantButton.visibility = if (playerCount.size > 0 && StatusShipHandler.state != 0 && StatusShipHandler.otherShip != null) View.VISIBLE else View.INVISIBLE
        }


        override fun getItemCount(): Int {
            return crew.people.size
        }

        /**
         * Looks up the row's views once and attaches the shared listeners, so binding only updates
         * texts, images, tags and visibility.
         */
        inner class CrewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val shipCountText: TextView = view.findViewById<View>(R.id.ItemNumber1) as TextView
            val attendantCountText: TextView = view.findViewById<View>(R.id.ItemNumber2) as TextView
            val portrait: ImageView = view.findViewById<View>(R.id.ItemPix) as ImageView
            val nameText: TextView = view.findViewById<View>(R.id.ItemName) as TextView
            val descText: TextView = view.findViewById<View>(R.id.ItemDesc) as TextView
            val toPlayerButton: ImageButton = view.findViewById<View>(R.id.Item1Btn) as ImageButton
            val toAttendantButton: ImageButton = view.findViewById<View>(R.id.Item2Btn)  as ImageButton

            init {
                toPlayerButton.setOnClickListener(toPlayerClickListener)
                toPlayerButton.setOnLongClickListener(toPlayerLongClickListener)
                toAttendantButton.setOnClickListener(toAttendantClickListener)
                toAttendantButton.setOnLongClickListener(toAttendantLongClickListener)
            }
        }

    }
}
