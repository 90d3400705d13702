/*
 * Abstract base for the buildings at a location. It holds the building type, its location, a
 * value, an optional owner and a list of persons. The persons list can be queried by index, by
 * trait title or as joined names. Subclasses supply restock and save.
 */
package com.selralix.pirates2.location

import android.support.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureList
import com.selralix.rpg.support.Strings
import com.selralix.support.GameException
import java.math.BigDecimal

@Suppress("unused")
abstract class Building protected constructor(val type: LocationType, id: String?, val location: Location) {

    @get:Keep
    var value: Int = 0


    @get:Keep
    var owner: Creature? = null

    @Keep
    fun hasOwner(): Boolean {
        return owner != null
    }

    @JvmField
    val persons = CreatureList()

    /**
     * A saved id is kept as is. With a null id, the building gets "BLD@", the type, "#" and the
     * next value of the shared world counter.
     */
    var buildingId: String = if (id == null) "BLD@" + type.toString() + "#" + World.idCounter.incrementAndGet() else id

    abstract fun restock(days: Int)

    fun addPerson(person: Creature) {
        persons.add(person)
    }

    open fun hasPerson(p: Creature): Boolean {
        return persons.contains(p)
    }

    @Keep
    fun getPerson(i: BigDecimal): Creature? {
        // An index at or past the end returns null instead of failing. The BigDecimal is truncated
        // by toInt only for this size check.
        return if (persons.size() > i.toInt()) persons[i] else null
    }

    @Keep
    fun getPersonByTitle(tit: String): Creature? {
        var creature: Creature? = null
        // A GameException from the trait lookup is swallowed, so a missing title yields null.
        try {
            creature = persons.findByTrait(tit)
        } catch (ex: GameException) {
            // IGNORE
        }
        return creature
    }

    @Keep
    fun hasPersonWithTitle(tit: String): Boolean {
        return persons.hasCreatureWithTrait(tit)
    }

    @Keep
    fun getPersonList(): String {
        return Strings.joinList(persons.creatures.map { it.name })
    }

    abstract fun save(g: JsonGenerator)

    companion object {
    }
}
