/*
 * Lists equipment slots; NONE matches no slot in CreatureEquipment's lookups.
 */
package com.selralix.rpg.creature

enum class EquipSlot {
    NONE,
    HAND_MAIN,
    HAND_OFF,
    HEAD,
    BODY,
    ACCESSORY
}
