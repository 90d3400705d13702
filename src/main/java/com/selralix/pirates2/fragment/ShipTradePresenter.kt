/*
 * Runs a screen for moving cargo items between the player's chosen ship and a prize ship after
 * combat, with a fleet picker that sets which ship fills a slot. The two chosen ships are held in
 * static state on ShipPlunderFragment. The init block fills each empty slot from group 0 of its
 * fleet, and the adapters and listeners read the ships back from there. refreshContent rebuilds
 * the item list from what either ship holds, rebinds both ship view models and redraws both lists.
 * Buy and sell taps move one unit and then redraw only the cargo list.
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
import com.selralix.pirates2.ship.ShipItem
import com.selralix.pirates2.ship.ShipViewModel
import com.selralix.pirates2.ship.combat.ShipPlunderFragment
import com.selralix.rpg.support.Strings
import de.hdodenhof.circleimageview.CircleImageView

class ShipTradePresenter(fragment: ShipEquipmentFragment) : TutorialFragment(fragment, MenuScreen.SHIP_ITEMS.toString()) {
  /**
   * Backing list for CargoAdapter, refilled only by refreshContent, so a row whose stock drops to
   * zero on both ships stays listed until the next refresh.
   */
  private val items = ArrayList<ShipItem>()
  /**
   * A single listener instance each is shared by all cargo rows; the item comes from the button's
   * tag, which onBindViewHolder sets.
   */
  private val buyListener = BuyClickListener()
  private val sellListener = SellClickListener()
  @JvmField val primaryShipInfo = ShipViewModel()
  @JvmField val secondaryShipInfo = ShipViewModel()
  val shipBitmap = ObservableField<Bitmap?>()
  /**
   * Shown in the picker; init sets it to the combat's prize fleet, and FleetViewHolder.onClick
   * compares it with the own fleet to decide which slot a tap fills.
   */
  lateinit var fleet: ShipFleet
  @JvmField val fleetAdapter = FleetAdapter(this)
  @JvmField val cargoAdapter: CargoAdapter = CargoAdapter()

  private val tutorialTexts: Array<String> = arrayOf(
      Strings.resourceText(R.string.tut_txt_ship_items_0),
      Strings.resourceText(R.string.tut_txt_ship_items_1),
      Strings.resourceText(R.string.tut_txt_ship_items_2),
      Strings.resourceText(R.string.tut_txt_ship_items_3))

  /**
   * Order matters: fleet is set before the prize slot is filled from it, the own slot is filled
   * before the advice call reads it, and refreshContent runs last.
   */
  init {
    val campaign = Game.gameState as Campaign
    fleet = campaign.combat!!.prizeFleet
    if (ShipPlunderFragment.getOwnShip() == null)
      ShipPlunderFragment.setOwnShip(campaign.combat!!.ownFleet.getGroup(0) as Ship)
    if (ShipPlunderFragment.getPrizeShip() == null)
      ShipPlunderFragment.setPrizeShip(fleet.getGroup(0) as Ship)
    creature = campaign.playerShip.second
    // While a tutorial step remains, the tutorial button icon replaces the creature's icon.
    creatureIcon.set(if (hasTutorialStep())
      BitmapLoader[R.drawable.ic_btn_tutorial]
    else
      creature?.icon)
    refreshParty()
    Advice.sendAdvice(R.raw.talk_status_cargo, partyMembers, Advice.AdviceType.GAME_NOW, mapOf("ship" to (ShipPlunderFragment.getOwnShip() as Any)))
    tutorialVisible.set(false)
    shipBitmap.set(fleet.getFlagBitmap())
    refreshContent()
  }

  override fun getTutorialSteps(): Array<String> {
    return tutorialTexts
  }

  override fun refreshContent() {
    val ownShip = ShipPlunderFragment.getOwnShip()
    val prizeShip = ShipPlunderFragment.getPrizeShip()
    // fails fast when no campaign is loaded
    Game.gameState as Campaign
    items.clear()
    // Keeps campaign item order and lists an item if either ship holds it; for example, an item
    // held only by the prize ship appears with an own count of 0, and one held by neither ship is
    // dropped.
    items.addAll(Campaign.getCampaignData().shipItems.filter { ownShip?.containsItem(it) == true || prizeShip?.containsItem(it) == true })
    cargoAdapter.notifyDataSetChanged()
    primaryShipInfo.bindShip(ShipPlunderFragment.getOwnShip())
    secondaryShipInfo.bindShip(ShipPlunderFragment.getPrizeShip())
    fleetAdapter.notifyDataSetChanged()
  }

  /**
   * handler receives refreshContent after a ship is picked, so the presenter passes itself.
   */
  inner class FleetAdapter(private val handler: TutorialFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
      return fleet.size()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      return FleetViewHolder(inflater.inflate(R.layout.common_ship_entry, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val viewHolder = holder as FleetViewHolder
      // The tag carries the Ship to onClick, so the click needs no position lookup.
      val ship = fleet.getGroup(position) as Ship
      viewHolder.shipImage?.setImageBitmap(ship.riggingIcon)
      viewHolder.shipImage?.tag = ship
    }

    inner class FleetViewHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {
      val shipImage: CircleImageView? = view!! as CircleImageView

      init {
        view!!.setOnClickListener(this)
      }

      override fun onClick(view: View?) {
        // If the shown fleet is the combat's own fleet, the tapped ship becomes the own ship,
        // otherwise the prize ship; refreshContent then rebuilds items and rebinds both view
        // models.
        if (fleet == (Game.gameState as Campaign).combat!!.ownFleet)
          ShipPlunderFragment.setOwnShip(view!!.tag as Ship)
        else
          ShipPlunderFragment.setPrizeShip(view!!.tag as Ship)
        handler.refreshContent()
      }
    }
  }

  inner class CargoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
      return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val layoutInflater = LayoutInflater.from(viewGroup.context)
      return CargoViewHolder(layoutInflater.inflate(R.layout.list_trader_cargo, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
      val cargoViewHolder = viewHolder as CargoViewHolder
      // With no own ship the method returns before binding, so the row keeps whatever it last
      // showed.
      val ownShip = ShipPlunderFragment.getOwnShip() ?: return
      val prizeShip = ShipPlunderFragment.getPrizeShip()
      val item = items[i]
      cargoViewHolder.itemName.text = item.name
      cargoViewHolder.itemPix.setImageBitmap(item.getImage(fragment.activity))
      cargoViewHolder.itemDesc.text = item.description
      cargoViewHolder.itemNumber1.text = Strings.intToString(ownShip.countItem(item))
      // A missing prize ship shows a count of 0.
      cargoViewHolder.itemNumber2.text = Strings.intToString(prizeShip?.countItem(item) ?: 0)
      // Buy shows only if the own ship can take the item and the prize ship holds some; sell swaps
      // the roles. 0 is VISIBLE and 4 is INVISIBLE, which keeps the button's space in the layout.
      if (canTrade(ownShip, prizeShip, item)) {
        cargoViewHolder.buyButton.setOnClickListener(buyListener)
        cargoViewHolder.buyButton.tag = item
        cargoViewHolder.buyButton.setVisibility(0)
      } else {
        cargoViewHolder.buyButton.setVisibility(4)
      }
      if (canTrade(prizeShip, ownShip, item)) {
        cargoViewHolder.sellButton.setOnClickListener(sellListener)
        cargoViewHolder.sellButton.tag = item
        cargoViewHolder.sellButton.setVisibility(0)
      } else {
        cargoViewHolder.sellButton.setVisibility(4)
      }
    }

    /**
     * Example: canAddItem true and a prize count of 2 gives true; a null prize ship counts as 0
     * and a null own ship gives false.
     */
    private fun canTrade(ownShip: Ship?, prizeShip: Ship?, item: ShipItem) = (ownShip?.canAddItem(item) ?: false) && (prizeShip?.countItem(item) ?: 0) > 0

    inner class CargoViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
      val itemName: TextView = view?.findViewById<TextView>(R.id.ItemName) as TextView
      val itemPix: ImageView = view?.findViewById<ImageView>(R.id.ItemPix) as ImageView
      val itemDesc: TextView = view?.findViewById<TextView>(R.id.ItemDesc) as TextView
      @Suppress("MemberVisibilityCanBePrivate")
      val itemNumber1: TextView = view?.findViewById<TextView>(R.id.ItemNumber1) as TextView
      val itemNumber2: TextView = view?.findViewById<TextView>(R.id.ItemNumber2) as TextView
      val buyButton: ImageButton = view?.findViewById<ImageButton>(R.id.ItemBuyBtn) as ImageButton
      val sellButton: ImageButton = view?.findViewById<ImageButton>(R.id.ItemSellBtn) as ImageButton

      /**
       * Listeners are attached once here, and onBindViewHolder sets them again along with the tag,
       * but only for rows that can trade.
       */
      init {
        buyButton.setOnClickListener(buyListener)
        sellButton.setOnClickListener(sellListener)
      }
    }
  }

  /**
   * Takes one unit from the prize ship and adds one to the own ship through addItem2 with a signed
   * count. Only the cargo list is redrawn; the ship view models update on the next refreshContent.
   */
  private inner class BuyClickListener : View.OnClickListener {
    override fun onClick(view: View) {
      val item = view.tag as ShipItem
      val ownShip = ShipPlunderFragment.getOwnShip() ?: return
      val prizeShip = ShipPlunderFragment.getPrizeShip() ?: return
      prizeShip.addItem2(item, -1)
      ownShip.addItem2(item, 1)
      cargoAdapter.notifyDataSetChanged()
    }
  }

  /**
   * Mirror of BuyClickListener: takes one unit from the own ship and gives it to the prize ship.
   */
  private inner class SellClickListener : View.OnClickListener {
    override fun onClick(view: View) {
      val item = view.tag as ShipItem
      val ownShip = ShipPlunderFragment.getOwnShip() ?: return
      val prizeShip = ShipPlunderFragment.getPrizeShip() ?: return
      ownShip.addItem2(item, -1)
      prizeShip.addItem2(item, 1)
      cargoAdapter.notifyDataSetChanged()
    }
  }
}
