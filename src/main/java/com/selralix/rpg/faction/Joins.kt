/*
 * Gives faction code a dataSource property that reads World's data tables.
 */
package com.selralix.rpg.faction

import com.selralix.rpg.World
import com.selralix.rpg.support.WorldData

val World.dataSource: WorldData
    get() = getData()
