/*
 * Runs the docks auction screen. Here the player either browses ships the docks have on offer and
 * buys one, or picks one of the fleet's prize ships and sells it. Two fields carry state between
 * calls: selling chooses the mode and shipIndex chooses the ship in that mode's list. onClick
 * changes them and then calls redraw, which wraps shipIndex back into range and decides which
 * controls are visible. The buy and sell buttons open a confirm dialog whose OK listener moves the
 * ship between the docks' shipAuctions list and the player's fleet, changes wealth and redraws.
 * Clicks are handled only while the current location has a docks building.
 */
package com.selralix.pirates2.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.location.DocksBuilding
import com.selralix.pirates2.location.LocationType
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipMission
import com.selralix.rpg.support.Strings
import com.selralix.support.GameException
import com.selralix.support.Logger

class PortAuctionFragment : GameMenuFragment() {

    override fun onResume() {
        super.onResume()
    }

    /**
     * Position in whichever list the current mode shows: shipAuctions when buying, the fleet's
     * prizes when selling. A Previous or Next press can push it past either end, and only redraw
     * wraps it back. For example, with 3 prizes, Next from 2 gives 3, which redraw resets to 0.
     */
    private var shipIndex = 0
    /**
     * True means sell mode. redraw forces it to true whenever the docks have no ships on auction,
     * so buy mode is only reached while there is something to buy.
     */
    private var selling = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_port_auction, container, false)
    }

    override fun onClick(view: View) {
        val campaign = Game.gameState as Campaign
        // The docks building is looked up under the DOCKS_AREA key. When there is no location or
        // no docks, every click is ignored, including the ones the else branch would pass to the
        // base class.
        val docksBuilding = campaign.location?.getBuilding(LocationType.DOCKS_AREA.toString()) as DocksBuilding?
        if (docksBuilding != null) {
            val fleet = campaign.playerFleet
            when (view.id) {
                R.id.StatusChoiceHome -> {
                    campaign.returnHome()
                    resetAndClose()
                }
                R.id.StatusChoiceBuild -> showScreen(GameScreen.PORT_BUILD)
                R.id.StatusChoiceBuy -> {
                    selling = false
                    redraw()
                }
                R.id.StatusChoiceSell -> {
                    selling = true
                    redraw()
                }
                // Only the index moves here; redraw wraps it against the list for the current
                // mode.
                R.id.StatusPreviousBtn -> {
                    shipIndex--
                    redraw()
                }
                R.id.StatusNextBtn -> {
                    shipIndex++
                    redraw()
                }
                // Reads shipAuctions with the current shipIndex, so it relies on the last redraw
                // having wrapped the index into the range of that list.
                R.id.StatusAuctionBuy -> {
                    val builder = AlertDialog.Builder(activity!!)
                    val s = docksBuilding.shipAuctions[shipIndex]
                    // The asking price of an auctioned ship is the value getBroadsideItems returns
                    // for the campaign data. redraw shows the same value in the pitch and compares
                    // it with wealth.
                    val price = s.getBroadsideItems(Campaign.campaignData)
                    builder.setMessage(Strings.formatResource(R.string.docks_txt_surebuy, price.toString()))
                    // Wealth and the ship only change in BuyConfirmListener when OK is pressed;
                    // Cancel just closes the dialog.
                    builder.setPositiveButton("OK", BuyConfirmListener(fleet, price, s, docksBuilding))
                    builder.setNegativeButton("Cancel", DismissListener())
                    builder.create().show()
                }
                R.id.StatusAuctionSell -> {
                    val builder = AlertDialog.Builder(activity!!)
                    val prizes = fleet.getPrizes()
                    val s = prizes[shipIndex]
                    // The offered amount is the docks' sale price plus the ship's dock value, the
                    // same total redraw shows in sell mode. For example, a sale price of 400 and a
                    // dock value of 50 put 450 in the dialog.
                    val price = docksBuilding.getSalePrice(campaign, s) + s.getDockValue(docksBuilding)
                    // The message depends on whether this is the last prize: with exactly one
                    // prize left the suresellnone text is used instead.
                    if (prizes.size > 1) {
                        builder.setMessage(Strings.formatResource(R.string.docks_txt_suresell, price.toString()))
                    } else {
                        builder.setMessage(Strings.formatResource(R.string.docks_txt_suresellnone, price.toString()))
                    }
                    builder.setPositiveButton("OK", SellConfirmListener(fleet, price, s, docksBuilding))
                    builder.setNegativeButton("Cancel", DismissListener())
                    builder.create().show()
                }
                else -> super.onClick(view)
            }
        }
    }

    /**
     * Makes this fragment the click target for the choice texts and both arrow buttons. If any
     * lookup throws GameException it is logged, and the views after it in this list stay unbound.
     */
    override fun bindButtons() {
        super.bindButtons()
        try {
            findClickableTextView(R.id.StatusAuctionBuy)
            findClickableTextView(R.id.StatusAuctionSell)
            findClickableTextView(R.id.StatusChoiceBuy)
            findClickableTextView(R.id.StatusChoiceSell)
            findClickableTextView(R.id.StatusChoiceBuild)
            findClickableTextView(R.id.StatusChoiceHome)
            findClickableImageButton(R.id.StatusPreviousBtn)
            findClickableImageButton(R.id.StatusNextBtn)
        } catch (ie: GameException) {
            Logger.logException(ie)
        }
    }

    /**
     * Picks one of three layouts. With no prizes in sell mode, only the fleet's first ship and a
     * pitch text are shown, and every trade control is hidden. In sell mode the current prize and
     * its sale offer are shown. In buy mode the current auction ship is shown with its specs and
     * price. Afterwards the chosen ship's stats are copied into the shared status views.
     */
    override fun redraw() {
        super.redraw()
        val campaign = Game.gameState as Campaign?
        if (null == campaign) {
            Logger.logWarning(TAG, "campaign object was null in updateFragment")
            return
        }
        val s: Ship?
        val l = campaign.location
        val docksBuilding = if (l != null) (l.getBuilding(LocationType.DOCKS_AREA.toString())) as DocksBuilding? else null
        if (docksBuilding != null) {
            // Forcing sell mode here means the buy branch below is only reached with a non-empty
            // shipAuctions list.
            if (docksBuilding.shipAuctions.isEmpty()) selling = true
            try {
                val prizes = campaign.playerFleet.getPrizes()
                if (prizes.isEmpty() && selling) {
                    findImageButton(R.id.StatusPreviousBtn).visibility = View.INVISIBLE
                    findImageButton(R.id.StatusNextBtn).visibility = View.INVISIBLE
                    findTextView(R.id.StatusAuctionSell).visibility = View.GONE
                    findTextView(R.id.StatusAuctionBuy).visibility = View.GONE
                    findTextView(R.id.StatusChoiceBuy).visibility = View.GONE
                    findTextView(R.id.StatusChoiceSell).visibility = View.GONE
                    // The fleet's first group is shown as the player's ship. When the fleet has no
                    // groups this is null, and the stats views keep whatever text they had.
                    s = if (campaign.playerFleet.groups.isEmpty()) null else campaign.playerFleet.getGroup(0) as Ship
                    findTextView(R.id.StatusAuctionPitch).text = Strings.resourceText(R.string.docks_txt_buyflag)
                } else if (selling) {
                    // Wraps shipIndex around the prize list: past the end goes to 0, and below 0
                    // goes to the last prize, so with 4 prizes -1 becomes 3. The list is not empty
                    // here, because the empty case took the branch above.
                    if (shipIndex >= prizes.size) shipIndex = 0
                    if (shipIndex < 0) shipIndex = prizes.size - 1
                    s = prizes[shipIndex]
                    if (prizes.size > 1) {
                        findImageButton(R.id.StatusPreviousBtn).visibility = View.VISIBLE
                        findImageButton(R.id.StatusNextBtn).visibility = View.VISIBLE
                    } else {
                        findImageButton(R.id.StatusPreviousBtn).visibility = View.INVISIBLE
                        findImageButton(R.id.StatusNextBtn).visibility = View.INVISIBLE
                    }
                    val price = docksBuilding.getSalePrice(campaign, s)
                    val dValue = s.getDockValue(docksBuilding)
                    // A sale price of 0 means the docks will not buy this ship, so the Sell button
                    // is removed. Otherwise the pitch shows sale price plus dock value, worded
                    // differently for legal and illegal ships.
                    if (price == 0) {
                        findTextView(R.id.StatusAuctionPitch).text = Strings.resourceText(R.string.docks_txt_buyno)
                        findTextView(R.id.StatusAuctionSell).visibility = View.GONE
                    } else {
                        if (s.legal) {
                            findTextView(R.id.StatusAuctionPitch).text = Strings.formatResource(R.string.docks_txt_buylegal, (price + dValue).toString())
                        } else {
                            findTextView(R.id.StatusAuctionPitch).text = Strings.formatResource(R.string.docks_txt_buycomment, (price + dValue).toString())
                        }
                        findTextView(R.id.StatusAuctionSell).visibility = View.VISIBLE
                    }
                    findTextView(R.id.StatusAuctionBuy).visibility = View.GONE
                    // Switching back to buying is offered only while the docks have ships on
                    // auction.
                    if (docksBuilding.shipAuctions.isEmpty()) {
                        findTextView(R.id.StatusChoiceBuy).visibility = View.GONE
                    } else {
                        findTextView(R.id.StatusChoiceBuy).visibility = View.VISIBLE
                    }
                    findTextView(R.id.StatusChoiceSell).visibility = View.GONE
                } else {
                    val ships = docksBuilding.shipAuctions
                    // Same wrap as in sell mode, this time against shipAuctions, which the forced
                    // sell mode above keeps non-empty on this branch.
                    if (shipIndex >= ships.size) shipIndex = 0
                    if (shipIndex < 0) shipIndex = ships.size - 1
                    s = ships[shipIndex]
                    if (ships.size > 1) {
                        findImageButton(R.id.StatusPreviousBtn).visibility = View.VISIBLE
                        findImageButton(R.id.StatusNextBtn).visibility = View.VISIBLE
                    } else {
                        findImageButton(R.id.StatusPreviousBtn).visibility = View.INVISIBLE
                        findImageButton(R.id.StatusNextBtn).visibility = View.INVISIBLE
                    }
                    val price = s.getBroadsideItems(Campaign.campaignData)
                    val s0 = Strings.formatResource(R.string.docks_txt_auctionpitch, s.shipType.name, s.shipType.cargoCapacity.toString(),
                            s.shipType.crewCapacity.toString(), s.shipType.cannonCount.toString(), price.toString())
                    findTextView(R.id.StatusAuctionPitch).text = s0
                    // Buy is offered only when wealth covers the price. With wealth 500, a price
                    // of 500 shows the button and a price of 501 hides it.
                    if (campaign.playerFleet.wealth >= price) findTextView(R.id.StatusAuctionBuy).visibility = View.VISIBLE
                    else findTextView(R.id.StatusAuctionBuy).visibility = View.GONE
                    findTextView(R.id.StatusAuctionSell).visibility = View.GONE
                    findTextView(R.id.StatusChoiceBuy).visibility = View.GONE
                    // Switching to sell mode is offered only when the fleet holds at least one
                    // prize.
                    if (prizes.isEmpty()) {
                        findTextView(R.id.StatusChoiceSell).visibility = View.GONE
                    } else {
                        findTextView(R.id.StatusChoiceSell).visibility = View.VISIBLE
                    }
                }
                if (null != s) {
                    findImageView(R.id.StatusShipImage).setImageBitmap(s.riggingIcon)
                    findTextView(R.id.StatusShipHull).text = s.hullString
                    findTextView(R.id.StatusShipMasts).text = s.mastsString
                    findTextView(R.id.StatusShipRigging).text = s.riggingString
                    findTextView(R.id.StatusShipCrew).text = s.crewString
                    findTextView(R.id.StatusShipCannon).text = s.cannonString
                    findTextView(R.id.StatusShipCargo).text = s.cargoString
                    findTextView(R.id.StatusShipName).text = s.name
                    findTextView(R.id.StatusShipType).text = s.shipType.name
                }
                // The Build choice appears only when the docks report a shipbuilder.
                if (docksBuilding.isShipBuilderAvailable())
                    findTextView(R.id.StatusChoiceBuild).visibility = View.VISIBLE
                else
                    findTextView(R.id.StatusChoiceBuild).visibility = View.GONE
            } catch (ie: GameException) {
                Logger.logException(ie)
            }

        }
    }

    /**
     * Closes the dialog without touching any game state.
     */
    private class DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Holds the ship and price computed when the dialog opened; they are not recalculated when OK
     * is pressed.
     */
    private inner class SellConfirmListener(
            private val fleet: ShipFleet,
            private val price: Int,
            private val ship: Ship,
            private val docksBuilding: DocksBuilding
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, id: Int) {
            // The sale is refused while the fleet has a single group, and a toast is shown
            // instead. This keeps at least one ship in the fleet to receive the sold ship's
            // contents.
            if (fleet.size() > 1) {
                // Removing the sold ship first guarantees that groups[0] below is a different
                // ship, even when the sold ship was the first one.
                fleet.groups.remove(ship)
                // Crew, items and goods of the sold ship move to the first ship of the fleet
                val s0 = fleet.groups[0] as Ship
                s0.merge(ship)
                s0.loyalty += ship.loyalty
                s0.items.addAll(ship.items)
                s0.goods.merge(ship.goods)
                fleet.changeWealth(price)
                // The ship's item set is emptied before the ship goes onto the auction list, so it
                // is listed without them.
                ship.shipItemSet.clear()
                docksBuilding.shipAuctions.add(ship)
                dialog.dismiss()
                // The prize list has just shrunk by one, so redraw wraps shipIndex again.
                redraw()
            } else {
                Toast.makeText(activity, Strings.resourceText(R.string.port_txt_fail_sell), Toast.LENGTH_LONG).show()
            }
        }
    }

    private inner class BuyConfirmListener(
            private val fleet: ShipFleet,
            private val price: Int,
            private val ship: Ship,
            private val docksBuilding: DocksBuilding
    ) : DialogInterface.OnClickListener {

        /**
         * Pays the price fixed when the dialog opened, marks the ship legal with the PRIZE
         * mission, and moves it from the auction list into the fleet. If the auction list is now
         * empty, the following redraw switches to sell mode.
         */
        override fun onClick(dialog: DialogInterface, id: Int) {
            fleet.changeWealth(-price)
            ship.legal = true
            ship.mission = ShipMission.PRIZE
            fleet.addGroup(ship)
            docksBuilding.shipAuctions.remove(ship)
            dialog.dismiss()
            redraw()
        }
    }

    companion object {
        /**
         * Tag used for the warning redraw logs when there is no campaign.
         */
        private val TAG = "PortAuctionFragment"
    }

}
