/*
 * Fills the score screen's observable text fields from the current campaign: difficulty name, day,
 * wealth and item value, fleet and cargo value, and the stats counters. The init block picks the
 * player ship's member with the GROUP_ATTENDANT trait as the selected creature and hides the
 * tooltip. It then fills every field once through updateFromCampaign, and later refreshes call the
 * same method.
 */
package com.selralix.pirates2.fragment

import android.databinding.ObservableField
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.support.Strings

class StatusScoreViewModel(fragment: StatusScoreFragment) : CreatureTooltipFragment(fragment, MenuScreen.STATUS_SCORE.toString()) {
    @JvmField val difficulty = ObservableField<String>()
    @JvmField val dayCount = ObservableField<String>()
    @JvmField val playerWealth = ObservableField<String>()
    @JvmField val itemsValue = ObservableField<String>()
    @JvmField val fleetWealth = ObservableField<String>()
    @JvmField val fleetValue = ObservableField<String>()
    @JvmField val cargoValue = ObservableField<String>()
    @JvmField val battlesFought = ObservableField<String>()
    @JvmField val battlesWon = ObservableField<String>()
    @JvmField val winRate = ObservableField<String>()
    @JvmField val shipsSunk = ObservableField<String>()
    @JvmField val enemiesSunk = ObservableField<String>()
    override fun getTutorialSteps(): Array<String>
    = arrayOf(Strings.resourceText(R.string.tut_txt_status_score_0)
            , Strings.resourceText(R.string.tut_txt_status_score_1)
    )

    override fun updateFromCampaign() {
        super.updateFromCampaign()
        val c = Game.gameState as Campaign
        val rm = fragment.activity.resources
        // difficultyLevel indexes the new_difficulty string array directly, so it must lie within
        // that array.
        difficulty.set(rm.getStringArray(R.array.new_difficulty)[c.difficultyLevel])
        dayCount.set("%d".format(c.getDateStamp()))
        playerWealth.set("%d".format(c.getPlayer().getWealth()))
        var items = 0
        // Sums each inventory entry's value; an empty inventory gives 0.
        for (i in c.getPlayer().equipment.inventory) items += i.value
        itemsValue.set("%d".format(items))
        fleetWealth.set("%d".format(c.getPlayerFleet().wealth))
        // Fails early when no campaign is loaded
        Game.gameState as Campaign
        var shipValue = 0
        // Every group of the player fleet is cast to Ship, and a group of another type throws
        // here.
        for (s in c.getPlayerFleet().groups) {
            val ship = s as Ship
            shipValue += ship.getValue(Campaign.getCampaignData())
        }
        fleetValue.set("%d".format(shipValue))
        var cargo = 0
        for (s in c.getPlayerFleet().groups) {
            var temp = 0
            // Each stock adds its value times amountShown, so 4 units worth 25 add 100; the totals
            // of all ships are then summed.
            for (stock in s.goods) {
                temp += stock.value * stock.amountShown
            }
            cargo += temp
        }
        cargoValue.set("%d".format(cargo))
        battlesFought.set("%d".format(c.stats.deliveriesAttempted))
        battlesWon.set("%d".format(c.stats.deliveriesCompleted))
        // This is an integer percentage rounded down: 2 of 3 completed gives 200 / 3 = 66 and
        // "66%". With no attempts, the not-available text is used, which avoids a division by
        // zero.
        winRate.set(
                if (c.stats.deliveriesAttempted > 0) (c.stats.deliveriesCompleted * 100 / c.stats.deliveriesAttempted).toString() + "%"
                else Strings.resourceText(R.string.common_not_available))
        shipsSunk.set("%d".format(c.stats.shipsSunk))
        enemiesSunk.set("%d".format(c.stats.shipsCaptured))
    }

    init {
        val c = Game.gameState as Campaign
        selectedCreature = c.getPlayerShip().findWithTrait(PersonAttribute.GROUP_ATTENDANT)
        tooltipVisible.set(false)
        updateFromCampaign()
    }

}
