/*
 * Lets code refer to the Skill class under the name CreatureSkill.
 */
package com.selralix.rpg.creature

typealias CreatureSkill = Skill
