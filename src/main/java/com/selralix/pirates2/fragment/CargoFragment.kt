/*
 * Shows the cargo screen used during combat, where goods move between the player's selected ship
 * and the selected prize ship. Both selections live on ShipPlunderFragment, so they outlast this
 * object. The init block reads the campaign's combat, fills any empty selection, sets up the
 * tutorial and advice, and builds both adapters. refreshContent then lists every good that either
 * ship holds. Tapping a fleet ship changes a selection and refreshes the screen. Each cargo row
 * has buy and sell buttons: a click moves one unit, and a long press moves as much as stock and
 * free capacity allow, after which the cargo list is redrawn.
 */
package com.selralix.pirates2.fragment

import android.databinding.ObservableField
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Advice
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipViewModel
import com.selralix.pirates2.ship.combat.ShipPlunderFragment
import com.selralix.rpg.good.TradeGood
import com.selralix.rpg.support.Strings
import de.hdodenhof.circleimageview.CircleImageView

class CargoFragment(fragment : ShipCargoFragment) :
        TutorialFragment(fragment, MenuScreen.SHIP_CARGO.toString()) {

    /**
     * The five tutorial texts, returned in order by getTutorialSteps.
     */
    private val cargoLabels : Array<String>

    init {
        cargoLabels = arrayOf(
                Strings.resourceText(R.string.tut_txt_ship_cargo_0),
                Strings.resourceText(R.string.tut_txt_ship_cargo_1),
                Strings.resourceText(R.string.tut_txt_ship_cargo_2),
                Strings.resourceText(R.string.tut_txt_ship_cargo_3),
                Strings.resourceText(R.string.tut_txt_ship_cargo_4)
        )

    }

    override fun getTutorialSteps(): Array<String> {
        return cargoLabels
    }

    /**
     * Rebuilt by each refreshContent call. CargoAdapter reads its rows from this list by position.
     */
    val cargoItems = ArrayList<TradeGood>()
    /**
     * All rows share one instance of each listener. The row's good is read from the tapped
     * button's tag.
     */
    private val buyListener = BuyClickListener()
    private val buyLongListener = BuyLongClickListener()
    private val sellListener = SellClickListener()
    private val sellLongListener = SellLongClickListener()

    val shipImage = ObservableField<Bitmap>()

    @JvmField val fleetAdapter : ShipAdapter
    @JvmField val cargoAdapter : CargoAdapter

    @JvmField val playerShipItems = ShipViewModel()
    @JvmField val otherShipItems = ShipViewModel()

    /**
     * The fleet listed by ShipAdapter. Its ShipViewHolder compares it with combat.playerFleet to
     * decide which selection a tap changes.
     */
    var fleet : ShipFleet

    init {
        // Throws unless the game state is a Campaign with an active combat.
        val campaign = Game.gameState as Campaign
        val combat = campaign.combat
        fleet = combat!!.playerFleet
        // Selections are kept on ShipPlunderFragment, so they carry over between instances. Only
        // empty ones are filled: ownShip from the player fleet's first ship, prizeShip from the
        // enemy fleet's first.
        if (ShipPlunderFragment.getOwnShip() == null) {
            // Takes the first group of the fleet and casts it to Ship, so the fleet must not be
            // empty.
            ShipPlunderFragment.setOwnShip(fleet.getGroup(0) as Ship)
        }
        if (ShipPlunderFragment.getPrizeShip() == null) {
            ShipPlunderFragment.setPrizeShip(combat.enemyFleet.getGroup(0) as Ship)
        }
        val partyItems = campaign.getPlayerShip()
        // The creature is the second element of the pair that getPlayerShip returns.
        creature = partyItems.second
        // While a tutorial step is pending, the tutorial button icon replaces the creature's icon.
        if (hasTutorialStep()) {
            creatureIcon.set(BitmapLoader.loadDrawable(R.drawable.ic_btn_tutorial))
        } else {
            creatureIcon.set(creature?.icon)
        }
        campaign.getPlayerShip()
        refreshParty()
        val ownShip = ShipPlunderFragment.getOwnShip() as Any
        // The advice text receives the selected own ship under the key "ship".
        val parameters = mapOf(
                "ship" to ownShip
        )
        Advice.sendAdvice(R.raw.talk_status_cargo, partyMembers, Advice.AdviceType.GAME_NOW, parameters)
        tutorialVisible.set(false)
        shipImage.set(fleet.getFlagBitmap())
        // Both adapters must exist before refreshContent runs, because it calls
        // notifyDataSetChanged on each of them.
        fleetAdapter = ShipAdapter(this)
        cargoAdapter = CargoAdapter()
        refreshContent()
    }

    override fun refreshContent() {

        val playerShip = ShipPlunderFragment.getOwnShip()
        val otherShip = ShipPlunderFragment.getPrizeShip()

        // Fails when no campaign is running
        Game.gameState as Campaign
        cargoItems.clear()
        // Each good from campaign data is copied into a new TradeGood and fluctuate(0.0, 0.0, 0)
        // is applied to it. The double negation keeps a good when countItem is true for either
        // ship, and a missing ship counts as false. For example, if the own ship holds rum and the
        // prize holds none, rum stays; if neither holds sails, sails are dropped.
        cargoItems.addAll(
                Campaign.getCampaignData().allTradeGoods.map{ TradeGood(it).apply { fluctuate(0.0, 0.0, 0) } }.filter { item ->
                    !(playerShip?.countItem(item) != true && otherShip?.countItem(item) != true) }
        )

        cargoAdapter.notifyDataSetChanged()

        // Rebinds both view models to the current selections, so a ship picked by a tap shows at
        // once.
        playerShipItems.bindShip(ShipPlunderFragment.getOwnShip())
        otherShipItems.bindShip(ShipPlunderFragment.getPrizeShip())
        fleetAdapter.notifyDataSetChanged()

    }

    /**
     * Shows the ships of fleet by position. handler is the fragment whose refreshContent runs
     * after a tap.
     */
    inner class ShipAdapter(private val handler: TutorialFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.common_ship_entry, parent, false)
            return ShipViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ShipViewHolder
            val ship = fleet.getGroup(position) as Ship
            holder.icon.setImageBitmap(ship.getRiggingIcon())
            // The tag carries the ship, so onClick knows which ship was tapped without a position
            // lookup.
            holder.icon.tag = ship
        }

        override fun getItemCount(): Int {
            return fleet.size()
        }

        inner class ShipViewHolder(view : View?) :
                RecyclerView.ViewHolder(view!!),
                View.OnClickListener {
            /**
             * The inflated layout's root view must be a CircleImageView, or this cast throws.
             */
            val icon: CircleImageView = view!! as CircleImageView
            init {
                view!!.setOnClickListener(this)
            }
            override fun onClick(view : View?) {
                val combat = (Game.gameState as Campaign).combat
                // Without a combat the tap is ignored.
                if (combat != null) {
                    // A tap on a player-fleet ship sets ownShip; a tap on any other fleet sets
                    // prizeShip.
                    if (fleet == combat.playerFleet) {
                        ShipPlunderFragment.setOwnShip(view!!.tag as Ship)
                    } else {
                        ShipPlunderFragment.setPrizeShip(view!!.tag as Ship)
                    }
                    handler.refreshContent()
                }
            }
        }

    }

    inner class CargoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.list_trader_cargo, parent, false)
            return CargoViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as CargoViewHolder
            val ownShip = ShipPlunderFragment.getOwnShip()
            // When no own ship is selected, the row's views are left as they were.
            if (ownShip != null) {
                val data = cargoItems[position]
                holder.itemName.text = data.name
                holder.itemPix.setImageBitmap(data.loadImage(fragment.activity))
                holder.itemNumber1.text = ownShip.getCargo(data.id).amountText
                // The listener and tag are set again on every bind because recycled holders show
                // different goods.
                holder.buyButton.setOnClickListener(buyListener)
                holder.buyButton.tag = data
                holder.sellButton.setOnClickListener(sellListener)
                holder.sellButton.tag = data
                val theirShip = ShipPlunderFragment.getPrizeShip()
                if (theirShip != null) {
                    holder.itemNumber2.text = theirShip.getCargo(data.id).amountText
                    holder.itemNumber2.visibility = View.VISIBLE
                    holder.sellButton.visibility = View.VISIBLE
                    // Sell is enabled when the own ship holds at least one unit and the prize has
                    // free capacity; buy mirrors this. For example, with 3 rum aboard and prize
                    // capacity 0, sell is disabled.
                    holder.sellButton.isEnabled = (ownShip.getCargo(data.id).amount > 0 && theirShip.getAvailableCapacity() > 0)
                    holder.buyButton.visibility = View.VISIBLE
                    holder.buyButton.isEnabled = (theirShip.getCargo(data.id).amount > 0 && ownShip.getAvailableCapacity() > 0)
                } else {
                    // With no prize ship, its count and the buy button are hidden.
                    holder.itemNumber2.visibility = View.INVISIBLE
                    holder.buyButton.visibility = View.INVISIBLE
                }
                holder.itemDesc.text = data.description
            }
        }

        override fun getItemCount(): Int {
            return cargoItems.size
        }

        inner class CargoViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

            val itemName: TextView = view?.findViewById<TextView>(R.id.ItemName) as TextView
            val itemPix: ImageView = view?.findViewById<ImageView>(R.id.ItemPix) as ImageView
            val itemDesc: TextView = view?.findViewById<TextView>(R.id.ItemDesc) as TextView
            val itemNumber1: TextView = view?.findViewById<TextView>(R.id.ItemNumber1) as TextView
            val itemNumber2: TextView = view?.findViewById<TextView>(R.id.ItemNumber2) as TextView
            val buyButton: ImageButton = view?.findViewById<ImageButton>(R.id.ItemBuyBtn) as ImageButton
            val sellButton: ImageButton = view?.findViewById<ImageButton>(R.id.ItemSellBtn) as ImageButton

            init {
                // Set once per holder; onBindViewHolder sets the click listeners again for each
                // row.
                buyButton.setOnClickListener(buyListener)
                buyButton.setOnLongClickListener(buyLongListener)
                sellButton.setOnClickListener(sellListener)
                sellButton.setOnLongClickListener(sellLongListener)
            }

        }

    }

    /**
     * Moves one unit from the prize to the own ship. Stock and capacity are not checked here; the
     * buy button is disabled when either limit is reached.
     */
    private inner class BuyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val item = v.tag as TradeGood
                val playerShip = ShipPlunderFragment.getOwnShip()
                if (playerShip != null) {
                    val otherShip = ShipPlunderFragment.getPrizeShip()
                    if (otherShip != null) {
                        // A negative count passed to addItem removes units.
                        playerShip.addItem(item, 1)
                        otherShip.addItem(item, -1)
                        cargoAdapter.notifyDataSetChanged()
                    }
                }

        }
    }

    private inner class BuyLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val item = v.tag as TradeGood
                val playerShip = ShipPlunderFragment.getOwnShip()
                if (playerShip != null) {
                    val otherShip = ShipPlunderFragment.getPrizeShip()
                    if (otherShip != null) {
                        // Moves the smaller of the prize's available amount and the own ship's
                        // free capacity. With 10 on the prize and 4 free, 4 are moved.
                        val transferAmount = Math.min(
                                otherShip.getAmountAvailable(item.id), playerShip.getAvailableCapacity())
                        playerShip.addItem(item, transferAmount)
                        otherShip.addItem(item, -transferAmount)
                        cargoAdapter.notifyDataSetChanged()
                    }
                }
            // Returning true consumes the long press, so the click listener does not also fire.
            return true
        }

    }

    /**
     * Moves one unit from the own ship to the prize. With no prize ship, the unit is only removed
     * from the own ship.
     */
    private inner class SellClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val item = v.tag as TradeGood
                val playerShip = ShipPlunderFragment.getOwnShip()
                if (playerShip != null) {
                    val otherShip = ShipPlunderFragment.getPrizeShip()
                    playerShip.addItem(item, -1)
                    otherShip?.addItem(item, 1)
                    cargoAdapter.notifyDataSetChanged()
                }

        }
    }

    private inner class SellLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val item = v.tag as TradeGood
                val playerShip = ShipPlunderFragment.getOwnShip()
                if (playerShip != null) {
                    val otherShip = ShipPlunderFragment.getPrizeShip()
                    // With no prize ship, Integer.MAX_VALUE is used so the own ship's amount
                    // decides. For example, with 7 aboard and prize capacity 5, 5 are moved; with
                    // no prize, all 7 are removed.
                    val transferAmount = Math.min(
                            playerShip.getAmountAvailable(item.id),
                            otherShip?.getAvailableCapacity() ?: Integer.MAX_VALUE)
                    playerShip.addItem(item, -transferAmount)
                    otherShip?.addItem(item, transferAmount)
                    cargoAdapter.notifyDataSetChanged()
                }
            // Consumes the long press, as in BuyLongClickListener.
            return true
        }
    }

}
