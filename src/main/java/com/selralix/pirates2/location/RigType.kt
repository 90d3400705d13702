/*
 * Lists means of propulsion, from none and foot through oars to sail rigs.
 */
package com.selralix.pirates2.location

enum class RigType {
    NONE,
    FOOT,
    OARS,
    FORE_AND_AFT_RIG,
    SQUARE_RIG,
    MIXED_RIG
}
