/*
 * Holds one creature type's text and appearance pools as read from JSON, plus a random age-bracket
 * roll. Jackson builds each instance through the annotated constructor, matching each JSON
 * property to the parameter with that name.
 */
package com.selralix.rpg.creature

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.selralix.support.Dice

class CreatureType @JsonCreator constructor(@JsonProperty("id") val id: String, @JsonProperty("name") val name: String,
            @JsonProperty("description") val description: String, @JsonProperty("traits") private val traits: ArrayList<String>,
            @JsonProperty("bodyColor") bodyColor: ArrayList<String>,
            @JsonProperty("maleNames") val maleNames: ArrayList<String>,
            @JsonProperty("femaleNames") val femaleNames: ArrayList<String>,
            @JsonProperty("familyNames") val familyNames: ArrayList<String>,
            @JsonProperty("maleHair") maleHairTypes: ArrayList<String>,
            @JsonProperty("femaleHair") femaleHairTypes: ArrayList<String>,
            @JsonProperty("facialHair") facialHairTypes: ArrayList<String>,
            @JsonProperty("hairColors") hairColors: ArrayList<String>,
            @JsonProperty("noseTypes") noseTypes: ArrayList<String>) {
    /**
     * Filled from the constructor parameters in init rather than declared in the constructor;
     * bodyColors comes from the bodyColor property.
     */
    internal val bodyColors: ArrayList<String>
    internal val maleHairTypes: ArrayList<String>
    internal val femaleHairTypes: ArrayList<String>
    internal val facialHairTypes: ArrayList<String>
    val hairColors: ArrayList<String>
    internal val noseTypes: ArrayList<String>

    init {
        this.bodyColors = bodyColor
        this.maleHairTypes = maleHairTypes
        this.femaleHairTypes = femaleHairTypes
        this.facialHairTypes = facialHairTypes
        this.hairColors = hairColors
        this.noseTypes = noseTypes
    }

    companion object {

        /**
         * Mutable and shared by every caller.
         */
        var DEFAULT_NAME = "MissingFName"

        fun rollAgeBracket(): Int {
            val d = Dice.roll(1000)
            // Branches are tested in order, low thresholds before high ones, and any d not caught
            // gives 7. Examples: d = 50 gives 9, d = 995 gives 4, d = 800 gives 6, d = 500 gives
            // 7.
            return when {
                d <= 0 -> 11
                d < 15 -> 10
                d < 100 -> 9
                d < 250 -> 8
                d >= 990 -> 4
                d >= 900 -> 5
                d >= 750 -> 6
                else -> 7
            }
        }
    }
}
