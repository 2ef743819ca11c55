package cn.modificator.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the WaterWaveProgress widget (cn.modificator.waterwave_progress): a round gauge
 * whose progress (0..100) is drawn as a water level with a wave on top, a ring arc when
 * setShowProgress(true) and the number ("42%") when setShowNumerical(true). a() starts the wave
 * animation, a redraw loop that runs while the view is attached.
 */
public class WaterWaveProgress extends View {
    private static final int MAX = 100;
    private static final long FRAME_MS = 50;

    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final RectF ringRect = new RectF();

    private int progress;
    private boolean showProgress = true;
    private boolean showNumerical = true;
    private boolean waving;
    private float wavePhase;

    private final Runnable waveStep = new Runnable() {
        @Override
        public void run() {
            if (!waving) {
                return;
            }
            wavePhase = (wavePhase + 0.3f) % (float) (2 * Math.PI);
            invalidate();
            if (isAttachedToWindow()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setColor(Color.parseColor("#4FC3F7"));
        waterPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.parseColor("#0288D1"));
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public void setShowNumerical(boolean showNumerical) {
        this.showNumerical = showNumerical;
        invalidate();
    }

    /** Starts the wave animation. */
    public void a() {
        if (waving) {
            return;
        }
        waving = true;
        removeCallbacks(waveStep);
        post(waveStep);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (waving) {
            removeCallbacks(waveStep);
            post(waveStep);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(waveStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        float stroke = Math.max(2f, size / 30f);
        ringRect.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);

        // Water: a wave-topped area up to the progress level, clipped to the circle.
        float level = top + size * (1f - progress / (float) MAX);
        float amplitude = progress > 0 && progress < MAX ? size / 25f : 0f;
        wavePath.reset();
        wavePath.moveTo(left, top + size);
        for (float x = 0; x <= size; x += size / 40f) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / size + wavePhase);
            wavePath.lineTo(left + x, y);
        }
        wavePath.lineTo(left + size, top + size);
        wavePath.close();
        Path circle = new Path();
        circle.addCircle(left + size / 2, top + size / 2, size / 2 - stroke, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawPath(wavePath, waterPaint);
        canvas.restore();

        // Ring: the full outline, plus the progress arc when showProgress is on.
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setAlpha(80);
        canvas.drawOval(ringRect, ringPaint);
        if (showProgress) {
            ringPaint.setAlpha(255);
            canvas.drawArc(ringRect, -90, 360f * progress / MAX, false, ringPaint);
        }

        if (showNumerical) {
            textPaint.setTextSize(size / 4f);
            textPaint.setColor(progress >= 50 ? Color.WHITE : Color.parseColor("#0288D1"));
            float baseline = top + size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(progress + "%", left + size / 2, baseline, textPaint);
        }
    }
}
