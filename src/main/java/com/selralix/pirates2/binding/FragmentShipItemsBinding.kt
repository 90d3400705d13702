/*
 * Binds the fragment_ship_items layout to two ShipViewModel objects (ship and fleetShip) and a
 * ShipTradePresenter, keeping the views in step with their observable fields. Setters and
 * observable callbacks only OR bits into dirtyFlags under the object lock and ask for a rebind.
 * executeBindings later takes all pending bits at once, re-reads just the observable fields those
 * bits cover, moves its change listeners onto the current observables, and writes just the
 * matching views. ship feeds the goods bar and label, fleetShip feeds the hull bar, label and
 * panel, and the presenter supplies bitmaps, the list-toggle flag and three click handlers. The
 * included menu_top binding is nested, so it is invalidated, checked and rebound together with
 * this one.
 */
package com.selralix.pirates2.binding

import android.databinding.DataBindingComponent
import android.databinding.ViewDataBinding
import android.databinding.adapters.TextViewBindingAdapter
import android.graphics.Bitmap
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.fragment.ShipTradePresenter
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.ShipViewModel
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Generated binding for layout fragment_ship_items. The 15 passed to the base class is the number
 * of observed local fields, ids 0 to 14, which match the cases in onFieldChange. Dirty bits: 0x1
 * ship.cargoSize, 0x2 ship.shipHull, 0x4 ship, 0x8 ship.maxCargoSize, 0x10 fleetShip.cargoSize,
 * 0x20 fragment.shipBitmap, 0x40 fragment.playerIcon, 0x80 fleetShip.isHidden, 0x100
 * fragment.creaturePortrait, 0x200 ship.shipName, 0x400 fragment.creatureIcon, 0x800
 * fleetShip.shipName, 0x1000 fleetShip, 0x2000 fleetShip.maxCargoSize, 0x4000 fragment.tutorialVisible,
 * 0x8000 fragment, 0x10000 rebind everything.
 */
class FragmentShipItemsBinding private constructor(bindingComponent: DataBindingComponent, view: View) : ViewDataBinding(bindingComponent, view, 15) {

    /**
     * The click listeners are cached across rebinds, so one instance per kind is reused and only
     * its fragment field is refreshed. nextListener holds a PrevClickListener and prevListener a
     * NextClickListener, and executeBindings uses them that way.
     */
    private var nextListener: PrevClickListener? = null
    private var ship: ShipViewModel? = null
    private var fragment: ShipTradePresenter? = null
    private var fleetShip: ShipViewModel? = null
    private var prevListener: NextClickListener? = null
    private var toggleListener: ToggleClickListener? = null

    /**
     * The init block replaces this with the rebind-everything bit before the first binding pass;
     * every later write happens inside synchronized(this).
     */
    private var dirtyFlags: Long = -1L

    val shipPortrait: CircleImageView
    @JvmField val crewList: RecyclerView
    @JvmField val equipmentListView: RecyclerView
    val shipIcon: ImageView
    val itemPortrait: CircleImageView
    @JvmField val itemList: RecyclerView
    val hullProgress: ProgressBar
    val hullLabel: TextView
    val hullPanel: LinearLayout
    val goodsProgress: ProgressBar
    val goodsLabel: TextView
    val shipPlyPanel: LinearLayout
    val swapButton: ImageButton
    val footerView: ConstraintLayout
    @JvmField val menuTop: MenuTopBinding
    private val rootView: ConstraintLayout

