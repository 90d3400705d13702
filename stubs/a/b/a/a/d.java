package a.b.a.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for a tooltip library under its obfuscated name (no registry serves it): a small popup
 * with the text, anchored at a view. A tap anywhere dismisses it and calls the dismiss callback.
 */
public class d {

    /** Called once the tooltip is dismissed. */
    public interface b_2 {
        void a();
    }

    /** Builder: h = anchor, g = text, j = gravity (TOP shows it above the anchor), u = callback. */
    public static class a_2 {
        private final Context context;
        public View h;
        public CharSequence g;
        public int j = Gravity.BOTTOM;
        public boolean d_3 = true;
        public b_2 u;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(View anchor) {
            h = anchor;
            return this;
        }

        public a_2 a(CharSequence text) {
            g = text;
            return this;
        }

        public a_2 a(b_2 listener) {
            u = listener;
            return this;
        }

        /** b(), c(), d(), e() pick the library's looks (arrow, shadow, animation, overlay); the stand-in has one look. */
        public a_2 b() {
            return this;
        }

        public a_2 c() {
            return this;
        }

        public a_2 d() {
            return this;
        }

        public a_2 e() {
            return this;
        }

        public d a() {
            return new d(this);
        }
    }

    private final a_2 builder;
    private final PopupWindow popup;

    private d(a_2 builder) {
        this.builder = builder;
        TextView text = new TextView(builder.context);
        text.setText(builder.g);
        text.setBackgroundColor(0xFFF5E6C4);
        text.setTextColor(0xFF202020);
        text.setPadding(16, 12, 16, 12);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        text.setOnClickListener(v -> b());
        popup.setOnDismissListener(() -> {
            if (builder.u != null)
                builder.u.a();
        });
    }

    /** Shows the tooltip at its anchor, below it or, given its height, above it where there is no room below. */
    public void a() {
        View anchor = builder.h;
        if (anchor == null || anchor.getWindowToken() == null)
            return;
        popup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        popup.setHeight(popup.getContentView().getMeasuredHeight());
        if (builder.j == Gravity.TOP) {
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - popup.getContentView().getMeasuredHeight());
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    /** Dismisses the tooltip. */
    public void b() {
        popup.dismiss();
    }
}
