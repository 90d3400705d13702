package com.selralix.gfx.view

import android.graphics.Bitmap
import android.graphics.Point

/**
 * The window of the map being shown: origin and size in map pixels, and the bitmap it is drawn
 * into. The bitmap holds size / scaleFactor pixels; it is made when a size is first set and made
 * anew when the size changes, so it is null until then.
 */
class Viewport(private val config: Bitmap.Config) {

    var scaleFactor: Float = 1f

    var bitmap: Bitmap? = null
        private set

    var origin: Point = Point()

    var size: Point = Point()
        set(value) {
            if (bitmap == null || value != field) {
                val width = Math.max(1, (value.x / scaleFactor).toInt())
                val height = Math.max(1, (value.y / scaleFactor).toInt())
                bitmap = Bitmap.createBitmap(width, height, config)
            }
            field = Point(value)
        }
}
