/*
 * Lists skill kinds; Skill uses NORMAL when no type is given.
 */
package com.selralix.rpg.creature

enum class SkillType { NORMAL, CRAFT, TRAIT }
