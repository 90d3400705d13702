/*
 * Holds one origin template deserialized by Jackson, which CreatureBuilder reads to roll gender,
 * age, wealth, traits, skills and items. Unknown JSON properties are ignored, and the gender and
 * familyType strings are converted to enums at construction.
 */
package com.selralix.rpg.creature.origin

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.selralix.rpg.creature.Gender
import com.selralix.rpg.creature.SocialClass

@JsonIgnoreProperties(ignoreUnknown = true)
class OriginTemplate @JsonCreator
constructor(
        @JsonProperty("id") private val originId: String,
        @JsonProperty("origin") val origins: ArrayList<String>,
        @JsonProperty("gender") gnd: String, @JsonProperty("startingAge") internal val startingAge: Int,
        @JsonProperty("ageVariation") internal val ageVariation: Int, @JsonProperty("familyChance") val familyChance: Int,
        @JsonProperty("familyType") famType: String,
        @JsonProperty("wealthMax") internal val wealthMax: Int, @JsonProperty("wealthMin") internal val wealthMin: Int,
        @JsonProperty("description") val description: String?, @JsonProperty("details") val details: String?,
        @JsonProperty("skills") internal val skills: ArrayList<String>, @JsonProperty("items") val items: ArrayList<String>,
        @JsonProperty("traits") internal val traits: ArrayList<String>) {
    // Enum valueOf throws IllegalArgumentException when the string names no Gender constant, so a
    // template with a bad gender fails to load.
    internal val gender: Gender = Gender.valueOf(gnd)
    val familyType: SocialClass = SocialClass.valueOf(famType)

    override fun toString(): String {
        return originId
    }
}
