/*
 * Backs a character-creation screen with data-binding observables and spinner adapters that a
 * layout binds to, and copies the user's choices into GameSettings, saving through the fragment's
 * activity. The constructor fills the player-type, origin, gender and difficulty lists, selects
 * the saved entries, and computes the first button states, descriptions and portrait. Picking a
 * player type reloads the origins allowed for it and may switch the origin. Picking an origin or
 * gender re-fits the stored Appearance and redraws the portrait. Picking a difficulty rebalances
 * the four aptitudes to a new point budget. confirmStart checks the full-version gate and the
 * aptitude total before startCampaign builds the Campaign and shows its screen.
 */
package com.selralix.pirates2.fragment

import android.app.Fragment
import android.content.DialogInterface
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.graphics.Bitmap
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.GameSettings
import com.selralix.pirates2.GameStateJson
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.billing.CampaignException
import com.selralix.pirates2.billing.GameData
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.Appearance
import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.AptitudeRules
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.CreatureRenderer
import com.selralix.rpg.creature.CreatureType
import com.selralix.rpg.creature.EquipSlot
import com.selralix.rpg.creature.Gender
import com.selralix.rpg.creature.Mood
import com.selralix.rpg.creature.origin.CreatureBuilder
import com.selralix.rpg.support.Strings
import com.selralix.support.GameException
import com.selralix.support.Logger
import com.selralix.support.StringUtils

import java.util.Locale

/**
 * Needs a fragment that is attached to a GameViewActivity: the constructor and most methods read
 * fragment.activity and cast it to GameViewActivity.
 */
class CharacterCreationHelper(val fragment: Fragment) {
    /**
     * Cropped head-and-body image rebuilt by updatePortrait after every change that affects looks.
     */
    val portrait = ObservableField<Bitmap>()

    // Player Type
    internal val playerTypeKeys = ArrayList<String>()
    /**
     * Kept index-aligned with playerTypeKeys, so the position the spinner reports maps straight
     * back to a key.
     */
    private val playerTypeLabels = ArrayList<String>()
    val playerTypeAdapter: ArrayAdapter<String>
    val playerTypeIndex = ObservableInt()
    /**
     * Held in a var so a binding can read it; each listener is an inner class because it writes
     * this helper's observables.
     */
    var playerTypeListener: AdapterView.OnItemSelectedListener = PlayerTypeListener()

    val headDescription = ObservableField<String>()
    val bodyDescription = ObservableField<String>()
    val advertText = ObservableField<String>()

    // Origin
    internal val originKeys = ArrayList<String>()
    /**
     * Rebuilt in place by loadOrigins; originAdapter holds this same list object, so
     * notifyDataSetChanged is enough to show new entries.
     */
    private val originLabels = ArrayList<String>()
    val originAdapter: ArrayAdapter<String>
    val originIndex = ObservableInt()
    var originListener: AdapterView.OnItemSelectedListener = OriginListener()
    val originDescription = ObservableField<String>()

    // Gender
    val genderAdapter: ArrayAdapter<CharSequence>
    /**
     * Position 0 means female and any other position means male, both here and in GenderListener.
     */
    val genderIndex = ObservableInt()
    var genderListener: AdapterView.OnItemSelectedListener = GenderListener()

    /**
     * Loaded once at construction from the saved flag name; nothing in this class reloads it.
     */
    val flagBitmap = ObservableField<Bitmap>()

    // Aptitudes
    val agilityAddEnabled = ObservableBoolean()
    val agilityRemoveEnabled = ObservableBoolean()
    val brawnAddEnabled = ObservableBoolean()
    val brawnRemoveEnabled = ObservableBoolean()
    val willAddEnabled = ObservableBoolean()
    val willRemoveEnabled = ObservableBoolean()
    val witsAddEnabled = ObservableBoolean()
    val witsRemoveEnabled = ObservableBoolean()

    val difficultyAdapter: ArrayAdapter<CharSequence>
    /**
     * Used as the difficulty value itself, so spinner position and GameSettings.difficulty share
     * one number.
     */
    val difficultyIndex = ObservableInt()
    var difficultyListener: AdapterView.OnItemSelectedListener = DifficultyListener()
    val difficultyDescription = ObservableField<String>()

