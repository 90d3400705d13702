/*
 * Declares what a location must supply: an id, a name, an optional owning faction, a way to add
 * and remove forces, and a travel cost to another place.
 */
package com.selralix.rpg.location

import android.support.annotation.Keep
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.force.Force

interface Place {
    @get:Keep
    val id: String

    @get:Keep
    val name: String

    @get:Keep
    val faction: Faction?

    fun addForce(f: Force)

    fun removeForce(f: Force)

    fun travelCost(dst: Place?, forces: Force?): Int
}
