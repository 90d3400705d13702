/*
 * Binds the character-creation layout to a CharacterViewModel, wiring its buttons to listeners
 * that edit GameSettings.playerAppearance and showing the portrait bitmap that the view model
 * exposes. The constructor looks up sixteen views from the root, marks everything dirty and
 * schedules a rebind; setFragment and the two observable fields later mark their own parts dirty.
 * executeBindings reads and clears mDirtyFlags under the same lock, then attaches listeners,
 * updates the portrait and sets the face buttons' visibility. Eleven nested listener classes each
 * hold the view model. On a click, all but DismissListener change one part of the appearance and
 * then ask the view model to redraw the portrait.
 */
package com.selralix.pirates2.binding

import android.databinding.DataBindingComponent
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.graphics.Bitmap
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.selralix.pirates2.GameSettings
import com.selralix.pirates2.fragment.CharacterViewModel
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.Appearance
import com.selralix.rpg.creature.Gender

/**
 * The 2 passed to the superclass is the number of observable fields this binding watches; they are
 * local field ids 0 (male flag) and 1 (portrait), used by updateRegistration and onFieldChange.
 */
class FragmentGenerateCharacterBinding private constructor(bindingComponent: DataBindingComponent, root: View) : ViewDataBinding(bindingComponent, root, 2) {

    /**
     * A bitmask of pending work, read and written only inside synchronized(this). Bit 1 is a
     * change to the male flag, bit 2 a change to the portrait, bit 4 a new view model, and bit 8
     * the first full pass. The starting -1 is replaced by 8 in init.
     */
    private var mDirtyFlags: Long = -1

    val confirmButton: Button
    val portraitImage: ImageView
    private val rootLayout: RelativeLayout
    private val prefixButton: ImageButton
    private val traitButton: Button
    private val randomizeButton: Button
    private val nameBackButton: ImageButton
    private val originBackButton: ImageButton
    private val faceBackButton: ImageButton
    private val prefixBackButton: ImageButton
    private val nameNextButton: ImageButton
    private val originNextButton: ImageButton
    private val faceNextButton: ImageButton
    /**
     * May stay null; while it is null, executeBindings attaches no click listeners and shows no
     * portrait.
     */
    private var mFragment: CharacterViewModel? = null

    /**
     * Listener instances are cached across rebinds, so each later pass reuses the same object and
     * only swaps the view model it points at. They are created lazily the first time
     * executeBindings runs with a non-null view model.
     */
    private var mNextNameHandler: NextNameListener? = null
    private var mNextOriginHandler: NextOriginListener? = null
    private var mDismissHandler: DismissListener? = null
    private var mPrefixPrevHandler: PrefixPrevListener? = null
    private var mPrefixNextHandler: PrefixNextListener? = null
    private var mPrevFaceHandler: PrevFaceListener? = null
    private var mNextFaceHandler: NextFaceListener? = null
    private var mNextTraitHandler: NextTraitListener? = null
    private var mRandomizeHandler: RandomizeListener? = null
    private var mPrevNameHandler: PrevNameListener? = null
    private var mPrevOriginHandler: PrevOriginListener? = null

    /**
     * These three views take slots 13–15, which are found through sViewsWithIds by view id rather
     * than by binding tag, so their tags are left alone.
     */
    val statusDescription: TextView
    val statusActions: LinearLayout
    val topView: ImageView

