/*
 * Binds the ship-cargo screen's views to two ShipViewModel instances, a ply ship and a cargo ship,
 * and to a CargoFragment, and updates only the views whose inputs changed. Setters and observable
 * callbacks OR bits into mDirtyFlags and request a rebind. executeBindings then takes a snapshot
 * of the flags and clears them, re-reads and re-registers just the observables whose bits are set,
 * and writes bars, texts, bitmaps, visibility and click listeners. Bit 0x10000, set at
 * construction, forces every branch to run on the first pass, and the included menu_top binding is
 * checked and executed together with this one.
 */
package com.selralix.pirates2.binding

import android.databinding.DataBindingComponent
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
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
import com.selralix.pirates2.fragment.CargoFragment
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.ShipViewModel

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The 15 passed to the superclass is the number of observable slots, matching the local field ids
 * 0 through 14 dispatched in onFieldChange.
 */
class FragmentShipCargoBinding private constructor(bindingComponent: DataBindingComponent, root: View) : ViewDataBinding(bindingComponent, root, 15) {
    /**
     * Bit mask of pending work. Each bit below 0x10000 stands for one slot or setter, as set in
     * the onChange methods and setters, and 0x10000 means rebind everything. It is guarded by
     * synchronized(this) because changes can arrive while executeBindings reads it.
     */
    private var mDirtyFlags: Long = -1

    val cargoBar: ProgressBar?
    val cargoIcon: ImageView?
    @JvmField val cargoList: RecyclerView?
    @JvmField val cargoListView: RecyclerView?
    val cargoPanel: LinearLayout?
    val cargoPicture: CircleImageView?
    val cargoText: TextView?
    @JvmField val menuTop: MenuTopBinding?
    val plyBar: ProgressBar?
    @JvmField val plyList: RecyclerView?
    val plyText: TextView?
    val shipPicture: CircleImageView?
    val shipPlyPanel: LinearLayout?
    val swapButton: ImageButton?
    val viewFooter: ConstraintLayout?
    private var mShipPly: ShipViewModel? = null
    /**
     * Held so the click handlers and fragment observables can be re-read on the next pass;
     * replacing it sets bit 0x8000.
     */
    private var mFragment: CargoFragment? = null
    private var mShipCargo: ShipViewModel? = null
    /**
     * The three handler objects are created once and reused, with their fragment replaced on each
     * pass where the fragment bits are dirty.
     */
    private var mSecondListener: SecondClickHandler? = null
    private var mToggleListener: ToggleClickHandler? = null
    private var mFirstListener: FirstClickHandler? = null
    private val rootLayout: ConstraintLayout

