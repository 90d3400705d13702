/*
 * Runs the docks repair screen for one ship of the player's fleet at a time. A spinner chooses the
 * kind of repair and a button pays for it, a second button careens the ship, and choice texts
 * switch to other port screens. shipIndex picks the ship: Next and Previous wrap it around the
 * fleet size, and redraw reads the spinner position to show costs and to enable or disable the
 * Repair and Maintain buttons. bindButtons fills the spinner from the repair_type array and
 * attaches a listener that calls redraw on every selection. A repair pays the docks' cost, changes
 * the ship and advances the campaign by 24 hours.
 */
package com.selralix.pirates2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.location.DocksBuilding
import com.selralix.pirates2.location.Location
import com.selralix.pirates2.location.LocationType
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.rpg.support.Strings
import com.selralix.support.GameException
import com.selralix.support.Logger
import com.selralix.util.Resource

class PortRepairFragment : GameMenuFragment() {

    /**
     * Index into the fleet's groups. redraw and both action buttons check it against the fleet
     * size before reading a ship, and do nothing when it is out of range.
     */
    private var shipIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_port_repair, container, false)
    }

    override fun onClick(view: View) {
        val campaign = Game.gameState as Campaign
        val fleet: ShipFleet
        when (view.id) {
            R.id.StatusChoiceHome -> {
                campaign.returnHome()
                resetAndClose()
            }
            R.id.StatusChoiceEquip -> showScreen(GameScreen.PORT_EQUIP)
            R.id.StatusChoiceModify -> showScreen(GameScreen.PORT_MODIFY)
            R.id.StatusChoiceBuild -> showScreen(GameScreen.PORT_BUILD)
            R.id.StatusChoiceAuction -> showScreen(GameScreen.PORT_AUCTION)
            // Wraps forward: with 3 ships, index 2 becomes 3 and is reset to 0.
            R.id.StatusNextBtn -> {
                shipIndex++
                if (shipIndex >= campaign.playerFleet.size())
                    shipIndex = 0
                redraw()
            }
            // Wraps backward: from 0 it becomes size minus 1, which is 2 with 3 ships. With an
            // empty fleet it becomes -1, and the non-empty checks below then find no ship.
            R.id.StatusPreviousBtn -> {
                shipIndex--
                if (shipIndex < 0)
                    shipIndex = campaign.playerFleet.size() - 1
                redraw()
            }
            R.id.StatusRepairButton -> {
                fleet = campaign.playerFleet
                // A ship is only taken when groups is non-empty and shipIndex is below size;
                // otherwise the button does nothing.
                val ship = if (fleet.groups.isNotEmpty() && fleet.size() > shipIndex) fleet.getGroup(shipIndex) as Ship else null
                if (ship != null) {
                    try {
                        val repairSpinner = findRepairSpinner()
                        // The spinner position selects the repair. Position 0 restores hull, masts
                        // and rigging to the ship type's maximums, and 1 to 3 add one point to
                        // hull, masts or rigging respectively. Any other position throws
                        // IllegalArgumentException.
                        val repairSelection = repairSpinner.selectedItemPosition
                        val location = campaign.location
                        if (location != null && location.hasDocks()) {
                            val docksManor = location.getBuilding(LocationType.DOCKS_AREA.toString()) as DocksBuilding?
                            docksManor?.let {
                                // The docks price the repair for this ship and selection, and the
                                // cost is charged before the ship changes. redraw keeps the button
                                // disabled when that cost is 0 or above wealth.
                                val cost = it.getRepairCost(ship, repairSelection)
                                campaign.playerFleet.changeWealth(-cost)
                                when (repairSelection) {
                                    0 -> {
                                        ship.hull = ship.shipType.maxHull
                                        ship.masts = ship.shipType.maxMasts
                                        ship.rigging = ship.shipType.maxRigging
                                    }
                                    1 -> ship.hull++
                                    2 -> ship.masts++
                                    3 -> ship.rigging++
                                    else -> throw IllegalArgumentException("illegal repair order: $repairSelection")
                                }
                                // Every repair, full or single-point, takes one day of campaign
                                // time.
                                campaign.advanceHours(24)
                            }
                        }
                    } catch (ie: GameException) {
                        Logger.logException(ie)
                    }
                    redraw()
                }
            }
            // Applies the same range check as Repair, then hands the ship to Campaign.careen; no
            // redraw follows in this branch.
            R.id.StatusMaintainButton -> {
                val s = if (campaign.playerFleet.groups.isNotEmpty() && campaign.playerFleet.size() > shipIndex)
                    campaign.playerFleet.getGroup(shipIndex) as Ship
                else
                    null
                if (s != null)
                    Campaign.careen(s)
            }
            else -> super.onClick(view)
        }
    }

    /**
     * Sets the gemelli typeface on both action buttons, fills the repair spinner from the
     * repair_type array, and attaches RepairSpinnerListener. It then binds the navigation choices.
     * A GameException at any step, such as a missing root view or spinner, is logged and skips the
     * steps after it.
     */
    override fun bindButtons() {
        super.bindButtons()
        try {
            findButton(R.id.StatusRepairButton, Resource.getTypeface("gemelli"))
            findButton(R.id.StatusMaintainButton, Resource.getTypeface("gemelli"))
            val rootView = view ?: throw GameException("Could not find the root view")
            val repairSpinner = rootView.findViewById<Spinner>(R.id.StatusRepairSpinner)
                    ?: throw GameException("Could not find resId ${R.id.StatusRepairSpinner} in findViewById")
            val adapter = ArrayAdapter.createFromResource(activity!!.applicationContext, R.array.repair_type, R.layout.spinner_item)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            repairSpinner.adapter = adapter
            // The spinner starts at position 0, the full repair.
            repairSpinner.setSelection(0)
            repairSpinner.onItemSelectedListener = RepairSpinnerListener()
            findClickableTextView(R.id.StatusChoiceHome)
            findClickableTextView(R.id.StatusChoiceEquip)
            findClickableTextView(R.id.StatusChoiceModify)
            findClickableTextView(R.id.StatusChoiceBuild)
            findClickableTextView(R.id.StatusChoiceAuction)
            findClickableImageButton(R.id.StatusPreviousBtn)
            findClickableImageButton(R.id.StatusNextBtn)
        } catch (ie: GameException) {
            Logger.logException(ie)
        }

    }

    /**
     * Does nothing unless there is a campaign, a docks building and a ship at shipIndex. It hides
     * the arrows for a one-ship fleet, copies the ship's stats, and shows the repair cost for the
     * spinner's choice and the careen cost. Each action button is enabled only when its cost is
     * above 0 and no more than the fleet's wealth.
     */
    override fun redraw() {
        super.redraw()
        val campaign = Game.gameState as Campaign?
        if (null == campaign) {
            Logger.logWarning(TAG, "campaign object was null in updateFragment")
            return
        }
        val location = campaign.location
        val docksBuilding = if (location != null) (location.getBuilding(LocationType.DOCKS_AREA.toString())) as DocksBuilding? else null
        if (docksBuilding != null) {
            val s = if (campaign.playerFleet.groups.isNotEmpty() && campaign.playerFleet.size() > shipIndex) campaign.playerFleet.getGroup(shipIndex) as Ship? else null
            if (null != s) {
                try {
                    if (campaign.playerFleet.size() == 1) {
                        findImageButton(R.id.StatusPreviousBtn).visibility = View.INVISIBLE
                        findImageButton(R.id.StatusNextBtn).visibility = View.INVISIBLE
                    } else {
                        findImageButton(R.id.StatusPreviousBtn).visibility = View.VISIBLE
                        findImageButton(R.id.StatusNextBtn).visibility = View.VISIBLE
                    }
                    findImageView(R.id.StatusShipImage).setImageBitmap(s.riggingIcon)
                    findTextView(R.id.StatusShipHull).text = s.hullString
                    findTextView(R.id.StatusShipMasts).text = s.mastsString
                    findTextView(R.id.StatusShipRigging).text = s.riggingString
                    findTextView(R.id.StatusShipCrew).text = s.crewString
                    findTextView(R.id.StatusShipCannon).text = s.cannonString
                    findTextView(R.id.StatusShipCargo).text = s.cargoString
                    findTextView(R.id.StatusShipName).text = s.name
                    findTextView(R.id.StatusShipType).text = s.shipType.name

                    val repairSpinner = findRepairSpinner()
                    // A cost of 0 means this choice has nothing to repair, so the info text says
                    // so and the button is disabled. A cost of 120 with wealth 100 shows the cost
                    // but disables the button; with wealth 120 the button is enabled.
                    if (docksBuilding.getRepairCost(s, repairSpinner.selectedItemPosition) > 0) {
                        findTextView(R.id.StatusRepairInfo).text = getString(R.string.docks_txt_repaircost,
                                docksBuilding.getRepairCost(s, repairSpinner.selectedItemPosition).toString())
                        val repairSelection = repairSpinner.selectedItemPosition
                        val playerFleet = (Game.gameState as Campaign).playerFleet
                        val cost = docksBuilding.getRepairCost(s, repairSelection)
                        if (cost == 0 || cost > playerFleet.wealth) {
                            findPlainButton(R.id.StatusRepairButton).isEnabled = false
                        } else {
                            findPlainButton(R.id.StatusRepairButton).isEnabled = true
                        }
                    } else {
                        findTextView(R.id.StatusRepairInfo).text = getString(R.string.docks_txt_repairnone)
                        findPlainButton(R.id.StatusRepairButton).isEnabled = false
                    }

                    // The careen text shows getSellValue as the cost, with getBuyValue beside it.
                    // Maintain follows the same enable rule as Repair, using getSellValue as its
                    // cost; when that value is 0 only getBuyValue is shown and the button is
                    // disabled.
                    if (docksBuilding.getSellValue(s) > 0) {
                        findTextView(R.id.StatusMaintainInfo).text = Strings.formatResource(R.string.docks_txt_careencost,
                                docksBuilding.getSellValue(s).toString(),
                                docksBuilding.getBuyValue(s).toString())
                        val playerFleet = (Game.gameState as Campaign).playerFleet
                        val cost = docksBuilding.getSellValue(s)
                        if (cost == 0 || cost > playerFleet.wealth) {
                            findPlainButton(R.id.StatusMaintainButton).isEnabled = false
                        } else {
                            findPlainButton(R.id.StatusMaintainButton).isEnabled = true
                        }
                    } else {
                        findTextView(R.id.StatusMaintainInfo).text = Strings.formatResource(R.string.docks_txt_careennone,
                                docksBuilding.getBuyValue(s).toString())
                        findPlainButton(R.id.StatusMaintainButton).isEnabled = false
                    }

                    Location.isBlockaded()
                    // Modify and Build are always hidden on this screen, while Auction appears
                    // only when the docks offer ship auctions.
                    findTextView(R.id.StatusChoiceModify).visibility = View.GONE
                    findTextView(R.id.StatusChoiceBuild).visibility = View.GONE
                    if (docksBuilding.isShipAuctionAvailable())
                        findTextView(R.id.StatusChoiceAuction).visibility = View.VISIBLE
                    else
                        findTextView(R.id.StatusChoiceAuction).visibility = View.GONE
                } catch (ie: GameException) {
                    Logger.logException(ie)
                }

            }
        }
    }

    /**
     * Redraws on every spinner selection so the cost text and the Repair button state follow the
     * chosen repair.
     */
    private inner class RepairSpinnerListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            redraw()
        }

        /**
         * Losing the selection leaves the screen as it was.
         */
        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    companion object {
        private val TAG = "PortRepairFragment"
    }
}
