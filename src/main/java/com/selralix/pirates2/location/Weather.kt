package com.selralix.pirates2.location

import android.support.annotation.Keep
import com.selralix.support.Dice

class Weather(val weatherId: String, @get:Keep val value: Int , var location: Location?) {
    var timeLeft: Int = 0
    var lifetime: Int = 0

    internal constructor(oid: String, value: Int, loc: Location, time: Int, life: Int) : this(oid, value, loc) {
        this.timeLeft = time
        this.lifetime = life
    }

    /**
     * Runs before the secondary constructor body, which then replaces this random lifetime.
     */
    init {
        var basic = 20
        val extra = 10
        basic += Dice.roll(extra + 1)
        // Lifetime is 20 plus two rolls.
        lifetime = basic + Dice.roll(extra + 1)
    }

    @Keep
    fun moveOut() {
        timeLeft = 150
    }

    companion object
}
