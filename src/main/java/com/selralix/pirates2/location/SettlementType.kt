package com.selralix.pirates2.location

/**
 * Kind of settlement on a map tile ("demos"); CITY, TOWN and VILLAGE are settled.
 */
enum class SettlementType {
    CITY,
    TOWN,
    VILLAGE,
    RURAL,
    PLANTATION,
    NONE
}

typealias LocationType2 = SettlementType
typealias Demographic = SettlementType
