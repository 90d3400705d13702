package com.selralix.gfx

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.selralix.Game

/**
 * Loads drawables of the app as bitmaps. Id 0, which getIdentifier gives for a drawable that does
 * not exist, and a drawable that does not decode give a blank (transparent) 1x1 bitmap, so a
 * missing picture shows nothing instead of failing.
 */
class BitmapLoader {

    companion object {

        /**
         * The pixel format bitmaps are decoded to.
         */
        val config: Bitmap.Config = Bitmap.Config.ARGB_8888

        @JvmStatic
        fun load(resId: Int): Bitmap {
            if (resId == 0)
                return blank()
            val opts = BitmapFactory.Options()
            opts.inPreferredConfig = config
            return BitmapFactory.decodeResource(Game.context.resources, resId, opts) ?: blank()
        }

        @JvmStatic
        fun loadBitmap(resId: Int): Bitmap = load(resId)

        @JvmStatic
        fun getBitmap(resId: Int): Bitmap = load(resId)

        fun loadDrawable(resId: Int): Bitmap = load(resId)

        operator fun get(resId: Int): Bitmap = load(resId)

        /**
         * Screen density; sizes given for density 1 are multiplied by it.
         */
        fun density(): Float = ScreenInfo.density

        fun getDensity(): Float = density()

        fun getScale(): Float = density()

        private fun blank(): Bitmap = Bitmap.createBitmap(1, 1, config)
    }
}
