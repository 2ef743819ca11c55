/*
 * Decides whether one watched view lies wholly inside a ScrollView's visible area. initData stores
 * the view, the ScrollView and the listener, and registers two tree-observer callbacks on the
 * ScrollView. Scrolls and layout passes both call check, which compares window positions and calls
 * the listener only when the result differs from the state kept in shown. The callbacks are
 * removed from that ScrollView's observer when this layout is detached.
 */
package renrodex.lxf.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A LinearLayout that watches one view inside a ScrollView and reports, through its
 * ViewSwitchListener, when that view becomes wholly visible in the ScrollView (onViewShow) and
 * when it stops being so (onViewGone). The first report comes after the first layout; after that
 * only changes are reported.
 */
public class ViewAllShowLinearLayout extends LinearLayout {
    private View watched;
    private ScrollView scrollView;
    private ViewSwitchListener listener;
    /** Last reported state; null until the first report. */
    private Boolean shown;

    private final ViewTreeObserver.OnScrollChangedListener scrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            check();
        }
    };
    private final ViewTreeObserver.OnGlobalLayoutListener layoutChanged = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            check();
        }
    };

    public ViewAllShowLinearLayout(Context context) {
        super(context);
    }

    public ViewAllShowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewAllShowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initData(View watched, ScrollView scrollView, ViewSwitchListener listener) {
        this.watched = watched;
        this.scrollView = scrollView;
        this.listener = listener;
        // Reset to null so the next check reports its result even if it equals what an earlier
        // initData last reported.
        this.shown = null;
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnScrollChangedListener(scrollChanged);
        observer.addOnGlobalLayoutListener(layoutChanged);
    }

    private void check() {
        if (watched == null || scrollView == null || listener == null) {
            return;
        }
        // A zero-height ScrollView would make the view count as not fully visible and send
        // onViewGone before any real layout.
        if (scrollView.getHeight() == 0) {
            return; // not laid out yet
        }
        int[] w = new int[2];
        int[] s = new int[2];
        watched.getLocationInWindow(w);
        scrollView.getLocationInWindow(s);
        // Both positions are window coordinates, so top is the offset from the ScrollView's
        // visible top: the watched view at y=500 and the ScrollView at y=200 give 300.
        int top = w[1] - s[1];
        // With ScrollView height 1000 and top 300, a watched height of 700 counts as shown
        // (300+700=1000) but 701 does not.
        boolean now = watched.isShown() && watched.getHeight() > 0
                && top >= 0 && top + watched.getHeight() <= scrollView.getHeight();
        // The null test must come first: shown != now unboxes shown, which throws on null.
        if (shown == null || shown != now) {
            shown = now;
            if (now) {
                listener.onViewShow();
            } else {
                listener.onViewGone();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollView != null) {
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            // Removing listeners from an observer that is no longer alive throws
            // IllegalStateException.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollChanged);
                observer.removeOnGlobalLayoutListener(layoutChanged);
            }
        }
        super.onDetachedFromWindow();
    }

    public interface ViewSwitchListener {
        void onViewShow();

        void onViewGone();
    }
}
