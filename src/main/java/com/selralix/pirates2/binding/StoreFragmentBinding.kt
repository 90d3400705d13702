package com.selralix.pirates2.binding

import android.databinding.DataBindingComponent
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.fragment.StoreGoldTextHelper
import com.selralix.pirates2.mg.R
import com.selralix.rpg.support.Strings
import com.selralix.support.FontHelper

/**
 * Binding for the store layout. It holds the store fragment, one click listener per button, and a
 * bit set of pending changes that executeBindings() applies to the views.
 */
class StoreFragmentBinding private constructor(bindingComponent: DataBindingComponent, view: View) : ViewDataBinding(bindingComponent, view, 1) {

    @JvmField val rootLayout: RelativeLayout
    @JvmField val goldButton: Button
    private val donate1Button: Button
    private val donate2Button: Button
    private val donate3Button: Button
    val infoTop: ImageView
    val infoLogo: ImageView
    val titleText: TextView
    /**
     * The four listeners are created lazily in executeBindings() and reused after that. Later
     * passes only swap the fragment they point to.
     */
    private var donate1Listener: Donate1Listener? = null
    private var donate2Listener: Donate2Listener? = null
    private var goldListener: GoldListener? = null
    private var donate3Listener: Donate3Listener? = null
    private var fragment: StoreGoldTextHelper? = null

    /**
     * Starts with every bit set, so hasPendingBindings() reports dirty until init replaces the
     * value with FLAG_INITIAL.
     */
    private var pendingFlags: Long = -1L

