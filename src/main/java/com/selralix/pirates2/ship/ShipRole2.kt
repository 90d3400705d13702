/*
 * Ship roles; NONE serves as the fallback value.
 */
package com.selralix.pirates2.ship

import com.selralix.support.Logger
import java.util.Locale

enum class ShipRole2 {
    PLAYER,
    SUBORDINATE,
    ALLY,
    PRIZE,
    MERCHANT,
    PACKET,
    BARGE,
    COURIER,
    SMUGGLER,
    SLAVER,
    COLONISTS,
    TREASURE,
    PATROL,
    WARSHIP,
    TROOPSHIP,
    PIRATE_HUNTER,
    PIRATE,
    NATIVE,
    NONE;

    companion object {
        /**
         * Trims spaces and control characters and upper-cases in Locale.US, so " pirate_hunter "
         * gives PIRATE_HUNTER; an unknown name is logged and returns NONE.
         */
        fun fromString(str: String): ShipRole2 {
            return try {
                valueOf(str.trim { it <= ' ' }.toUpperCase(Locale.US))
            } catch (ex: IllegalArgumentException) {
                Logger.exception(ex)
                NONE
            }

        }
    }
}
