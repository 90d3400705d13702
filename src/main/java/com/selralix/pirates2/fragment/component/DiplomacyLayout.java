/*
 * Arranges child views around a circle and draws lines between every pair of children whose
 * factions are allied (blue) or at war (red). Each child's faction is looked up through its String
 * tag. onMeasure fixes a square size from the screen and allocates three scratch bitmaps of that
 * size. onLayout spreads the children over the sweep by weight and marks the cache stale when
 * anything moved. dispatchDraw then either rebuilds the whole picture into the lines bitmap, or
 * reuses that bitmap and repaints only children that invalidated themselves. The dirtyViews set
 * and cacheValid flag are shared by onDescendantInvalidated, onLayout and dispatchDraw, and
 * nothing is drawn until onMeasure has created the bitmaps.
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
import android.widget.LinearLayout;

import com.selralix.Game;
import com.selralix.gfx.BitmapLoader;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.StyleResources;
import com.selralix.pirates2.empire.Empire;
import com.selralix.pirates2.mg.R;
import com.selralix.support.GameException;
import com.selralix.support.Logger;

import java.util.HashSet;
import java.util.Set;

public class DiplomacyLayout extends ViewGroup {
    /**
     * Square centred in the layout whose side is the smaller of width and height, reset on every
     * layout.
     */
    private final RectF circleBounds = new RectF();
    private final float startAngle;
    private final float sweepAngle;
    private final int margin;
    /**
     * Children that invalidated themselves since the last cached full redraw; the set is cleared
     * only when such a redraw completes.
     */
    private final Set<View> dirtyViews = new HashSet<>();
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * viewBitmap receives one child at a time and overlayBitmap carries that copy to the target
     * canvas; linesBitmap below holds the cached full picture of background, lines and children.
     */
    private Bitmap viewBitmap;
    private Bitmap overlayBitmap;
    private Canvas viewCanvas;
    private Canvas overlayCanvas;
    private Bitmap linesBitmap;
    private Canvas linesCanvas;
    /**
     * True only after a full redraw has been stored in linesBitmap; onLayout resets it when a
     * child moves or its arc changes.
     */
    private boolean cacheValid;

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DiplomacyLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        // Width and height are kept, and a LinearLayout weight carries over; params of any other
        // type get the default weight of 1.
        DiplomacyLayoutParams layoutParams = new DiplomacyLayoutParams(lp.width, lp.height);
        if (lp instanceof LinearLayout.LayoutParams) {
            layoutParams.weight = ((LinearLayout.LayoutParams) lp).weight;
        }
        return layoutParams;
    }

    @SuppressWarnings("WeakerAccess")
    public DiplomacyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Start angle (default 90 degrees), sweep (default 360 degrees) and margin (default 180
        // px) are read from the CircleLayout styleable by index and stay fixed for the view's
        // life.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleResources.Styleables.CircleLayout, 0, 0);
        try {
            if (a.getDrawable(3) instanceof ColorDrawable) {
                circlePaint.setColor(a.getColor(3, ContextCompat.getColor(context, R.color.White)));
            }

            startAngle = a.getFloat(0, 90f);
            sweepAngle = a.getFloat(1, 360f);
            margin = a.getDimensionPixelSize(4, 180);

        } finally {
            // Runs in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public DiplomacyLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size the layout to 80% of the smaller screen dimension
        if (!isInEditMode()) {
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Outside edit mode the context must be an Activity. For example, a 1080 x 1920 screen
        // gives 1080 * 0.8 = 864, and both specs below are 864 px EXACTLY.
        int size = (int) (Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) * 0.8);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int largestChildWidth = 0, largestChildHeight = 0;

        super.onMeasure(childWidthSpec, childHeightSpec);

        int childCount = getChildCount();
        for (int d = 0; d < childCount; d++) {
            View v = getChildAt(d);
            // GONE children are not measured here, but onLayout still gives them a position and a
            // share of the sweep.
            if (v.getVisibility() != View.GONE) {
                measureChild(v, childWidthSpec, childHeightSpec);
                largestChildWidth = Math.max(largestChildWidth, v.getMeasuredWidth());
                largestChildHeight = Math.max(largestChildHeight, v.getMeasuredHeight());
            }
        }

        // Work out how much space we really need
        int minWidth = Math.max(size, getSuggestedMinimumWidth());
        int minHeight = Math.max(size, getSuggestedMinimumHeight());

        // Resolve against the fixed square size
        int w = resolveSize(minWidth, childWidthSpec);
        // With EXACTLY specs, resolveSize returns the spec size, so the suggested minimums never
        // enlarge the square.
        int h = resolveSize(minHeight, childHeightSpec);

        // A zero size falls back to 480 px per side, so the bitmaps below are always created with
        // a non-zero size.
        if (w == 0) {
            w = 480;
        }
        if (h == 0) {
            h = 480;
        }
        setMeasuredDimension(w, h);

        // Recycle bitmaps if dimensions changed
        if (viewBitmap != null && (viewBitmap.getWidth() != w || viewBitmap.getHeight() != h)) {
            // The old bitmaps are freed before being replaced, and nulling them makes the block
            // below create new ones at the new size.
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
            // All three bitmaps match the full layout size, because children and lines are
            // composited at layout coordinates.
            viewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            linesBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            // Only create Canvas after all bitmaps are successfully created
            if (viewBitmap != null && overlayBitmap != null && linesBitmap != null) {
                viewCanvas = new Canvas(viewBitmap);
                overlayCanvas = new Canvas(overlayBitmap);
                linesCanvas = new Canvas(linesBitmap);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        // First work out the size of each, so we can get an average
        float totalWeight = 0;
        // The weights are summed first so each child's share of the sweep can be computed; with no
        // children neither loop runs.
        for (int d = 0; d < childCount; ++d) {
            View v = getChildAt(d);
            DiplomacyLayoutParams lp = (DiplomacyLayoutParams) v.getLayoutParams();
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
        // Radius of the ring of child centres. For example, an 864 px square with margin 180 gives
        // (864 - 180) / 2 = 342; after the pull-in below that becomes 322 at scale 1.
        float centerWidth = (smallestSize - margin) / 2f;

        // Pull the children inwards by an extra allowance
        centerWidth -= 20*BitmapLoader.Companion.getScale();

        // Angles grow clockwise on screen because y points down, so the default of 90 places the
        // first child at the bottom.
        float currentAngle = startAngle;

        // Set the bounds for the background circle
        circleBounds.set(width / 2 - smallestSize / 2, height / 2 - smallestSize / 2, width / 2 + smallestSize / 2, height / 2 + smallestSize / 2);

        // Layout each of the children in the overlay
        for (int d = 0; d < childCount; ++d) {
            final View v = getChildAt(d);
            DiplomacyLayoutParams lp = (DiplomacyLayoutParams) v.getLayoutParams();
            // With 4 children of weight 1 and a sweep of 360, each child gets 90 degrees and is
            // centred at currentAngle + 45.
            final float angle = sweepAngle / totalWeight * lp.weight;
            float halfAngle = angle / 2;
            int x;
            int y;
            // A lone child sits at the centre. Otherwise, for example, radius 322 in an 864 square
            // at 135 degrees gives x = (int)(-227.7) + 432 = 205 and y = 227 + 432 = 659.
            if (childCount > 1) {
                x = (int) ((centerWidth) * Math.cos(Math.toRadians(currentAngle + halfAngle))) + width / 2;
                y = (int) (Math.sin(Math.toRadians(currentAngle + halfAngle)) * (centerWidth)) + height / 2;
            } else {
                x = width / 2;
                y = height / 2;
            }

            int width2 = v.getMeasuredWidth() / 2;
            int height2 = v.getMeasuredHeight() / 2;
            // A MATCH_PARENT dimension spans the whole layout on that axis; otherwise the child is
            // centred on (x, y) using its measured size.
            int childLeft = lp.width == LayoutParams.MATCH_PARENT ? 0 : x - width2;
            int childTop = lp.height == LayoutParams.MATCH_PARENT ? 0 : y - height2;
            int childRight = lp.width == LayoutParams.MATCH_PARENT ? width : x + width2;
            int childBottom = lp.height == LayoutParams.MATCH_PARENT ? height : y + height2;
            // Both checks compare against the previous pass, so they must run before v.layout and
            // before the stored angles are updated. The 0.001 degree tolerance absorbs float
            // noise.
            boolean angleChanged = (Math.abs(lp.angleStart - currentAngle) >= 0.001f || Math.abs(lp.angleEnd - (currentAngle + angle)) >= 0.001f);
            boolean positionChange = (childLeft != v.getLeft() || childTop != v.getTop() || childRight != v.getRight() || childBottom != v.getBottom());
            v.layout(childLeft, childTop, childRight, childBottom);
            if (positionChange || angleChanged) {
                cacheValid = false;
            }
            // The arc is stored so that the next layout can detect a change of angle.
            lp.angleStart = currentAngle;
            currentAngle += angle;
            lp.angleEnd = currentAngle;
        }
        invalidate();
    }

    @Override
    public void onDescendantInvalidated(@NonNull View child, @NonNull View target) {
        // A child that redraws itself is drawn again over the cached image on the next pass.
        dirtyViews.add(child);
        super.onDescendantInvalidated(child, target);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof DiplomacyLayoutParams;
    }
    
    /**
     * Clears both scratch bitmaps and draws the child into viewBitmap at its layout position. It
     * then copies viewBitmap into overlayBitmap and draws that full-size bitmap at (0, 0), so the
     * child lands where it sits in the layout. It needs the canvases created in onMeasure.
     */
    private void drawChildLayer(Canvas canvas, View v) {
        viewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        viewCanvas.save();
        int l = v.getLeft();
        int t = v.getTop();
        int r = v.getRight();
        int b = v.getBottom();
        // The off-screen canvas holds no earlier clip, so only the child's rectangle is drawn.
        viewCanvas.clipRect(l, t, r, b);
        // Translating after the clip keeps the clip in layout coordinates while the child draws
        // from its own origin.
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
        final int childCount = getChildCount();
        // A full redraw happens when the cache is stale or missing, or when at least half the
        // children are dirty. For example, 6 children with 3 dirty rebuild everything, and with 1
        // child the threshold is 0, so every pass is a full redraw.
        boolean drawAll = !cacheValid || linesBitmap == null || linesBitmap.isRecycled() || dirtyViews.size() >= childCount / 2;
        if (!drawAll) {
            // The cached picture is blitted, then each dirty child is painted over it. dirtyViews
            // is not cleared on this path, so those children are repainted on every pass until a
            // full redraw.
            canvas.drawBitmap(linesBitmap, 0f, 0f, null);
            // Draw all dirty views on main canvas
            for (View v : dirtyViews) {
                drawChildLayer(canvas, v);
            }
        } else {
            // Stays false until the rebuild has finished into linesBitmap.
            cacheValid = false;
            Canvas target = canvas;
            Canvas save = null;
            // Use linesCanvas if available, otherwise draw directly to canvas
            if (linesCanvas != null) {
                linesCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                target = linesCanvas;
                // save keeps the screen canvas so the finished picture can be copied to it at the
                // end.
                save = canvas;
            }
        
            Drawable background = getBackground();
            if (background != null) {
                background.draw(target);
            }
        
            Paint allyPaint = new Paint();
            allyPaint.setColor(Color.BLUE);
            allyPaint.setStrokeWidth(4 * BitmapLoader.Companion.getScale());
            Paint atWarPaint = new Paint();
            atWarPaint.setColor(Color.RED);
            atWarPaint.setStrokeWidth(4 * BitmapLoader.Companion.getScale());
        
            // Game.getGameState() must be a Campaign. With no campaign, no lines or children are
            // drawn.
            Campaign campaign = (Campaign) Game.getGameState();
            if (campaign != null) {
                for (int i = 0; i < childCount; i++) {
                    View v = getChildAt(i);
                    try {
                        String f1Key = (String) v.getTag();
                        Empire f1 = (Empire) campaign.findFaction(f1Key);
                    
                        // j starts after i, so each pair gets one line between the two children's
                        // centres. Alliance is tested first, so a pair that is allied is drawn
                        // blue even if it also reports being at war.
                        for (int j = i + 1; j < childCount; j++) {
                            View w = getChildAt(j);
                            String f2Key = (String) w.getTag();
                            Empire f2 = (Empire) campaign.findFaction(f2Key);
                            if (f1.isAlly(f2)) {
                                target.drawLine(v.getX() + (v.getWidth() / 2), v.getY() + (v.getHeight() / 2),
                                        w.getX() + (w.getWidth() / 2), w.getY() + (w.getHeight() / 2), allyPaint);
                            } else if (f1.isAtWarWith(f2)) {
                                target.drawLine(v.getX() + (v.getWidth() / 2), v.getY() + (v.getHeight() / 2),
                                        w.getX() + (w.getWidth() / 2), w.getY() + (w.getHeight() / 2), atWarPaint);
                            }
                        }
                    } catch (GameException ex) {
                        // A failed lookup skips the rest of this child's lines, but the child is
                        // still drawn below.
                        Logger.log(ex);
                    }
                    // At this point each child covers only the lines laid down so far.
                    drawChildLayer(target, v);
                }
                // Draw the children again so they sit above all lines
                for (int i = 0; i < childCount; i++) {
                    View v = getChildAt(i);
                    drawChildLayer(target, v);
                }

                // The cache is marked valid only after a rebuild into linesCanvas has been copied
                // to the screen. Without linesCanvas everything was drawn straight to the screen
                // canvas, and cacheValid stays false.
                if (linesCanvas != null && save != null) {
                    save.drawBitmap(linesBitmap, 0f, 0f, null);
                    dirtyViews.clear();
                    cacheValid = true;
                }
            }
        }
    }


    /**
     * Holds the per-child weight (default 1) that sets its share of the sweep, and the arc in
     * degrees from the last layout, which onLayout compares to detect changes.
     */
    public static final class DiplomacyLayoutParams extends LayoutParams {
        private float angleStart, angleEnd;
        public float weight = 1f;

        DiplomacyLayoutParams(int width, int height) {
            super(width, height);
        }

        DiplomacyLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
