package renrodex.lxf.com.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The exam page's pull-to-refresh layout: the support SwipeRefreshLayout, with the wave colour as
 * the spinner's disc colour and the maximum drop height as the pull distance that triggers a
 * refresh. Its own OnRefreshListener is a SwipeRefreshLayout.OnRefreshListener, so
 * setOnRefreshListener takes it as it is.
 */
public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    public WaveSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colour of the disc behind the spinner (the spinner itself takes setColorSchemeColors). */
    public void setWaveColor(int color) {
        setProgressBackgroundColorSchemeColor(color);
    }

    /**
     * Sets how far (px) the content must be pulled down to refresh. A height of 0 or less, as
     * given before the first layout, keeps the default distance.
     */
    public void setMaxDropHeight(int height) {
        if (height > 0) {
            setDistanceToTriggerSync(height);
        }
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
