package com.selralix.rpg

import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.Skill
import com.selralix.rpg.support.WorldData

// Other names under which World calls members of the data tables and of Creature.

fun WorldData.getSkill(name: String): Skill = getCreature(name)

fun Creature.getSkillValue(aptitude: Aptitude): Int = getAptitudeValue(aptitude)

fun Creature.addSkill(skill: Skill, n: Int) = improveSkill(skill, n)
