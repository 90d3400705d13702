package com.selralix.rpg

import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.Skill

// Other names under which World calls members of Creature.

fun Creature.getSkillValue(aptitude: Aptitude): Int = getAptitudeValue(aptitude)

fun Creature.addSkill(skill: Skill, n: Int) = improveSkill(skill, n)
