/*
 * Adds the player's fleet list and a navigation icon to the creature tooltip screen; the icon's
 * look follows StatusShipHandler.state. Tapping a ship hands it to StatusShipHandler as the
 * flagship or the other ship, depending on that state. updateFromCampaign then refreshes the
 * header, the fleet list and the icon. The crew list is rebuilt from the player ship's filterCrew,
 * given the player and, when one is set, the selected creature.
 */
package com.selralix.pirates2.fragment

import android.app.Fragment
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.rpg.creature.Creature
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Codes matched against StatusShipHandler.state: FLAG picks the back arrow, OTHER the forward
 * arrow, and STD or any other value the X arrow.
 */
private const val STATUS_SHIP_STD = 0
private const val STATUS_SHIP_FLAG = 1
private const val STATUS_SHIP_OTHER = 2

abstract class ShipListFragment protected constructor(fragment: Fragment, tutorialTag: String) :
    CreatureTooltipFragment(
        fragment,
        tutorialTag
    ) {

    @JvmField val shipAdapter: ShipAdapter = ShipAdapter()
    /**
     * The same CreatureAdapter instance as adapter, under the name the layouts bind to.
     */
    @JvmField val detailAdapter = adapter
    @JvmField val navIcon = ObservableField<Bitmap>()
    @JvmField val navVisible = ObservableBoolean()
    open val enabled: Boolean = true

    /** Whether the footer offers its action button. */
    open fun updateTooltip(): Boolean = enabled

    override fun updateFromCampaign() {
        super.updateFromCampaign()
        shipAdapter.notifyDataSetChanged()
        when (StatusShipHandler.state) {
            STATUS_SHIP_FLAG -> navIcon.set(BitmapLoader.loadBitmap(R.drawable.ic_btn_back_arrow))
            STATUS_SHIP_OTHER -> navIcon.set(BitmapLoader.loadBitmap(R.drawable.ic_btn_forward_arrow))
            else -> navIcon.set(BitmapLoader.loadBitmap(R.drawable.ic_btn_x_arrow))
        }
        // Shown only when another ship is held and the state is not STD; for example, state FLAG
        // with otherShip null hides it.
        navVisible.set(StatusShipHandler.otherShip != null && StatusShipHandler.state != STATUS_SHIP_STD)
    }

    /**
     * Final, so subclasses keep this crew list; super empties the list first so repeated reloads
     * do not add entries twice.
     */
    final override fun reloadCreatures() {
        val campaign = Game.gameState as Campaign
        super.reloadCreatures()
        if (selectedCreature != null)
            // selectedCreature is read twice, so a change between the check and the cast could
            // throw.
            creatures.addAll(campaign.playerShip.filterCrew(listOf(campaign.player, selectedCreature as Creature)))
        else
            creatures.addAll(campaign.playerShip.filterCrew(listOf(campaign.player)))
    }

    inner class ShipAdapter : RecyclerView.Adapter<ShipAdapter.ShipViewHolder>() {
        /**
         * Read once when the adapter is built, at fragment construction, so Game.gameState must
         * already be a Campaign then.
         */
        private val fleet =
            (Game.gameState as Campaign).playerFleet


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShipViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ShipViewHolder(inflater.inflate(R.layout.common_ship_entry, parent, false))
        }

        override fun onBindViewHolder(holder: ShipViewHolder, position: Int) {
            // The group at each position must be a Ship, or the cast throws.
            val ship = fleet.getGroup(position) as Ship
            holder.portrait.setImageBitmap(ship.riggingIcon)
            holder.portrait.setTag(ship)
        }

        override fun getItemCount(): Int {
            return fleet.size
        }

        inner class ShipViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            val portrait: CircleImageView = view as CircleImageView

            init {
                portrait.setOnClickListener(this)
            }

            override fun onClick(view: View?) {
                // In any state other than FLAG or OTHER the tap selects nothing, but the refresh
                // below still runs.
                when (StatusShipHandler.state) {
                    STATUS_SHIP_FLAG -> StatusShipHandler.updateFlagship(view?.tag as Ship)
                    STATUS_SHIP_OTHER -> StatusShipHandler.updateOtherShip(view?.tag as Ship)
                }
                updateFromCampaign()
            }
        }
    }

}
