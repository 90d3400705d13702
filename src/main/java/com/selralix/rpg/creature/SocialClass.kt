/*
 * Lists four social classes; valueOf accepts only these exact names.
 */
package com.selralix.rpg.creature

enum class SocialClass {
    COMMON,
    COLONIAL,
    NOBLE,
    NATIVE
}
