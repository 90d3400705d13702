/*
 * Holds the three stances one empire can take toward another.
 */
package com.selralix.pirates2.empire

class Diplomacy {

    enum class Stance { PEACE, ALLIANCE, WAR }

}
