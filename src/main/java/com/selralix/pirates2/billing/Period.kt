/*
 * Five periods, ordered from none through yearly, monthly, weekly to daily.
 */
package com.selralix.pirates2.billing

@Suppress("WeakerAccess", "unused")
enum class Period {
    NONE,
    YEARLY,
    MONTHLY,
    WEEKLY,
    DAILY
}
