package com.selralix.gfx

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import com.selralix.gfx.view.Viewport

/**
 * A view that shows a map drawn into a viewport bitmap of the given pixel format. Each frame the
 * viewport gets the part of the map picture (the app's raw resource game_map) under its window,
 * the subclass draws its map over it in drawMap, and the bitmap is stretched over the view.
 */
abstract class Resource(context: Context, config: Bitmap.Config) : View(context) {

    @JvmField
    protected val viewport: Viewport = Viewport(config)

    /** The map picture, decoded a region at a time. */
    private val picture: BitmapRegionDecoder by lazy {
        context.resources.openRawResource(context.resources.getIdentifier("game_map", "raw", context.packageName))
                .use { BitmapRegionDecoder.newInstance(it, false) }!!
    }

    /**
     * Draws the picture under the window (origin and size in picture pixels) into the viewport
     * bitmap, scaled down by the scale factor; what lies outside the picture stays black.
     */
    protected open fun drawMap() {
        val bitmap = viewport.bitmap ?: return
        bitmap.eraseColor(Color.BLACK)
        val o = viewport.origin
        val part = Rect(o.x, o.y, o.x + viewport.size.x, o.y + viewport.size.y)
        if (!part.intersect(0, 0, picture.width, picture.height))
            return
        val opts = BitmapFactory.Options()
        opts.inPreferredConfig = bitmap.config
        val f = viewport.scaleFactor
        Canvas(bitmap).drawBitmap(picture.decodeRegion(part, opts), null, Rect(((part.left - o.x) / f).toInt(),
                ((part.top - o.y) / f).toInt(), ((part.right - o.x) / f).toInt(), ((part.bottom - o.y) / f).toInt()), null)
    }

    /** The viewport bitmap takes the view's size. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewport.size = Point(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val origin = Point(viewport.origin)
        drawMap()
        // A subclass that moved the window while drawing (its first frame) draws again under it.
        if (origin != viewport.origin)
            drawMap()
        val bitmap = viewport.bitmap ?: return
        canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), null)
    }
}
