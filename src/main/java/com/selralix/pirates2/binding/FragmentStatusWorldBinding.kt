/*
 * Binds the world status screen's views to observable values held by a StatusWorldFragment2 and
 * sends their clicks back to that fragment. setFragment supplies the fragment, marks the binding
 * dirty and schedules a rebind. executeBindings then reads each observable field, registers a
 * listener on it under a numbered slot, and copies its value into the matching image, text,
 * progress bar or visibility. When a registered field later changes, onFieldChange sets that
 * slot's bit in mDirtyFlags, so the next pass refreshes just the views that depend on it. Two
 * reusable listener objects forward clicks to the fragment: one for the status texts and one for
 * the faction rows and flags.
 */
package com.selralix.pirates2.binding

import android.databinding.DataBindingComponent
import android.databinding.ViewDataBinding
import android.databinding.adapters.TextViewBindingAdapter
import android.graphics.Bitmap
import android.support.constraint.ConstraintLayout
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.selralix.Game
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.fragment.StatusWorldFragment2
import com.selralix.pirates2.fragment.component.DiplomacyLayout
import com.selralix.pirates2.mg.R
import com.selralix.rpg.World
import com.selralix.support.GameException
import com.selralix.support.Logger

/**
 * The 27 passed to the base class is the number of observable slots. It matches the local ids 0 to
 * 26 that executeBindings hands to updateRegistration and that onFieldChange dispatches on.
 */
