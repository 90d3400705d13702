package com.selralix.pirates2

import android.app.Fragment
import android.os.Bundle
import android.view.View
import android.support.design.widget.Snackbar
import android.widget.Toast
import com.fasterxml.jackson.core.JsonGenerator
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
        return when (state) {
            GameScreen.GAME_TITLE -> TitleFragment()
            GameScreen.GAME_INFO -> InfoFragmentListener()
            GameScreen.GAME_STORE -> StoreFragment()
            else -> null
        }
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
