/*
 * Wraps a Fragment and drives screen navigation through the static state stack on
 * GameViewActivity. Each method changes the stack, then asks the fragment's activity, if it is
 * still a GameViewActivity, to show the current fragment. The variants push a screen, replace the
 * top one, pop everything back past an old screen before pushing, or only pop.
 */
package com.selralix.pirates2.fragment

import android.app.Fragment
import android.view.View
import android.widget.Toast
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.billing.GameScreen

abstract class NavigatingFragment(protected val fragment: Fragment) {

    protected fun showState(state: GameScreen) {
        GameViewActivity.pushState(state)
        (fragment.activity as GameViewActivity?)?.showCurrentFragment()
    }

    fun openScreen(state: GameScreen) = showState(state)

    fun resetAndShow(state: GameScreen) {
        GameViewActivity.popState()
        GameViewActivity.pushState(state)
        (fragment.activity as GameViewActivity?)?.showCurrentFragment()
    }

    fun transitionTo(state: GameScreen, oldState: GameScreen) {
        // The loop pops as long as hasState still reports oldState, then pushes the new screen.
        while (GameViewActivity.hasState(oldState))
            GameViewActivity.popState()
        GameViewActivity.pushState(state)
        (fragment.activity as GameViewActivity?)?.showCurrentFragment()
    }

    fun clearStates() {
        GameViewActivity.popState()
        (fragment.activity as GameViewActivity?)?.showCurrentFragment()
    }

    inner class DescriptionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val description = view.contentDescription
            if (description != null)
                Toast.makeText(fragment.activity, description as String, Toast.LENGTH_LONG).show()
        }
    }
}
