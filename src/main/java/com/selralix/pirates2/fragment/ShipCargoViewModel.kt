/*
 * Drives the cargo screen that compares what two of the player's ships carry and moves one unit at
 * a time between them. The pair of ships lives in StatusShipHandler and is read afresh in every
 * refresh, bind and click, so the screen follows that shared selection. The init block picks
 * default ships, sends advice, builds cargoAdapter and then calls updateFromCampaign. That method
 * filters the campaign's item list into cargoItems and rebinds both ship views, while the two
 * click listeners change stock and ask the adapter to redraw.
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
import com.selralix.pirates2.ship.ShipItem
import com.selralix.pirates2.ship.ShipViewModel
import com.selralix.rpg.support.Strings

class ShipCargoViewModel(fragment: StatusShipItemsFragment) : ShipListFragment(fragment, MenuScreen.STATUS_ITEMS.toString()) {
    /**
     * These are the rows shown by cargoAdapter; they are rebuilt only in updateFromCampaign, not
     * after a transfer.
     */
    val cargoItems = ArrayList<ShipItem>()
    /**
     * One listener of each kind is shared by every row; the clicked item comes from the button's
     * tag.
     */
    private val buyListener = BuyClickListener()
    private val sellListener = SellClickListener()
    @JvmField val primaryShipView = ShipViewModel()
    @JvmField val secondaryShipView = ShipViewModel()
    @JvmField val cargoAdapter: CargoAdapter
    private val playerFleet: ShipFleet
    override fun getTutorialSteps(): Array<String>
    = arrayOf( Strings.resourceText(R.string.tut_txt_status_ship_items_0)
            , Strings.resourceText(R.string.tut_txt_status_ship_items_1)
            , Strings.resourceText(R.string.tut_txt_status_ship_items_2)
            , Strings.resourceText(R.string.tut_txt_status_ship_items_3)
    )

    override fun updateFromCampaign() {
        super.updateFromCampaign()
        val leadShip: Ship? = StatusShipHandler.flagship
        val otherShip: Ship? = StatusShipHandler.otherShip
        val c = Game.gameState as Campaign
        cargoItems.clear()
        run {
            val campaignData = Campaign.getCampaignData()
            // Only items carried by at least one of the two ships are listed
            cargoItems.addAll(campaignData.shipItems.filter {
                (leadShip?.containsItem(it) ?: false) || (otherShip?.containsItem(it) ?: false)
            })
        }
        cargoAdapter.notifyDataSetChanged()
        primaryShipView.bindShip(StatusShipHandler.flagship)
        secondaryShipView.bindShip(StatusShipHandler.otherShip)
    }

    /**
     * Passes -1 of the tagged item to the other ship and +1 to the lead ship. If either ship is
     * missing, the click does nothing. Only the adapter is redrawn, so cargoItems keeps its rows.
     */
    private inner class BuyClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val tag = view.tag as ShipItem
            val leadShip: Ship? = StatusShipHandler.flagship
            val otherShip: Ship? = StatusShipHandler.otherShip
            if (leadShip != null && otherShip != null) {
                otherShip.addItem(tag, -1)
                leadShip.addItem(tag, 1)
                cargoAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Mirror of BuyClickListener: it passes -1 to the lead ship and +1 to the other ship.
     */
    private inner class SellClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val tag = view.tag as ShipItem
            val leadShip: Ship? = StatusShipHandler.flagship
            val otherShip: Ship? = StatusShipHandler.otherShip
            if (leadShip != null && otherShip != null) {
                leadShip.addItem(tag, -1)
                otherShip.addItem(tag, 1)
                cargoAdapter.notifyDataSetChanged()
            }
        }
    }

    init {
        val c = Game.gameState as Campaign
        playerFleet = c.playerFleet
        // With no flagship chosen yet, the fleet's first group becomes the flagship.
        if (StatusShipHandler.flagship == null) StatusShipHandler.updateFlagship(playerFleet.getGroup(0) as Ship)
        // A fleet of one ship has no second ship to compare, so any earlier choice is cleared.
        if (playerFleet.size() <= 1) StatusShipHandler.updateOtherShip(null)
        // The second ship defaults to the first group that is not the flagship. With the flagship
        // at group 0 it is group 1, otherwise group 0; for example, a flagship at group 2 of 3
        // gives group 0.
        if (playerFleet.size() > 1 && StatusShipHandler.otherShip == null) {
            if (StatusShipHandler.flagship == playerFleet.getGroup(0)) {
                StatusShipHandler.updateOtherShip(playerFleet.getGroup(1) as Ship)
            } else {
                StatusShipHandler.updateOtherShip(playerFleet.getGroup(0) as Ship)
            }
        }
        selectedCreature = c.playerShip.second
        reloadCreatures()
        // The advice receives the flagship under the key "ship".
        Advice.sendAdvice(R.raw.talk_status_cargo, creatures, Advice.AdviceType.GAME_NOW, mapOf("ship" to (StatusShipHandler.flagship as Any)) )
        tooltipVisible.set(false)
        // This must be set before updateFromCampaign below, which calls notifyDataSetChanged on
        // it.
        cargoAdapter = CargoAdapter()
        updateFromCampaign()
    }

    inner class CargoAdapter : RecyclerView.Adapter<CargoAdapter.CargoViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CargoViewHolder {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            return CargoViewHolder(layoutInflater.inflate(R.layout.list_trader_cargo, viewGroup, false))
        }

        /**
         * Nothing is bound when no flagship is set. The first count shows the lead ship's amount
         * of the item, and the second shows the other ship's amount, or 0 without one. The second
         * count and both buttons stay hidden while StatusShipHandler.state is 0.
         */
        override fun onBindViewHolder(viewHolder: CargoViewHolder, i: Int) {
            val leadShip: Ship? = StatusShipHandler.flagship
            if (leadShip != null) {
                val otherShip: Ship? = StatusShipHandler.otherShip
                val si = cargoItems[i]
                viewHolder.itemName.text = si.name
                viewHolder.itemImage.setImageBitmap(si.getImage(fragment.activity))
                viewHolder.itemDesc.text = si.description
                viewHolder.buyPrice.text = Strings.intToString(leadShip.getAmount(si))
                viewHolder.sellPrice.text = Strings.intToString(if (otherShip != null) otherShip.getAmount(si) else 0)
                if (StatusShipHandler.state != 0 && otherShip != null) {
                    viewHolder.sellPrice.visibility = View.VISIBLE
                } else {
                    viewHolder.sellPrice.visibility = View.INVISIBLE
                }
                // The buy button appears only if the lead ship can carry the item and the other
                // ship holds some, for example 3. The tag is set only on a button that is shown.
                if (isTradeable(leadShip, otherShip, si)) {
                    if (StatusShipHandler.state != 0) {
                        viewHolder.buyButton.setOnClickListener(buyListener)
                        viewHolder.buyButton.tag = si
                        viewHolder.buyButton.visibility = View.VISIBLE
                    } else {
                        viewHolder.buyButton.visibility = View.INVISIBLE
                    }
                } else {
                    viewHolder.buyButton.visibility = View.INVISIBLE
                }
                // This is the same test with the roles swapped: the other ship must be able to
                // carry the item and the lead ship must hold at least one.
                if (isTradeable(otherShip, leadShip, si)) {
                    if (StatusShipHandler.state != 0) {
                        viewHolder.sellButton.setOnClickListener(sellListener)
                        viewHolder.sellButton.tag = si
                        viewHolder.sellButton.visibility = View.VISIBLE
                    } else {
                        viewHolder.sellButton.visibility = View.INVISIBLE
                    }
                } else {
                    viewHolder.sellButton.visibility = View.INVISIBLE
                }
            }
        }

        override fun getItemCount(): Int {
            return cargoItems.size
        }

        /**
         * Elvis binds tighter than > and &&, so a null buyer yields false and a null seller counts
         * as holding 0; either way the item is not tradeable.
         */
        private fun isTradeable(buyer: Ship?, seller: Ship?, si: ShipItem): Boolean {
            return buyer?.canCarry(si) ?: false && seller?.getAmount(si) ?: 0 > 0
        }

        inner class CargoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val itemName: TextView = itemView.findViewById<TextView>(R.id.ItemName) as TextView
            val itemImage: ImageView = itemView.findViewById<ImageView>(R.id.ItemPix) as ImageView
            val itemDesc: TextView = itemView.findViewById<TextView>(R.id.ItemDesc) as TextView
            val buyPrice: TextView = itemView.findViewById<TextView>(R.id.ItemNumber1) as TextView
            val sellPrice: TextView = itemView.findViewById<TextView>(R.id.ItemNumber2) as TextView
            val buyButton: ImageButton = itemView.findViewById<ImageButton>(R.id.ItemBuyBtn) as ImageButton
            val sellButton: ImageButton = itemView.findViewById<ImageButton>(R.id.ItemSellBtn) as ImageButton

            init {
                buyButton.setOnClickListener(buyListener)
                sellButton.setOnClickListener(sellListener)
            }
        }
    }

}
