/*
 * Connects the person dialog's views to the observable text and bitmap fields of a
 * CharacterStatusBinder using Android data binding. The constructor maps the inflated views and
 * marks everything dirty, setFragment swaps the source and flags a full rebind, and a value set on
 * any observed field reaches onFieldChange, which raises one dirty bit. executeBindings later
 * takes and clears those bits, re-reads only the flagged fields, moves each slot's observer onto
 * the current field, and writes the results into bitmaps, content descriptions and texts. Two
 * nested listener classes turn taps into a toast of the tapped view's description or into
 * dismissing the dialog fragment. After construction, every read or write of mDirtyFlags takes the
 * lock on the binding itself.
 */
package com.selralix.pirates2.binding

import android.app.DialogFragment
import android.databinding.DataBindingComponent
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.graphics.Bitmap
import android.support.constraint.ConstraintLayout
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.selralix.pirates2.fragment.CharacterStatusBinder
import com.selralix.pirates2.mg.R

/**
 * Binds the person dialog layout to the observable fields of a CharacterStatusBinder. mDirtyFlags
 * holds one bit per field slot: bits 0–23 (0x1–0x800000) match slots 0–23 in onFieldChange(localFieldId,
 * object, fieldId), bit 24 (0x1000000) means the fragment changed, and bit 25 (0x2000000) means rebind
 * everything. Every check in executeBindings() includes bits 24 and 25, so either one refreshes every view.
 */
class DialogPersonViewBinding private constructor(bindingComponent: DataBindingComponent, root: View) : ViewDataBinding(bindingComponent, root, 24) {

    /**
     * executeBindings reads this once into a local, so every field in one pass comes from the same
     * binder even if setFragment is called while the pass runs.
     */
    private var fragment: CharacterStatusBinder? = null

    /**
     * Created on the first pass that has a non-null fragment and then reused. Later passes only
     * re-point its fragment, so all ten tappable views share one instance.
     */
    private var mToastListener: ToastClickListener? = null

    /**
     * Built and reused the same way as mToastListener, but attached only to closeButton.
     */
    private var mCloseListener: CloseClickListener? = null

    /**
     * -1 sets every bit, but init replaces it with bit 25 alone before the first rebind is
     * requested.
     */
    private var mDirtyFlags = -1L

    /**
     * Mapped at index 0. Only its binding tag is cleared, and executeBindings writes nothing to
     * it.
     */
    private val rootLayout: ConstraintLayout

    /**
     * Found through sViewsWithIds at index 22, like the other views at indexes 16–24.
     * executeBindings never writes to any of those views.
     */
    val abilitiesPanel: LinearLayout

    /**
     * Index 14. Its text comes from the fragment's abilitiesText field (bit 7).
     */
    private val dismissText: TextView

    /**
     * Shows accessory0Icon, takes accessory0Name as its content description, and opens a toast
     * when tapped.
     */
    val portraitImage: ImageView

    /**
     * Shows accessory1Icon with accessory1Name as its description. Tapping it shows a toast.
     */
    val portraitOverlay: ImageView

    /**
     * Shows accessory2Icon (bit 21) with accessory2Name (bit 15) as its description.
     */
    val statusIconOne: ImageView

    /**
     * Shows accessory3Icon (bit 1) with accessory3Name (bit 3) as its description.
     */
    val statusIconTwo: ImageView

    /**
     * Shows relationIcon (bit 6) with relationText (bit 2) as its description.
     */
    val statusIconThree: ImageView

    /**
     * Shows bodyIcon (bit 8) with bodyName (bit 18) as its description.
     */
    val statusIconFour: ImageView

    /**
     * Shows headIcon (bit 22) with headName (bit 17) as its description.
     */
    val statusIconFive: ImageView

    /**
     * Held as a plain View found by id at index 16. It is not bound, and its tag is left as it is.
     */
    val statusAnchor: View

    /**
     * Shows handMainIcon (bit 11) with handMainName (bit 16) as its description.
     */
    val statusIconSix: ImageView