class FragmentStatusWorldBinding private constructor(bindingComponent: DataBindingComponent?, view: View) :
        ViewDataBinding(bindingComponent, view, 27) {
    /**
     * Every bound value is read from this fragment. While it is null, each view receives a null
     * bitmap, null text, zero or GONE.
     */
    private var fragment: StatusWorldFragment2? = null
    /**
     * Created on first use in executeBindings and kept for later passes, so the same listener
     * object stays attached while only its fragment reference is swapped.
     */
    private var statusClickListener: StatusClickListener? = null
    private var factionClickListener: FactionClickListener? = null
    // Bits 0-26 follow the fragment's observables, bit 27 the fragment itself and bit 28 a full rebind.
    private var mDirtyFlags: Long = -1
    val dutchStandardImage: ImageView
    val spanishStandardImage: ImageView
    val britishStandardImage: ImageView
    val frenchStandardImage: ImageView
    val portugueseStandardImage: ImageView
    val danishStandardImage: ImageView
    val piratesFlagImage: ImageView
    val mrFlagImage: ImageView
    val naFlagImage: ImageView
    val crimeTextView: TextView
    val empireDescriptionView: TextView
    val factionLabel: TextView
    val factionMap: DiplomacyLayout
    val reputationBar: ProgressBar
    val rankTextView: TextView
    val empireNameView: TextView
    val empireFlagImage: ImageView
    val dutchFlagImage: ImageView
    val spanishFlagImage: ImageView
    val britishFlagImage: ImageView
    val frenchFlagImage: ImageView
    val portugueseFlagImage: ImageView
    val danishFlagImage: ImageView
    val empireStandingView: TextView
    val mapLabel: TextView
    val statusImage: ImageView
    /**
     * Bindings of the included header and footer layouts. They are invalidated with this binding
     * and executed at the end of each of its passes.
     */
    @JvmField val panelFooter: PanelFooterBinding
    @JvmField val panelHeader: PanelHeaderBinding
    private val rootLayout: ConstraintLayout
    /**
     * The six faction rows are kept private because they are only wired to the faction click
     * listener, which reads their tags.
     */
    private val dutchRow: LinearLayout
    private val frenchRow: LinearLayout
    private val portugueseRow: LinearLayout
    private val danishRow: LinearLayout
    private val spanishRow: LinearLayout
    private val britishRow: LinearLayout

    init {
        // Fills 35 slots, indexes 0 to 34. Tagged views land at their tag's index, the two
        // included layouts at 30 and 31, and the id-only views at 32 to 34.
        val bindings = ViewDataBinding.mapBindings(bindingComponent, view, 35, sIncludes, sViewsWithIds)
        dutchStandardImage = bindings[3] as ImageView
        // These short codes replace the view's binding tag. FactionClickListener later passes a
        // clicked view's tag to findFaction, so each row and flag must keep its code.
        dutchStandardImage.tag = "du"
        spanishStandardImage = bindings[6] as ImageView
        spanishStandardImage.tag = "sp"
        britishStandardImage = bindings[9] as ImageView
        britishStandardImage.tag = "gb"
        frenchStandardImage = bindings[12] as ImageView
        frenchStandardImage.tag = "fr"
        portugueseStandardImage = bindings[15] as ImageView
        portugueseStandardImage.tag = "po"
        danishStandardImage = bindings[18] as ImageView
        danishStandardImage.tag = "da"
        piratesFlagImage = bindings[19] as ImageView
        piratesFlagImage.tag = "pi"
        mrFlagImage = bindings[20] as ImageView
        mrFlagImage.tag = "mr"
        naFlagImage = bindings[21] as ImageView
        naFlagImage.tag = "na"
        crimeTextView = bindings[28] as TextView
        // Clearing the binding tag leaves the view without a tag. Only the faction views above get
        // a replacement value.
        crimeTextView.tag = null
        empireDescriptionView = bindings[25] as TextView
        empireDescriptionView.tag = null
        factionLabel = bindings[34] as TextView
        // This view and the other id-only views, mapLabel and factionLabel, never carry a binding
        // tag, so there is nothing to reset on them.
        factionMap = bindings[33] as DiplomacyLayout
        reputationBar = bindings[27] as ProgressBar
        reputationBar.tag = null
        rankTextView = bindings[26] as TextView
        rankTextView.tag = null
        empireNameView = bindings[23] as TextView
        empireNameView.tag = null
        empireFlagImage = bindings[22] as ImageView
        empireFlagImage.tag = null
        dutchFlagImage = bindings[2] as ImageView
        dutchFlagImage.tag = "du"
        spanishFlagImage = bindings[5] as ImageView
        spanishFlagImage.tag = "sp"
        britishFlagImage = bindings[8] as ImageView
        britishFlagImage.tag = "gb"
        frenchFlagImage = bindings[11] as ImageView
        frenchFlagImage.tag = "fr"
        portugueseFlagImage = bindings[14] as ImageView
        portugueseFlagImage.tag = "po"
        danishFlagImage = bindings[17] as ImageView
        danishFlagImage.tag = "da"
        empireStandingView = bindings[24] as TextView
        empireStandingView.tag = null
        mapLabel = bindings[32] as TextView
        statusImage = bindings[29] as ImageView
        statusImage.tag = null
        panelFooter = bindings[31] as PanelFooterBinding
        // Registers the included binding as a child of this one, so it takes part in this
        // binding's lifecycle.
        setContainedBinding(panelFooter)
        panelHeader = bindings[30] as PanelHeaderBinding
        setContainedBinding(panelHeader)
        rootLayout = bindings[0] as ConstraintLayout
        // Clearing the root tag means bind() rejects this view if it is passed in again, because
        // the layout tag check no longer matches.
        rootLayout.tag = null
        dutchRow = bindings[1] as LinearLayout
        dutchRow.tag = "du"
        frenchRow = bindings[10] as LinearLayout
        frenchRow.tag = "fr"
        portugueseRow = bindings[13] as LinearLayout
        portugueseRow.tag = "po"
        danishRow = bindings[16] as LinearLayout
        danishRow.tag = "da"
        spanishRow = bindings[4] as LinearLayout
        spanishRow.tag = "sp"
        britishRow = bindings[7] as LinearLayout
        britishRow.tag = "gb"
        // Attaches this binding to the root view, where it can later be looked up.
        setRootTag(view)
        synchronized(this) {
            // Replaces the -1 set on the field with just the full-rebind bit. The first
            // executeBindings therefore refreshes every view, since each mask below includes bit
            // 28.
            mDirtyFlags = 0x10000000L
        }
        // The included layouts get their own full refresh, because their dirty flags are tracked
        // apart from this binding's.
        panelHeader.invalidateAll()
        panelFooter.invalidateAll()
        requestRebind()
    }

    /**
     * Swapping the fragment sets bit 27, which is part of every view's mask. The next pass
     * therefore re-reads every field from the new fragment and moves each registration onto it.
     */
    fun setFragment(fragment: StatusWorldFragment2?) {
        this.fragment = fragment
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8000000L
        }
        notifyPropertyChanged(2)
        // Rebinding is scheduled rather than run here, so several setFragment calls before the
        // next frame collapse into one pass.
        super.requestRebind()
    }

    /**
     * Pending work exists if this binding's own flags are non-zero or if either included layout
     * still has changes to apply.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (panelHeader.hasPendingBindings()) {
            return true
        }
        if (panelFooter.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // The flags are copied and zeroed under the lock. A change reported while this pass runs
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Read once so the whole pass works from a single fragment even if setFragment is called
        // meanwhile.
        val fragment = this.fragment
        var empireFlagBitmap: Bitmap? = null
        var empireDescription: String? = null
        var dutchFlagBitmap: Bitmap? = null
        var spanishFlagBitmap: Bitmap? = null
        var spanishStandardBitmap: Bitmap? = null
        var crimeText: String? = null
        var portugueseStandardBitmap: Bitmap? = null
        // Ints default to 0 and bitmaps and strings to null. A null fragment or a missing field
        // therefore clears the view rather than keeping an old value.
        var rankDifference = 0
        var britishFlagBitmap: Bitmap? = null
        var reputationValue = 0
        var frenchStandardBitmap: Bitmap? = null
        var statusClick: StatusClickListener? = null
        var factionClick: FactionClickListener? = null
        var danishFlagBitmap: Bitmap? = null
        var britishStandardBitmap: Bitmap? = null
        var danishStandardBitmap: Bitmap? = null
        var empireStanding: String? = null
        var statusImageBitmap: Bitmap? = null
        var naFlagBitmap: Bitmap? = null
        var portugueseFlagBitmap: Bitmap? = null
        var empireName: String? = null
        var mrFlagBitmap: Bitmap? = null
        var rankText: String? = null
        var frenchFlagBitmap: Bitmap? = null
        var dutchStandardBitmap: Bitmap? = null
        var piratesFlagBitmap: Bitmap? = null
        var statusImageVisibility = 0
        // Gathers the values only when some bit that a view reads is set. Otherwise the pass goes
        // straight to the included bindings.
        if (dirtyFlags and 0x1FFDFFEFL != 0L) {
            // Each mask is the field's own bit plus bits 27 and 28. For example, flags 0x1
            // (empireFlagBitmap changed) or 0x8000000 (new fragment) both satisfy 0x18000001.
            if (dirtyFlags and 0x18000001L != 0L) {
                val field = fragment?.empireFlagBitmap
                // Binds slot 0 to this observable so its changes reach onFieldChanged0. A null
                // field drops the slot's earlier registration, and a different object replaces it.
                updateRegistration(0, field)
                if (field != null) {
                    empireFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18000002L != 0L) {
                val field = fragment?.empireDescription
                updateRegistration(1, field)
                if (field != null) {
                    empireDescription = field.get()
                }
            }
            if (dirtyFlags and 0x18000004L != 0L) {
                val field = fragment?.ownerFlagBitmap
                updateRegistration(2, field)
                if (field != null) {
                    dutchFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18000008L != 0L) {
                val field = fragment?.spanishFlagBitmap
                updateRegistration(3, field)
                if (field != null) {
                    spanishFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18000020L != 0L) {
                val field = fragment?.spanishStandardBitmap
                updateRegistration(5, field)
                if (field != null) {
                    spanishStandardBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18000040L != 0L) {
                val field = fragment?.crimeText
                updateRegistration(6, field)
                if (field != null) {
                    crimeText = field.get()
                }
            }
            if (dirtyFlags and 0x18000080L != 0L) {
                val field = fragment?.portugueseStandardBitmap
                updateRegistration(7, field)
                if (field != null) {
                    portugueseStandardBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18000100L != 0L) {
                val field = fragment?.rankDifference
                updateRegistration(8, field)
                if (field != null) {
                    // The value later becomes the progress bar's maximum, not its progress.
                    rankDifference = field.get()
                }
            }
            if (dirtyFlags and 0x18000200L != 0L) {
                val field = fragment?.britishFlagBitmap
                updateRegistration(9, field)
                if (field != null) {
                    britishFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18000400L != 0L) {
                val field = fragment?.reputationValue
                updateRegistration(10, field)
                if (field != null) {
                    reputationValue = field.get()
                }
            }
            if (dirtyFlags and 0x18000800L != 0L) {
                val field = fragment?.frenchStandardBitmap
                updateRegistration(11, field)
                if (field != null) {
                    frenchStandardBitmap = field.get()
                }
            }
            // Listeners are only prepared with a fragment present. If the fragment is null, both
            // locals stay null and the click handlers are removed below.
            if (dirtyFlags and 0x18000000L != 0L && fragment != null) {
                var statusListener = statusClickListener
                if (statusListener == null) {
                    statusListener = StatusClickListener()
                    statusClickListener = statusListener
                }
                // The cached listener is pointed at the current fragment on every rebind, so
                // clicks always reach the fragment that was set most recently.
                statusListener.fragment = fragment
                statusClick = statusListener
                var factionListener = factionClickListener
                if (factionListener == null) {
                    factionListener = FactionClickListener()
                    factionClickListener = factionListener
                }
                factionListener.fragment = fragment
                factionClick = factionListener
            }
            if (dirtyFlags and 0x18001000L != 0L) {
                val field = fragment?.danishFlagBitmap
                updateRegistration(12, field)
                if (field != null) {
                    danishFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18002000L != 0L) {
                val field = fragment?.britishStandardBitmap
                updateRegistration(13, field)
                if (field != null) {
                    britishStandardBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18004000L != 0L) {
                val field = fragment?.danishStandardBitmap
                updateRegistration(14, field)
                if (field != null) {
                    danishStandardBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18008000L != 0L) {
                val field = fragment?.empireStanding
                updateRegistration(15, field)
                if (field != null) {
                    empireStanding = field.get()
                }
            }
            if (dirtyFlags and 0x18010000L != 0L) {
                val field = fragment?.creaturePortrait
                updateRegistration(16, field)
                if (field != null) {
                    statusImageBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18040000L != 0L) {
                val field = fragment?.navyStandardBitmap
                updateRegistration(18, field)
                if (field != null) {
                    naFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18080000L != 0L) {
                val field = fragment?.portugueseFlagBitmap
                updateRegistration(19, field)
                if (field != null) {
                    portugueseFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18100000L != 0L) {
                val field = fragment?.empireName
                updateRegistration(20, field)
                if (field != null) {
                    empireName = field.get()
                }
            }
            if (dirtyFlags and 0x18200000L != 0L) {
                val field = fragment?.merchantStandardBitmap
                updateRegistration(21, field)
                if (field != null) {
                    mrFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x18400000L != 0L) {
                val field = fragment?.rankText
                updateRegistration(22, field)
                if (field != null) {
                    rankText = field.get()
                }
            }
            if (dirtyFlags and 0x18800000L != 0L) {
                val field = fragment?.frenchFlagBitmap
                updateRegistration(23, field)
                if (field != null) {
                    frenchFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x19000000L != 0L) {
                val field = fragment?.ownerStandardBitmap
                updateRegistration(24, field)
                if (field != null) {
                    dutchStandardBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x1A000000L != 0L) {
                val field = fragment?.piratesStandardBitmap
                updateRegistration(25, field)
                if (field != null) {
                    piratesFlagBitmap = field.get()
                }
            }
            if (dirtyFlags and 0x1C000000L != 0L) {
                val field = fragment?.tooltipVisible
                updateRegistration(26, field)
                // A missing fragment or field counts as false, so the status image is hidden by
                // default.
                val isVisible = field?.get() ?: false
                statusImageVisibility = if (isVisible) View.VISIBLE else View.GONE
                dirtyFlags = if (isVisible) dirtyFlags or 0x40000000L else dirtyFlags or 0x20000000L
            }
        }
        // Apply phase: each view is written only when one of its bits was set, using the value
        // gathered above or its null or zero default.
        if (dirtyFlags and 0x19000000L != 0L) {
            dutchStandardImage.setImageBitmap(dutchStandardBitmap)
        }
        if (dirtyFlags and 0x18000020L != 0L) {
            spanishStandardImage.setImageBitmap(spanishStandardBitmap)
        }
        if (dirtyFlags and 0x18002000L != 0L) {
            britishStandardImage.setImageBitmap(britishStandardBitmap)
        }
        if (dirtyFlags and 0x18000800L != 0L) {
            frenchStandardImage.setImageBitmap(frenchStandardBitmap)
        }
        if (dirtyFlags and 0x18000080L != 0L) {
            portugueseStandardImage.setImageBitmap(portugueseStandardBitmap)
        }
        if (dirtyFlags and 0x18004000L != 0L) {
            danishStandardImage.setImageBitmap(danishStandardBitmap)
        }
        // Bits 27 and 28 are the only triggers here, because the listeners depend on the fragment
        // itself and not on any observable field.
        if (dirtyFlags and 0x18000000L != 0L) {
            piratesFlagImage.setOnClickListener(factionClick)
            mrFlagImage.setOnClickListener(factionClick)
            naFlagImage.setOnClickListener(factionClick)
            crimeTextView.setOnClickListener(statusClick)
            rankTextView.setOnClickListener(statusClick)
            dutchRow.setOnClickListener(factionClick)
            frenchRow.setOnClickListener(factionClick)
            portugueseRow.setOnClickListener(factionClick)
            danishRow.setOnClickListener(factionClick)
            spanishRow.setOnClickListener(factionClick)
            britishRow.setOnClickListener(factionClick)
        }
        if (dirtyFlags and 0x1A000000L != 0L) {
            piratesFlagImage.setImageBitmap(piratesFlagBitmap)
        }
        if (dirtyFlags and 0x18200000L != 0L) {
            mrFlagImage.setImageBitmap(mrFlagBitmap)
        }
        if (dirtyFlags and 0x18040000L != 0L) {
            naFlagImage.setImageBitmap(naFlagBitmap)
        }
        if (dirtyFlags and 0x18000040L != 0L) {
            TextViewBindingAdapter.setText(crimeTextView, crimeText)
        }
        if (dirtyFlags and 0x18000002L != 0L) {
            TextViewBindingAdapter.setText(empireDescriptionView, empireDescription)
        }
        if (dirtyFlags and 0x18000100L != 0L) {
            // The maximum is written before the progress because ProgressBar clamps progress to
            // its maximum. For example, with max 0 and new values max 100 and progress 40, writing
            // progress first would clamp it to 0.
            reputationBar.max = rankDifference
        }
        if (dirtyFlags and 0x18000400L != 0L) {
            reputationBar.progress = reputationValue
        }
        if (dirtyFlags and 0x18400000L != 0L) {
            TextViewBindingAdapter.setText(rankTextView, rankText)
        }
        if (dirtyFlags and 0x18100000L != 0L) {
            TextViewBindingAdapter.setText(empireNameView, empireName)
        }
        if (dirtyFlags and 0x18000001L != 0L) {
            empireFlagImage.setImageBitmap(empireFlagBitmap)
        }
        if (dirtyFlags and 0x18000004L != 0L) {
            dutchFlagImage.setImageBitmap(dutchFlagBitmap)
        }
        if (dirtyFlags and 0x18000008L != 0L) {
            spanishFlagImage.setImageBitmap(spanishFlagBitmap)
        }
        if (dirtyFlags and 0x18000200L != 0L) {
            britishFlagImage.setImageBitmap(britishFlagBitmap)
        }
        if (dirtyFlags and 0x18800000L != 0L) {
            frenchFlagImage.setImageBitmap(frenchFlagBitmap)
        }
        if (dirtyFlags and 0x18080000L != 0L) {
            portugueseFlagImage.setImageBitmap(portugueseFlagBitmap)
        }
        if (dirtyFlags and 0x18001000L != 0L) {
            danishFlagImage.setImageBitmap(danishFlagBitmap)
        }
        if (dirtyFlags and 0x18008000L != 0L) {
            TextViewBindingAdapter.setText(empireStandingView, empireStanding)
        }
        if (dirtyFlags and 0x1C000000L != 0L) {
            // The visibility comes from tooltipVisible: VISIBLE when true, GONE when false or
            // unavailable.
            statusImage.visibility = statusImageVisibility
        }
        if (dirtyFlags and 0x18010000L != 0L) {
            statusImage.setImageBitmap(statusImageBitmap)
        }
        // The included layouts run their own pending bindings after this binding's views are
        // updated.
        ViewDataBinding.executeBindingsOn(panelHeader)
        ViewDataBinding.executeBindingsOn(panelFooter)
    }

    // Marks the matching dirty bit when a registered observable reports a change.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot given to updateRegistration in executeBindings. Returning false
        // for an unknown slot tells the base class that no rebind is needed.
        when (localFieldId) {
            0 -> return onFieldChanged0(fieldId)
            1 -> return onFieldChanged1(fieldId)
            2 -> return onFieldChanged2(fieldId)
            3 -> return onFieldChanged3(fieldId)
            4 -> return onFieldChanged4(fieldId)
            5 -> return onFieldChanged5(fieldId)
            6 -> return onFieldChanged6(fieldId)
            7 -> return onFieldChanged7(fieldId)
            8 -> return onFieldChanged8(fieldId)
            9 -> return onFieldChanged9(fieldId)
            10 -> return onFieldChanged10(fieldId)
            11 -> return onFieldChanged11(fieldId)
            12 -> return onFieldChanged12(fieldId)
            13 -> return onFieldChanged13(fieldId)
            14 -> return onFieldChanged14(fieldId)
            15 -> return onFieldChanged15(fieldId)
            16 -> return onFieldChanged16(fieldId)
            17 -> return onFieldChanged17(fieldId)
            18 -> return onFieldChanged18(fieldId)
            19 -> return onFieldChanged19(fieldId)
            20 -> return onFieldChanged20(fieldId)
            21 -> return onFieldChanged21(fieldId)
            22 -> return onFieldChanged22(fieldId)
            23 -> return onFieldChanged23(fieldId)
            24 -> return onFieldChanged24(fieldId)
            25 -> return onFieldChanged25(fieldId)
            26 -> return onFieldChanged26(fieldId)
        }
        return false
    }

    /**
     * Field id 0 is the whole-object change that an observable field reports when set. Returning
     * true makes the base class request a rebind, which then refreshes empireFlagImage through bit
     * 0.
     */
    private fun onFieldChanged0(fieldId: Int): Boolean {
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

    private fun onFieldChanged1(fieldId: Int): Boolean {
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

    /**
     * Slot 2 is registered on the fragment's ownerFlagBitmap. Its bit 0x4 drives dutchFlagImage.
     */
    private fun onFieldChanged2(fieldId: Int): Boolean {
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

    private fun onFieldChanged3(fieldId: Int): Boolean {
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

    private fun onFieldChanged4(fieldId: Int): Boolean {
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

    private fun onFieldChanged5(fieldId: Int): Boolean {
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

    private fun onFieldChanged6(fieldId: Int): Boolean {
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

    private fun onFieldChanged7(fieldId: Int): Boolean {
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

    private fun onFieldChanged8(fieldId: Int): Boolean {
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

    private fun onFieldChanged9(fieldId: Int): Boolean {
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

    private fun onFieldChanged10(fieldId: Int): Boolean {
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

    private fun onFieldChanged11(fieldId: Int): Boolean {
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

    private fun onFieldChanged12(fieldId: Int): Boolean {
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

    private fun onFieldChanged13(fieldId: Int): Boolean {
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

    private fun onFieldChanged14(fieldId: Int): Boolean {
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

    private fun onFieldChanged15(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8000L
                }
                return true
            }
        }
        return false
    }

    /**
     * Slot 16 holds creaturePortrait. Its bit 0x10000 refreshes the status image's bitmap.
     */
    private fun onFieldChanged16(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged17(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged18(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x40000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged19(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x80000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged20(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x100000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged21(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x200000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged22(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x400000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged23(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x800000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged24(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1000000L
                }
                return true
            }
        }
        return false
    }

    private fun onFieldChanged25(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2000000L
                }
                return true
            }
        }
        return false
    }

    /**
     * Slot 26 holds tooltipVisible. Its bit 0x4000000 is part of the status image's visibility
     * mask 0x1C000000.
     */
    private fun onFieldChanged26(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4000000L
                }
                return true
            }
        }
        return false
    }

    /**
     * Attached to the crime and rank texts. It passes the clicked view to the fragment so the
     * fragment can choose what to describe.
     */
    class StatusClickListener : View.OnClickListener {
        /**
         * Always assigned in executeBindings before the listener is attached to any view, so
         * onClick never sees it uninitialised.
         */
        lateinit var fragment: StatusWorldFragment2
        override fun onClick(view: View) {
            fragment.showDescription(view)
        }
    }

    /**
     * Attached to the six faction rows and the three extra flag images. It sets the fragment's
     * selected empire from the clicked view and then asks the fragment to refresh.
     */
    class FactionClickListener : View.OnClickListener {
        lateinit var fragment: StatusWorldFragment2
        override fun onClick(view: View) {
            val frag = fragment
            // The view with this id clears the selection instead of looking up a faction.
            if (view.id == R.id.StatusFaction8) {
                frag.empire = null
                frag.updateFromCampaign()
            } else {
                try {
                    // The global game state is cast to World, and the view's tag (for example "gb"
                    // for the British row) is used as the faction key. The result must be an
                    // Empire.
                    val world = Game.gameState as World
                    val faction = world.findFaction(view.tag as String)
                    frag.empire = faction as Empire
                } catch (e: GameException) {
                    Logger.e(e)
                }

                frag.updateFromCampaign()
            }
        }
    }

    companion object {
        /**
         * Sized to the same 35 slots that mapBindings fills.
         */
        private val sIncludes = ViewDataBinding.IncludedLayouts(35)
        private val sViewsWithIds: SparseIntArray

        init {
            // Both included layouts sit under slot 0, the root, and land in slots 30 and 31 with
            // their layout resources.
            sIncludes.setIncludes(0, arrayOf("panel_header", "panel_footer"), intArrayOf(30, 31),
                    intArrayOf(R.layout.panel_header, R.layout.panel_footer))
            sViewsWithIds = SparseIntArray()
            // These three views have ids but no binding tags, so they are found by id and placed
            // in slots 32 to 34.
            sViewsWithIds.put(R.id.StatusMapLabel, 32)
            sViewsWithIds.put(R.id.StatusFactionMap, 33)
            sViewsWithIds.put(R.id.StatusFactionLabel, 34)
        }

        /**
         * Builds the binding for an inflated status-world layout. The root view must still carry
         * its layout tag.
         */
        fun bind(view: View, bindingComponent: DataBindingComponent?): FragmentStatusWorldBinding {
            // Any other tag, including null, means the view is not this layout's root, or it was
            // already bound here and its tag was cleared, so binding stops with an exception.
            if ("layout/fragment_status_world_0" != view.tag) {
                throw RuntimeException("view tag isn't correct on view:" + view.tag)
            }
            return FragmentStatusWorldBinding(bindingComponent, view)
        }
    }
}