    init {
        // Index 12 is the menu_top include and 13 to 15 come from sViewsWithIds; the other indices
        // are the views the bindings write to.
        val bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds)
        cargoListView = bindings[15] as RecyclerView
        shipPicture = bindings[2] as CircleImageView
        // Tags are cleared on each view this class updates; shipPlyPanel, viewFooter and
        // cargoListView are looked up by id and keep their tags.
        shipPicture?.tag = null
        cargoList = bindings[3] as RecyclerView
        cargoList?.tag = null
        cargoIcon = bindings[11] as ImageView
        cargoIcon?.tag = null
        cargoPicture = bindings[1] as CircleImageView
        cargoPicture?.tag = null
        plyList = bindings[4] as RecyclerView
        plyList?.tag = null
        cargoBar = bindings[10] as ProgressBar
        cargoBar?.tag = null
        cargoText = bindings[9] as TextView
        cargoText?.tag = null
        cargoPanel = bindings[8] as LinearLayout
        cargoPanel?.tag = null
        plyBar = bindings[7] as ProgressBar
        plyBar?.tag = null
        plyText = bindings[6] as TextView
        plyText?.tag = null
        shipPlyPanel = bindings[14] as LinearLayout
        swapButton = bindings[5] as ImageButton
        swapButton?.tag = null
        viewFooter = bindings[13] as ConstraintLayout
        // menuTop is registered as contained so it stays tied to this binding; its first pass is
        // requested through invalidateAll below.
        menuTop = bindings[12] as MenuTopBinding
        setContainedBinding(menuTop)
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        setRootTag(root)
        // Only the rebind-all bit is set, so the first executeBindings runs every branch with
        // whatever setters have been called by then.
        synchronized(this) {
            mDirtyFlags = 0x10000L
        }
        menuTop?.invalidateAll()
        requestRebind()
    }

    /**
     * True while this binding has dirty bits or the included menuTop reports pending work; a null
     * menuTop counts as nothing pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return if (menuTop?.hasPendingBindings() ?: false) true else false
    }

    /**
     * updateRegistration on slot 2 makes a whole-object change of the ship raise bit 0x4 through
     * onChangePlyShip, the same bit this setter sets. Bit 0x4 is in the masks for the ply cargo
     * size, max cargo size and name, so a new ship re-reads all three and re-registers their
     * observables on the next pass.
     */
    fun setPlyShip(PlyShip: ShipViewModel?) {
        updateRegistration(2, PlyShip)
        mShipPly = PlyShip
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(14)
        super.requestRebind()
    }

    /**
     * The fragment itself is not observed, so only this setter raises 0x8000. That bit is in every
     * fragment mask, so the listeners, all four bitmaps and the visibility group are recomputed.
     */
    fun setFragment(Fragment: CargoFragment?) {
        mFragment = Fragment
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8000L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Mirrors setPlyShip for slot 12 and bit 0x1000, which is in each cargo-ship mask: cargo size,
     * hidden flag, name and max cargo size.
     */
    fun setCargoShip(CargoShip: ShipViewModel?) {
        updateRegistration(12, CargoShip)
        mShipCargo = CargoShip
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1000L
        }
        notifyPropertyChanged(13)
        super.requestRebind()
    }

    // A fieldId of 0 means that every property of the observed object changed.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Slots are the ids given to updateRegistration: 2 and 12 are the ships from the setters,
        // and the rest are their properties or fragment observables registered in executeBindings.
        // Unknown slots report no change.
        when (localFieldId) {
            0 -> return onChangePlyShipCargoSize(fieldId)
            1 -> return onChangeUnusedField(fieldId)
            2 -> return onChangePlyShip(fieldId)
            3 -> return onChangePlyShipMaxCargoSize(fieldId)
            4 -> return onChangeCargoShipCargoSize(fieldId)
            5 -> return onChangeFragmentShipImage(fieldId)
            6 -> return onChangeFragmentCargoImage(fieldId)
            7 -> return onChangeCargoShipIsHidden(fieldId)
            8 -> return onChangeFragmentCargoIcon(fieldId)
            9 -> return onChangePlyShipShipName(fieldId)
            10 -> return onChangeFragmentShipPortrait(fieldId)
            11 -> return onChangeCargoShipShipName(fieldId)
            12 -> return onChangeCargoShip(fieldId)
            13 -> return onChangeCargoShipMaxCargoSize(fieldId)
            14 -> return onChangeFragmentHasCargo(fieldId)
        }
        return false
    }

    /**
     * Each handler reacts only to fieldId 0 and sets one bit, returning true so the base class
     * schedules a rebind; any other fieldId returns false and leaves the flags alone. Here slot 0
     * sets 0x1, read back through the 0x10005 mask for the ply bar progress.
     */
    private fun onChangePlyShipCargoSize(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeUnusedField(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangePlyShip(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangePlyShipMaxCargoSize(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeCargoShipCargoSize(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeFragmentShipImage(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeFragmentCargoImage(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x40L
                }
                return true
            }
        }
        return false
    }

    /**
     * Slot 7 sets 0x80, which reaches cargoPanel visibility through the 0x11080 mask.
     */
    private fun onChangeCargoShipIsHidden(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x80L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeFragmentCargoIcon(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x100L
                }
                return true
            }
        }
        return false
    }

    private fun onChangePlyShipShipName(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x200L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeFragmentShipPortrait(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x400L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeCargoShipShipName(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x800L
                }
                return true
            }
        }
        return false
    }

    /**
     * A whole-object change of the cargo ship raises the same bit as setCargoShip, so all cargo
     * fields are re-read.
     */
    private fun onChangeCargoShip(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1000L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeCargoShipMaxCargoSize(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2000L
                }
                return true
            }
        }
        return false
    }

    /**
     * Slot 14 sets 0x4000, which drives the 0x1C000 visibility group for the lists, cargo icon and
     * swap button.
     */
    private fun onChangeFragmentHasCargo(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4000L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        // Flags are copied and cleared under the lock before any reads, so a change that lands
        // during this pass sets new bits and is handled by the next pass instead of being lost.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Locals keep their defaults when their branch is skipped. The view writes below use the
        // same mask as the read that fills each value, so a default is never written by mistake.
        var plyShipShipNameGet: String? = null
        val plyShip = mShipPly
        var plyShipCargoSizeGet: Int = 0
        val fragment = mFragment
        var plyShipMaxCargoSizeGet: Int = 0
        val cargoShip = mShipCargo
        var secondListener: SecondClickHandler? = null
        var toggleListener: ToggleClickHandler? = null
        var firstListener: FirstClickHandler? = null
        var fragmentShipImageGet: Bitmap? = null
        var fragmentCargoImageGet: Bitmap? = null
        var fragmentCargoIconGet: Bitmap? = null
        var fragmentShipPortraitGet: Bitmap? = null
        var cargoVisibility: Int = 0
        var plyListVisibility: Int = 0
        var swapButtonVisibility: Int = 0
        var cargoShipCargoSizeGet: Int = 0
        var cargoPanelVisibility: Int = 0
        var cargoShipShipNameGet: String? = null
        var cargoShipMaxCargoSizeGet: Int = 0
        // 0x1020D is the ply-ship group: rebind-all, name 0x200, max 0x8, ship 0x4 and cargo size
        // 0x1. Example: a cargo-size change sets only 0x1, so 0x1 & 0x1020D and 0x1 & 0x10005 are
        // non-zero while the 0x1000C and 0x10204 tests are zero; only the size is read and only
        // plyBar's progress is written.
        if (dirtyFlags and 0x1020DL != 0L) {
            if (dirtyFlags and 0x10005L != 0L) {
                // With no ship or no observable the value stays 0, so the bar shows empty.
                val plyShipCargoSize: ObservableInt? = if (plyShip != null) plyShip.cargoSize else null
                updateRegistration(0, plyShipCargoSize)
                if (plyShipCargoSize != null) {
                    plyShipCargoSizeGet = plyShipCargoSize.get()
                }
            }
            if (dirtyFlags and 0x1000CL != 0L) {
                val plyShipMaxCargoSize: ObservableInt? = if (plyShip != null) plyShip.maxCargoSize else null
                updateRegistration(3, plyShipMaxCargoSize)
                plyShipMaxCargoSizeGet = if (plyShipMaxCargoSize != null) plyShipMaxCargoSize.get() else 0
            }
            if (dirtyFlags and 0x10204L != 0L) {
                val plyShipShipName: ObservableField<String>? = if (plyShip != null) plyShip.shipName else null
                updateRegistration(9, plyShipShipName)
                if (plyShipShipName != null) {
                    plyShipShipNameGet = plyShipShipName.get()
                }
            }
        }
        // Fragment group: rebind-all, fragment 0x8000, tutorialVisible 0x4000, and the four bitmap
        // slots 0x400, 0x100, 0x40 and 0x20.
        if (dirtyFlags and 0x1C560L != 0L) {
            // With a null fragment the three locals stay null, and the writes under the same
            // 0x18000 mask then set null click listeners on the pictures and the swap button.
            if (dirtyFlags and 0x18000L != 0L && fragment != null) {
                if (mSecondListener == null) {
                    mSecondListener = SecondClickHandler()
                }
                // setValue returns the handler itself for a non-null fragment, so the same
                // instance is handed to the view each time.
                secondListener = mSecondListener?.setValue(fragment)
                if (mToggleListener == null) {
                    mToggleListener = ToggleClickHandler()
                }
                toggleListener = mToggleListener?.setValue(fragment)
                if (mFirstListener == null) {
                    mFirstListener = FirstClickHandler()
                }
                firstListener = mFirstListener?.setValue(fragment)
            }
            if (dirtyFlags and 0x18020L != 0L) {
                // Registering slot 5 means a later shipImage.set, such as the one in
                // ToggleClickHandler, raises bit 0x20 and repaints only the swap button.
                val fragmentShipImage: ObservableField<Bitmap>? = if (fragment != null) fragment.shipImage else null
                updateRegistration(5, fragmentShipImage)
                fragmentShipImageGet = if (fragmentShipImage != null) fragmentShipImage.get() else null
            }
            if (dirtyFlags and 0x18040L != 0L) {
                val fragmentCargoImage: ObservableField<Bitmap>? = if (fragment != null) fragment.playerIcon else null
                updateRegistration(6, fragmentCargoImage)
                fragmentCargoImageGet = if (fragmentCargoImage != null) fragmentCargoImage.get() else null
            }
            if (dirtyFlags and 0x18100L != 0L) {
                val fragmentCargoIcon: ObservableField<Bitmap>? = if (fragment != null) fragment.creaturePortrait else null
                updateRegistration(8, fragmentCargoIcon)
                fragmentCargoIconGet = if (fragmentCargoIcon != null) fragmentCargoIcon.get() else null
            }
            if (dirtyFlags and 0x18400L != 0L) {
                val fragmentShipPortrait: ObservableField<Bitmap>? = if (fragment != null) fragment.creatureIcon else null
                updateRegistration(10, fragmentShipPortrait)
                fragmentShipPortraitGet = if (fragmentShipPortrait != null) fragmentShipPortrait.get() else null
            }
            if (dirtyFlags and 0x1C000L != 0L) {
                // Reads the fragment's tutorialVisible flag, and a missing observable counts as
                // false. Example: true gives plyList 8 (View.GONE), cargoList and cargoIcon 0
                // (View.VISIBLE) and swapButton 4 (View.INVISIBLE); false gives the reverse, with
                // the swap button visible.
                val fragmentHasCargo: ObservableBoolean? = if (fragment != null) fragment.tutorialVisible else null
                updateRegistration(14, fragmentHasCargo)
                val fragmentHasCargoGet = if (fragmentHasCargo != null) fragmentHasCargo.get() else false

                if (dirtyFlags and 0x1C000L != 0L) {
                    if (fragmentHasCargoGet) {
                        dirtyFlags = dirtyFlags or 0x40000L or 0x400000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x20000L or 0x200000L
                    }
                }
                plyListVisibility = if (fragmentHasCargoGet) 8 else 0
                cargoVisibility = if (fragmentHasCargoGet) 0 else 8
                val noCargo = if (!fragmentHasCargoGet) 1 else 0
                if (dirtyFlags and 0x1C000L != 0L) {
                    if (noCargo != 0) {
                        dirtyFlags = dirtyFlags or 0x1000000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x800000L
                    }
                }
                swapButtonVisibility = if (noCargo != 0) 0 else 4
            }
        }
        // Cargo-ship group: rebind-all, max 0x2000, ship 0x1000, name 0x800, hidden 0x80 and cargo
        // size 0x10.
        if (dirtyFlags and 0x13890L != 0L) {
            if (dirtyFlags and 0x11010L != 0L) {
                val cargoShipCargoSize: ObservableInt? = if (cargoShip != null) cargoShip.cargoSize else null
                updateRegistration(4, cargoShipCargoSize)
                cargoShipCargoSizeGet = if (cargoShipCargoSize != null) cargoShipCargoSize.get() else 0
            }
            if (dirtyFlags and 0x11080L != 0L) {
                val cargoShipIsHidden: ObservableBoolean? = if (cargoShip != null) cargoShip.isHidden else null
                updateRegistration(7, cargoShipIsHidden)
                val cargoShipIsHiddenGet = if (cargoShipIsHidden != null) cargoShipIsHidden.get() else false

                if (dirtyFlags and 0x11080L != 0L) {
                    dirtyFlags = if (cargoShipIsHiddenGet) dirtyFlags or 0x100000L else dirtyFlags or 0x80000L
                }
                // Hidden uses 4 (View.INVISIBLE) rather than GONE, so the panel keeps its space in
                // the layout.
                cargoPanelVisibility = if (cargoShipIsHiddenGet) 4 else 0
            }
            if (dirtyFlags and 0x11800L != 0L) {
                val cargoShipShipName: ObservableField<String>? = if (cargoShip != null) cargoShip.shipName else null
                updateRegistration(11, cargoShipShipName)
                cargoShipShipNameGet = if (cargoShipShipName != null) cargoShipShipName.get() else null
            }
            if (dirtyFlags and 0x13000L != 0L) {
                val cargoShipMaxCargoSize: ObservableInt? = if (cargoShip != null) cargoShip.maxCargoSize else null
                updateRegistration(13, cargoShipMaxCargoSize)
                cargoShipMaxCargoSizeGet = if (cargoShipMaxCargoSize != null) cargoShipMaxCargoSize.get() else 0
            }
        }
        // Each write below is guarded by the same mask as the read that computed its value, so a
        // skipped read never pushes a default onto a view.
        if (dirtyFlags and 0x18000L != 0L) {
            shipPicture?.setOnClickListener(secondListener)
            cargoPicture?.setOnClickListener(firstListener)
            swapButton?.setOnClickListener(toggleListener)
        }
        if (dirtyFlags and 0x18400L != 0L) {
            shipPicture?.setImageBitmap(fragmentShipPortraitGet)
        }
        if (dirtyFlags and 0x1C000L != 0L) {
            cargoList?.visibility = cargoVisibility
            cargoIcon?.visibility = cargoVisibility
            plyList?.visibility = plyListVisibility
            swapButton?.visibility = swapButtonVisibility
        }
        if (dirtyFlags and 0x18100L != 0L) {
            cargoIcon?.setImageBitmap(fragmentCargoIconGet)
        }
        if (dirtyFlags and 0x18040L != 0L) {
            cargoPicture?.setImageBitmap(fragmentCargoImageGet)
        }
        // The max is applied before the progress because ProgressBar clamps progress to its max,
        // so this order keeps a new size from being cut down to an old max. Example: with the old
        // max at 10 and a new max of 20 and size of 15 both dirty, setting progress first would
        // leave the bar at 10.
        if (dirtyFlags and 0x13000L != 0L) {
            cargoBar?.setMax(cargoShipMaxCargoSizeGet)
        }
        if (dirtyFlags and 0x11010L != 0L) {
            cargoBar?.setProgress(cargoShipCargoSizeGet)
        }
        if (dirtyFlags and 0x11800L != 0L) {
            TextViewBindingAdapter.setText(cargoText, cargoShipShipNameGet)
        }
        if (dirtyFlags and 0x11080L != 0L) {
            cargoPanel?.visibility = cargoPanelVisibility
        }
        // Same max-before-progress order for plyBar.
        if (dirtyFlags and 0x1000CL != 0L) {
            plyBar?.setMax(plyShipMaxCargoSizeGet)
        }
        if (dirtyFlags and 0x10005L != 0L) {
            plyBar?.setProgress(plyShipCargoSizeGet)
        }
        if (dirtyFlags and 0x10204L != 0L) {
            TextViewBindingAdapter.setText(plyText, plyShipShipNameGet)
        }
        if (dirtyFlags and 0x18020L != 0L) {
            swapButton?.setImageBitmap(fragmentShipImageGet)
        }
        // The included menu_top binding runs its own pending work at the end of every pass.
        executeBindingsOn(menuTop)
    }

    /**
     * Forwards clicks on cargoPicture to the fragment's onStatusButtonClick. onClick uses !!, so
     * it must not fire before setValue has given it a fragment; executeBindings attaches it only
     * after that.
     */
    class FirstClickHandler : View.OnClickListener {
        private var slot: CargoFragment? = null

        /**
         * Returns null for a null fragment so the caller sets no listener; the shown calls pass a
         * non-null fragment.
         */
        fun setValue(Slot: CargoFragment?): FirstClickHandler? {
            this.slot = Slot
            return if (Slot == null) null else this
        }

        override fun onClick(arg0: View) {
            slot!!.onStatusButtonClick(arg0)
        }
    }

    /**
     * Attached to swapButton only when a fragment is set, so slot is filled before any click.
     */
    class ToggleClickHandler : View.OnClickListener {
        private var slot: CargoFragment? = null

        fun setValue(Slot: CargoFragment?): ToggleClickHandler? {
            this.slot = Slot
            return if (Slot == null) null else this
        }

        // Switches the shown fleet between the two fleets of the campaign's combat.
        override fun onClick(arg0: View) {
            // This throws unless the game state is a Campaign with a combat in progress.
            val combat = (Game.gameState as Campaign).combat!!
            val fragment = slot!!
            // Any fleet other than the enemy fleet switches to the enemy fleet.
            fragment.fleet = if (fragment.fleet == combat.enemyFleet) combat.playerFleet else combat.enemyFleet
            // Tells the adapter after fleet is reassigned, so any rows it draws are rebuilt.
            fragment.fleetAdapter.notifyDataSetChanged()
            // shipImage is registered as slot 5 in executeBindings, so this set goes through
            // onChangeFragmentShipImage and leaves swapButton showing the new fleet's flag bitmap.
            fragment.shipImage.set(fragment.fleet.getFlagBitmap())
        }
    }

    /**
     * Forwards shipPicture clicks to the fragment's onTutorialTapped, with the same non-null
     * requirement as FirstClickHandler.
     */
    class SecondClickHandler : View.OnClickListener {
        private var slot: CargoFragment? = null

        fun setValue(Slot: CargoFragment?): SecondClickHandler? {
            this.slot = Slot
            return if (Slot == null) null else this
        }

        override fun onClick(arg0: View) {
            slot!!.onTutorialTapped(arg0)
        }
    }

    companion object {
        /**
         * 16 is the view count, matching the bindings array size passed to mapBindings.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(16)
        private val sViewsWithIds: SparseIntArray

        init {
            // The root at index 0 includes the menu_top layout, bound as index 12.
            sIncludes.setIncludes(0, arrayOf("menu_top"), intArrayOf(12), intArrayOf(R.layout.menu_top))
            sViewsWithIds = SparseIntArray()
            // Views with ids but no binding expressions, mapped to indices 13 to 15 so init can
            // fetch them.
            sViewsWithIds.put(R.id.ViewFooter, 13)
            sViewsWithIds.put(R.id.ShipPlyPanel, 14)
            sViewsWithIds.put(R.id.CargoListView, 15)
        }

        @JvmStatic
        fun bind(view: View, bindingComponent: DataBindingComponent): FragmentShipCargoBinding {
            // The root tag must name this layout; any other view, including one with a null tag,
            // makes bind throw RuntimeException instead of building a binding.
            if ("layout/fragment_ship_cargo_0" == view.tag) {
                return FragmentShipCargoBinding(bindingComponent, view)
            }
            throw RuntimeException("view tag isn't correct on view:" + view.tag)
        }
    }
}