    /**
     * Shows handOffIcon (bit 10) with handOffName (bit 12) as its description.
     */
    val statusIconSeven: ImageView

    /**
     * Shows the portrait bitmap (bit 4) only. No content description or click listener is set on
     * it here.
     */
    val statusIconEight: ImageView

    /**
     * Shows titleIcon (bit 20) with titleName (bit 19) as its description.
     */
    val statusIconNine: ImageView

    /**
     * Its text comes from the fragment's subtitleText field (bit 5), not from its nameText field.
     */
    val nameText: TextView

    /**
     * Its text comes from the fragment's nameText field (bit 23).
     */
    val titleText: TextView

    /**
     * The only view that gets CloseClickListener.
     */
    private val closeButton: ImageButton

    val statusItemUse: LinearLayout

    val statusItemWear: LinearLayout

    val statusSkillLabel: TextView

    @JvmField val statusSkills: LinearLayout

    val statusTraitPanel: RelativeLayout

    val statusTraitsLabel: TextView

    @JvmField val statusTraits: LinearLayout


    init {
        // mapBindings fills 25 slots: indexes 0–15 are views carrying binding tags, and indexes
        // 16–24 come from sViewsWithIds. The setTag(null) calls then clear those binding tags.
        // Views found only by id keep their tags.
        val bindings = ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds)
        this.abilitiesPanel = bindings[22] as LinearLayout
        this.dismissText = bindings[14] as TextView
        this.dismissText.setTag(null)
        this.portraitImage = bindings[10] as ImageView
        this.portraitImage.setTag(null)
        this.portraitOverlay = bindings[11] as ImageView
        this.portraitOverlay.setTag(null)
        this.statusIconOne = bindings[12] as ImageView
        this.statusIconOne.setTag(null)
        this.statusIconTwo = bindings[13] as ImageView
        this.statusIconTwo.setTag(null)
        this.statusIconThree = bindings[5] as ImageView
        this.statusIconThree.setTag(null)
        this.statusIconFour = bindings[7] as ImageView
        this.statusIconFour.setTag(null)
        this.statusIconFive = bindings[6] as ImageView
        this.statusIconFive.setTag(null)
        this.statusAnchor = bindings[16] as View
        this.statusIconSix = bindings[8] as ImageView
        this.statusIconSix.setTag(null)
        this.statusIconSeven = bindings[9] as ImageView
        this.statusIconSeven.setTag(null)
        this.statusIconEight = bindings[3] as ImageView
        this.statusIconEight.setTag(null)
        this.statusIconNine = bindings[4] as ImageView
        this.statusIconNine.setTag(null)
        this.nameText = bindings[2] as TextView
        this.nameText.setTag(null)
        this.titleText = bindings[1] as TextView
        this.titleText.setTag(null)
        this.closeButton = bindings[15] as ImageButton
        this.closeButton.setTag(null)
        this.statusItemUse = bindings[18] as LinearLayout
        this.statusItemWear = bindings[17] as LinearLayout
        this.statusSkillLabel = bindings[23] as TextView
        this.statusSkills = bindings[24] as LinearLayout
        this.statusTraitPanel = bindings[19] as RelativeLayout
        this.statusTraitsLabel = bindings[20] as TextView
        this.statusTraits = bindings[21] as LinearLayout
        this.rootLayout = bindings[0] as ConstraintLayout
        this.rootLayout.setTag(null)
        // setRootTag stores this binding on the root view, so the library can find the binding
        // from the view later.
        setRootTag(root)
        // mark everything dirty so the first pass binds all views
        synchronized(this) {
            // 0x2000000 is bit 25 alone. Each mask in executeBindings(), such as 0x3000001, contains it, so the
            // first pass reads every field and sets every listener.
            mDirtyFlags = 0x2000000L
        }
        // requestRebind only schedules executeBindings. The views stay empty until that scheduled
        // pass runs or pending bindings are executed explicitly.
        requestRebind()
    }

    /**
     * Returns true for any set bit, including init's bit 25 before the first pass has run.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Bit 24 is part of every mask in executeBindings(), so a new fragment re-reads all 24 fields and reattaches
     * both listeners. A null fragment makes the next pass clear every bound value and listener.
     */
    fun setFragment(fragment: CharacterStatusBinder?) {
        // The field is assigned before the bit is raised, so the pass triggered by that bit reads
        // the new fragment.
        this.fragment = fragment
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1000000L
        }
        // Notifies callbacks registered on this binding for property id 7, before the rebind is
        // requested.
        notifyPropertyChanged(7)
        // Bits from several calls accumulate through OR, so one pass handles all of them.
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Slot n sets bit 1 shl n; for example slot 23 sets 0x800000. These numbers must stay in
        // step with the slot passed to updateRegistration(n, ...) in executeBindings(), or a change would flag the wrong view. An
        // unknown slot returns false and marks nothing.
        when (localFieldId) {
            0 -> return onChangeFragmentAccessory0Name(fieldId)
            1 -> return onChangeFragmentAccessory3Icon(fieldId)
            2 -> return onChangeFragmentRelationText(fieldId)
            3 -> return onChangeFragmentAccessory3Name(fieldId)
            4 -> return onChangeFragmentPortrait(fieldId)
            5 -> return onChangeFragmentSubtitleText(fieldId)
            6 -> return onChangeFragmentRelationIcon(fieldId)
            7 -> return onChangeFragmentAbilitiesText(fieldId)
            8 -> return onChangeFragmentBodyIcon(fieldId)
            9 -> return onChangeFragmentAccessory0Icon(fieldId)
            10 -> return onChangeFragmentHandOffIcon(fieldId)
            11 -> return onChangeFragmentHandMainIcon(fieldId)
            12 -> return onChangeFragmentHandOffName(fieldId)
            13 -> return onChangeFragmentAccessory1Icon(fieldId)
            14 -> return onChangeFragmentAccessory1Name(fieldId)
            15 -> return onChangeFragmentAccessory2Name(fieldId)
            16 -> return onChangeFragmentHandMainName(fieldId)
            17 -> return onChangeFragmentHeadName(fieldId)
            18 -> return onChangeFragmentBodyName(fieldId)
            19 -> return onChangeFragmentTitleName(fieldId)
            20 -> return onChangeFragmentTitleIcon(fieldId)
            21 -> return onChangeFragmentAccessory2Icon(fieldId)
            22 -> return onChangeFragmentHeadIcon(fieldId)
            23 -> return onChangeFragmentNameText(fieldId)
        }
        return false
    }

    /**
     * Every onChange helper follows this form. ObservableField reports fieldId 0 when its value is
     * set, so only 0 raises the slot's bit and returns true. Any other fieldId returns false and
     * leaves mDirtyFlags alone. A true result lets the library schedule a rebind.
     */
    private fun onChangeFragmentAccessory0Name(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Slot 1 sets 0x2, which refreshes only statusIconTwo's bitmap.
     */
    private fun onChangeFragmentAccessory3Icon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentRelationText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentAccessory3Name(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Slot 4 sets 0x10. In executeBindings that bit refreshes only statusIconEight.
     */
    private fun onChangeFragmentPortrait(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentSubtitleText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentRelationIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    /**
     * Slot 7 sets 0x80, which is read into dismissText.
     */
    private fun onChangeFragmentAbilitiesText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentBodyIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentAccessory0Icon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    /**
     * Slot 10 sets 0x400, which refreshes statusIconSeven's bitmap.
     */
    private fun onChangeFragmentHandOffIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentHandMainIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentHandOffName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentAccessory1Icon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentAccessory1Name(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentAccessory2Name(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentHandMainName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentHeadName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentBodyName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40000L
            }
            return true
        }
        return false
    }

    /**
     * Slot 19 sets 0x80000, which refreshes statusIconNine's content description.
     */
    private fun onChangeFragmentTitleName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentTitleIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentAccessory2Icon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200000L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentHeadIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400000L
            }
            return true
        }
        return false
    }

    /**
     * Slot 23 sets 0x800000, the highest field bit. The next bit up, 0x1000000, is the fragment
     * flag from setFragment.
     */
    private fun onChangeFragmentNameText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800000L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // dirty flag
        val dirtyFlags = synchronized(this) {
            // The flags are copied and zeroed under one lock. A field change that arrives while
            // views are being written therefore raises a fresh bit for the next pass instead of
            // being lost.
            val dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
            dirtyFlags
        }
        // Every value starts as null. A null fragment or a null field leaves the matching view
        // with a null bitmap, text or description.
        var fragmentPortrait: Bitmap? = null
        var fragmentAccessory0NameGET: String? = null
        var fragmentRelationTextGET: String? = null
        var fragmentAccessory3IconGET: Bitmap? = null
        var fragmentAccessory3NameGET: String? = null
        var fragmentRelationIconGET: Bitmap? = null
        var fragmentAccessory0IconGET: Bitmap? = null
        var fragmentAccessory1NameGET: String? = null
        var fragmentHandOffIconGET: Bitmap? = null
        var fragmentAccessory2NameGET: String? = null
        var fragmentHandMainIconGET: Bitmap? = null
        var fragmentHandMainNameGET: String? = null
        var fragmentHandOffNameGET: String? = null
        var fragmentTitleNameGET: String? = null
        var fragmentSubtitleTextGET: String? = null
        var fragmentAbilitiesTextGET: String? = null
        var fragmentTitleIconGET: Bitmap? = null
        var fragmentHeadNameGET: String? = null
        var fragmentAccessory1IconGET: Bitmap? = null
        var fragmentHeadIconGET: Bitmap? = null
        var fragmentBodyNameGET: String? = null
        var fragmentAccessory2IconGET: Bitmap? = null
        var mToastListenerAndFragment: ToastClickListener? = null
        var fragmentBodyIconGET: Bitmap? = null
        var mCloseListenerAndFragment: CloseClickListener? = null
        var fragmentNameTextGET: String? = null
        // Taken once, so a setFragment call during the pass cannot mix two binders.
        val fragment = this.fragment

        // 0x3ffffff covers bits 0–25. Example: if only accessory3Name changed, dirtyFlags is 0x8,
        // and of the masks below only 0x3000008 matches. The single view updated is
        // statusIconTwo's description.
        if (dirtyFlags and 0x3ffffffL != 0L) {
            if (dirtyFlags and 0x3000001L != 0L) {
                // read fragment.accessory0Name
                val fragmentAccessory0Name: ObservableField<*>? = fragment?.accessory0Name
                // updateRegistration(slot, field) moves the slot's observer onto the current
                // field, or drops it when the field is null. The slot number must equal the
                // onFieldChange case that raises this bit.
                updateRegistration(0, fragmentAccessory0Name)
                if (fragmentAccessory0Name != null) {
                    fragmentAccessory0NameGET = fragmentAccessory0Name.get() as String?
                }
            }
            if (dirtyFlags and 0x3000002L != 0L) {
                // read fragment.accessory3Icon
                val fragmentAccessory3Icon: ObservableField<*>? = fragment?.accessory3Icon
                updateRegistration(1, fragmentAccessory3Icon)
                if (fragmentAccessory3Icon != null) {
                    fragmentAccessory3IconGET = fragmentAccessory3Icon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3000004L != 0L) {
                // read fragment.relationText
                val fragmentRelationText: ObservableField<*>? = fragment?.relationText
                updateRegistration(2, fragmentRelationText)
                if (fragmentRelationText != null) {
                    fragmentRelationTextGET = fragmentRelationText.get() as String?
                }
            }
            if (dirtyFlags and 0x3000008L != 0L) {
                // read fragment.accessory3Name
                val fragmentAccessory3Name: ObservableField<*>? = fragment?.accessory3Name
                updateRegistration(3, fragmentAccessory3Name)
                if (fragmentAccessory3Name != null) {
                    fragmentAccessory3NameGET = fragmentAccessory3Name.get() as String?
                }
            }
            if (dirtyFlags and 0x3000010L != 0L) {
                // read fragment.portrait
                val fragmentPortraitField: ObservableField<*>? = fragment?.portrait
                // The value read here goes into fragmentPortrait, which is used only by
                // statusIconEight.
                updateRegistration(4, fragmentPortraitField)
                if (fragmentPortraitField != null) {
                    fragmentPortrait = fragmentPortraitField.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3000020L != 0L) {
                // read fragment.subtitleText
                val fragmentSubtitleText: ObservableField<*>? = fragment?.subtitleText
                updateRegistration(5, fragmentSubtitleText)
                if (fragmentSubtitleText != null) {
                    fragmentSubtitleTextGET = fragmentSubtitleText.get() as String?
                }
            }
            if (dirtyFlags and 0x3000040L != 0L) {
                // read fragment.relationIcon
                val fragmentRelationIcon: ObservableField<*>? = fragment?.relationIcon
                updateRegistration(6, fragmentRelationIcon)
                if (fragmentRelationIcon != null) {
                    fragmentRelationIconGET = fragmentRelationIcon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3000080L != 0L) {
                // read fragment.abilitiesText
                val fragmentAbilitiesText: ObservableField<*>? = fragment?.abilitiesText
                updateRegistration(7, fragmentAbilitiesText)
                if (fragmentAbilitiesText != null) {
                    fragmentAbilitiesTextGET = fragmentAbilitiesText.get() as String?
                }
            }
            if (dirtyFlags and 0x3000100L != 0L) {
                // read fragment.bodyIcon
                val fragmentBodyIcon: ObservableField<*>? = fragment?.bodyIcon
                updateRegistration(8, fragmentBodyIcon)
                if (fragmentBodyIcon != null) {
                    fragmentBodyIconGET = fragmentBodyIcon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3000200L != 0L) {
                // read fragment.accessory0Icon
                val fragmentAccessory0Icon: ObservableField<*>? = fragment?.accessory0Icon
                updateRegistration(9, fragmentAccessory0Icon)
                if (fragmentAccessory0Icon != null) {
                    fragmentAccessory0IconGET = fragmentAccessory0Icon.get() as Bitmap?
                }
            }
            // Listeners are prepared only on bit 24 or 25 and only with a fragment. With a null
            // fragment both locals stay null, and the views below lose their listeners.
            if (dirtyFlags and 0x3000000L != 0L && fragment != null) {
                // The stored listener is reused and pointed at the current fragment, so its
                // lateinit field is filled before any view can call it.
                val toastClickListener = mToastListener ?: ToastClickListener().also { mToastListener = it }
                toastClickListener.fragment = fragment
                mToastListenerAndFragment = if (fragment == null) null else toastClickListener
                val closeClickListener = mCloseListener ?: CloseClickListener().also { mCloseListener = it }
                closeClickListener.fragment = fragment
                mCloseListenerAndFragment = if (fragment == null) null else closeClickListener
            }
            // The reads keep this pattern to the end. Their order has no effect, because no view
            // is written until every read is done.
            if (dirtyFlags and 0x3000400L != 0L) {
                // read fragment.handOffIcon
                val fragmentHandOffIcon: ObservableField<*>? = fragment?.handOffIcon
                updateRegistration(10, fragmentHandOffIcon)
                if (fragmentHandOffIcon != null) {
                    fragmentHandOffIconGET = fragmentHandOffIcon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3000800L != 0L) {
                // read fragment.handMainIcon
                val fragmentHandMainIcon: ObservableField<*>? = fragment?.handMainIcon
                updateRegistration(11, fragmentHandMainIcon)
                if (fragmentHandMainIcon != null) {
                    fragmentHandMainIconGET = fragmentHandMainIcon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3001000L != 0L) {
                // read fragment.handOffName
                val fragmentHandOffName: ObservableField<*>? = fragment?.handOffName
                updateRegistration(12, fragmentHandOffName)
                if (fragmentHandOffName != null) {
                    fragmentHandOffNameGET = fragmentHandOffName.get() as String?
                }
            }
            if (dirtyFlags and 0x3002000L != 0L) {
                // read fragment.accessory1Icon
                val fragmentAccessory1Icon: ObservableField<*>? = fragment?.accessory1Icon
                updateRegistration(13, fragmentAccessory1Icon)
                if (fragmentAccessory1Icon != null) {
                    fragmentAccessory1IconGET = fragmentAccessory1Icon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3004000L != 0L) {
                // read fragment.accessory1Name
                val fragmentAccessory1Name: ObservableField<*>? = fragment?.accessory1Name
                updateRegistration(14, fragmentAccessory1Name)
                if (fragmentAccessory1Name != null) {
                    fragmentAccessory1NameGET = fragmentAccessory1Name.get() as String?
                }
            }
            if (dirtyFlags and 0x3008000L != 0L) {
                // read fragment.accessory2Name
                val fragmentAccessory2Name: ObservableField<*>? = fragment?.accessory2Name
                updateRegistration(15, fragmentAccessory2Name)
                if (fragmentAccessory2Name != null) {
                    fragmentAccessory2NameGET = fragmentAccessory2Name.get() as String?
                }
            }
            if (dirtyFlags and 0x3010000L != 0L) {
                // read fragment.handMainName
                val fragmentHandMainName: ObservableField<*>? = fragment?.handMainName
                updateRegistration(16, fragmentHandMainName)
                if (fragmentHandMainName != null) {
                    fragmentHandMainNameGET = fragmentHandMainName.get() as String?
                }
            }
            if (dirtyFlags and 0x3020000L != 0L) {
                // read fragment.headName
                val fragmentHeadName: ObservableField<*>? = fragment?.headName
                updateRegistration(17, fragmentHeadName)
                if (fragmentHeadName != null) {
                    fragmentHeadNameGET = fragmentHeadName.get() as String?
                }
            }
            if (dirtyFlags and 0x3040000L != 0L) {
                // read fragment.bodyName
                val fragmentBodyName: ObservableField<*>? = fragment?.bodyName
                updateRegistration(18, fragmentBodyName)
                if (fragmentBodyName != null) {
                    fragmentBodyNameGET = fragmentBodyName.get() as String?
                }
            }
            if (dirtyFlags and 0x3080000L != 0L) {
                // read fragment.titleName
                val fragmentTitleName: ObservableField<*>? = fragment?.titleName
                updateRegistration(19, fragmentTitleName)
                if (fragmentTitleName != null) {
                    fragmentTitleNameGET = fragmentTitleName.get() as String?
                }
            }
            if (dirtyFlags and 0x3100000L != 0L) {
                // read fragment.titleIcon
                val fragmentTitleIcon: ObservableField<*>? = fragment?.titleIcon
                updateRegistration(20, fragmentTitleIcon)
                if (fragmentTitleIcon != null) {
                    fragmentTitleIconGET = fragmentTitleIcon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3200000L != 0L) {
                // read fragment.accessory2Icon
                val fragmentAccessory2Icon: ObservableField<*>? = fragment?.accessory2Icon
                updateRegistration(21, fragmentAccessory2Icon)
                if (fragmentAccessory2Icon != null) {
                    fragmentAccessory2IconGET = fragmentAccessory2Icon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3400000L != 0L) {
                // read fragment.headIcon
                val fragmentHeadIcon: ObservableField<*>? = fragment?.headIcon
                updateRegistration(22, fragmentHeadIcon)
                if (fragmentHeadIcon != null) {
                    fragmentHeadIconGET = fragmentHeadIcon.get() as Bitmap?
                }
            }
            if (dirtyFlags and 0x3800000L != 0L) {
                // read fragment.nameText
                val fragmentNameText: ObservableField<*>? = fragment?.nameText
                updateRegistration(23, fragmentNameText)
                if (fragmentNameText != null) {
                    fragmentNameTextGET = fragmentNameText.get() as String?
                }
            }
        }
        // batch finished
        if (dirtyFlags and 0x3000001L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                // Content descriptions double as toast text: ToastClickListener shows this string
                // when portraitImage is tapped.
                this.portraitImage.contentDescription = fragmentAccessory0NameGET
            }
        }
        // Uses the same bits-24/25 condition that filled the listener locals, so each view gets
        // either the current listener or null.
        if (dirtyFlags and 0x3000000L != 0L) {
            // api target 1

            this.portraitImage.setOnClickListener(mToastListenerAndFragment)
            this.portraitOverlay.setOnClickListener(mToastListenerAndFragment)
            this.statusIconOne.setOnClickListener(mToastListenerAndFragment)
            this.statusIconTwo.setOnClickListener(mToastListenerAndFragment)
            this.statusIconThree.setOnClickListener(mToastListenerAndFragment)
            this.statusIconFour.setOnClickListener(mToastListenerAndFragment)
            this.statusIconFive.setOnClickListener(mToastListenerAndFragment)
            this.statusIconSix.setOnClickListener(mToastListenerAndFragment)
            this.statusIconSeven.setOnClickListener(mToastListenerAndFragment)
            this.statusIconNine.setOnClickListener(mToastListenerAndFragment)
            // closeButton is given the close listener, not the toast one.
            this.closeButton.setOnClickListener(mCloseListenerAndFragment)
        }
        // A view's description and its bitmap sit under separate bits, so a change to a name alone
        // leaves the image untouched, and the reverse also holds.
        if (dirtyFlags and 0x3000200L != 0L) {
            // api target 1

            this.portraitImage.setImageBitmap(fragmentAccessory0IconGET)
        }
        if (dirtyFlags and 0x3004000L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.portraitOverlay.contentDescription = fragmentAccessory1NameGET
            }
        }
        if (dirtyFlags and 0x3002000L != 0L) {
            // api target 1

            this.portraitOverlay.setImageBitmap(fragmentAccessory1IconGET)
        }
        if (dirtyFlags and 0x3008000L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.statusIconOne.contentDescription = fragmentAccessory2NameGET
            }
        }
        if (dirtyFlags and 0x3200000L != 0L) {
            // api target 1

            this.statusIconOne.setImageBitmap(fragmentAccessory2IconGET)
        }
        if (dirtyFlags and 0x3000008L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.statusIconTwo.contentDescription = fragmentAccessory3NameGET
            }
        }
        if (dirtyFlags and 0x3000002L != 0L) {
            // api target 1

            this.statusIconTwo.setImageBitmap(fragmentAccessory3IconGET)
        }
        if (dirtyFlags and 0x3000004L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.statusIconThree.contentDescription = fragmentRelationTextGET
            }
        }
        if (dirtyFlags and 0x3000040L != 0L) {
            // api target 1

            this.statusIconThree.setImageBitmap(fragmentRelationIconGET)
        }
        if (dirtyFlags and 0x3040000L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.statusIconFour.contentDescription = fragmentBodyNameGET
            }
        }
        if (dirtyFlags and 0x3000100L != 0L) {
            // api target 1

            this.statusIconFour.setImageBitmap(fragmentBodyIconGET)
        }
        // TextViewBindingAdapter.setText returns early when the new text equals the current text,
        // which avoids needless relayout.
        if (dirtyFlags and 0x3000020L != 0L) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, fragmentSubtitleTextGET)
        }
        if (dirtyFlags and 0x3020000L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.statusIconFive.contentDescription = fragmentHeadNameGET
            }
        }
        if (dirtyFlags and 0x3400000L != 0L) {
            // api target 1

            this.statusIconFive.setImageBitmap(fragmentHeadIconGET)
        }
        if (dirtyFlags and 0x3010000L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.statusIconSix.contentDescription = fragmentHandMainNameGET
            }
        }
        if (dirtyFlags and 0x3000800L != 0L) {
            // api target 1

            this.statusIconSix.setImageBitmap(fragmentHandMainIconGET)
        }
        if (dirtyFlags and 0x3800000L != 0L) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, fragmentNameTextGET)
        }
        if (dirtyFlags and 0x3001000L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.statusIconSeven.contentDescription = fragmentHandOffNameGET
            }
        }
        if (dirtyFlags and 0x3000400L != 0L) {
            // api target 1

            this.statusIconSeven.setImageBitmap(fragmentHandOffIconGET)
        }
        // Bit 4 (portrait) drives only this view.
        if (dirtyFlags and 0x3000010L != 0L) {
            // api target 1

            this.statusIconEight.setImageBitmap(fragmentPortrait)
        }
        if (dirtyFlags and 0x3080000L != 0L) {
            // api target 4

            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.statusIconNine.contentDescription = fragmentTitleNameGET
            }
        }
        if (dirtyFlags and 0x3100000L != 0L) {
            // api target 1

            this.statusIconNine.setImageBitmap(fragmentTitleIconGET)
        }
        // The last write of the pass: abilitiesText (bit 7) fills dismissText.
        if (dirtyFlags and 0x3000080L != 0L) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dismissText, fragmentAbilitiesTextGET)
        }
    }


    /**
     * One instance serves ten views. It reads the tapped view's own description, so the same
     * listener shows different text for each view.
     */
    class ToastClickListener : View.OnClickListener {
        /**
         * Assigned in executeBindings() before this listener is attached to any view.
         */
        lateinit var fragment: CharacterStatusBinder

        // shows the tapped view's content description as a toast
        override fun onClick(view: View?) {
            // No toast appears when the view is null or has no description, which is the case when
            // the bound name field was null.
            if (view != null && view.contentDescription != null) {
                // fragment.fragment.activity supplies the Context. LENGTH_LONG keeps the toast up
                // for the longer standard duration.
                Toast.makeText(fragment.fragment.activity, view.contentDescription as String, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Attached only to closeButton. Its fragment is assigned in executeBindings, as for
     * ToastClickListener.
     */
    class CloseClickListener : View.OnClickListener {
        lateinit var fragment: CharacterStatusBinder

        /**
         * fragment.fragment must be a DialogFragment, or the cast throws.
         */
        override fun onClick(view: View?) {
            (fragment.fragment as DialogFragment).dismiss()
        }
    }

    companion object {

        /**
         * No included layouts, so mapBindings has none to resolve.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps layout ids to binding indexes 16–24, which are the views executeBindings never
         * writes to.
         */
        private val sViewsWithIds = SparseIntArray()

        /**
         * Filled once, when the class loads, before any instance can call mapBindings.
         */
        init {
            sViewsWithIds.put(R.id.StatusAnchor, 16)
            sViewsWithIds.put(R.id.StatusItemWear, 17)
            sViewsWithIds.put(R.id.StatusItemUse, 18)
            sViewsWithIds.put(R.id.StatusTraitPanel, 19)
            sViewsWithIds.put(R.id.StatusTraitsLabel, 20)
            sViewsWithIds.put(R.id.StatusTraits, 21)
            sViewsWithIds.put(R.id.StatusAbilitiesPanel, 22)
            sViewsWithIds.put(R.id.StatusSkillLabel, 23)
            sViewsWithIds.put(R.id.StatusSkills, 24)
        }

        @JvmStatic
        fun bind(root: View, bindingComponent: DataBindingComponent): DialogPersonViewBinding {
            // The root must carry this layout's tag. Any other tag, or null, throws instead of
            // mapping views from the wrong layout.
            if ("layout/dialog_person_view_0" == root.tag) {
                return DialogPersonViewBinding(bindingComponent, root)
            } else {
                throw RuntimeException("view tag isn't correct on view:" + root.tag)
            }
        }
    }
}
