/*
 * A text view that reads up to four compound drawables and one shared width and height from XML
 * attributes. It sets every drawable to that size and attaches them around the text.
 */
package com.telnevio.aihomepad.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telnevio.aihomehd.pro.R;

import unnamed.BaseTextView;

public class DrawableTextView extends BaseTextView {

    /**
     * Shared by all four drawables; each stays 0 when its attribute is absent, which gives
     * zero-size bounds.
     */
    public int drawableWidth;
    public int drawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable drawableLeft = null, drawableRight = null, drawableBottom = null, drawableTop = null;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // Iterates only over attributes actually set, so unset ones keep their defaults.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.DrawableTextView_drawableLeft:
                    drawableLeft = a.getDrawable(attr);
                    break;
                case R.styleable.DrawableTextView_drawableRight:
                    drawableRight = a.getDrawable(attr);
                    break;
                case R.styleable.DrawableTextView_drawableBottom:
                    drawableBottom = a.getDrawable(attr);
                    break;
                case R.styleable.DrawableTextView_drawableTop:
                    drawableTop = a.getDrawable(attr);
                    break;
                case R.styleable.DrawableTextView_drawableHeight:
                    drawableHeight = a.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.DrawableTextView_drawableWidth:
                    drawableWidth = a.getDimensionPixelSize(attr, 0);
                    break;
                default:
                    break;
            }
        }

        // Released after all reads; the TypedArray must not be used past this point.
        a.recycle();

        // Bounds must be set by hand because setCompoundDrawables draws each drawable at its
        // current bounds rather than its intrinsic size.
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        // The argument order is left, top, right, bottom; null sides show no drawable.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }
}