    /**
     * Taken from canShowAds() rather than adManager.isFullVersion(), which the labels and the
     * start gate use.
     */
    var hasFullVersion = ObservableBoolean()

    /**
     * Source of creature specs, origin types and items; every lookup may throw GameException,
     * which callers log.
     */
    internal val creatureRepository: GameData

    init {
        val context = fragment.activity.applicationContext
        creatureRepository = GameData()
        playerTypeKeys.clear()
        playerTypeLabels.clear()
        playerTypeKeys.add("PLAYER_SAILOR")
        playerTypeLabels.add("Sailor")
        playerTypeKeys.add("PLAYER_ADVENTURER")
        // Without the full version each non-sailor label gets a " (Gold!)" suffix, e.g. "Buccaneer
        // (Gold!)"; the keys stay the same.
        playerTypeLabels.add("Adventurer" + if ((fragment.activity as GameViewActivity).adManager.isFullVersion()) "" else " (Gold!)")
        playerTypeKeys.add("PLAYER_BUCCANEER")
        playerTypeLabels.add("Buccaneer" + if ((fragment.activity as GameViewActivity).adManager.isFullVersion()) "" else " (Gold!)")
        playerTypeKeys.add("PLAYER_SLAVE")
        playerTypeLabels.add("Cimarron" + if ((fragment.activity as GameViewActivity).adManager.isFullVersion()) "" else " (Gold!)")
        playerTypeAdapter = ArrayAdapter(fragment.activity, R.layout.spinner_item, playerTypeLabels)
        playerTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        // The spinner starts on the saved type, or on position 0 (sailor) when the saved key is
        // not in the list.
        playerTypeIndex.set(findPlayerTypeIndex())

        // Must run after the player-type setup and before originAdapter is built, since it reads
        // the saved type and fills the list the adapter wraps.
        loadOrigins()
        originAdapter = ArrayAdapter(fragment.activity, R.layout.spinner_item, originLabels)
        originAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        originIndex.set(findOriginIndex())

        genderAdapter = ArrayAdapter.createFromResource(context, R.array.new_gender, R.layout.spinner_item)
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        // Any saved gender other than FEMALE, including null, selects position 1.
        genderIndex.set(if (GameSettings.playerGender.get() == Gender.FEMALE) 0 else 1)

        flagBitmap.set(loadFlagBitmap())

        difficultyAdapter = ArrayAdapter.createFromResource(context, R.array.new_difficulty, R.layout.spinner_item)
        difficultyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        difficultyIndex.set(GameSettings.difficulty.get())
        // These three updates read only GameSettings, so they need the adapters in place but not
        // the listeners to have fired.
        updateAttributeButtons()
        updateDescriptions()
        updateDifficultyText()

        // May call setDefaultPlayer when no Appearance is stored yet.
        updatePortrait()
        hasFullVersion.set(!(fragment.activity as GameViewActivity).canShowAds())
    }

    private fun findPlayerTypeIndex(): Int {
        val characterType = GameSettings.playerType.get()
        val index = playerTypeKeys.indexOf(characterType)
        // A missing or unknown saved type falls back to index 0, which is "PLAYER_SAILOR".
        return if (index >= 0) index else 0
    }

