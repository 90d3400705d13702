/*
 * Lists three gender constants; valueOf accepts only these exact names.
 */
package com.selralix.rpg.creature

enum class Gender {
    FEMALE,
    MALE,
    NONE
}
