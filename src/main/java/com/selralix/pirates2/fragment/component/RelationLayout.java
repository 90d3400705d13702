/*
 * Arranges child views around a circle and draws a line from each child's centre to the layout's
 * centre, coloured by how that child's creature regards the player. The player is read from this
 * layout's own tag, and each child's creature from the child's tag. onMeasure fixes a square size
 * from the screen and allocates scratch bitmaps. onLayout spreads the children over the sweep by
 * weight. dispatchDraw repaints the background, lines and child icons on every pass, with no
 * cache, and draws nothing until the bitmaps from onMeasure exist.
 */
package com.selralix.pirates2.fragment.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selralix.Game;
import com.selralix.gfx.BitmapLoader;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.StyleResources;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.Levels;

public class RelationLayout extends ViewGroup {
    private final RectF circleBounds = new RectF();
    private final float startAngle;
    private final float sweepAngle;
    private final int margin;
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * One line paint for each of the five attitude levels, each with a stroke of 4 * scale.
     */
    private final Paint darkGreenPaint;
    private final Paint greenPaint;
    private final Paint darkGrayPaint;
    private final Paint orangePaint;
    private final Paint redPaint;
    /**
     * viewBitmap receives one child at a time and overlayBitmap carries that copy to the screen
     * canvas; linesBitmap is sized and recycled together with them.
     */
    private Bitmap viewBitmap;
    private Bitmap overlayBitmap;
    private Canvas viewCanvas;
    private Canvas overlayCanvas;
    private Bitmap linesBitmap;

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RelationLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        // Width and height are kept, and a LinearLayout weight carries over; params of any other
        // type get the default weight of 1.
        RelationLayoutParams layoutParams = new RelationLayoutParams(lp.width, lp.height);
        if (lp instanceof LinearLayout.LayoutParams) {
            layoutParams.weight = ((LinearLayout.LayoutParams) lp).weight;
        }
        return layoutParams;
    }

    @SuppressWarnings("WeakerAccess")
    public RelationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Start angle (default 90 degrees), sweep (default 360 degrees) and margin (default 180
        // px) are read from the CircleLayout styleable by index.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleResources.Styleables.CircleLayout, 0, 0);
        try {
            if (a.getDrawable(3) instanceof ColorDrawable) {
                circlePaint.setColor(a.getColor(3, ContextCompat.getColor(context, R.color.White)));
            }

            startAngle = a.getFloat(0, 90f);
            sweepAngle = a.getFloat(1, 360f);
            margin = a.getDimensionPixelSize(4, 180);

        } finally {
            a.recycle();
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The paints are built once here rather than on every draw.
        darkGreenPaint = new Paint();
        darkGreenPaint.setColor(ContextCompat.getColor(context, R.color.DarkGreen));
        darkGreenPaint.setStrokeWidth(BitmapLoader.Companion.getScale() * 4);
        greenPaint = new Paint();
        greenPaint.setColor(ContextCompat.getColor(context, R.color.Green));
        greenPaint.setStrokeWidth(BitmapLoader.Companion.getScale() * 4);
        darkGrayPaint = new Paint();
        darkGrayPaint.setColor(ContextCompat.getColor(context, R.color.DarkGray));
        darkGrayPaint.setStrokeWidth(BitmapLoader.Companion.getScale() * 4);
        orangePaint = new Paint();
        orangePaint.setColor(ContextCompat.getColor(context, R.color.Orange));
        orangePaint.setStrokeWidth(BitmapLoader.Companion.getScale() * 4);
        redPaint = new Paint();
        redPaint.setColor(ContextCompat.getColor(context, R.color.Red));
        redPaint.setStrokeWidth(BitmapLoader.Companion.getScale() * 4);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public RelationLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size the layout to 80% of the smaller screen dimension
        if (!isInEditMode()) {
            Activity activity = (Activity) getContext();
            WindowManager wm = activity.getWindowManager();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Outside edit mode the context must be an Activity. For example, a 1080 x 1920 screen
        // gives an 864 px square, set as EXACTLY specs.
        int size = (int) (Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) * 0.8);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int largestChildWidth = 0, largestChildHeight = 0;

        super.onMeasure(childWidthSpec, childHeightSpec);

        int childCount = getChildCount();
        for (int d = 0; d < childCount; d++) {
            View v = getChildAt(d);
            // Every child is measured, whatever its visibility.
            measureChild(v, childWidthSpec, childHeightSpec);
            largestChildWidth = Math.max(largestChildWidth, v.getMeasuredWidth());
            largestChildHeight = Math.max(largestChildHeight, v.getMeasuredHeight());
        }

        // Work out how much space we really need
        int minWidth = Math.max(size, getSuggestedMinimumWidth());
        int minHeight = Math.max(size, getSuggestedMinimumHeight());

        // Resolve against the fixed square size
        int w = resolveSize(minWidth, childWidthSpec);
        // With EXACTLY specs, resolveSize returns the spec size, so the suggested minimums never
        // enlarge the square.
        int h = resolveSize(minHeight, childHeightSpec);

        // A zero size falls back to 480 px per side, so bitmap creation below always gets a
        // non-zero size.
        if (w == 0) {
            w = 480;
        }
        if (h == 0) {
            h = 480;
        }
        setMeasuredDimension(w, h);

        // Recycle bitmaps if dimensions changed
        if (viewBitmap != null && (viewBitmap.getWidth() != w || viewBitmap.getHeight() != h)) {
            // The old bitmaps are freed when the size changes, and nulling them makes the block
            // below create new ones.
            viewBitmap.recycle();
            if (overlayBitmap != null) {
                overlayBitmap.recycle();
            }
            if (linesBitmap != null) {
                linesBitmap.recycle();
            }
            overlayBitmap = null;
            viewBitmap = null;
            linesBitmap = null;
        }

        // Create bitmaps
        if (viewBitmap == null) {
            // The bitmaps match the full layout size, because each child is composited at its
            // layout coordinates.
            viewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            linesBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            // Only create Canvas after all bitmaps are successfully created
            if (viewBitmap != null && overlayBitmap != null && linesBitmap != null) {
                viewCanvas = new Canvas(viewBitmap);
                overlayCanvas = new Canvas(overlayBitmap);
                Canvas linesCanvas = new Canvas(linesBitmap);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        // First work out the size of each, so we can get an average
        float totalWeight = 0;
        // The weights are summed first so each child's share of the sweep can be computed.
        for (int d = 0; d < childCount; ++d) {
            View v = getChildAt(d);
            RelationLayoutParams lp = (RelationLayoutParams) v.getLayoutParams();
            // Gather the combined weights of each segment
            totalWeight += lp.weight;
        }

        // what we want is a square area, so check the smallest of the height or width
        final int width = getWidth();
        final int height = getHeight();
        float smallestSize;
        if (width > height) {
            smallestSize = height;
        } else {
            smallestSize = width;
        }
        // Radius of the ring of child centres, with no extra pull-in. For example, an 864 px
        // square with margin 180 gives (864 - 180) / 2 = 342.
        float centerWidth = (smallestSize - margin) / 2f;
        // Angles grow clockwise on screen because y points down, so the default of 90 starts at
        // the bottom.
        float currentAngle = startAngle;

        // Set the bounds for the background circle
        circleBounds.set(width / 2 - smallestSize / 2, height / 2 - smallestSize / 2, width / 2 + smallestSize / 2, height / 2 + smallestSize / 2);

        // Layout each of the children in the overlay
        for (int d = 0; d < childCount; ++d) {
            final View v = getChildAt(d);
            RelationLayoutParams lp = (RelationLayoutParams) v.getLayoutParams();
            // With 4 children of weight 1 and a sweep of 360, each child gets 90 degrees and is
            // centred 45 degrees past currentAngle.
            final float angle = sweepAngle / totalWeight * lp.weight;
            float halfAngle = angle / 2;

            // Every child, even a lone one, is placed on the ring. For example, radius 342 in an
            // 864 square at 135 degrees gives x = 432 + (int)(-241.8) = 191 and y = 241 + 432 =
            // 673.
            int x = width / 2 + (int) ((centerWidth) * Math.cos(Math.toRadians(currentAngle + halfAngle)));
            int y = (int) ((centerWidth) * Math.sin(Math.toRadians(currentAngle + halfAngle))) + height / 2;
            int width2 = v.getMeasuredWidth() / 2;
            int height2 = v.getMeasuredHeight() / 2;
            // A MATCH_PARENT dimension spans the whole layout on that axis; otherwise the child is
            // centred on (x, y) using its measured size.
            int childLeft = lp.width == LayoutParams.MATCH_PARENT ? 0 : x - width2;
            int childTop = lp.height == LayoutParams.MATCH_PARENT ? 0 : y - height2;
            int childRight = lp.width == LayoutParams.MATCH_PARENT ? width : x + width2;
            int childBottom = lp.height == LayoutParams.MATCH_PARENT ? height : y + height2;
            v.layout(childLeft, childTop, childRight, childBottom);
            lp.angleStart = currentAngle;
            currentAngle += angle;
            lp.angleEnd = currentAngle;
        }
        // Requests a redraw so the lines follow the new positions.
        invalidate();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params failing this check are converted through generateLayoutParams(LayoutParams) when
        // a child is added.
        return p instanceof RelationLayoutParams;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        // Nothing is drawn while the bitmaps are missing or recycled
        if (viewBitmap == null || overlayBitmap == null ||
                viewBitmap.isRecycled() || overlayBitmap.isRecycled()) {
            return;
        }
        // Everything is drawn straight onto the screen canvas on every pass, starting with the
        // background.
        Drawable background = getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        Campaign campaign = (Campaign) Game.getGameState();
        if (campaign == null) {
            return;
        }
        // The layout's own tag must hold the player's Creature; a child whose tag is null gets
        // neither a line nor an icon.
        Creature player = (Creature) getTag();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            Creature c = (Creature) v.getTag();
            if (c == null) {
                continue;
            }
            // draw line from the child to the centre
            Paint paint = null;
            // Attitude levels ONE to FIVE map to dark green, green, dark gray, orange and red in
            // that order.
            int lvl = c.getRelation(player).attitudeLevel();
            switch (lvl) {
                case Levels.ONE:
                    paint = darkGreenPaint;
                    break;
                case Levels.TWO:
                    paint = greenPaint;
                    break;
                case Levels.THREE:
                    paint = darkGrayPaint;
                    break;
                case Levels.FOUR:
                    paint = orangePaint;
                    break;
                case Levels.FIVE:
                    paint = redPaint;
                    break;
            }
            // Each line is drawn just before its own child's icon, so the icon covers its end of
            // the line, while lines drawn later can cross icons drawn earlier.
            canvas.drawLine(v.getX() + (v.getWidth() / 2), v.getY() + (v.getHeight() / 2), getWidth() / 2, getHeight() / 2, paint);
            // draw child icon
            viewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            viewCanvas.save();
            int l = v.getLeft();
            int t = v.getTop();
            int r = v.getRight();
            int b = v.getBottom();
            // The off-screen canvas holds no earlier clip; the translate places the child's origin
            // at its own position.
            viewCanvas.clipRect(l, t, r, b);
            viewCanvas.translate(l, t);
            v.draw(viewCanvas);
            viewCanvas.restore();
            if (viewBitmap != null) {
                overlayCanvas.drawBitmap(viewBitmap, 0, 0, null);
            }
            if (overlayBitmap != null) {
                canvas.drawBitmap(overlayBitmap, 0, 0, null);
            }
        }
    }

    /**
     * Holds the per-child weight (default 1) that sets its share of the sweep, and the arc in
     * degrees assigned at the last layout.
     */
    public static final class RelationLayoutParams extends LayoutParams {
        private float angleStart, angleEnd;
        public float weight = 1f;

        RelationLayoutParams(int width, int height) {
            super(width, height);
        }

        RelationLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

}
