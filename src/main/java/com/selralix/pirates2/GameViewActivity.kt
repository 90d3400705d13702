package com.selralix.pirates2

import android.app.AlertDialog
import android.app.Fragment
import android.os.Bundle
import android.view.View
import android.support.design.widget.Snackbar
import android.widget.Toast
import com.fasterxml.jackson.core.JsonGenerator
import com.selralix.Game
import com.selralix.app.BaseGameActivity
import com.selralix.pirates2.billing.BillingManager
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.fragment.InfoFragmentListener
import com.selralix.pirates2.fragment.StoreFragment
import com.selralix.pirates2.fragment.TitleFragment
import com.selralix.pirates2.mg.R
import com.selralix.support.Logger

/**
 * The one activity. It keeps the stack of screens (static, so the game can query it without an
 * activity) and shows one fragment for the screen on top.
 */
class GameViewActivity : BaseGameActivity() {

    /** Holds the store purchases. */
    lateinit var adManager: BillingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameSettings.load()
        setContentView(R.layout.activity_game_view)
        adManager = BillingManager(this)
        if (states.isEmpty()) {
            pushState(GameScreen.GAME_TITLE)
        }
        if (savedInstanceState == null) {
            showCurrentFragment()
        }
    }

    override fun showCurrentFragment() {
        val state = getState()
        val fragment = fragmentFor(state)
        if (fragment == null) {
            Logger.warn(TAG, "No screen for state $state")
            return
        }
        fragmentManager.beginTransaction()
                .replace(R.id.GameViewFragment, fragment, state.toString())
                .commit()
    }

    fun refreshState() {
        showCurrentFragment()
    }

    private fun fragmentFor(state: GameScreen): Fragment? {
        val name = when (state) {
            GameScreen.GAME_TITLE -> return TitleFragment()
            GameScreen.GAME_INFO -> return InfoFragmentListener()
            GameScreen.GAME_STORE -> return StoreFragment()
            GameScreen.GAME_SETTINGS -> "SettingsFragment"
            GameScreen.GAME_LOADING -> "LoadGameFragment"
            GameScreen.GAME_CREATE -> "CharacterCreationFragment"
            GameScreen.GAME_PORTRAIT -> "CharacterGenerateFragment"
            GameScreen.GAME_MAP -> "GameMapFragment"
            GameScreen.GAME_STORY -> "StoryViewFragment"
            GameScreen.GAME_SHIP_COMBAT -> "ShipCombatFragment"
            GameScreen.SHIP_PLUNDER -> "ShipPlunderFragment"
            GameScreen.SHIP_PLUNDER_CARGO -> "ShipCargoFragment"
            GameScreen.SHIP_PLUNDER_ITEMS -> "ShipEquipmentFragment"
            GameScreen.PORT_TRADER -> "PortTraderFragment"
            GameScreen.PORT_SHOP -> "PortShopFragment"
            GameScreen.PORT_FENCE -> "PortFenceFragment"
            GameScreen.PORT_REPAIR -> "PortRepairFragment"
            GameScreen.PORT_EQUIP -> "PortEquipFragment"
            GameScreen.PORT_MODIFY -> "PortModifyFragment"
            GameScreen.PORT_AUCTION -> "PortAuctionFragment"
            GameScreen.STATUS_CHARACTER -> "StatusCharacterFragment"
            GameScreen.STATUS_CHAR_RELATIONS -> "StatusRelationsFragment"
            GameScreen.STATUS_CHAR_INVENTORY -> "StatusItemFragment"
            GameScreen.STATUS_CHAR_SKILLS -> "StatusSkillsFragment"
            GameScreen.STATUS_SHIP -> "StatusShipFragment"
            GameScreen.STATUS_SHIP_CREW -> "StatusCrewFragment"
            GameScreen.STATUS_SHIP_CARGO -> "StatusCargoFragment"
            GameScreen.STATUS_SHIP_ITEMS -> "StatusShipItemsFragment"
            GameScreen.STATUS_SHIP_TREASURE -> "StatusTreasureFragment"
            GameScreen.STATUS_INFO -> "StatusTasksFragment"
            GameScreen.STATUS_INFO_LOG -> "StatusLogFragment"
            GameScreen.STATUS_INFO_SCORE -> "StatusScoreFragment"
            GameScreen.STATUS_WORLD -> "StatusWorldFragment"
            else -> return null
        }
        // By name, so the activity builds while a screen's class is not built yet.
        return try {
            Fragment.instantiate(this, "com.selralix.pirates2.fragment.$name")
        } catch (e: Fragment.InstantiationException) {
            Logger.warn(TAG, "Screen class $name is not built")
            null
        }
    }

    /** The game's menu: save the running game, the settings, or back to the title. */
    fun showMenu() {
        val items = arrayOf(getString(R.string.menu_txt_save), getString(R.string.menu_txt_settings), getString(R.string.menu_txt_title))
        AlertDialog.Builder(this).setItems(items) { _, which ->
            when (which) {
                0 -> (Game.gameState as Campaign?)?.let {
                    it.saveGame(this)
                    showSnackbar(getString(R.string.menu_txt_saved), Snackbar.LENGTH_SHORT)
                }
                1 -> {
                    pushState(GameScreen.GAME_SETTINGS)
                    showCurrentFragment()
                }
                else -> {
                    states.clear()
                    pushState(GameScreen.GAME_TITLE)
                    showCurrentFragment()
                }
            }
        }.show()
    }

    /** Ads are shown unless the full version is bought. */
    fun canShowAds(): Boolean {
        return !adManager.isFullVersion()
    }

    /** Shows the load screen with the saved games. */
    fun showSavedGames() {
        if (getState() != GameScreen.GAME_LOADING)
            pushState(GameScreen.GAME_LOADING)
        showCurrentFragment()
    }

    /** Back leaves the screen on top; leaving the last one closes the game. */
    override fun onBackPressed() {
        popState()
        if (states.isEmpty()) {
            super.onBackPressed()
        } else {
            showCurrentFragment()
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /** Shows the message at the bottom of the screen for the Snackbar duration given. */
    fun showSnackbar(message: String, duration: Int) {
        Snackbar.make(findViewById<View>(R.id.GameViewFragment)!!, message, duration).show()
    }

    companion object {
        private const val TAG = "GameViewActivity"

        private val states = ArrayList<GameScreen>()

        @JvmStatic
        fun pushState(state: GameScreen) {
            states.add(state)
        }

        /** Drops the screens below the map, so back from a running game does not lead to the title. */
        @JvmStatic
        fun resetStates() {
            val map = states.indexOf(GameScreen.GAME_MAP)
            if (map > 0)
                states.subList(0, map).clear()
        }

        @JvmStatic
        fun popState() {
            if (states.isNotEmpty()) {
                states.removeAt(states.size - 1)
            }
        }

        /** The screen on top; the title when no screen is open. */
        @JvmStatic
        fun getState(): GameScreen {
            return if (states.isEmpty()) GameScreen.GAME_TITLE else states[states.size - 1]
        }

        @JvmStatic
        fun currentState(): GameScreen {
            return getState()
        }

        @JvmStatic
        fun hasState(state: GameScreen): Boolean {
            return states.contains(state)
        }

        /** Writes the screen stack, bottom first, as one array of screen names. */
        @JvmStatic
        fun saveState(jGen: JsonGenerator) {
            jGen.writeStartArray()
            for (state in states) {
                jGen.writeString(state.toString())
            }
            jGen.writeEndArray()
        }
    }
}
