/*
 * Fills two sine-shaped areas from the wave line down to the bottom edge, with the behind wave a
 * quarter period ahead of the front one. Each setWaveShiftRatio call, which HeaderWaveHelper's
 * animator makes, stores the shift and redraws both waves moved along x by that fraction of the
 * width.
 */
package com.garsatix.hypnosis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two waves in two colours across the header; HeaderWaveHelper shifts them.
 */
public class HeaderWaveView extends View {
    private Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float waveShiftRatio;

    public HeaderWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int frontColor, int behindColor) {
        frontPaint.setColor(frontColor);
        behindPaint.setColor(behindColor);
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn first so the front wave paints over it; the extra 0.25 moves it a quarter
        // wavelength.
        drawWave(canvas, behindPaint, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        // Starting at the bottom-left and ending at the bottom-right before close makes the path a
        // filled region under the wave.
        path.moveTo(0, height);
        // One full period spans the width, sampled every 4 px; the line centres at half the height
        // with an amplitude of a quarter of it, so for height 200 y runs from 50 to 150.
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, height / 2f + height / 4f * (float) Math.sin(2 * Math.PI * ((float) x / width + shift)));
        }
        // If width is not a multiple of 4, the last sample falls short of it and this edge closes
        // the gap.
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
