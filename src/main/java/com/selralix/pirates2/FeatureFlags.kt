package com.selralix.pirates2

/**
 * Build switches. A release build runs without the debug start (frigate and riches).
 */
object FeatureFlags {
    @JvmStatic
    fun isDebug(): Boolean = false
}
