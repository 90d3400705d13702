/*
 * Holds one character's fame, rank and crime record toward a faction and turns the raw counts into
 * levels. Fame and crimes map to levels on doubling thresholds, and isWanted, derived from the
 * crime level, drives both Faction.isHostile and the retiring of a rank in addCrimes. A standing
 * starts empty or reads its fields from a JSON object.
 */
package com.selralix.rpg.faction

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class FactionStanding() {
    var fame: Int = 0
    var civilStatus: String? = null
    var rankPoints: Int = 0
    @JvmField var militaryRank: String? = null
    var retired: Boolean = false
    var crimes: Int = 0
    var pardons: Int = 0

    /**
     * Skips one token first, then reads each known field's value with the matching next*Value call
     * until END_OBJECT.
     */
    constructor(p: JsonParser) : this() {
        p.nextToken()
        var t: JsonToken? = p.nextToken()
        while (t != JsonToken.END_OBJECT) {
            val name = p.currentName
            if ("fame" == name) {
                fame = p.nextIntValue(0)
            }
            if ("civilStatus" == name) {
                civilStatus = p.nextTextValue()
            }
            if ("rankPoints" == name) {
                rankPoints = p.nextIntValue(0)
            }
            if ("militaryRank" == name) {
                militaryRank = p.nextTextValue()
                // Ranks stored with NAVY_RANK are renamed to the MIL_RANK form so they match the
                // ids Faction compares against.
                if (militaryRank!!.contains("NAVY_RANK")) {
                    militaryRank = militaryRank!!.replace("NAVY_RANK", "MIL_RANK")
                }
            }
            if ("retired" == name) {
                retired = p.nextBooleanValue()!!
            }
            if ("crimes" == name) {
                crimes = p.nextIntValue(0)
            }
            if ("pardons" == name) {
                pardons = p.nextIntValue(0)
            }
            t = p.nextToken()
        }
    }

    fun getFameLevel(): Int {
        return when {
            // Each threshold doubles the last: fame 100 is under 128 and gives 3, and anything
            // below 16, negatives included, gives 0.
            fame < 16 -> 0
            fame < 32 -> 1
            fame < 64 -> 2
            fame < 128 -> 3
            fame < 256 -> 4
            fame < 512 -> 5
            fame < 1024 -> 6
            fame < 2048 -> 7
            fame < 4096 -> 8
            else -> 9
        }
    }

    fun getMilitaryRank(): String {
        return if (militaryRank == null) Faction.RANK_NONE else militaryRank!!
    }

    /**
     * Taking a rank reactivates it even if it was retired.
     */
    fun setMilitaryRank(r: String) {
        militaryRank = r
        retired = false
    }

    val isRankActive: Boolean
        get() = militaryRank != null && !retired

    val crimeLevel: Int
        get() = when {
            // No crimes gives -1; 1 to 15 crimes give 0, so a standing becomes wanted only at 16
            // crimes.
            crimes <= 0 -> -1
            crimes < 16 -> 0
            crimes < 32 -> 1
            crimes < 64 -> 2
            crimes < 128 -> 3
            crimes < 256 -> 4
            crimes < 512 -> 5
            crimes < 1024 -> 6
            crimes < 2048 -> 7
            crimes < 4096 -> 8
            else -> 9
        }

    fun addCrimes(i: Int) {
        crimes += i
        // Once wanted, a held rank is marked retired but kept, so isRankActive turns false while
        // getMilitaryRank still returns it.
        if (isWanted && militaryRank != null) {
            retired = true
        }
    }

    fun pardon() {
        // Setting crimes to 1 rather than 0 leaves crimeLevel at 0 instead of -1, so the standing
        // is no longer wanted.
        crimes = 1
        pardons++
    }

    val isWanted: Boolean
        get() = crimeLevel > 0
}
