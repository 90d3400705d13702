package com.selralix.gfx

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

/**
 * The surface the map is drawn on, as the map layout declares it.
 */
class MicaSurfaceView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs)
