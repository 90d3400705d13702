package com.selralix.gfx

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import com.selralix.gfx.view.Viewport

/**
 * A view that shows a map drawn into a viewport bitmap of the given pixel format. Each frame the
 * viewport is cleared, the subclass draws its map in drawMap, and the bitmap is stretched over
 * the view.
 */
abstract class Resource(context: Context, config: Bitmap.Config) : View(context) {

    @JvmField
    protected val viewport: Viewport = Viewport(config)

    protected open fun drawMap() {
        viewport.bitmap?.eraseColor(Color.BLACK)
    }

    /** The viewport bitmap takes the view's size. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewport.size = Point(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawMap()
        val bitmap = viewport.bitmap ?: return
        canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), null)
    }
}