    private inner class PlayerTypeListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            // Saves the new type before reloading origins, because loadOrigins and
            // updateDescriptions read it from GameSettings.
            val key = playerTypeKeys[i]
            GameSettings.playerType.set(key)
            updateDescriptions()
            loadOrigins()
            // The spinner sees the rebuilt list through the shared originLabels object.
            originAdapter.notifyDataSetChanged()
            // Keeps the saved origin when the new type still allows it; otherwise takes the first
            // allowed one.
            val index = findOriginIndex()
            originIndex.set(index)
            val op = originKeys[index]
            // Only an actual origin change saves settings and re-fits looks; an unchanged origin
            // leaves the stored Appearance as it is.
            if (GameSettings.playerOrigin.get() != op) {
                GameSettings.playerOrigin.set(op)
                GameSettings.save(fragment.activity)
                try {
                    val o: CreatureType = creatureRepository.getCreatureType(op)
                    originDescription.set(o.description)
                    val a: Appearance = GameSettings.playerAppearance!!
                    // Body colour, hair style, nose and hair colour are each brought in line with
                    // what the new origin allows for the current gender.
                    a.matchBodyColor(o, GameSettings.playerGender.get() as Gender)
                    a.ensureHairStyle(o, GameSettings.playerGender.get() as Gender)
                    a.ensureNose(o)
                    a.ensureHairColor(o, GameSettings.playerGender.get() as Gender)
                } catch (ge: GameException) {
                    Logger.error(ge)
                }

            }
            // Runs even when the origin was unchanged, since the head and body items come from the
            // player type.
            updatePortrait()
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    /**
     * Clears both lists and refills them in the order of the spec's origins list, id as key and
     * name as label.
     */
    internal fun loadOrigins() {
        originKeys.clear()
        originLabels.clear()
        try {
            val characterType = GameSettings.playerType.get()
            val cs = creatureRepository.getCreatureSpec(characterType)
            for (s in cs.origins) {
                val co: CreatureType = creatureRepository.getCreatureType(s)
                originKeys.add(co.id)
                originLabels.add(co.name)
            }
        } catch (ge: GameException) {
            Logger.error(ge)
            // On a failed lookup the lists hold one placeholder entry instead of staying empty, so
            // index 0 stays readable by the listeners.
            originKeys.add("ERROR")
            originLabels.add("Error")
        }

    }

    /**
     * Same fallback as findPlayerTypeIndex: an unknown saved origin selects the first entry.
     */
    internal fun findOriginIndex(): Int {
        val playerOrigin = GameSettings.playerOrigin.get()
        val index = originKeys.indexOf(playerOrigin)
        return if (index >= 0) index else 0
    }

    private inner class OriginListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            val key = originKeys[i]
            GameSettings.playerOrigin.set(key)
            try {
                val origin = creatureRepository.getCreatureType(key)
                originDescription.set(origin.description)
                // The Appearance must already exist here; the constructor's updatePortrait creates
                // one through setDefaultPlayer when it is missing.
                val a = GameSettings.playerAppearance!!
                a.matchBodyColor(origin, GameSettings.playerGender.get() as Gender)
                a.ensureHairStyle(origin, GameSettings.playerGender.get() as Gender)
                a.ensureNose(origin)
                a.ensureHairColor(origin, GameSettings.playerGender.get() as Gender)
                updatePortrait()
                // Saving comes after the portrait update, and both are skipped if the origin
                // lookup fails.
                GameSettings.save(fragment.activity)
            } catch (ge: GameException) {
                Logger.error(ge)
            }

        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    /**
     * Picks head and body sprites from the player type's starting items, adjusts the stored
     * Appearance to the current gender and origin, then crops a neutral-mood portrait.
     */
    fun updatePortrait() {
        var iHead = ""
        var iBody = ""
        try {
            val pc = creatureRepository.getCreatureSpec(GameSettings.playerType.get())
            // Each item entry is read only up to its first "|"; blank names are skipped.
            for (s in pc.items
                    .map { StringUtils.firstToken(it, "|") }
                    .filter { !it.isEmpty() }) {
                // One bad item is logged and skipped without losing the sprites found so far.
                try {
                    val i: CreatureItem = creatureRepository.getItem(s)
                    if (i.hasUsage(EquipSlot.HEAD)) {
                        // A later item with the same slot overrides an earlier one, so the last
                        // HEAD item and the last BODY item in the list are drawn.
                        iHead = CreatureItem(i).spriteName()
                    }
                    if (i.hasUsage(EquipSlot.BODY)) {
                        iBody = CreatureItem(i).spriteName()
                    }
                } catch (ge: GameException) {
                    Logger.error(ge)
                }

            }

            val a = GameSettings.playerAppearance
            // With no Appearance stored, a default is built and saved, and none of the adjustments
            // below are applied on that pass.
            if (a == null) {
                setDefaultPlayer()
            } else {
                val o = creatureRepository.getCreatureType(GameSettings.playerOrigin.get())
                val g = GameSettings.playerGender.get() as Gender
                if (g == Gender.MALE) {
                    // Only the first character of bodyType is replaced, e.g. a value starting with
                    // "f" becomes the same value starting with "m"; bodyType must not be empty.
                    a.bodyType = a.bodyType.replaceRange(0, 1, "m")
                } else {
                    a.bodyType = a.bodyType.replaceRange(0, 1, "f")
                }
                a.matchBodyColor(o, g)
                a.ensureHairStyle(o, Gender.MALE)
                a.ensureHairColor(o, Gender.MALE)
                a.ensureNose(o)
                // Female characters always lose facial hair, whatever the origin allowed.
                if (g == Gender.FEMALE) {
                    a.facialHair = ""
                }
            }
            portrait.set(CreatureRenderer.cropAppearance(GameSettings.playerAppearance!!, iHead, iBody, Mood.NEUTRAL))
        } catch (ge: GameException) {
            Logger.error(ge)
        }
    }

