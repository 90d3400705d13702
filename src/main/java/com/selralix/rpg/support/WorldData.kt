/*
 * Declares the lookups a loaded game world answers by name: races, skills, traits, origin
 * templates, items and trade goods. TradeGoods uses getGood to rebuild saved goods from the
 * catalogue.
 */
package com.selralix.rpg.support

import com.selralix.DataSource
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.Race
import com.selralix.rpg.creature.Skill
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.creature.origin.OriginTemplate
import com.selralix.rpg.trade.TradeGood

interface WorldData : DataSource {
    fun getCreatureType(name: String): Race
    val creatures: ArrayList<Skill>
    fun getSkill(name: String): Skill
    fun getTraits(): ArrayList<Trait>
    fun getTrait(name: String): Trait
    fun getCreatureSpec(name: String): OriginTemplate
    fun getItem(name: String): CreatureItem
    fun getGood(name: String): TradeGood
}
