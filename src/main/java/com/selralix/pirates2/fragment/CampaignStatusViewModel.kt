/*
 * Binds the current campaign's date, wealth and food text into three observable fields and sends
 * view clicks to the activity menu or the character status screen. The fields change only when
 * updateStatus is called.
 */
package com.selralix.pirates2.fragment

import android.app.Fragment
import android.databinding.ObservableField
import android.view.View
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.billing.GameScreen

class CampaignStatusViewModel(f: Fragment) : NavigatingFragment(f) {

    @JvmField val nameText = ObservableField<String>()
    @JvmField val infoText = ObservableField<String>()
    @JvmField val statusText = ObservableField<String>()

    fun updateStatus() {
        val g = Game.gameState
        if (g != null) {
            // Any loaded game state is treated as a Campaign, so another state type would throw
            // ClassCastException here.
            val campaign: Campaign = g as Campaign
            nameText.set(campaign.formatDate(0))
            infoText.set(campaign.wealthText())
            statusText.set(campaign.foodText())
        }
    }

    fun openPrimaryMenu(v: View) {
        (fragment.activity as GameViewActivity).showMenu()
    }

    fun onStatusClick(v: View) {
        // Skips the switch when the character status screen is already showing.
        if (GameViewActivity.currentState() != GameScreen.STATUS_CHARACTER) {
            this.showState(GameScreen.STATUS_CHARACTER)
        }
    }

}
