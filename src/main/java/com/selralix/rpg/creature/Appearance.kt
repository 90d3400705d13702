/*
 * Generates and keeps consistent the short string codes for a creature's body, hair, eyes, nose,
 * mouth and facial hair. create rolls a fresh set from the Race's weighted option lists. The
 * instance methods rebuild the race's allowed codes and reset any field that no longer matches to
 * the first allowed entry. The hair color is the character at index 4 of the hair and facial hair
 * codes.
 */
package com.selralix.rpg.creature

import com.selralix.support.Dice
import com.selralix.rpg.support.WeightedRandom
import java.text.DecimalFormat
import java.util.Locale

class Appearance internal constructor(@JvmField var bodyType: String, @JvmField var hair: String, @JvmField var eyes: String, @JvmField var nose: String, @JvmField var mouth: String, @JvmField var facialHair: String) {

    /**
     * Acts only when the body color (bodyType index 2, lowercased) is not one of the race's
     * colors. It then swaps in the race's first color and checks hair style, hair color and nose
     * in that order.
     */
    fun matchBodyColor(origin: Race, gender: Gender) {
        if (!origin.bodyColors.contains(bodyType[2].toString().lowercase(Locale.US))) {
            val r = origin.bodyColors[0]
            bodyType = bodyType.replaceRange(2..2, r)
            ensureHairStyle(origin, gender)
            ensureHairColor(origin, gender)
            ensureNose(origin)
        }
    }

    /**
     * Each candidate is 'h' plus the part of a maleHairTypes entry before ':' plus the current
     * hair color, deduplicated in list order. For example, entries "abc:3" and "abc:1" with color
     * 'r' give the single code "habcr".
     */
    fun getHairStyles(origin: Race): List<String> {
        val gender = Gender.MALE
        val hairTypes = if (gender == Gender.MALE) origin.maleHairTypes else origin.femaleHairTypes
        val hairStyles: MutableList<String> = ArrayList()
        for (s in hairTypes) {
            val r = "h${s.split(":")[0]}${hairColor}"
            if (!hairStyles.contains(r)) hairStyles.add(r)
        }
        return hairStyles
    }

    /**
     * The current color is kept, but if no candidate contains the hair code the first candidate is
     * taken. An empty candidate list throws here.
     */
    fun ensureHairStyle(origin: Race, gender: Gender) {
        val hairStyles = getHairStyles(origin)
        if (hairStyles.none { it.contains(hair) })
            hair = hairStyles[0]
    }

    val hairColor: String
        get() = hair[4].toString()

    fun setHairColor(c: String, origin: Race, gender: Gender) {
        hair = hair.replaceRange(4..4, c)
        if (facialHair.isNotEmpty())
             facialHair = facialHair.replaceRange(4..4, c)
        ensureHairColor(origin, gender)
    }

    /**
     * Candidates are built with the current color, so this fails only when the style is missing.
     * In that case only the color character is reset to "b".
     */
    fun ensureHairColor(origin: Race, gender: Gender) {
        val hairStyles = getHairStyles(origin)
        if (hairStyles.none { it.contains(hair) })
           hair = hair.replaceRange(4..4, "b")
    }

    fun ensureNose(origin: Race) {
        val noseStyles = noseOptions(origin)
        for (s in noseStyles) if (s.contains(this.nose)) return
        this.nose = noseStyles[0]
    }

    /**
     * An empty part before ':' adds an empty string, which is the no-beard option. Every other
     * entry becomes 'b' plus that part plus the hair color.
     */
    fun getFacialHairOptions(origin: Race): List<String> {
        val facialHairStyles: MutableList<String> = ArrayList()
        for (s in origin.facialHairTypes) {
            val n = s.split(":")[0]
            if (n.isEmpty())
                facialHairStyles.add("")
            else {
                val newFacialHair = "b$n$hairColor"
                if (!facialHairStyles.contains(newFacialHair)) facialHairStyles.add(newFacialHair)
            }
        }
        return facialHairStyles
    }

    companion object {
        /** Builds a random appearance for the given origin, genders and age */
        fun create(origin: Race, pGender: Gender,
                   tGender: Gender, age: Int): Appearance {
            val bodyType: String
            val hair: String
            val eyes: String
            val nose: String
            val mouth: String
            var facialHair: String
            val sex = if (pGender == Gender.MALE) 'm' else 'f'
            // The chance of a 'c' body type is 10 up to age 30, then one more per year. For
            // example, age 45 gives 25.
            val fat = if (age > 30) 10 + (age - 30) else 10
            val type = if (Dice.roll(100) < fat) 'c' else 't'
            bodyType = "$sex$type${origin.bodyColors[0]}"
            // Hair style follows tGender, while the body's sex and facial hair follow pGender.
            hair =
                "h${if (tGender == Gender.MALE) WeightedRandom.pickWeighted(origin.maleHairTypes) else WeightedRandom.pickWeighted(
                    origin.femaleHairTypes
                )}${WeightedRandom.pickWeighted(origin.hairColors)}"
            eyes = "e${if (age < 40) "000b" else "100b"}"
            nose = "n${WeightedRandom.pickWeighted(origin.noseTypes)}"
            mouth = "m${if (age < 40) "000" else "100"}"
            facialHair = ""
            // Only a male pGender aged 20 or more can get facial hair, and only when the pick is
            // non-empty. It copies hair[4], so it matches the hair color.
            if (pGender == Gender.MALE && age > 15 && age >= 20) {
                val r = WeightedRandom.pickWeighted(origin.facialHairTypes)
                if (r.isNotEmpty()) facialHair = "b$r${hair[4]}"
            }
            return Appearance(bodyType, hair, eyes, nose, mouth, facialHair)
        }

        @JvmStatic
        fun generate(origin: Race, pGender: Gender, tGender: Gender): Appearance {
            return create(origin, pGender, tGender, 20)
        }

        @JvmStatic
        fun getHeadItemKey(creature: Creature): String {
            var itemKey: String = ""
            val item = creature.equipment.getItem(EquipSlot.HEAD)
            if (item != null) {
                val d = DecimalFormat("00")
                itemKey = item.itemId.lowercase(Locale.US) + d.format(
                    item.variant.toLong()
                )
            }
            return itemKey
        }

        @JvmStatic
        fun getBodyItemKey(creature: Creature): String {
            var itemKey: String = ""
            val item = creature.equipment.getItem(EquipSlot.BODY)
            if (item != null) {
                val d = DecimalFormat("00")
                itemKey = item.itemId.lowercase(Locale.US) + d.format(
                    item.variant.toLong()
                )
            }
            return itemKey
        }

        @JvmStatic
        fun noseOptions(origin: Race): List<String> {
            val noseStyles: MutableList<String> = ArrayList()
            for (s in origin.noseTypes) {
                val n = "n${s.split(":")[0]}"
                if (!noseStyles.contains(n)) noseStyles.add(n)
            }
            return noseStyles
        }
    }
}
