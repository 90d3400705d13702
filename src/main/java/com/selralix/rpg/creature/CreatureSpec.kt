package com.selralix.rpg.creature

class CreatureSpec {
    var name = ""
    var title = ""
    var gender = Gender.FEMALE
    lateinit var origin: Race
    var age = 0
    var isPlayer = false

    companion object {
        /** True if the attribute total is below [maxAgi] and the attribute for [apt] is below 6 */
        @JvmStatic
        fun isTrainable(maxAgi: Int, apt: Aptitude, agi: Int, bra: Int, wil: Int, wit: Int): Boolean {
            var trainable = false
            // The total of all four must be strictly below maxAgi. With maxAgi 12, a total of 11
            // and agi 5, AGILITY is trainable.
            val currentMax = agi + bra + wit + wil
            if (currentMax < maxAgi) {
                trainable = when (apt) {
                    Aptitude.AGILITY -> agi < 6
                    Aptitude.BRAWN -> bra < 6
                    Aptitude.WITS -> wit < 6
                    Aptitude.WILL -> wil < 6
                    else -> false
                }
            }
            return trainable
        }


        /** True if the attribute for [apt] is above the minimum (0 at level 2, otherwise 1) */
        @JvmStatic
        fun hasSpare(
            apt: Aptitude, level: Int, agi: Int, bra: Int, wil: Int, wit: Int
        ): Boolean {
            var spare = false
            // Only at level 2 may an attribute be taken down to 0.
            val min = if (level == 2) 0 else 1
            spare = when (apt) {
                Aptitude.AGILITY -> agi > min
                Aptitude.BRAWN -> bra > min
                Aptitude.WITS -> wit > min
                Aptitude.WILL -> wil > min
                else -> false
            }
            return spare
        }

    }
}