    init {

        // The array has 8 slots. Slot 0 is the root, 1 is the title, 2 to 5 are the buttons, and 6
        // and 7 are the two views mapped in sViewsWithIds.
        val bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds)
        this.infoLogo = bindings[7] as ImageView
        this.infoTop = bindings[6] as ImageView
        this.goldButton = bindings[2] as Button
        this.goldButton.tag = null
        this.titleText = bindings[1] as TextView
        this.titleText.tag = null
        this.rootLayout = bindings[0] as RelativeLayout
        this.rootLayout.tag = null
        this.donate1Button = bindings[3] as Button
        this.donate1Button.tag = null
        this.donate2Button = bindings[4] as Button
        this.donate2Button.tag = null
        this.donate3Button = bindings[5] as Button
        this.donate3Button.tag = null
        setRootTag(view)
        // Only the initial bit (4) stays pending, so the first executeBindings() pass sets fonts,
        // listeners and the title text.
        synchronized(this) {
            this.pendingFlags = FLAG_INITIAL
        }
        requestRebind()
    }

    // Whether any dirty flags are still pending.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (this.pendingFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Stores the fragment and marks bit 2, so the next executeBindings() rebuilds the listeners and
     * reads goldText again. A null fragment leaves every button without a listener.
     */
    fun setFragment(storeFragment: StoreGoldTextHelper?) {
        this.fragment = storeFragment
        // The flag is set under the lock because executeBindings() reads and clears pendingFlags
        // under the same lock.
        synchronized(this) {
            pendingFlags = pendingFlags or FLAG_FRAGMENT
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    // Called when an observed field changes.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            // Local field 0 is the goldText field registered by updateRegistration(0, goldText) in
            // executeBindings().
            0 -> return markDirty(fieldId)
        }
        return false
    }

    /**
     * Only field id 0 sets FLAG_GOLD_TEXT. Any other id reports no change.
     */
    private fun markDirty(i: Int): Boolean {
        when (i) {
            0 -> {
                synchronized(this) {
                    this.pendingFlags = this.pendingFlags or FLAG_GOLD_TEXT
                }
                return true
            }
        }
        return false
    }

    // Applies all pending changes to the views.
    override fun executeBindings() {
        var goldListener: GoldListener? = null
        var donate2Listener: Donate2Listener? = null
        var d3Listener: Donate3Listener? = null
        var goldText: ObservableField<String>? = null
        var js2JavaString: String? = null
        var donate1Listener: Donate1Listener? = null
        var dirtyFlags = 0L
        // Flags are copied and cleared in one locked step. A change marked while executeBindings()
        // runs stays pending for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.pendingFlags
            this.pendingFlags = 0
        }
        val storeFragment = this.fragment
        if ((dirtyFlags and (FLAG_GOLD_TEXT or FLAG_FRAGMENT or FLAG_INITIAL)) != 0L) {
            // With no fragment, all four listener locals stay null.
            if ((dirtyFlags and (FLAG_FRAGMENT or FLAG_INITIAL)) != 0L && storeFragment != null) {
                if (this.donate1Listener == null) {
                    this.donate1Listener = Donate1Listener()
                }
                donate1Listener = this.donate1Listener!!.setFragment(storeFragment)
                if (this.donate2Listener == null) {
                    this.donate2Listener = Donate2Listener()
                }
                donate2Listener = this.donate2Listener!!.setFragment(storeFragment)
                if (this.goldListener == null) {
                    this.goldListener = GoldListener()
                }
                goldListener = this.goldListener!!.setFragment(storeFragment)
                if (this.donate3Listener == null) {
                    this.donate3Listener = Donate3Listener()
                }
                d3Listener = this.donate3Listener!!.setFragment(storeFragment)
            }
            if (storeFragment != null) {
                goldText = storeFragment.goldText
            }
            // Re-registers local field 0 on every pass that touches the title, so changes to the
            // current goldText (or to none when it is null) reach
            // onFieldChange(localFieldId, object, fieldId).
            updateRegistration(0, goldText)
            if (goldText != null) {
                js2JavaString = goldText.get() as String?
            }
        }
        // Uses the same bits as the listener rebuild, so a pass that only changes the gold text
        // never overwrites the listeners with the null locals.
        if ((dirtyFlags and (FLAG_FRAGMENT or FLAG_INITIAL)) != 0L) {
            this.goldButton.setOnClickListener(goldListener)
            this.donate1Button.setOnClickListener(donate1Listener)
            this.donate2Button.setOnClickListener(donate2Listener)
            this.donate3Button.setOnClickListener(d3Listener)
        }
        // Fonts are applied once, on the initial bind.
        if ((dirtyFlags and FLAG_INITIAL) != 0L) {
            FontHelper.setFont(this.goldButton, "gemelli")
            FontHelper.setFont(this.donate1Button, "gemelli")
            FontHelper.setFont(this.donate2Button, "gemelli")
            FontHelper.setFont(this.donate3Button, "gemelli")
        }
        if ((dirtyFlags and (FLAG_GOLD_TEXT or FLAG_FRAGMENT or FLAG_INITIAL)) != 0L) {
            // The title shows goldText's value. It becomes null when there is no fragment or no
            // goldText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, js2JavaString)
        }
    }

    class Donate1Listener : View.OnClickListener {
        private var fragment: StoreGoldTextHelper? = null

        /**
         * Returns null for a null fragment, so the button is given no listener at all.
         */
        fun setFragment(fragment: StoreGoldTextHelper?): Donate1Listener? {
            this.fragment = fragment
            return if (this.fragment == null) {
                null
            } else this
        }

        override fun onClick(arg0: View) {
            val store = this.fragment
            (store!!.fragment.activity as GameViewActivity).adManager.launchPurchaseFlow("pirates2.donate1", "inapp", store)
        }
    }

    class Donate2Listener : View.OnClickListener {
        private var fragment: StoreGoldTextHelper? = null
        override fun onClick(arg0: View) {
            val store = this.fragment
            (store!!.fragment.activity as GameViewActivity).adManager.launchPurchaseFlow("pirates2.donate2", "inapp", store)
        }

        fun setFragment(fragment: StoreGoldTextHelper?): Donate2Listener? {
            this.fragment = fragment
            return if (this.fragment == null) {
                null
            } else this
        }
    }

    class GoldListener : View.OnClickListener {
        private var fragment: StoreGoldTextHelper? = null
        override fun onClick(arg0: View) {
            val store = this.fragment
            // When the gold purchase is already owned, a snackbar is shown instead of starting the
            // purchase flow again.
            if (!(store!!.fragment.activity as GameViewActivity).adManager.hasGoldPurchase()) {
                (store.fragment.activity as GameViewActivity).adManager.launchPurchaseFlow("pirates2.gold", "inapp", store)
            } else {
                (store.fragment.activity as GameViewActivity).showSnackbar(Strings.resourceText(R.string.store_txt_owned),
                    0)
            }
        }

        /**
         * Unlike the donate listeners, this takes a non-null fragment and always returns itself.
         */
        fun setFragment(fragment: StoreGoldTextHelper): GoldListener {
            this.fragment = fragment
            return this
        }
    }

    class Donate3Listener : View.OnClickListener {
        private var fragment: StoreGoldTextHelper? = null
        override fun onClick(arg0: View) {
            val store = this.fragment
            (store!!.fragment.activity as GameViewActivity).adManager.launchPurchaseFlow("pirates2.donate3", "inapp", store)
        }

        fun setFragment(fragment: StoreGoldTextHelper?): Donate3Listener? {
            this.fragment = fragment
            return if (this.fragment == null) {
                null
            } else this
        }
    }

    companion object {
        /**
         * No included layouts are passed to the binding lookup.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray

        // Dirty-flag bits: gold text changed, fragment set, initial bind.
        private const val FLAG_FRAGMENT: Long = 2
        /**
         * Example: a gold text change after setFragment and before executeBindings() leaves the
         * flags at 2 or 1 = 3.
         */
        private const val FLAG_GOLD_TEXT: Long = 1
        private const val FLAG_INITIAL: Long = 4

        @JvmStatic
        fun bind(view: View, d: DataBindingComponent): StoreFragmentBinding {
            // Only a view tagged with this layout name can be bound. Any other tag throws.
            if ("layout/fragment_store_0" == view.tag) {
                return StoreFragmentBinding(d, view)
            }
            throw RuntimeException("view tag isn't correct on view:" + view.tag)
        }

        init {
            // Views looked up by id land in slots 6 and 7, matching infoTop and infoLogo in init.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.InfoTop, 6)
            sViewsWithIds.put(R.id.InfoLogo, 7)
        }
    }
}
