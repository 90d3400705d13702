package com.selralix.pirates2.location

import android.support.annotation.Keep
import com.selralix.support.Dice

class Weather(val id: String, @get:Keep val strength: Int , var location: Location?) {
    var progress: Int = 0
    var speed: Int = 0

    internal constructor(oid: String, value: Int, loc: Location, time: Int, life: Int) : this(oid, value, loc) {
        this.progress = time
        this.speed = life
    }

    /**
     * Runs before the secondary constructor body, which then replaces this random speed.
     */
    init {
        var basic = 20
        val extra = 10
        basic += Dice.roll(extra + 1)
        // Speed is 20 plus two rolls.
        speed = basic + Dice.roll(extra + 1)
    }

    @Keep
    fun moveOut() {
        progress = 150
    }

    companion object
}
