package com.selralix.pirates2.location

import android.graphics.Point
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.UnitType
import com.selralix.pirates2.character.CreatureFactory
import com.selralix.pirates2.character.CrewRole
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.people.People
import java.util.Locale

/**
 * One map entry as read by LocationMap, and the people and buildings of a new settlement built
 * from it.
 */
class LocationPopulator(private val campaign: Campaign) {
    var key: String? = null
    var label: String? = null
    var title: String? = null
    var count = 0
    var locationType: LocationType2 = LocationType2.NONE
    var status: Landscape = Landscape.NONE
    val resources: MutableList<LocationFeature> = mutableListOf()
    var surroundings: Array<Shoreline> = arrayOf(Shoreline.SEA, Shoreline.SEA, Shoreline.SEA)
    var position: Point? = null
    var level = 0
    var garrison = 0
    var faction: Faction? = null
    var data: CampaignRegion? = null
    var index = 0
    var extra = 0

    /**
     * Townsfolk, and the families at the head of the government hall, the fortress (when the
     * entry has a fort level), the market and the salon; each family gets its home.
     */
    fun populate(loc: Location) {
        val civilians = UnitType.CIVILIANS.name
        loc.addPeople(People(civilians, civilians.lowercase(Locale.US), 1, count, People.Status.ACTIVE))
        val government = GovernmentBuilding(loc, Math.max(level, 1))
        government.owner = CreatureFactory.createFamily(campaign, loc, CrewRole.GOVERNOR.toString(), count / 500)
        loc.addBuilding(government)
        if (garrison > 0)
            loc.addBuilding(FortressBuilding(campaign, loc, head(loc, "ARMY_CAPTAIN", CrewRole.COMMANDER), garrison))
        val merchant = head(loc, "CAPTAIN_MERCHANT", CrewRole.MERCHANT)
        if (merchant != null)
            loc.addBuilding(MarketBuilding(loc, merchant, level))
        loc.addBuilding(TavernBuilding(loc))
        loc.addBuilding(DocksBuilding(loc))
        if (locationType != LocationType2.VILLAGE)
            head(loc, "COLONIAL_LADY", CrewRole.HOSTESS)
    }

    /**
     * A family of the given character type, its head holding the title of role.
     */
    private fun head(loc: Location, type: String, role: CrewRole): Creature? {
        val c = CreatureFactory.createFamily(campaign, loc, type, level)
        c?.addTrait(Trait(Campaign.campaignData.getTrait(role.toString())))
        return c
    }

    companion object {
        val TAG: String = LocationPopulator::class.java.name
    }
}
