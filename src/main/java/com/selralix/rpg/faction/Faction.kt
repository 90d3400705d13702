/*
 * Represents a faction that resolves its flag bitmaps from drawable resources and keeps a standing
 * record per character id. Standings are created on demand by getStanding, which isFriendly,
 * isHostile and the trait methods all go through, so querying a new id adds an entry to the map.
 * Rank traits come from the world's data source, and getRankTrait maps a character's current rank
 * to the one above it.
 */
package com.selralix.rpg.faction

import android.graphics.Bitmap
import android.support.annotation.Keep
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.AppResourceIds
import com.selralix.rpg.World
import com.selralix.rpg.creature.Trait
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.util.Locale

/**
 * The constructor is protected, so instances come only from subclasses.
 */
open class Faction protected constructor(val id: String, @get:Keep val name: String, @get:Keep val adjective: String, val origins: ArrayList<String>) {
    companion object {
        val TAG = "FCT"
        val FLAG_PREFIX = "fl_"
        val SMALL_FLAG_SUFFIX = "_small"
        /**
         * RANK_NONE marks a character without a rank; RANK_0 through RANK_9 form the ordered
         * ladder that getRankTrait climbs.
         */
        val RANK_NONE = "MIL_RANK_NONE"
        val RANK_0 = "MIL_RANK_0"
        val RANK_1 = "MIL_RANK_1"
        val RANK_2 = "MIL_RANK_2"
        val RANK_3 = "MIL_RANK_3"
        val RANK_4 = "MIL_RANK_4"
        val RANK_5 = "MIL_RANK_5"
        val RANK_6 = "MIL_RANK_6"
        val RANK_7 = "MIL_RANK_7"
        val RANK_8 = "MIL_RANK_8"
        val RANK_9 = "MIL_RANK_9"
    }

    // Flag drawables are named fl_<origin> (plus _small); resolved ids are cached
    fun loadFlag(flagType: FlagType): Bitmap {
        val game = Game.context
        // Takes the text after the first '@'; with no '@', indexOf gives -1 and the whole id is
        // used. For example, id "a@Xy" gives "xy", so the small flag is looked up as fl_xy_small.
        val originId = id.substring(id.indexOf("@") + 1)
        return when (flagType) {
            FlagType.SMALL -> {
                // A cached id above zero skips the getIdentifier lookup; getIdentifier returns 0
                // when no drawable matches, so an unmatched name is looked up again on each call.
                if (smallFlagResId > 0) BitmapLoader.load(smallFlagResId)
                else {
                    smallFlagResId = game.resources.getIdentifier(FLAG_PREFIX + originId.toLowerCase(Locale.US) + SMALL_FLAG_SUFFIX, "drawable", game.packageName)
                    BitmapLoader.load(smallFlagResId)
                }
            }

            FlagType.STANDARD -> {
                if (standardFlagResId > 0) BitmapLoader.load(standardFlagResId)
                else {
                    standardFlagResId = game.resources.getIdentifier(FLAG_PREFIX + originId.toLowerCase(Locale.US), "drawable", game.packageName)
                    BitmapLoader.load(standardFlagResId)
                }
            }

            else -> BitmapLoader.load(AppResourceIds.DrawableIds.ic_blank)
        }
    }
    /**
     * Resource ids resolved by loadFlag; 0 means not yet resolved.
     */
    private var smallFlagResId: Int = 0
    private var standardFlagResId: Int = 0

    /**
     * Keyed by character id, as getCharTrait and the friendliness checks pass it.
     */
    protected val standings = HashMap<String, FactionStanding>()

    /**
     * Stores an empty standing for an unseen key, so the result is never null and every lookup may
     * grow the map.
     */
    fun getStanding(s: String): FactionStanding {
        var currentStand: FactionStanding? = standings[s]
        if (currentStand == null) {
            currentStand = FactionStanding()
            standings[s] = currentStand
        }
        return currentStand
    }

    @Keep
    fun isFriendly(s: String): Boolean {
        val standing = getStanding(s)
        // Friendly needs at least 16 fame (level 1) and fewer than 16 crimes; fame 20 with 3
        // crimes is friendly, fame 20 with 16 crimes is not.
        return standing.getFameLevel() > 0 && !standing.isWanted
    }

    @Keep
    fun isHostile(s: String): Boolean {
        return getStanding(s).isWanted
    }

    fun getCharTrait(charId: String): Trait {
        val world = Game.gameState as World
        // An absent rank reads as RANK_NONE, so that id is looked up like any other rank.
        return world.dataSource.getTrait(getStanding(charId).getMilitaryRank())
    }

    fun getRankTrait(charId: String): Trait? {
        val world = Game.gameState as World
        val c = world.dataSource
        val r = getCharTrait(charId)
        return try {
            // Steps one rank up: RANK_NONE leads to RANK_0 and RANK_8 to RANK_9, while RANK_9 or
            // any unlisted id gives RANK_9.
            when (r.id) {
                RANK_NONE -> c.getTrait(RANK_0)
                RANK_0 -> c.getTrait(RANK_1)
                RANK_1 -> c.getTrait(RANK_2)
                RANK_2 -> c.getTrait(RANK_3)
                RANK_3 -> c.getTrait(RANK_4)
                RANK_4 -> c.getTrait(RANK_5)
                RANK_5 -> c.getTrait(RANK_6)
                RANK_6 -> c.getTrait(RANK_7)
                RANK_7 -> c.getTrait(RANK_8)
                RANK_8 -> c.getTrait(RANK_9)
                else -> c.getTrait(RANK_9)
            }
        } catch (ex: GameException) {
            Logger.logException(ex)
            null
        }
    }
}
