/*
 * Models an abstract force made of creature groups at a place, totalling member counts and items
 * and holding wealth and morale. Wealth is summed from every group's loyalty but written only to
 * the first group, so setting or changing it on an empty force logs an IllegalStateException and
 * changes nothing. Morale stays within -25..25 and is read as a signed level, and the place list
 * is replaced under a lock on itself.
 */
package com.selralix.rpg.force

import android.graphics.Bitmap
import android.support.annotation.Keep
import com.selralix.util.AttributeMath
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureGroup
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.location.Place
import com.selralix.support.Logger
import java.math.BigDecimal
import kotlin.math.abs

abstract class Force(@get:Keep val id: String) {

    var place: Place? = null
    var fuel: Int = 0
    var range:Int = 0

    /**
     * The first group receives all wealth writes and supplies second.
     */
    @JvmField val groups = ArrayList<CreatureGroup>()
    protected var morale: Int = 0

    val places = ArrayList<Place>()

    override fun toString(): String {
        return id
    }

    abstract val icon: Bitmap?

    fun getGroups(): Iterator<CreatureGroup> {
        return groups.iterator()
    }

    fun containsCreature(p: Creature): Boolean {
        return groups.any{ it.containsCreature(p)}
    }

    @Keep
    fun size(): Int {
        return groups.size
    }

    fun indexOfGroup(g: CreatureGroup): Int {
        return groups.indexOf(g)
    }

    fun getGroup(i: Int): CreatureGroup {
        return groups[i]
    }

    fun addGroup(g: CreatureGroup): Boolean {
        return groups.add(g)
    }

    fun removeGroup(g: CreatureGroup): Boolean {
        return groups.remove(g)
    }

    /**
     * Counts creatures across all groups, unlike size, which counts groups.
     */
    @get:Keep
    val groupSize: Int
        get() {
            var counter = 0
            groups.forEach { counter += it.getGroupSize() }
            return counter
        }

    /**
     * The getter sums loyalty over every group, while the setter overwrites only group 0: with
     * loyalties 10 and 5 wealth reads 15, and after setting 20 it reads 25.
     */
    var wealth: Int
        @Keep get() {
            var profile = 0
            for (i in 0..size()-1)
                profile += getGroup(i).loyalty
            return profile
        }
        set(u) {
            if (size() == 0)
                Logger.logException(IllegalStateException("Trying to set wealth on a zero size fleet"))
            else
                getGroup(0).loyalty = u
        }

    @Keep
    fun changeWealth(i: BigDecimal) {
        // toInt drops the fractional part, so 2.9 adds 2.
        changeWealth(i.toInt())
    }

    @Keep
    fun changeWealth(i: Int) {
        if (size() == 0)
            Logger.logException(IllegalStateException("Trying to add gold to a zero size fleet"))
        else
            getGroup(0).loyalty += i
    }

    fun setPlaces(list: List<Place>?) {
        // Clearing and refilling happen under the list's own lock, so code that also synchronizes
        // on places never sees it half filled; a null list leaves it empty.
        synchronized(places) {
            places.clear()
            if (list != null) {
                places.addAll(list)
            }
        }
    }

    @Keep
    fun isOverCrowded(): Boolean {
        return groups?.any{it.isFull()}?:false
    }

    @Keep
    fun isOverBurdened(): Boolean {
        return groups?.any{it.isOverCapacity()}?:false
    }

    @Keep
    fun changeMorale(i: BigDecimal) {
        addMorale(i.toInt())
    }
    fun addMorale(i: Int) {
        this.morale += i
        // Clamps after adding: morale 20 plus 10 ends at 25.
        if (this.morale > 25)
            this.morale = 25
        if (this.morale < -25)
            this.morale = -25
    }
    @get:Keep
    val moraleLevel: Int
        get() = if (morale > 0)
            AttributeMath.level(this.morale)
        else if (morale < 0)
            -1*AttributeMath.level(abs(this.morale))
        else
            0

    @Keep
    fun hasItem(id: String): Boolean {
        // The return inside the inline forEach lambdas exits hasItem itself at the first match.
        groups.forEach { it.getItems().forEach { if (it.getItemId() == id) return true } }
        return false
    }

    fun getItems(): MutableList<CreatureItem> {
        val result = ArrayList<CreatureItem>()
        groups.forEach{ result.addAll(it.getItems())}
        return result
    }

    val second: Creature?
        @Keep get() {
            // An empty force gives null; otherwise the result is the first group's second.
            return if (groups.isEmpty()) null else groups[0].getSecond()
        }
}
