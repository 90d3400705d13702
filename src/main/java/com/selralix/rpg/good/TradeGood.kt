/*
 * Lets code in the good package use the trade package's TradeGood.
 */
package com.selralix.rpg.good

typealias TradeGood = com.selralix.rpg.trade.TradeGood
