package renrodex.lxf.com.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A bottom tab drawn as two stacked icons: a big one filling the tab and a small one centred on
 * top of it. MainActivity swaps the icons to show which tab is selected.
 */
public class QQNaviView extends FrameLayout {
    private final ImageView bigIcon;
    private final ImageView smallIcon;

    public QQNaviView(Context context) {
        this(context, null);
    }

    public QQNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QQNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bigIcon = new ImageView(context);
        bigIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(bigIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        smallIcon = new ImageView(context);
        smallIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(smallIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    /** Shows drawable resource resId as the big icon. */
    public void setBigIcon(int resId) {
        bigIcon.setImageResource(resId);
    }

    /** Shows drawable resource resId as the small icon. */
    public void setSmallIcon(int resId) {
        smallIcon.setImageResource(resId);
    }
}
