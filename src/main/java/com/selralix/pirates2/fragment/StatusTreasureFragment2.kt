/*
 * Shows the cargo carried by the player's flagship and one other fleet ship as a list. The
 * constructor first fills in the shared StatusShipHandler selection, then builds the adapter, then
 * calls updateFromCampaign. updateFromCampaign rebuilds cargoItems from both ships, refreshes the
 * adapter and binds the two ShipViewModel objects. CargoAdapter reads cargoItems and the flagship
 * from StatusShipHandler each time a row is bound.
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
import com.selralix.pirates2.Advice
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipViewModel
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.support.Strings
import java.util.ArrayList

class StatusTreasureFragment2(fragment: StatusTreasureFragment) :
    ShipListFragment(fragment, MenuScreen.STATUS_TREASURE.toString()) {
    /**
     * Returned unchanged by getTutorialSteps; the five resource texts are resolved once, when the
     * fragment is built.
     */
    private val treasureLabels = arrayOf(Strings.resourceText(R.string.tut_txt_status_treasure_0),
            Strings.resourceText(R.string.tut_txt_status_treasure_1),
            Strings.resourceText(R.string.tut_txt_status_treasure_2),
            Strings.resourceText(R.string.tut_txt_status_treasure_3),
            Strings.resourceText(R.string.tut_txt_status_treasure_4))
    /**
     * Assigned in init before updateFromCampaign runs, because updateFromCampaign calls
     * notifyDataSetChanged on it.
     */
    @JvmField val cargoAdapter: CargoAdapter
    private val playerFleet: ShipFleet
    /**
     * Merged cargo of the flagship and the other ship, with no repeated items; CargoAdapter reads
     * rows from it by position.
     */
    val cargoItems = ArrayList<CreatureItem>()

    /**
     * Rebound to StatusShipHandler.flagship on every updateFromCampaign; selectedShipCargoView is
     * rebound to StatusShipHandler.otherShip the same way.
     */
    @JvmField val ownShipCargoView = ShipViewModel()
    @JvmField val selectedShipCargoView = ShipViewModel()

    /**
     * The selection lives in StatusShipHandler, so a choice made earlier is kept and only missing
     * values are filled in.
     */
    init {
        val campaign = Game.gameState as Campaign
        playerFleet = campaign.getPlayerFleet()
        // Defaults to fleet group 0; the cast assumes that group is a Ship.
        if (StatusShipHandler.flagship == null) {
            StatusShipHandler.updateFlagship(playerFleet.getGroup(0) as Ship)
        }
        // With one ship or fewer there is no second ship to compare, so any earlier other ship is
        // cleared.
        if (playerFleet.size() <= 1) {
            StatusShipHandler.updateOtherShip(null)
        }
        if (playerFleet.size() > 1) {
            if (StatusShipHandler.otherShip == null) {
                // Picks a ship other than the flagship: group 1 when the flagship is group 0,
                // otherwise group 0.
                if (StatusShipHandler.flagship == playerFleet.getGroup(0)) {
                    StatusShipHandler.updateOtherShip(playerFleet.getGroup(1) as Ship)
                } else {
                    StatusShipHandler.updateOtherShip(playerFleet.getGroup(0) as Ship)
                }
            }
        }
        // Uses the second element of the pair that getPlayerShip returns.
        playerShip = campaign.getPlayerShip().second
        reloadCreatures()
        // The advice gets the current flagship under the key "ship"; it can still be null here if
        // the fleet's first group was null.
        Advice.sendAdvice(R.raw.talk_status_cargo, tips, Advice.AdviceType.GAME_NOW,
                mapOf("ship" to StatusShipHandler.flagship as Any)
        )
        // Loading is cleared before the adapter exists and before the first updateFromCampaign
        // call.
        loading.set(false)
        cargoAdapter = CargoAdapter()

        updateFromCampaign()
    }


    override fun getTutorialSteps(): Array<String> {
        return treasureLabels
    }

    /**
     * Rebuilds the list from scratch each time, so rows removed from either ship disappear.
     */
    override fun updateFromCampaign() {
        super.updateFromCampaign()
        val selectedShip = StatusShipHandler.flagship
        val otherShip = StatusShipHandler.otherShip
        cargoItems.clear()
        selectedShip?.items?.let { cargoItems.addAll(it) }
        // Other-ship items are added only when cargoItems does not already contain an equal item.
        // For example, flagship [A, B] and other ship [B, C] give [A, B, C].
        otherShip?.items?.let { i -> cargoItems.addAll(i.filter { !cargoItems.contains(it) }) }
        cargoAdapter.notifyDataSetChanged()
        // Binds both view models after the list is rebuilt; either ship may be null when nothing
        // is selected.
        ownShipCargoView.bindShip(StatusShipHandler.flagship)
        selectedShipCargoView.bindShip(StatusShipHandler.otherShip)
    }

    /**
     * Inner class, so it reads the enclosing fragment's cargoItems directly instead of keeping its
     * own copy.
     */
    inner class CargoAdapter : RecyclerView.Adapter<CargoAdapter.CargoViewHolder>() {


        override
        fun onCreateViewHolder(vg: ViewGroup, viewType: Int): CargoViewHolder {
            val inflater = LayoutInflater.from(vg.context)
            return CargoViewHolder(inflater.inflate(R.layout.list_trader_cargo, vg, false))
        }

        /**
         * Reuses the trader cargo row layout; price, buy and sell controls are hidden because this
         * screen only displays cargo.
         */
        override fun onBindViewHolder(cHolder: CargoViewHolder, position: Int) {
            // With no flagship the row is left as it was inflated or last bound.
            val selectedShip = StatusShipHandler.flagship ?: return
            val item = cargoItems.get(position)
            cHolder.nameText.text = item.name
            cHolder.itemImage.setImageBitmap(item.icon)
            // Shows the flagship's amount of the first item with the same itemId, or 0. An item
            // carried only by the other ship therefore shows 0.
            cHolder.amountText.text = Strings.intToString(selectedShip.items.filter { it.itemId == item.itemId }.map { it.amount }.firstOrNull() ?: 0)
            cHolder.priceText.visibility = View.INVISIBLE
            cHolder.sellButton.visibility = View.INVISIBLE
            cHolder.buyButton.visibility = View.INVISIBLE
            cHolder.descriptionText.text = item.description
        }

        override fun getItemCount(): Int {
            return cargoItems.size
        }

        /**
         * Holds the views of one cargo row.
         */
        inner class CargoViewHolder
        /**
         * Constructor for the ViewHolder
         *
         * @param v - The View assoc with the ViewHolder
         */
        (v: View) : RecyclerView.ViewHolder(v) {

            // Each cast throws if the inflated layout lacks the view id.
            val nameText = v?.findViewById<TextView>(R.id.ItemName) as TextView
            val itemImage = v?.findViewById<ImageView>(R.id.ItemPix) as ImageView
            val descriptionText = v?.findViewById<TextView>(R.id.ItemDesc) as TextView
            val amountText = v?.findViewById<TextView>(R.id.ItemNumber1) as TextView
            val priceText = v?.findViewById<TextView>(R.id.ItemNumber2) as TextView
            val buyButton = v?.findViewById<ImageButton>(R.id.ItemBuyBtn) as ImageButton
            val sellButton = v?.findViewById<ImageButton>(R.id.ItemSellBtn) as ImageButton
        }
    }
}
