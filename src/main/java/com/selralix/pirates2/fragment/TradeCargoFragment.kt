/*
 * Lists every trade good held by the flagship or the other selected ship, and lets the player move
 * units of it between the two. The init block picks both ships through StatusShipHandler. Then
 * updateFromCampaign rebuilds the goods list, refreshes the adapter and binds both ShipPanels.
 * CargoAdapter stores each row's TradeGood in its buy and sell button tags, and the four listeners
 * read that tag, shift cargo between the ships and ask for a rebind. When StatusShipHandler.state
 * is 0, the other ship's column and the buy button are hidden, and sold units are not added to the
 * other ship.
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
import com.selralix.pirates2.Advice.AdviceType
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.Tutorial
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipPanel
import com.selralix.rpg.good.TradeGood
import com.selralix.rpg.support.Strings

/**
 * Displays the cargo of the selected ships and moves goods between them
 */
class TradeCargoFragment(fragment: StatusFragment) : StatusPage(fragment, Tutorial.STATUS_CARGO.toString()) {

    /**
     * Tutorial texts returned by getTutorialSteps, in the order of resource ids 0 to 4.
     */
    private val cargoLabels = arrayOf(
        Strings.resourceText(R.string.tut_txt_status_cargo_0),
        Strings.resourceText(R.string.tut_txt_status_cargo_1),
        Strings.resourceText(R.string.tut_txt_status_cargo_2),
        Strings.resourceText(R.string.tut_txt_status_cargo_3),
        Strings.resourceText(R.string.tut_txt_status_cargo_4)
    )

    override fun getTutorialSteps(): Array<String>
        = cargoLabels

    /**
     * Backing list for CargoAdapter, so adapter positions index straight into it; it is cleared
     * and refilled on each updateFromCampaign.
     */
    val goods: MutableList<TradeGood> = mutableListOf()

    /**
     * Each listener is one instance shared by every row, because it takes the good from the
     * clicked view's tag rather than from its own state.
     */
    private val buyClickListener = BuyClickListener()
    private val buyLongClickListener = BuyLongClickListener()
    private val sellClickListener = SellClickListener()
    private val sellLongClickListener = SellLongClickListener()

    val leftShipPanel = ShipPanel()
    val rightShipPanel = ShipPanel()

    private val playerFleet: ShipFleet

    val cargoAdapter: CargoAdapter

    /**
     * The flagship defaults to fleet group 0 when unset, and the other ship is cleared when the
     * fleet has one group or fewer. Otherwise an unset other ship becomes group 1 if the flagship
     * is group 0, else group 0. Example: a fleet of 3 with group 2 as flagship gets group 0.
     */
    init {
        val campaign = Game.gameState as Campaign
        playerFleet = campaign.playerFleet
        if (StatusShipHandler.flagship == null)
            StatusShipHandler.updateFlagship(playerFleet.getGroup(0) as Ship)
        if (playerFleet.size() <= 1)
            StatusShipHandler.updateOtherShip(null)
        if (playerFleet.size() > 1) {
            if (StatusShipHandler.otherShip == null) {
                if (StatusShipHandler.flagship == playerFleet.getGroup(0))
                    StatusShipHandler.updateOtherShip(playerFleet.getGroup(1) as Ship)
                else
                    StatusShipHandler.updateOtherShip(playerFleet.getGroup(0) as Ship)
            }
        }
        selectedCreature = campaign.playerShip.second
        reloadCreatures()
        val map = mapOf("ship" to (StatusShipHandler.flagship as Any))
        Advice.sendAdvice(R.raw.talk_status_cargo, creatures, AdviceType.GAME_NOW, map)
        tooltipVisible.set(false)

        // Must be assigned before updateFromCampaign, which calls notifyDataSetChanged on it.
        cargoAdapter = CargoAdapter()

        updateFromCampaign()
    }

    /**
     * Sync the View with the [Ship]
     */
    override fun updateFromCampaign() {
        super.updateFromCampaign()
        val ship = StatusShipHandler.flagship
        val ship2 = StatusShipHandler.otherShip

        val campaign = Game.gameState as Campaign
        // Each campaign good is wrapped in a fresh TradeGood with fluctuate(0.0, 0.0, 0). It is
        // kept only if countItem returns true for either ship; a null ship counts as false.
        goods.clear()
        goods.addAll(Campaign.campaignData.allTradeGoods
                .map { TradeGood(it).apply { fluctuate(0.0, 0.0, 0) } }
                .filter { ship?.countItem(it) == true || ship2?.countItem(it) == true }
        )
        cargoAdapter.notifyDataSetChanged()
        // The left panel shows the flagship, the right panel the other ship, which may be null.
        leftShipPanel.bindShip(StatusShipHandler.flagship)
        rightShipPanel.bindShip(StatusShipHandler.otherShip)
    }

