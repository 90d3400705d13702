/*
 * Ties a profile and an optional name to one empire.
 */
package com.selralix.pirates2.empire

class EmpireProfile(private val empire: Empire, private var name: String?) {

    companion object

}
