/*
 * Keeps a list of People groups without duplicates. addPeople and removePeople change the size of
 * the entry that matches by id, value and status rather than adding a second entry. Entries
 * emptied by a removal are dropped. The list is written as a JSON array under the people field,
 * and nothing is written when the list is empty.
 */
package com.selralix.rpg.people

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.support.Logger

class PeopleList {

    val people = ArrayList<People>()

    val indices: IntRange
        get() = people.indices

    constructor()

    /**
     * Expects the parser just before the array, for example on the people field name. The first
     * nextToken steps onto START_ARRAY, and each loop pass then lands on an object's start.
     */
    constructor(p: JsonParser) {
        p.nextToken()
        while (p.nextToken() != JsonToken.END_ARRAY) {
            people.add(People(p))
        }
    }

    /**
     * Copies references only, so both lists hold the same People objects and a size change made
     * through one list shows in the other.
     */
    constructor(pL: PeopleList) {
        people.addAll(pL.people)
    }

    fun writeJson(g: JsonGenerator) {
        if (!people.isEmpty()) {
            g.writeFieldName("people")
            g.writeStartArray()
            for (person in people) {
                person.writeJson(g)
            }
            g.writeEndArray()
        }
    }

    fun totalSize(): Int {
        return people.sumBy({ it.size })
    }

    fun get(i: Int): People {
        return people[i]
    }

    fun getViable(): List<People> {
        return people.filter({ it.value >= 0 })
    }

    fun getByStatus(st: People.Status): List<People> {
        return people.filter({it.status == st})
    }

    /**
     * A group with no match is stored as a fresh copy, so later changes to the caller's object do
     * not reach the list. A negative pN.size subtracts from a match, with the result clamped at 0.
     */
    fun addPeople(pN: People) {
        val pE = people.firstOrNull({it.matches(pN)})
        if (pE != null) {
            if (pE.matches(pN)) {
                pE.size = pE.size + pN.size
                if (pE.size < 0) pE.size = 0
                return
            }
            throw IllegalArgumentException("Adding people together that are not identical.")
        }
        people.add(People(pN.id, pN.name, pN.value, pN.size, pN.status))
    }

    fun addAll(pL: PeopleList) {
        pL.people.forEach{addPeople(it)}
    }

    fun removePeople(pN: People) {
        // Removing more than exists clamps the entry to 0 and logs, and removeEmpty then drops it.
        // With no match, only a warning is logged.
        val pE = people.find({ it.matches(pN) })
        if (pE != null) {
            if (pE.matches(pN)) {
                pE.size = pE.size - pN.size
                if (pE.size < 0) {
                    pE.size = 0
                    Logger.logException(IllegalArgumentException("Trying to remove more people than exist: "
                            + pN.size + " from " + pE.size))
                }
                removeEmpty()
                return
            }
            throw IllegalArgumentException("Adding people together that are not identical.")
        }
        Logger.warn("People", "Trying to remove " + pN.id + " but unable to find the unit.")
    }

    fun removeEmpty() {
        // Collects the entries first and removes them afterwards, so the list is not changed while
        // it is being iterated.
        people.filter({ it.size <= 0 }).forEach({people.remove(it)})
    }
}