    inner class CargoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.list_trader_cargo, parent, false)
            return CargoViewHolder(view)
        }

        /**
         * If there is no flagship, the row's views are left as they were.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = holder as CargoViewHolder
            val ship = StatusShipHandler.flagship
            if (ship != null) {
                val item = goods[position]
                h.nameView.text = item.name
                h.iconView.setImageBitmap(item.loadImage(fragment.activity))
                h.shipCountView.text = ship.getCargoItem(item.id).amountText
                // The listener and tag are set again on every bind because rows are recycled, so
                // the tag must name this position's good.
                h.buyButton.setOnClickListener(buyClickListener)
                h.buyButton.tag = item
                h.sellButton.setOnClickListener(sellClickListener)
                h.sellButton.tag = item
                val ship2 = StatusShipHandler.otherShip
                if (ship2 != null) {
                    // With a second ship and a nonzero state, both directions are offered. Sell
                    // needs flagship stock and free room in the other ship; buy needs the reverse.
                    // Example: the flagship holds 5 and the other ship has 0 free capacity, so
                    // sell is disabled.
                    if (StatusShipHandler.state != 0) {
                        h.otherCountView.text = ship2.getCargoItem(item.id).amountText
                        h.otherCountView.visibility = View.VISIBLE
                        h.sellButton.visibility = View.VISIBLE
                        h.buyButton.visibility = View.VISIBLE
                        h.sellButton.isEnabled = ship.getCargoItem(item.id).amount > 0 && ship2.availableCapacity > 0
                        h.buyButton.isEnabled = ship2.getCargoItem(item.id).amount > 0 && ship.availableCapacity > 0
                    } else {
                        // Only selling from the flagship is offered, enabled while it holds any of
                        // the good.
                        h.otherCountView.visibility = View.INVISIBLE
                        h.buyButton.visibility = View.INVISIBLE
                        h.sellButton.isEnabled = ship.getCargoItem(item.id).amount > 0
                    }
                } else {
                    h.otherCountView.visibility = View.INVISIBLE
                    h.buyButton.visibility = View.INVISIBLE
                    h.sellButton.isEnabled = ship.getCargoItem(item.id).amount > 0
                }
                h.descView.text = item.description
            }
        }

        override fun getItemCount(): Int {
            return goods.size
        }

        /**
         * view!! and the casts throw if the inflated layout lacks any of these ids.
         */
        inner class CargoViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
            val nameView: TextView = view?.findViewById<TextView>(R.id.ItemName) as TextView
            val iconView: ImageView = view?.findViewById<ImageView>(R.id.ItemPix) as ImageView
            val descView: TextView = view?.findViewById<TextView>(R.id.ItemDesc) as TextView
            val shipCountView: TextView = view?.findViewById<TextView>(R.id.ItemNumber1) as TextView
            val otherCountView: TextView = view?.findViewById<TextView>(R.id.ItemNumber2) as TextView
            val buyButton: ImageButton = view?.findViewById<ImageButton>(R.id.ItemBuyBtn) as ImageButton
            val sellButton: ImageButton = view?.findViewById<ImageButton>(R.id.ItemSellBtn) as ImageButton

            /**
             * The long-click listeners are attached only here, since onBindViewHolder sets only
             * the short-click ones.
             */
            init {
                buyButton.setOnClickListener(buyClickListener)
                buyButton.setOnLongClickListener(buyLongClickListener)
                sellButton.setOnClickListener(sellClickListener)
                sellButton.setOnLongClickListener(sellLongClickListener)
            }
        }

    }

    /**
     * Moves one unit from the other ship to the flagship. It checks no amounts itself and relies
     * on the enabled state set during binding.
     */
    private inner class BuyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val item = v.tag as TradeGood
            val ship = StatusShipHandler.flagship
            if (ship != null) {
                val ship2 = StatusShipHandler.otherShip
                if (ship2 != null) {
                    ship.addCargo(item, 1)
                    ship2.addCargo(item, -1)
                    // Rebinds every row so counts and enabled states update. The goods list itself
                    // is not rebuilt, so a good that reaches zero stays listed until
                    // updateFromCampaign runs.
                    cargoAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private inner class BuyLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val item = v.tag as TradeGood
            val ship = StatusShipHandler.flagship
            if (ship != null) {
                val ship2 = StatusShipHandler.otherShip
                if (ship2 != null) {
                    // Moves the smaller of the other ship's stock and the flagship's free
                    // capacity. Example: 12 held and room for 7 means 7 move and 5 stay.
                    var buy = ship2.amountOf(item.id)
                    buy = if (buy <= ship.availableCapacity) buy else ship.availableCapacity
                    ship.addCargo(item, buy)
                    ship2.addCargo(item, -buy)
                    cargoAdapter.notifyDataSetChanged()
                }
            }
            // Returning true consumes the long press, so the short click does not fire as well.
            return true
        }
    }

    /**
     * Removes one unit from the flagship; the other ship receives it only when state is nonzero
     * and that ship exists.
     */
    private inner class SellClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val item = v.tag as TradeGood
            val ship = StatusShipHandler.flagship
            if (ship != null) {
                val ship2 = StatusShipHandler.otherShip
                ship.addCargo(item, -1)
                if (StatusShipHandler.state != 0 && ship2 != null)
                    ship2.addCargo(item, 1)
                cargoAdapter.notifyDataSetChanged()
            }
        }
    }

    private inner class SellLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val item = v.tag as TradeGood
            val ship = StatusShipHandler.flagship
            if (ship != null) {
                val ship2 = StatusShipHandler.otherShip
                var sell = ship.amountOf(item.id)
                // Without another ship the cap is Integer.MAX_VALUE, so the whole stock goes. If a
                // second ship exists, its free capacity caps the amount even when state is 0 and
                // nothing is added to it. Example: 10 held and capacity 4 means 4 are sold.
                val capacity = if (ship2 != null) ship2.availableCapacity else Integer.MAX_VALUE
                sell = if (sell <= capacity) sell else capacity
                ship.addCargo(item, -sell)
                if (StatusShipHandler.state != 0 && ship2 != null)
                    ship2.addCargo(item, sell)
                cargoAdapter.notifyDataSetChanged()
            }
            // Consumes the long press so the single-unit sell does not also run.
            return true
        }
    }

}
