/*
 * Builds the post-battle plunder screen: construction reads the current Battle from the campaign,
 * picks the player's ship and the first enemy ship as prize, binds both to view models, then calls
 * refreshContent. refreshContent draws the two hull icons side by side into one bitmap and lists
 * the stored battle messages as text rows. Two ShipAdapter lists show the enemy fleet and the
 * player's fleet; tapping an entry replaces the companion's ownShip or prizeShip and redraws. The
 * selected ships live in the companion, so every instance shares them, and each construction
 * overwrites them.
 */
package com.selralix.pirates2.ship.combat

import android.app.Fragment
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Advice
import com.selralix.pirates2.Advice.AdviceType
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.fragment.TutorialFragment
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipViewModel
import com.selralix.rpg.support.Strings
import de.hdodenhof.circleimageview.CircleImageView

class ShipPlunderFragment(frg: Fragment, private val shipText: LinearLayout) : TutorialFragment(frg, MenuScreen.SHIP_PLUNDER.toString()) {
    private val tutorialTexts: Array<String>
    val shipBitmap = ObservableField<Bitmap?>()
    @JvmField val ownShipInfo = ShipViewModel()
    @JvmField val prizeShipInfo = ShipViewModel()
    val ownCrewCount = ObservableInt()
    val prizeCrewCount = ObservableInt()
    private val infoLines = ArrayList<String>()
    val fleetImage = ObservableField<Bitmap>()
    private val combat: Battle
    private var fleet: ShipFleet
    @JvmField val adapter: ShipAdapter
    @JvmField val ownCrewAdapter: ShipAdapter

    override fun getTutorialSteps(): Array<String> {
        return tutorialTexts
    }