    /**
     * Saves first, then runs two gates in order: the full-version check for non-sailor types, then
     * the aptitude-total check, which asks for confirmation instead of blocking.
     */
    fun confirmStart(quick: Boolean) {
        GameSettings.save(fragment.activity)

        // Any player type whose spec is not "PLAYER_SAILOR" needs the full version. Otherwise a
        // warning is shown and the start stops. Settings were already saved above, so the choices
        // survive.
        try {
            val r = creatureRepository.getCreatureSpec(GameSettings.playerType.get())
            if (r.toString() != "PLAYER_SAILOR") {
                if (!(fragment.activity as GameViewActivity).adManager.isFullVersion()) {
                    val activity = fragment.activity as GameViewActivity
                    val warn = AlertDialog.Builder(activity)
                    warn.setMessage(
                            "The selected player background is only available with the full version of Pirates and Traders 2. Upgrade" +
                                    " to Gold! to get access and help support further development of the game.\n" +
                                    "If you think this message is an error, please contact us at support@gamestudio.example.")
                    warn.setPositiveButton(activity.getString(R.string.common_ok), null)
                    warn.create().show()
                    return
                }
            }
        } catch (ge: GameException) {
            Logger.error(ge)
            // A failed spec lookup cancels the start without showing any message.
            return
        }

        if (GameSettings.hasEnoughStats()) {
            startCampaign(quick)
        } else {
            val warn = AlertDialog.Builder(fragment.activity)
            warn.setMessage(Strings.resourceText(R.string.new_txt_sure_aptitude))
            // "Yes" starts anyway with the same quick flag; "No" only closes the dialog.
            warn.setPositiveButton(fragment.getString(R.string.common_yes), DialogInterface.OnClickListener { _, _ -> startCampaign(quick) })
            warn.setNegativeButton(fragment.getString(R.string.common_no), DismissListener())
            warn.create().show()
        }
    }

    /**
     * Builds a fresh game state and opens the story for the chosen player type, then shows the
     * activity's current fragment.
     */
    internal fun startCampaign(quick: Boolean) {
        try {
            GameStateJson.initialize()
            // The cast reads Game.gameState after initialize() has run; an earlier read would not
            // see the new state.
            val game = Game.gameState as Campaign
            game.lastTickMillis = System.currentTimeMillis()
            game.elapsedMillis = 0L
            // The player's full name labels the saved game.
            game.subLabel = game.player.fullName()

            if (quick) {
                // The story id is Campaign.mapNameId plus the lowercased type without "player_",
                // e.g. "PLAYER_BUCCANEER" gives mapNameId + "buccaneer_quick"; Locale.US keeps the
                // lowercasing the same on every device locale.
                game.startStory(null, Campaign.mapNameId + GameSettings.playerType.get().toLowerCase(Locale.US).replace("player_", "") + "_quick",
                        HashMap(), GameScreen.GAME_MAP)
            } else {
                game.startStory(null, Campaign.mapNameId + GameSettings.playerType.get().toLowerCase(Locale.US).replace("player_", ""),
                        HashMap(), GameScreen.GAME_MAP)
            }
            // The inventory is cleared after startStory, so anything the story put there is
            // removed.
            game.player.equipment.inventory.clear()
            game.playerFleet.setFlag(GameSettings.playerFlag.get())
            // Only CampaignException is caught here; other exceptions reach the caller.
            GameViewActivity.resetStates()
            (fragment.activity as GameViewActivity).showCurrentFragment()
        } catch (e: CampaignException) {
            Logger.error(e)
        }

    }

