/*
 * Collects a ship's type, location, owner and name, then build validates them and fills in
 * defaults before passing the builder to Ship's constructor. setShoreline and setLocation return
 * the builder so calls can be chained.
 */
package com.selralix.pirates2.ship

import com.selralix.pirates2.Campaign
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.location.Location

class ShipBuilder {
    /**
     * Holds the ship type despite its name, and is set only through setShoreline.
     */
    var shoreline: ShipType? = null
        private set
    private var location: Location? = null
    var owner: Empire? = null
        set(value) {
            field = value
        }
    var name: String = ""
        set(value) {
            field = value
        }

    var useFullName = false

    fun setShoreline(typ: ShipType): ShipBuilder {
        shoreline = typ
        return this
    }

    fun setLocation(loc: Location): ShipBuilder {
        location = loc
        return this
    }

    @Throws(IllegalArgumentException::class)
    fun build(campaign: Campaign): Ship {
        if (shoreline == null)
            throw IllegalArgumentException("Cannot build a ship with a null type")
        if (location == null)
            throw IllegalArgumentException("Cannot build a ship in a null LOCATION")
        if (owner == null)
            // Falls back to the location's faction; if that is also null, the next check throws.
            owner = location!!.faction as Empire?
        if (owner == null)
            throw IllegalArgumentException("Cannot build a ship with a null owner")
        if (name.isEmpty())
            // An empty name is replaced with one the owner generates from campaign.shipNames.
            name = owner!!.generateName(useFullName, campaign.shipNames)!!
        return Ship(this)
    }

    companion object {

    }

}
