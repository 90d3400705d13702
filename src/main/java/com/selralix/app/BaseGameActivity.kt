package com.selralix.app

import android.app.Activity
import com.google.android.gms.games.GamesSignInClient
import com.selralix.support.Logger

/**
 * Base of the game's activity: shows the fragment of the current screen and holds the sign-in
 * to the game service.
 */
abstract class BaseGameActivity : Activity() {

    private val signInClient = GamesSignInClient()

    /** Replaces the shown fragment with the one of the current screen. */
    abstract fun showCurrentFragment()

    fun isSignedIn(): Boolean {
        return signInClient.isSignedIn()
    }

    fun signIn() {
        if (!signInClient.signIn()) {
            Logger.warn("BaseGameActivity", "Could not sign in to the game service.")
        }
    }

    fun signOut() {
        signInClient.signOut()
    }
}
