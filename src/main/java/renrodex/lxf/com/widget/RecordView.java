package renrodex.lxf.com.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import renrodex.lxf.com.R;

/**
 * The recording animation of the voice search: a ring that fills clockwise over the countdown
 * time, with, in the record model (2), a circle inside that swells with the volume; in the other
 * model the seconds left are written in the middle. start() runs the countdown from the
 * beginning, cancel() stops it and clears the view, and when the countdown runs out the
 * OnCountDownListener is told.
 */
public class RecordView extends View {
    private static final int MODEL_RECORD = 2;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int countdownTime = 60;
    private int model = MODEL_RECORD;
    private int volume = 0;
    /** Elapsed part of the countdown, 0 to 1. */
    private float progress = 0f;
    private ValueAnimator animator;
    private OnCountDownListener onCountDownListener;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int mainColor = getResources().getColor(R.color.maincolor);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(mainColor);
        volumePaint.setStyle(Paint.Style.FILL);
        volumePaint.setColor(mainColor);
        volumePaint.setAlpha(90);
        textPaint.setColor(mainColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    /** Sets the shown volume, 0 to 99 (values outside are clamped). */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(99, volume));
        invalidate();
    }

    /** Sets the length of the countdown in seconds, used by the next start(). */
    public void setCountdownTime(int seconds) {
        this.countdownTime = seconds;
    }

    /** 2 shows the volume inside the ring; any other value shows the seconds left. */
    public void setModel(int model) {
        this.model = model;
        invalidate();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.onCountDownListener = listener;
    }

    /** Starts the countdown from the beginning, stopping a running one first. */
    public void start() {
        stopAnimator();
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, countdownTime) * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a countdown that ran out is reported, not one stopped by cancel().
                if (!cancelled && onCountDownListener != null) {
                    onCountDownListener.onCountDown();
                }
            }
        });
        animator.start();
    }

    /** Stops the countdown without reporting it and clears the ring and the volume. */
    public void cancel() {
        stopAnimator();
        progress = 0f;
        volume = 0;
        invalidate();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, ringPaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, -90, 360 * progress, false, arcPaint);
        if (model == MODEL_RECORD) {
            float inner = radius * (0.3f + 0.6f * volume / 99f);
            canvas.drawCircle(cx, cy, inner, volumePaint);
        } else {
            int left = (int) Math.ceil(countdownTime * (1 - progress));
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(left + "s", cx, baseline, textPaint);
        }
    }

    public interface OnCountDownListener {
        void onCountDown();
    }
}