    /**
     * Shows the type's description and details, and sets advertText to the store advert only for a
     * non-sailor type without the full version, or to empty otherwise.
     */
    internal fun updateDescriptions() {
        try {
            val pt = creatureRepository.getCreatureSpec(GameSettings.playerType.get())
            headDescription.set(pt.description)
            bodyDescription.set(pt.details)
            if (pt.toString() != "PLAYER_SAILOR") {
                if (!(fragment.activity as GameViewActivity).adManager.isFullVersion()) {
                    advertText.set(Strings.resourceText(R.string.store_txt_advert))
                    // The early return keeps the line below from clearing the advert.
                    return
                }
            }
            advertText.set("")
        } catch (ge: GameException) {
            Logger.error(ge)
        }

    }

    /**
     * Creates a new Appearance from the saved origin and gender and saves it; if that origin
     * cannot be loaded, a fixed origin id is tried instead.
     */
    fun setDefaultPlayer() {
        try {
            val o = creatureRepository.getCreatureType(GameSettings.playerOrigin.get())
            // The origin decides which body colours, hair and noses are allowed in the new
            // Appearance.
            GameSettings.playerAppearance = Appearance.create(o, GameSettings.playerGender.get() as Gender, Gender.MALE, 20)
            GameSettings.save(fragment.activity)
        } catch (ge: GameException) {
            try {
                val o = creatureRepository.getCreatureType("ORI@ENE")
                GameSettings.playerAppearance = Appearance.create(o, GameSettings.playerGender.get() as Gender, Gender.MALE, 20)
                GameSettings.save(fragment.activity)
            } catch (ge2: GameException) {
                Logger.error(ge)
            }

        }

    }

    /**
     * Closes the "No" dialog without starting anything.
     */
    private class DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Recomputes which plus and minus buttons are enabled from the saved difficulty, the current
     * point budget and the four saved scores.
     */
    fun updateAttributeButtons() {
        val x = GameSettings.difficulty.get()
        val setPoints = CreatureBuilder.startingPoints
        val a = GameSettings.agility.get()
        val b = GameSettings.brawn.get()
        val w = GameSettings.wits.get()
        val wi = GameSettings.will.get()
        // The rules take the four scores in agility, brawn, will, wits order, which differs from
        // the order they are read above. "Add" depends on the starting budget, "remove" on
        // difficulty.
        agilityAddEnabled.set(AptitudeRules.isTrainable(setPoints, Aptitude.AGILITY, a, b, wi, w))
        agilityRemoveEnabled.set(AptitudeRules.hasSpare(Aptitude.AGILITY, x, a, b, wi, w))
        brawnAddEnabled.set(AptitudeRules.isTrainable(setPoints, Aptitude.BRAWN, a, b, wi, w))
        brawnRemoveEnabled.set(AptitudeRules.hasSpare(Aptitude.BRAWN, x, a, b, wi, w))
        willAddEnabled.set(AptitudeRules.isTrainable(setPoints, Aptitude.WILL, a, b, wi, w))
        willRemoveEnabled.set(AptitudeRules.hasSpare(Aptitude.WILL, x, a, b, wi, w))
        witsAddEnabled.set(AptitudeRules.isTrainable(setPoints, Aptitude.WITS, a, b, wi, w))
        witsRemoveEnabled.set(AptitudeRules.hasSpare(Aptitude.WITS, x, a, b, wi, w))
        // ObservableBoolean.set only notifies when the value changes, so these calls force every
        // bound view to refresh even when the value stayed the same.
        agilityAddEnabled.notifyChange()
        agilityRemoveEnabled.notifyChange()
        brawnAddEnabled.notifyChange()
        brawnRemoveEnabled.notifyChange()
        willAddEnabled.notifyChange()
        willRemoveEnabled.notifyChange()
        witsAddEnabled.notifyChange()
        witsRemoveEnabled.notifyChange()
    }

