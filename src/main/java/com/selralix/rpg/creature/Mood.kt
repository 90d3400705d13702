/*
 * Lists the moods a portrait can be requested with; NEUTRAL is the default.
 */
package com.selralix.rpg.creature

enum class Mood {NEUTRAL, HAPPY, ANGRY, SAD}
