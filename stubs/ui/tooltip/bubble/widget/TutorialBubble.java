package ui.tooltip.bubble.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for a tutorial bubble library (no registry serves it): a small popup with the text,
 * anchored at a view; it is drawn by the tooltip stand-in a.b.a.a.d.
 */
public class TutorialBubble {

    public interface TutorialBubbleListener {
        void onDismiss();
    }

    public static class TutorialBubbleBuilder {
        private final Context context;
        public View anchorView;
        public CharSequence text;
        public boolean dismissOnTouch;
        public int gravity;
        public TutorialBubbleListener onDismissListener;

        public TutorialBubbleBuilder(Context context) {
            this.context = context;
        }

        public TutorialBubble build() {
            a.b.a.a.d.a_2 b = new a.b.a.a.d.a_2(context);
            b.h = anchorView;
            b.g = text;
            b.j = gravity;
            b.d_3 = dismissOnTouch;
            if (onDismissListener != null)
                b.u = onDismissListener::onDismiss;
            return new TutorialBubble(b.a());
        }
    }

    private final a.b.a.a.d tooltip;

    private TutorialBubble(a.b.a.a.d tooltip) {
        this.tooltip = tooltip;
    }

    public void show() {
        tooltip.a();
    }

    public void dismiss() {
        tooltip.b();
    }
}
