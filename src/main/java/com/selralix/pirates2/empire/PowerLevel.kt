/*
 * Classifies empires; INERT_POWER skips random imperial events.
 */
package com.selralix.pirates2.empire

enum class PowerLevel { MAJOR_POWER, MINOR_POWER, INERT_POWER, PIRATE_POWER, NATIVE_POWER }
