package com.selralix.pirates2

import com.selralix.rpg.creature.CreatureItem

// A merchant delivery is a CreatureItem that keeps its due date in value, the merchant's price
// multiplier (its worth) in buyPrice and the fee in sellPrice, as HomeBuilding.setMerchantDelivery
// sets them. These are the names the campaign reads them by.

var CreatureItem.deadline: Int
    get() = value
    set(v) { value = v }

var CreatureItem.fee: Int
    get() = sellPrice
    set(v) { sellPrice = v }

val CreatureItem.worth: Int
    get() = buyPrice
