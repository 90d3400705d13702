/*
 * Copies a creature's name, description and wealth (as text) into observable fields once, at
 * construction. Later changes to the creature show only if the fields are set again.
 */
package com.selralix.rpg.creature

import android.databinding.ObservableField

/**
 * Observable display fields of a creature: name, description and wealth
 */
class CreatureViewModel(person: Creature) {
    @JvmField var name: ObservableField<String> = ObservableField()
    @JvmField var description: ObservableField<String> = ObservableField()
    @JvmField var wealth: ObservableField<String> = ObservableField()

    init {
        name.set(person.name)
        description.set(person.description)
        wealth.set(person.wealth.toString())
    }
}