    init {
        // Fills a 16-slot array indexed 0–15. Slots 13–15 come from sViewsWithIds; the rest are
        // resolved from the views' binding tags. That is why each of those views has its tag set
        // to null right after it is looked up.
        val bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds)
        statusDescription = bindings[15] as TextView
        confirmButton = bindings[1] as Button
        confirmButton.tag = null
        portraitImage = bindings[2] as ImageView
        portraitImage.tag = null
        statusActions = bindings[14] as LinearLayout
        topView = bindings[13] as ImageView
        rootLayout = bindings[0] as RelativeLayout
        rootLayout.tag = null
        prefixButton = bindings[10] as ImageButton
        prefixButton.tag = null
        traitButton = bindings[11] as Button
        traitButton.tag = null
        randomizeButton = bindings[12] as Button
        randomizeButton.tag = null
        nameBackButton = bindings[3] as ImageButton
        nameBackButton.tag = null
        originBackButton = bindings[4] as ImageButton
        originBackButton.tag = null
        faceBackButton = bindings[5] as ImageButton
        faceBackButton.tag = null
        prefixBackButton = bindings[6] as ImageButton
        prefixBackButton.tag = null
        nameNextButton = bindings[7] as ImageButton
        nameNextButton.tag = null
        originNextButton = bindings[8] as ImageButton
        originNextButton.tag = null
        faceNextButton = bindings[9] as ImageButton
        faceNextButton.tag = null
        // Stores this binding on the root view so the root can later be matched back to it.
        setRootTag(root)
        synchronized(this) {
            // Bit 8 is part of every mask tested in executeBindings (0xc, 0xd, 0xe), so the first
            // pass updates every view even before a view model is set. With no view model, that
            // pass attaches null listeners, clears the portrait and sets the face buttons to the
            // not-male visibility.
            mDirtyFlags = 8L
        }
        // Schedules executeBindings instead of running it now.
        requestRebind()
    }

    /**
     * True while any change bit has been set but not yet consumed by executeBindings.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Sets bit 4, which every mask in executeBindings includes. A new view model (or null)
     * therefore rebinds the listeners, re-registers both observable fields on the new object and
     * refreshes the portrait and the face-button visibility.
     */
    fun setFragment(Fragment: CharacterViewModel?) {
        this.mFragment = Fragment
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4L
        }
        // property id of the fragment variable
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * localFieldId is the id given to updateRegistration in executeBindings: 0 for the male
     * ObservableBoolean and 1 for the portrait ObservableField. Returning true makes the
     * superclass schedule a rebind; any other id is ignored.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeBooleanField(`object`, fieldId)
            1 -> return onChangeBitmapField(`object`, fieldId)
        }
        return false
    }

    /**
     * Only a whole-object notification marks bit 1. Any other fieldId returns false, so it neither
     * sets a dirty bit nor triggers a rebind.
     */
    private fun onChangeBooleanField(BooleanField: Any?, fieldId: Int): Boolean {
        // 0 is the id for "all properties"
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    /**
     * Same rule as onChangeBooleanField, but for the portrait, which marks bit 2.
     */
    private fun onChangeBitmapField(BitmapField: Any?, fieldId: Int): Boolean {
        // 0 is the id for "all properties"
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 2L
            }
            return true
        }
        return false
    }

    /**
     * Applies pending changes to the views. It first takes a snapshot of mDirtyFlags and clears it
     * under the lock. A change that arrives during the pass then sets a fresh bit for the next
     * pass instead of being wiped out.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // These defaults are what the views receive when the view model or one of its fields is
        // null: listeners null, bitmap null, male false.
        var fragmentIsMale: Boolean = false
        var fragment: CharacterViewModel? = null
        var androidDatabindingViewviewmodelCharacterViewModelMNextNameHandler: NextNameListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMNextNameHandlerSetFragmentFragment: NextNameListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler: NextOriginListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler: NextOriginListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMDismissHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMDismissHandler: DismissListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMDismissHandler: DismissListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler: PrefixPrevListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler: PrefixPrevListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler: PrefixNextListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler: PrefixNextListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler: PrevFaceListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler: PrevFaceListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler: NextFaceListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler: NextFaceListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler: NextTraitListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler: NextTraitListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler: RandomizeListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler: RandomizeListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler: PrevNameListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler: PrevNameListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler: PrevOriginListener? = null
        var androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler: PrevOriginListener? = null
        var fragmentPortraitGetValue: Bitmap? = null
        var fragmentMale: ObservableBoolean? = null
        var fragmentPortrait: ObservableField<Bitmap>? = null
        fragment = mFragment

        var android_databinding_viewBooleanVISIBLEGONE: Int = 0
        // 0xf is 1|2|4|8, so this block runs when any kind of change is pending.
        if (dirtyFlags and 0xfL != 0L) {
            // 0xc is 4|8: listeners are rebuilt only on the first pass or when the view model
            // changes, and only if it is non-null. A pass with a null view model leaves every
            // listener local null, and the block that attaches listeners below then removes the
            // click listeners.
            if (dirtyFlags and 0xcL != 0L && fragment != null) {
                // Each of the eleven handlers follows the same pattern. The code reuses the cached
                // instance or creates and caches one, then calls setFragment, which stores the
                // view model and returns the listener itself because the view model is non-null
                // here.
                androidDatabindingViewviewmodelCharacterViewModelMNextNameHandlerSetFragmentFragment = mNextNameHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMNextNameHandlerSetFragmentFragment == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMNextNameHandlerSetFragmentFragment = NextNameListener()
                    mNextNameHandler = androidDatabindingViewviewmodelCharacterViewModelMNextNameHandlerSetFragmentFragment
                }
                androidDatabindingViewviewmodelCharacterViewModelMNextNameHandler = androidDatabindingViewviewmodelCharacterViewModelMNextNameHandlerSetFragmentFragment!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler = mNextOriginHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler = NextOriginListener()
                    mNextOriginHandler = androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler = androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMDismissHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMDismissHandler = mDismissHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMDismissHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMDismissHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMDismissHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMDismissHandler = DismissListener()
                    mDismissHandler = androidDatabindingViewviewmodelCharacterViewModelMDismissHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMDismissHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMDismissHandler = androidDatabindingViewviewmodelCharacterViewModelMDismissHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMDismissHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler = mPrefixPrevHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler = PrefixPrevListener()
                    mPrefixPrevHandler = androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler = androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler = mPrefixNextHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler = PrefixNextListener()
                    mPrefixNextHandler = androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler = androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler = mPrevFaceHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler = PrevFaceListener()
                    mPrevFaceHandler = androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler = androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler = mNextFaceHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler = NextFaceListener()
                    mNextFaceHandler = androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler = androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler = mNextTraitHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler = NextTraitListener()
                    mNextTraitHandler = androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler = androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler = mRandomizeHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler = RandomizeListener()
                    mRandomizeHandler = androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler = androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler = mPrevNameHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler = PrevNameListener()
                    mPrevNameHandler = androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler = androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler!!.setFragment(fragment)
                androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler = mPrevOriginHandler
                if (androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler == null) {
                    androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler = PrevOriginListener()
                    mPrevOriginHandler = androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler
                }
                androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler = androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandlerSetFragmentFragmentAndroidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler!!.setFragment(fragment)
            }
            // 0xd is 1|4|8: the male flag changed, the view model changed, or this is the first
            // pass.
            if (dirtyFlags and 0xdL != 0L) {


                fragmentMale = fragment?.male
                // Points observation slot 0 at the current view model's ObservableBoolean,
                // replacing any earlier one. Its later changes then reach onFieldChange with
                // localFieldId 0. Passing null stops observing.
                updateRegistration(0, fragmentMale)

                // A null view model or a null male field leaves fragmentIsMale false, which hides
                // the face buttons.
                if (fragmentMale != null) {
                    fragmentIsMale = fragmentMale.get()
                }
                if (dirtyFlags and 0xdL != 0L) {
                    if (fragmentIsMale) {
                        dirtyFlags = dirtyFlags or 0x20L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10L
                    }
                }


                // 0 and 4 are View.VISIBLE and View.INVISIBLE. For example, male = true gives 0
                // and both face buttons show; false gives 4, so they are hidden but still take up
                // their layout space.
                android_databinding_viewBooleanVISIBLEGONE = if (fragmentIsMale) 0 else 4
            }
            // 0xe is 2|4|8: the portrait changed, the view model changed, or this is the first
            // pass.
            if (dirtyFlags and 0xeL != 0L) {


                fragmentPortrait = fragment?.portrait
                // Same registration as slot 0, but for the portrait; its changes arrive with
                // localFieldId 1.
                updateRegistration(1, fragmentPortrait)

                if (fragmentPortrait != null) {
                    fragmentPortraitGetValue = fragmentPortrait.get()
                }
            }
        }
        // Attaches all eleven click listeners together. When the view model is null, every value
        // here is null and the buttons lose their click listeners.
        if (dirtyFlags and 0xcL != 0L) {
            this.confirmButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMDismissHandler)
            this.prefixButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMPrefixNextHandler)
            this.traitButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMNextTraitHandler)
            this.randomizeButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMRandomizeHandler)
            this.nameBackButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMPrevNameHandler)
            this.originBackButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMPrevOriginHandler)
            this.faceBackButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMPrevFaceHandler)
            this.prefixBackButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMPrefixPrevHandler)
            this.nameNextButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMNextNameHandler)
            this.originNextButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMNextOriginHandler)
            this.faceNextButton.setOnClickListener(androidDatabindingViewviewmodelCharacterViewModelMNextFaceHandler)
        }
        // A null bitmap (no view model or no portrait yet) clears the image.
        if (dirtyFlags and 0xeL != 0L) {
            this.portraitImage.setImageBitmap(fragmentPortraitGetValue)
        }
        // Both face buttons always share the same visibility, taken from the male flag.
        if (dirtyFlags and 0xdL != 0L) {
            this.faceBackButton.visibility = android_databinding_viewBooleanVISIBLEGONE
            this.faceNextButton.visibility = android_databinding_viewBooleanVISIBLEGONE
        }
    }

    /**
     * Cycles appearance.hair forward through appearance.getHairStyles(player), wrapping from the
     * last style to the first.
     */
    class NextNameListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        /**
         * Returns null for a null view model, so the binding then sets a null listener instead of
         * one that would fail on click.
         */
        fun setFragment(value: CharacterViewModel?): NextNameListener? {
            this.value = value
            return if (value == null) null else this
        }

        /**
         * Reads GameSettings.playerAppearance on every click, so it sees an appearance that
         * RandomizeListener has replaced. The !! throws if a click arrives after
         * setFragment(null), but the binding only attaches a listener whose view model is
         * non-null.
         */
        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            val gender = GameSettings.playerGender.value
            // Only the first element equal to the current hair is used (loop plus indexOf).
            // Example: with three styles and the hair at index 2, 2 >= 2 selects options[0]. If
            // the current hair is missing or the list is empty, nothing changes but the portrait
            // is still refreshed.
            val options = appearance.getHairStyles(origin)
            for (o in options) {
                if (o == appearance.hair) {
                    val x = options.indexOf(o)
                    if (x >= options.size - 1)
                        appearance.hair = options[0]
                    else
                        appearance.hair = options[x + 1]
                    break
                }
            }
            fragment.updatePortrait()
        }
    }

    /**
     * Cycles appearance.nose backward through Appearance.noseOptions(player), wrapping from the
     * first option to the last.
     */
    class PrevOriginListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): PrevOriginListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            val options = Appearance.noseOptions(origin)
            for (o in options) {
                if (o == appearance.nose) {
                    val x = options.indexOf(o)
                    // Example: a nose at index 0 of four options becomes options[3]; at index 2 it
                    // becomes options[1].
                    if (x <= 0)
                        appearance.nose = options[options.size - 1]
                    else
                        appearance.nose = options[x - 1]
                    break
                }
            }
            fragment.updatePortrait()
        }
    }

    /**
     * Cycles appearance.nose forward through Appearance.noseOptions(player), wrapping from the
     * last option to the first. If the current nose is not in the list, the nose is left
     * unchanged.
     */
    class NextOriginListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): NextOriginListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            val options = Appearance.noseOptions(origin)
            for (o in options) {
                if (o == appearance.nose) {
                    val x = options.indexOf(o)
                    if (x >= options.size - 1)
                        appearance.nose = options[0]
                    else
                        appearance.nose = options[x + 1]
                    break
                }
            }
            fragment.updatePortrait()
        }
    }

    /**
     * Cycles appearance.hair backward through appearance.getHairStyles(player), wrapping from the
     * first style to the last; the mirror of NextNameListener.
     */
    class PrevNameListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): PrevNameListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            val gender = GameSettings.playerGender.value
            val options = appearance.getHairStyles(origin)
            for (o in options) {
                if (o == appearance.hair) {
                    val x = options.indexOf(o)
                    // Example: with five styles, index 0 goes to options[4] and index 3 to
                    // options[2].
                    if (x <= 0)
                        appearance.hair = options[options.size - 1]
                    else
                        appearance.hair = options[x - 1]
                    break
                }
            }
            fragment.updatePortrait()
        }
    }

    /**
     * Cycles appearance.facialHair forward through getFacialHairOptions(player), but only when the
     * gender value is not Gender.FEMALE. The portrait is refreshed in either case.
     */
    class NextFaceListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): NextFaceListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            val gender = GameSettings.playerGender.value
            if (gender != Gender.FEMALE) {
                val options = appearance.getFacialHairOptions(origin)
                for (o in options) {
                    if (o == appearance.facialHair) {
                        val x = options.indexOf(o)
                        // options.first() cannot fail here, because reaching this line means a
                        // match was found, so the list is not empty.
                        if (x >= options.size - 1)
                            appearance.facialHair = options.first()
                        else
                            appearance.facialHair = options[x + 1]
                        break
                    }
                }
            }
            fragment.updatePortrait()
        }
    }

    /**
     * Cycles the hair colour forward through player.hairColors. Each entry's part before the first
     * ':' is compared with appearance.hairColor.
     */
    class NextTraitListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): NextTraitListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            val gender = GameSettings.playerGender.value
            val options = origin.hairColors
            val hairColor = appearance.hairColor
            for (o in options)
                // Only the key before ':' is matched and passed on, together with the player and
                // gender, to setHairColor. Example: for entries "a:…" and "b:…" with hairColor
                // "b", index 1 >= 1 wraps to key "a". Without a match, nothing changes.
                if (o.split(":")[0] == hairColor) {
                    val x = options.indexOf(o)
                    if (x >= options.size - 1)
                        appearance.setHairColor(options[0].split(":")[0], origin, gender)
                    else
                        appearance.setHairColor(options[x + 1].split(":")[0], origin, gender)
                    break
                }
            fragment.updatePortrait()
        }
    }

    /**
     * Rotates the second character of bodyType through t → c → m → t, leaving the rest of the
     * string as is. Any character other than 't' or 'm' is treated like 'c' and becomes 'm'.
     * bodyType must be at least two characters long, or the index read throws.
     */
    class PrefixPrevListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): PrefixPrevListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            when {
                  appearance.bodyType[1] == 't' -> appearance.bodyType = appearance.bodyType.replaceRange(1..1, "c")
                  appearance.bodyType[1] == 'm' -> appearance.bodyType = appearance.bodyType.replaceRange(1..1, "t")
                  else -> appearance.bodyType = appearance.bodyType.replaceRange(1..1, "m")
            }
            fragment.updatePortrait()
        }
    }

    /**
     * Cycles appearance.facialHair backward, wrapping from the first option to options.last().
     * Like NextFaceListener, it does nothing to the appearance for Gender.FEMALE.
     */
    class PrevFaceListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): PrevFaceListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            val gender = GameSettings.playerGender.value
            if (gender != Gender.FEMALE) {
                val options = appearance.getFacialHairOptions(origin)
                for (o in options) {
                    if (o == appearance.facialHair) {
                        val x = options.indexOf(o)
                        if (x <= 0)
                            appearance.facialHair = options.last()
                        else
                            appearance.facialHair = options[x - 1]
                        break
                    }
                }
            }
            fragment.updatePortrait()
        }
    }

    /**
     * Rotates the second character of bodyType the opposite way from PrefixPrevListener: t → m → c
     * → t. Any character other than 't' or 'm' becomes 't'. It has the same two-character length
     * requirement.
     */
    class PrefixNextListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): PrefixNextListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            val appearance = GameSettings.playerAppearance
            val origin = fragment.player
            when {
                appearance.bodyType[1] == 't' -> appearance.bodyType = appearance.bodyType.replaceRange(1..1, "m")
                appearance.bodyType[1] == 'm' -> appearance.bodyType = appearance.bodyType.replaceRange(1..1, "c")
                else -> appearance.bodyType = appearance.bodyType.replaceRange(1..1, "t")
            }
            fragment.updatePortrait()
        }
    }

    /**
     * Attached to confirmButton. It only calls confirm on the view model and, unlike the other
     * listeners, does not redraw the portrait.
     */
    class DismissListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): DismissListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            fragment.confirm()
        }
    }

    /**
     * Replaces the whole GameSettings.playerAppearance with a newly generated one for the player
     * and current gender, so every earlier manual choice is discarded. The other listeners read
     * the setting on each click and therefore act on the new object.
     */
    class RandomizeListener : View.OnClickListener {
        var value: CharacterViewModel? = null

        fun setFragment(value: CharacterViewModel?): RandomizeListener? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val fragment = value!!
            GameSettings.playerAppearance = Appearance.generate(fragment.player, GameSettings.playerGender.value, Gender.MALE)
            fragment.updatePortrait()
        }
    }

    companion object {

        /**
         * Null because the layout pulls in no included layouts.
         */
        private val sIncludes: IncludedLayouts? = null
        /**
         * Maps view ids to the fixed binding slots 13–15 that mapBindings fills. These indices
         * must stay below the 16 slots requested in init.
         */
        private val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.ViewTop, 13)
            sViewsWithIds.put(R.id.StatusViewActions, 14)
            sViewsWithIds.put(R.id.StatusDescription, 15)
        }

        @JvmStatic
        fun bind(view: View, bindingComponent: DataBindingComponent): FragmentGenerateCharacterBinding {
            // The root must carry exactly this layout tag; any other tag, including null, throws
            // before a binding is built.
            if ("layout/fragment_generate_character_0" != view.tag) {
                throw RuntimeException("view tag isn't correct on view:" + view.tag)
            }
            return FragmentGenerateCharacterBinding(bindingComponent, view)
        }
    }
}