    init {
        // The 16 slots are views 0 to 15. Slot 12 is the included menu_top from includedLayouts,
        // and slots 13 to 15 are found by view id through viewIdMap. Each remaining index comes
        // from a binding tag in the layout.
        val bindings = ViewDataBinding.mapBindings(bindingComponent, view, 16, includedLayouts, viewIdMap)
        this.shipPortrait = bindings[2] as CircleImageView
        // Clearing the binding tag leaves the view's tag free for other code; the views found by
        // id at 67, 84 and 87 keep theirs.
        this.shipPortrait.setTag(null)
        this.crewList = bindings[3] as RecyclerView
        this.crewList.setTag(null)
        this.equipmentListView = bindings[15] as RecyclerView
        this.shipIcon = bindings[11] as ImageView
        this.shipIcon.setTag(null)
        this.itemPortrait = bindings[1] as CircleImageView
        this.itemPortrait.setTag(null)
        this.itemList = bindings[4] as RecyclerView
        this.itemList.setTag(null)
        this.hullProgress = bindings[10] as ProgressBar
        this.hullProgress.setTag(null)
        this.hullLabel = bindings[9] as TextView
        this.hullLabel.setTag(null)
        this.hullPanel = bindings[8] as LinearLayout
        this.hullPanel.setTag(null)
        this.goodsProgress = bindings[7] as ProgressBar
        this.goodsProgress.setTag(null)
        this.goodsLabel = bindings[6] as TextView
        this.goodsLabel.setTag(null)
        this.shipPlyPanel = bindings[14] as LinearLayout
        this.swapButton = bindings[5] as ImageButton
        this.swapButton.setTag(null)
        this.footerView = bindings[13] as ConstraintLayout
        this.menuTop = bindings[12] as MenuTopBinding
        // Registering the included binding as contained ties it to this binding's lifecycle and
        // owner.
        this.setContainedBinding(this.menuTop)
        this.rootView = bindings[0] as ConstraintLayout
        this.rootView.setTag(null)
        this.setRootTag(view)
        // Bit 0x10000 makes every mask in executeBindings match, so the first pass writes every
        // bound view even before any setter runs.
        synchronized(this) {
            this.dirtyFlags = 0x10000L
        }
        this.menuTop.invalidateAll()
        this.requestRebind()
    }

