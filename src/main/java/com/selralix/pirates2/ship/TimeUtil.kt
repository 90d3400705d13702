/*
 * Returns days since a campaign date stamp, and a stamp of 0 yields Int.MAX_VALUE.
 */
package com.selralix.pirates2.ship

import com.selralix.Game
import com.selralix.pirates2.Campaign

object TimeUtil {
    fun daysSince(i: Int): Int {
        val campaign = Game.gameState as Campaign
        return if (i == 0) Int.MAX_VALUE else campaign.dateStamp - i
    }
}
