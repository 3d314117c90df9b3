package com.telnevio.aihomepad.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that can cast a soft shadow under its content (a card, a button that is ready to
 * be pressed). The shadow is drawn in the padding it keeps around the content; it is shown until
 * setShadowVisible(false).
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private final float radius;
    private final int shadowSize;
    private boolean shadowVisible = true;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        shadowSize = (int) (4 * density);
        radius = 12 * density;
        shadowPaint.setColor(0x22000000);
        setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
        setWillNotDraw(false);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowVisible) {
            // Offset down a little, as if lit from above.
            shadowRect.set(shadowSize / 2f, shadowSize, getWidth() - shadowSize / 2f, getHeight());
            canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);
        }
    }
}