    override fun refreshContent() {
        ownShipInfo.bindShip(ownShip)
        prizeShipInfo.bindShip(prizeShip)
        ownCrewCount.set(0)
        prizeCrewCount.set(0)
        // At scale 1 this gives a 240x120 canvas with space 30, so each ship box is 120x90;
        // dstLeft spans x 40..160 and dstRight spans x 80..200, both at y 30..120.
        val displayWidth = Math.round(ShipPlunderFragment.DISPLAY_WIDTH * BitmapLoader.getScale())
        val displayHeight = Math.round(ShipPlunderFragment.DISPLAY_HEIGHT * BitmapLoader.getScale())
        val space = Math.round(ShipPlunderFragment.DISPLAY_SPACE * BitmapLoader.getScale())
        val shipWidth = displayWidth / 2
        val shipHeight = displayHeight - space
        val srcR = Rect(0, 0, shipWidth, shipHeight)
        var dstLeft: Rect? = Rect(shipWidth / 3, space, shipWidth / 3 + shipWidth, space + shipHeight)
        var dstRight: Rect? = Rect(displayWidth - shipWidth - shipWidth / 3, space, displayWidth - shipWidth / 3, space + shipHeight)
        // A sunk or missing ship is left out and the remaining one moves to the edge
        if (ownShip != null && ownShip!!.isSunk) {
            // The prize alone is pinned to the right edge (x 120..240 at scale 1) and the own ship
            // is not drawn.
            dstRight = Rect(displayWidth - shipWidth, space, displayWidth, space + shipHeight)
            dstLeft = null
        }
        // This check runs after the sunk-own-ship check, so a missing or sunk prize overrides it
        // and the own ship is drawn alone at the left edge (x 0..120).
        if (prizeShip == null) {
            dstLeft = Rect(0, space, shipWidth, space + shipHeight)
            dstRight = null
        } else if (prizeShip!!.isSunk) {
            dstLeft = Rect(0, space, shipWidth, space + shipHeight)
            dstRight = null
        }
        val shipBitmap = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shipBitmap)
        // Clears the canvas to transparent so any box that gets no ship stays see-through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (dstLeft != null) {
            canvas.drawBitmap(ownShip!!.hullIcon, srcR, dstLeft, null)
        }
        if (prizeShip != null && dstRight != null) {
            val prizeIcon = prizeShip?.hullIcon
            if (prizeIcon != null) {
                canvas.drawBitmap(prizeIcon, srcR, dstRight, null)
            }
        }
        // Setting the observable field pushes the new image to any bound view.
        this.shipBitmap.set(shipBitmap)
        val inflater = fragment.activity.layoutInflater
        // Old rows are removed first so repeated refreshes do not pile up duplicate message lines.
        shipText.removeAllViews()
        for (info in infoLines) {
            val v = inflater.inflate(R.layout.common_text_entry, shipText, false) as TextView
            v.text = info
            shipText.addView(v)
        }
    }

    fun onShipInfoClick(@Suppress("UNUSED_PARAMETER") v: View) {
        Toast.makeText(fragment.activity, "", Toast.LENGTH_LONG).show()
    }

    fun onCrewInfoClick(@Suppress("UNUSED_PARAMETER") v: View) {
        Toast.makeText(fragment.activity, "", Toast.LENGTH_LONG).show()
    }

    fun onCargoClick(@Suppress("UNUSED_PARAMETER") v: View) {
        showState(GameScreen.SHIP_PLUNDER_CARGO)
    }

    fun onItemsClick(@Suppress("UNUSED_PARAMETER") v: View) {
        showState(GameScreen.SHIP_PLUNDER_ITEMS)
    }

    /**
     * The default fleet is read when the adapter is constructed, so the outer fleet property must
     * already be assigned, as init does before creating the adapters.
     */
    inner class ShipAdapter(private val handler: TutorialFragment, private val fleet: ShipFleet = this@ShipPlunderFragment.fleet) : RecyclerView.Adapter<ShipAdapter.ShipViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShipViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val v = layoutInflater.inflate(R.layout.common_ship_entry, parent, false)
            return ShipViewHolder(v)
        }

        override fun onBindViewHolder(holder: ShipViewHolder, pos: Int) {
            // Each fleet group is cast to Ship; a group of another type throws ClassCastException
            // here.
            val item = fleet.getGroup(pos) as Ship
            holder.shipImage.setImageBitmap(item.riggingIcon)
            // The tag carries the bound ship so onClick can tell which ship was tapped without
            // looking up the position.
            holder.shipImage.tag = item
        }

        override fun getItemCount(): Int {
            return fleet.size()
        }

        inner class ShipViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
            val shipImage: CircleImageView = v as CircleImageView

            override fun onClick(view: View) {
                // The adapter built over the player's fleet changes the own-ship slot; any other
                // fleet changes the prize slot.
                if (fleet == combat.playerFleet) {
                    ShipPlunderFragment.ownShip = view.tag as Ship
                } else {
                    ShipPlunderFragment.prizeShip = view.tag as Ship
                }
                // Redraws through the handler so the new selection shows in the bitmap and the
                // info view models.
                handler.refreshContent()
            }

            init {
                v.setOnClickListener(this)
            }
        }

    }

    companion object ShipPlunderCompanion {
        @JvmField var ownShip: Ship? = null
        @JvmField var prizeShip: Ship? = null
        private const val DISPLAY_WIDTH = 240f
        private const val DISPLAY_HEIGHT = 120f
        private const val DISPLAY_SPACE = 30f

        /**
         * Defaults to 12; no code in this class reads it.
         */
        internal var maxCrew: Int = 12

        fun setOwnShip(newShip: Ship) {
            ownShip = newShip
        }

        fun setPrizeShip(newShip: Ship) {
            prizeShip = newShip
        }

        fun getOwnShip(): Ship? {
            return ownShip
        }

        fun getPrizeShip(): Ship? {
            return prizeShip
        }

        @JvmStatic
        fun onNoOpClick(@Suppress("UNUSED_PARAMETER") v: View) {}
    }

    init {
        // Five tutorial steps, returned unchanged by getTutorialSteps.
        tutorialTexts = arrayOf(Strings.resourceText(R.string.tut_txt_ship_plunder_0), Strings.resourceText(R.string.tut_txt_ship_plunder_1), Strings.resourceText(R.string.tut_txt_ship_plunder_2), Strings.resourceText(R.string.tut_txt_ship_plunder_3), Strings.resourceText(R.string.tut_txt_ship_plunder_4))
        // Assumes the current game state is a Campaign whose combat is a Battle; otherwise these
        // casts throw.
        val campaign = Game.gameState as Campaign
        combat = campaign.combat as Battle
        ownShip = combat.playerUnits.ship
        ownShipInfo.bindShip(ownShip)
        // The prize is the enemy fleet's first group, or null when the enemy fleet has no groups
        // left.
        prizeShip = if (combat.fleet.groups.isEmpty()) null else combat.fleet.getGroup(0) as Ship?
        prizeShipInfo.bindShip(prizeShip)
        fleet = combat.fleet
        fleetImage.set(fleet.flagBitmap)
        creature = campaign.playerShip.second
        val avatar: Bitmap?
        avatar = if (hasTutorialStep()) {
            BitmapLoader.loadBitmap(R.drawable.ic_btn_tutorial)
        } else {
            val prize = creature
            if (prize != null) prize.icon else null
        }
        creatureIcon.set(avatar)
        refreshParty()
        Advice.sendAdvice(R.raw.talk_status_cargo, partyMembers, AdviceType.GAME_NOW, mapOf(Pair("ship", ownShip as Any)))
        tutorialVisible.set(false)
        // This adapter uses the default enemy fleet; the next one uses the player's fleet, and
        // that choice routes taps in onClick.
        adapter = ShipAdapter(this)
        ownCrewAdapter = ShipAdapter(this, combat.playerFleet)
        // Messages are copied once here; later refreshContent calls only re-render this list.
        infoLines.addAll(combat.messages)
        refreshContent()
    }
}