    private inner class GenderListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            // Follows the same position mapping as genderIndex: 0 is female, anything else male.
            if (i == 0) {
                GameSettings.playerGender.set(Gender.FEMALE)
            } else {
                GameSettings.playerGender.set(Gender.MALE)
            }
            // The portrait is redrawn before saving, so changes to the Appearance are saved too.
            updatePortrait()
            GameSettings.save(fragment.activity)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    private inner class DifficultyListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            GameSettings.difficulty.set(i)
            // The budget is 15 minus the difficulty, e.g. difficulty 2 gives 13 points.
            CreatureBuilder.startingPoints = 15 - GameSettings.difficulty.get()
            // Lowers the strictly highest aptitude while the sum is over budget; if no aptitude is
            // strictly highest, will is lowered. From 4/4/4/3 at 13 points (agility, brawn, wits,
            // will), two passes lower will, giving 4/4/4/1.
            while (GameSettings.agility.get() + GameSettings.brawn.get() + GameSettings.wits.get() + GameSettings.will.get() > CreatureBuilder.startingPoints) {
                // Agility is checked on its own, so a pass can lower agility and then, through the
                // else branch, also lower will.
                if (GameSettings.agility.get() > GameSettings.brawn.get() && GameSettings.agility.get() > GameSettings.wits.get() && GameSettings.agility.get() > GameSettings.will.get()) {
                    GameSettings.agility.set(GameSettings.agility.get() - 1)
                }
                if (GameSettings.brawn.get() > GameSettings.wits.get() && GameSettings.brawn.get() > GameSettings.will.get() && GameSettings.brawn.get() > GameSettings.agility.get()) {
                    GameSettings.brawn.set(GameSettings.brawn.get() - 1)
                } else if (GameSettings.wits.get() > GameSettings.brawn.get() && GameSettings.wits.get() > GameSettings.will.get() && GameSettings.wits.get() > GameSettings.agility.get()) {
                    GameSettings.wits.set(GameSettings.wits.get() - 1)
                } else {
                    GameSettings.will.set(GameSettings.will.get() - 1)
                }
            }
            // Raises the lowest aptitude until the sum reaches the budget. This also refills any
            // point the lowering loop took past the budget, since that loop can drop two in one
            // pass. From 3/3/3/3 at a 15-point budget, the passes raise agility, then brawn, then
            // wits, giving 4/4/4/3.
            while (GameSettings.agility.get() + GameSettings.brawn.get() + GameSettings.wits.get() + GameSettings.will.get() < CreatureBuilder.startingPoints) {
                // On ties the first of agility, brawn, wits in that order gets the point; will
                // only when it alone is lowest.
                if (GameSettings.agility.get() <= GameSettings.brawn.get() && GameSettings.agility.get() <= GameSettings.wits.get() && GameSettings.agility.get() <= GameSettings.will.get()) {
                    GameSettings.agility.set(GameSettings.agility.get() + 1)
                } else if (GameSettings.brawn.get() <= GameSettings.wits.get() && GameSettings.brawn.get() <= GameSettings.will.get() && GameSettings.brawn.get() <= GameSettings.agility.get()) {
                    GameSettings.brawn.set(GameSettings.brawn.get() + 1)
                } else if (GameSettings.wits.get() <= GameSettings.brawn.get() && GameSettings.wits.get() <= GameSettings.will.get() && GameSettings.wits.get() <= GameSettings.agility.get()) {
                    GameSettings.wits.set(GameSettings.wits.get() + 1)
                } else {
                    GameSettings.will.set(GameSettings.will.get() + 1)
                }
            }
            // Buttons and text are refreshed only after both loops, so they see the final scores.
            updateAttributeButtons()
            updateDifficultyText()
            GameSettings.save(fragment.activity)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    /**
     * Difficulty values other than 0, 1 or 2 leave the previous description in place.
     */
    internal fun updateDifficultyText() {
        when (GameSettings.difficulty.get()) {
            0 -> difficultyDescription.set(fragment.getString(R.string.new_txt_difficulty0))
            1 -> difficultyDescription.set(fragment.getString(R.string.new_txt_difficulty1))
            2 -> difficultyDescription.set(fragment.getString(R.string.new_txt_difficulty2))
        }
    }

    /**
     * The saved flag is a drawable resource name resolved at runtime; getIdentifier returns 0 when
     * no drawable has that name.
     */
    fun loadFlagBitmap(): Bitmap {
        return BitmapLoader.load(fragment.activity.resources.getIdentifier(GameSettings.playerFlag.get(), "drawable", fragment.activity.packageName))
    }
}