    /**
     * Pending work counts when either this binding has dirty bits or the included menu_top has its
     * own.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return menuTop.hasPendingBindings()
    }

    fun setShip(ship: ShipViewModel?) {
        // Watching slot 2 means a whole-object change on ship reaches onFieldChange as local id 2;
        // any earlier ship is unregistered from that slot.
        updateRegistration(2, ship)
        this.ship = ship
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(14)
        requestRebind()
    }

    fun setFragment(fragment: ShipTradePresenter?) {
        // Unlike ship and fleetShip, the presenter itself is not registered for changes; only its
        // observable fields are, during executeBindings.
        this.fragment = fragment
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8000L
        }
        notifyPropertyChanged(2)
        requestRebind()
    }

    fun setFleetShip(fleetShip: ShipViewModel?) {
        // Slot 12 watches fleetShip the same way slot 2 watches ship.
        updateRegistration(12, fleetShip)
        this.fleetShip = fleetShip
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1000L
        }
        notifyPropertyChanged(13)
        requestRebind()
    }

    // A field id of 0 means that every property of the observed object changed.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeShipCargoSize(fieldId)
            1 -> return onChangeShipShipHull(fieldId)
            2 -> return onChangeShip(fieldId)
            3 -> return onChangeShipMaxCargoSize(fieldId)
            4 -> return onChangeFleetShipCargoSize(fieldId)
            5 -> return onChangeFragmentShipBitmap(fieldId)
            6 -> return onChangeFragmentItemBitmap(fieldId)
            7 -> return onChangeFleetShipIsHidden(fieldId)
            8 -> return onChangeFragmentShipIconBitmap(fieldId)
            9 -> return onChangeShipShipName(fieldId)
            10 -> return onChangeFragmentPortraitBitmap(fieldId)
            11 -> return onChangeFleetShipShipName(fieldId)
            12 -> return onChangeFleetShip(fieldId)
            13 -> return onChangeFleetShipMaxCargoSize(fieldId)
            14 -> return onChangeFragmentHiddenFlag(fieldId)
        }
        return false
    }

    /**
     * Each of these handlers works the same way: only fieldId 0 marks its bit, and any other
     * property id from the observed object is ignored and returns false.
     */
    private fun onChangeShipCargoSize(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeShipShipHull(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * A new value in one of ship's nested fields arrives through that field's own slot, not here;
     * this handler covers only a whole-object change.
     */
    private fun onChangeShip(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeShipMaxCargoSize(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeFleetShipCargoSize(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentShipBitmap(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentItemBitmap(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChangeFleetShipIsHidden(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentShipIconBitmap(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    private fun onChangeShipShipName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentPortraitBitmap(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x400L
            }
            return true
        }
        return false
    }

    private fun onChangeFleetShipShipName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x800L
            }
            return true
        }
        return false
    }

    private fun onChangeFleetShip(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x1000L
            }
            return true
        }
        return false
    }

    private fun onChangeFleetShipMaxCargoSize(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x2000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentHiddenFlag(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x4000L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being written sets fresh bits and triggers another pass rather than being lost.
        var dirty = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        var shipShipName: String? = null
        val ship = this.ship
        var shipCargoSize = 0
        val fragment = this.fragment
        var shipMaxCargoSize = 0
        val fleetShip = this.fleetShip
        // Each read sits under the same mask as the view write that uses it. If only ship.shipName
        // changed (0x200), the 0x1020d block runs, but the cargo masks 0x10005 and 0x1000c miss,
        // so the zero defaults for shipCargoSize and shipMaxCargoSize are never written to
        // goodsProgress.
        if (dirty and 0x1020dL != 0L) {
            if (dirty and 0x10005L != 0L) {
                // read ship.cargoSize
                val cargoSizeField = ship?.cargoSize
                // updateRegistration moves slot 0 onto the current cargoSize observable, or drops
                // it when ship is null, so later value changes are reported as local id 0.
                updateRegistration(0, cargoSizeField)
                if (cargoSizeField != null) {
                    shipCargoSize = cargoSizeField.get()
                }
            }
            if (dirty and 0x1000cL != 0L) {
                // read ship.maxCargoSize
                val maxCargoSizeField = ship?.maxCargoSize
                updateRegistration(3, maxCargoSizeField)
                if (maxCargoSizeField != null) {
                    shipMaxCargoSize = maxCargoSizeField.get()
                }
            }
            if (dirty and 0x10204L != 0L) {
                // read ship.shipName
                val shipNameField = ship?.shipName
                updateRegistration(9, shipNameField)
                if (shipNameField != null) {
                    shipShipName = shipNameField.get()
                }
            }
        }

        var shipPortraitClick: NextClickListener? = null
        var itemPortraitClick: PrevClickListener? = null
        var swapClick: ToggleClickListener? = null
        var fragmentShipBitmap: Bitmap? = null
        var fragmentItemBitmap: Bitmap? = null
        var fragmentShipIconBitmap: Bitmap? = null
        var fragmentPortraitBitmap: Bitmap? = null
        var crewListVisibility = 0
        var itemListVisibility = 0
        var swapButtonVisibility = 0
        if (dirty and 0x1c560L != 0L) {
            if (dirty and 0x18000L != 0L && fragment != null) {
                // Stored in prevListener, this NextClickListener becomes the shipPortrait handler
                // at 485.
                val next = prevListener ?: NextClickListener().also { prevListener = it }
                next.fragment = fragment
                shipPortraitClick = next
                val toggle = toggleListener ?: ToggleClickListener().also { toggleListener = it }
                toggle.fragment = fragment
                swapClick = toggle
                val prev = nextListener ?: PrevClickListener().also { nextListener = it }
                prev.fragment = fragment
                itemPortraitClick = prev
            }
            if (dirty and 0x18020L != 0L) {
                // read fragment.shipBitmap
                val shipBitmapField = fragment?.shipBitmap
                updateRegistration(5, shipBitmapField)
                if (shipBitmapField != null) {
                    fragmentShipBitmap = shipBitmapField.get()
                }
            }
            if (dirty and 0x18040L != 0L) {
                // read fragment.playerIcon
                val itemBitmapField = fragment?.playerIcon
                updateRegistration(6, itemBitmapField)
                if (itemBitmapField != null) {
                    fragmentItemBitmap = itemBitmapField.get()
                }
            }
            if (dirty and 0x18100L != 0L) {
                // read fragment.creaturePortrait
                val shipIconBitmapField = fragment?.creaturePortrait
                updateRegistration(8, shipIconBitmapField)
                if (shipIconBitmapField != null) {
                    fragmentShipIconBitmap = shipIconBitmapField.get()
                }
            }
            if (dirty and 0x18400L != 0L) {
                // read fragment.creatureIcon
                val portraitBitmapField = fragment?.creatureIcon
                updateRegistration(10, portraitBitmapField)
                if (portraitBitmapField != null) {
                    fragmentPortraitBitmap = portraitBitmapField.get()
                }
            }
            // A missing presenter or field counts as false. For example, tutorialVisible true
            // gives itemList GONE, crewList and shipIcon VISIBLE and swapButton INVISIBLE; false
            // reverses the lists and makes swapButton VISIBLE.
            if (dirty and 0x1c000L != 0L) {
                // read fragment.tutorialVisible
                val hiddenFlagField = fragment?.tutorialVisible
                updateRegistration(14, hiddenFlagField)
                val fragmentHiddenFlag: Boolean
                if (hiddenFlagField != null) {
                    fragmentHiddenFlag = hiddenFlagField.get()
                } else {
                    fragmentHiddenFlag = false
                }
                if (dirty and 0x1c000L != 0L) {
                    if (fragmentHiddenFlag) {
                        dirty = dirty or 0x40000L or 0x400000L
                    } else {
                        dirty = dirty or 0x20000L or 0x200000L
                    }
                }
                itemListVisibility = if (fragmentHiddenFlag) View.GONE else View.VISIBLE
                crewListVisibility = if (fragmentHiddenFlag) View.VISIBLE else View.GONE
                val notHidden = !fragmentHiddenFlag
                if (dirty and 0x1c000L != 0L) {
                    if (notHidden) {
                        dirty = dirty or 0x1000000L
                    } else {
                        dirty = dirty or 0x800000L
                    }
                }
                // INVISIBLE, not GONE, keeps the swap button's space in the layout while it is
                // hidden.
                swapButtonVisibility = if (notHidden) View.VISIBLE else View.INVISIBLE
            }
        }

        var fleetShipCargoSize = 0
        var hullPanelVisibility = 0
        var fleetShipShipName: String? = null
        var fleetShipMaxCargoSize = 0
        // The fleetShip block mirrors the ship block but feeds the hull widgets. Its masks all
        // include 0x1000, so assigning a new fleetShip re-reads all four of its fields.
        if (dirty and 0x13890L != 0L) {
            if (dirty and 0x11010L != 0L) {
                // read fleetShip.cargoSize
                val cargoSizeField = fleetShip?.cargoSize
                updateRegistration(4, cargoSizeField)
                if (cargoSizeField != null) {
                    fleetShipCargoSize = cargoSizeField.get()
                }
            }
            if (dirty and 0x11080L != 0L) {
                // read fleetShip.isHidden
                val isHiddenField = fleetShip?.isHidden
                updateRegistration(7, isHiddenField)
                val fleetShipIsHidden: Boolean
                if (isHiddenField != null) {
                    fleetShipIsHidden = isHiddenField.get()
                } else {
                    fleetShipIsHidden = false
                }
                if (dirty and 0x11080L != 0L) {
                    if (fleetShipIsHidden) {
                        dirty = dirty or 0x100000L
                    } else {
                        dirty = dirty or 0x80000L
                    }
                }
                // A hidden fleet ship only blanks the hull panel; the panel keeps its place
                // because INVISIBLE is used rather than GONE.
                hullPanelVisibility = if (fleetShipIsHidden) View.INVISIBLE else View.VISIBLE
            }
            if (dirty and 0x11800L != 0L) {
                // read fleetShip.shipName
                val shipNameField = fleetShip?.shipName
                updateRegistration(11, shipNameField)
                if (shipNameField != null) {
                    fleetShipShipName = shipNameField.get()
                }
            }
            if (dirty and 0x13000L != 0L) {
                // read fleetShip.maxCargoSize
                val maxCargoSizeField = fleetShip?.maxCargoSize
                updateRegistration(13, maxCargoSizeField)
                if (maxCargoSizeField != null) {
                    fleetShipMaxCargoSize = maxCargoSizeField.get()
                }
            }
        }

        // This runs when the presenter is replaced or on a full rebind, and sets all three
        // handlers at once, including null ones.
        if (dirty and 0x18000L != 0L) {
            this.shipPortrait.setOnClickListener(shipPortraitClick)
            this.itemPortrait.setOnClickListener(itemPortraitClick)
            this.swapButton.setOnClickListener(swapClick)
        }
        if (dirty and 0x18400L != 0L) {
            this.shipPortrait.setImageBitmap(fragmentPortraitBitmap)
        }
        if (dirty and 0x1c000L != 0L) {
            this.crewList.visibility = crewListVisibility
            // shipIcon shares the crew list's visibility, so it shows only while tutorialVisible
            // is true.
            this.shipIcon.visibility = crewListVisibility
            this.itemList.visibility = itemListVisibility
            this.swapButton.visibility = swapButtonVisibility
        }
        if (dirty and 0x18100L != 0L) {
            this.shipIcon.setImageBitmap(fragmentShipIconBitmap)
        }
        if (dirty and 0x18040L != 0L) {
            this.itemPortrait.setImageBitmap(fragmentItemBitmap)
        }
        // max is set before progress because ProgressBar clamps progress to its current max. With
        // an old max of 100 and new values of 200 and 150, the reverse order would store 100.
        if (dirty and 0x13000L != 0L) {
            this.hullProgress.max = fleetShipMaxCargoSize
        }
        if (dirty and 0x11010L != 0L) {
            this.hullProgress.progress = fleetShipCargoSize
        }
        if (dirty and 0x11800L != 0L) {
            // The binding adapter is used for text instead of a direct setText call.
            TextViewBindingAdapter.setText(this.hullLabel, fleetShipShipName)
        }
        if (dirty and 0x11080L != 0L) {
            this.hullPanel.visibility = hullPanelVisibility
        }
        if (dirty and 0x1000cL != 0L) {
            this.goodsProgress.max = shipMaxCargoSize
        }
        if (dirty and 0x10005L != 0L) {
            this.goodsProgress.progress = shipCargoSize
        }
        if (dirty and 0x10204L != 0L) {
            TextViewBindingAdapter.setText(this.goodsLabel, shipShipName)
        }
        if (dirty and 0x18020L != 0L) {
            this.swapButton.setImageBitmap(fragmentShipBitmap)
        }
        // The included menu_top runs its own pending bindings last, after this layout's views are
        // written.
        ViewDataBinding.executeBindingsOn(this.menuTop)
    }

    /**
     * Bound to shipPortrait; a click reports a tutorial tap to the presenter. The !! throws if a
     * click comes with no presenter, though executeBindings attaches this only when one is set.
     */
    class NextClickListener : View.OnClickListener {
        var fragment: ShipTradePresenter? = null

        override fun onClick(view: View) {
            this.fragment!!.onTutorialTapped(view)
        }
    }

    /**
     * Bound to itemPortrait; a click goes to the presenter's status-button handler.
     */
    class PrevClickListener : View.OnClickListener {
        var fragment: ShipTradePresenter? = null

        override fun onClick(view: View) {
            this.fragment!!.onStatusButtonClick(view)
        }
    }

    /**
     * Bound to swapButton; the same instance is reused across rebinds with its fragment refreshed.
     */
    class ToggleClickListener : View.OnClickListener {
        var fragment: ShipTradePresenter? = null

        // Switches the shown fleet between the two fleets of the campaign's combat.
        override fun onClick(view: View) {
            val fragment = this.fragment
            // Throws if the world is not a Campaign or no combat is running.
            val campaign = Game.gameState as Campaign
            val combat = campaign.combat!!
            // Any fleet other than the prize fleet, including one that is in neither slot,
            // switches to the prize fleet.
            fragment!!.fleet = if (fragment.fleet == combat.prizeFleet) combat.ownFleet else combat.prizeFleet
            // The selection changes before the adapter refresh, so the ship list redraws for the
            // new fleet.
            fragment.fleetAdapter.notifyDataSetChanged()
            // The presenter's shipBitmap is watched in slot 5, so this set marks bit 0x20 and the
            // next pass shows the new fleet's flag bitmap on swapButton.
            fragment.shipBitmap.set(fragment.fleet.getFlagBitmap())
        }
    }

    companion object {
        private val includedLayouts: ViewDataBinding.IncludedLayouts
        private val viewIdMap: SparseIntArray

        init {
            // The include is declared inside view 0, the root, and fills binding slot 12 with the
            // menu_top layout.
            includedLayouts = ViewDataBinding.IncludedLayouts(16)
            includedLayouts.setIncludes(0,
                    arrayOf("menu_top"),
                    intArrayOf(12),
                    intArrayOf(R.layout.menu_top))
            viewIdMap = SparseIntArray()
            // These three views have no binding expression and are found by resource id, landing
            // in the slots the init block reads as footerView, shipPlyPanel and equipmentListView.
            viewIdMap.put(R.id.ViewFooter, 13)
            viewIdMap.put(R.id.ShipPlyPanel, 14)
            viewIdMap.put(R.id.EquipmentListView, 15)
        }

        fun bind(view: View, bindingComponent: DataBindingComponent): FragmentShipItemsBinding {
            // The root must carry the layout's binding tag; any other tag, including null, fails
            // fast with a RuntimeException that shows the tag found.
            if ("layout/fragment_ship_items_0" != view.tag) {
                throw RuntimeException("view tag isn't correct on view:" + view.tag)
            }
            return FragmentShipItemsBinding(bindingComponent, view)
        }
    }
}
