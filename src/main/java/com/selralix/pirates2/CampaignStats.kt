/*
 * Mutable campaign counters for deliveries and enemy ships, all starting at zero.
 */
package com.selralix.pirates2

data class CampaignStats(var deliveriesAttempted: Int = 0,
                         var deliveriesCompleted: Int = 0, var shipsSunk: Int = 0, var shipsCaptured: Int = 0)
