/*
 * Draws a vertical wheel picker. The selected string is drawn large and bold at the center, with
 * up to visibleCount / 2 neighbours on each side in smaller, fading text. The list itself rotates
 * instead of the index moving, so the selected item is whatever sits at selectedIndex, the middle
 * of items. Dragging accumulates scrollOffset and rotates the list one step each time the offset
 * passes half an item; on release, a Timer-driven FlingTask eases the offset back to zero, and the
 * chosen item is reported through a main-looper Handler.
 */
package com.telnevio.aihomepad.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnevio.aihomehd.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    /**
     * Set to items.size() / 2 by initView and setData; scrolling and setDefault rotate items
     * around it.
     */
    public int selectedIndex;
    public ArrayList<String> items;
    public int viewWidth, viewHeight;
    public float unselectedTextSize, selectedTextSize;
    public int visibleCount;
    public TextPaint textPaint;
    /**
     * Pixel offset of the wheel from rest, positive when dragged down; adjustScroll keeps it
     * within about half an item step.
     */
    public float scrollOffset;
    public float lastTouchY;
    public Timer scrollTimer;
    public int itemSpacing;
    public Typeface normalTypeface;
    public Typeface boldTypeface;
    public OnItemSelectedListener selectedListener;
    /**
     * Bound to the main looper, so the listener runs on the UI thread even when FlingTask sends
     * the message from the Timer thread. The item is read when the message is handled.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (selectedListener != null) {
                selectedListener.onItemSelected(items.get(selectedIndex));
            }
        }
    };

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        selectedTextSize = getResources().getDimensionPixelSize(R.dimen.general_text_sixteen);
        unselectedTextSize = getResources().getDimensionPixelSize(R.dimen.general_text_twelve);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.general_margin_twenty);
        visibleCount = 7;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(selectedTextSize);

        boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        normalTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        items = new ArrayList<String>();
        // Placeholder items "1" to "10" until setData is called; selectedIndex 5 shows "6" first.
        for (int i = 1; i <= 10; ++i) {
            items.add(String.valueOf(i));
        }
        selectedIndex = items.size() / 2;
    }

    public List<String> getData() {
        return items;
    }

    public String getSelectedItem() {
        return items.get(selectedIndex);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) return;
        drawSelectedItem(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // With one item or none there is nothing to scroll, but the gesture is still consumed.
        if (items.size() <= 1) return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling, and FlingTask's null check makes a run
                // already queued on the timer do nothing.
                if (scrollTimer != null) {
                    scrollTimer.cancel();
                    scrollTimer = null;
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                startFling();
                break;
        }
        postInvalidate();
        return true;
    }

    public final void drawSelectedItem(Canvas canvas) {
        textPaint.setTextSize(selectedTextSize);
        textPaint.setShader(null);
        textPaint.setColor(getResources().getColor(R.color.choose_item_text_selected_color));
        textPaint.setTypeface(boldTypeface);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float x = (viewWidth / 2);
        // Baseline that centers the glyphs on the view's middle, shifted by scrollOffset so the
        // item follows the finger.
        float y = (viewHeight / 2 + scrollOffset - (fontMetrics.top + fontMetrics.bottom) / 2);

        String selectedText = items.get(selectedIndex);
        canvas.drawText(selectedText, x, y, textPaint);

        drawUnselectedItems(canvas);
    }

    public final void drawUnselectedItems(Canvas canvas) {
        if (items.size() <= 1) return;

        int x = viewWidth / 2;
        textPaint.setColor(getResources().getColor(R.color.choose_item_text_unselected_color));//restore color
        textPaint.setTypeface(normalTypeface);

        canvas.save();

        // Items after selectedIndex are drawn above the center. The canvas translation
        // accumulates, so the item at distance d lands d * (selectedTextSize + itemSpacing) above
        // the center, plus scrollOffset.
        for (int i = (selectedIndex + 1); i < Math.min(selectedIndex + visibleCount / 2 + 1, items.size()); ++i) {
            canvas.translate(0, -itemSpacing);
            float y = scrollOffset - (i - selectedIndex) * selectedTextSize;

            // Distance 1 stays opaque and farther items fade by 65 per step: distance 2 gives 125
            // and distance 3 gives 60.
            int alpha = (i - selectedIndex) <= 1 ? 255 : 255 - Math.abs(selectedIndex - i) * 65;
            textPaint.setAlpha(alpha);

            textPaint.setTextSize(unselectedTextSize);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            y = (viewHeight / 2 + y - (fontMetrics.top + fontMetrics.bottom) / 2);

            String text = items.get(i);
            canvas.drawText(text, x, y, textPaint);
        }

        // restore undoes the upward translations, so the second loop starts again from the center.
        canvas.restore();
        canvas.save();

        textPaint.setColor(getResources().getColor(R.color.choose_item_text_unselected_color));
        // Items before selectedIndex go below the center with the same spacing and fade.
        for (int i = (selectedIndex - 1); i >= Math.max(selectedIndex - visibleCount / 2, 0); --i) {
            canvas.translate(0, itemSpacing);
            float y = (scrollOffset + (selectedTextSize * (selectedIndex - i)));

            int alpha = (selectedIndex - i) <= 1 ? 255 : 255 - Math.abs(selectedIndex - i) * 65;
            textPaint.setAlpha(alpha);
            textPaint.setTextSize(unselectedTextSize);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            y = (viewHeight / 2 + y - (fontMetrics.top + fontMetrics.bottom) / 2);

            String text = items.get(i);
            canvas.drawText(text, x, y, textPaint);
        }

        canvas.restore();
    }

    public final void handleMove(MotionEvent event) {
        float y = event.getY();
        float moveLen = y - lastTouchY;

        // The offset follows the finger, and adjustScroll then rotates the list when half a step
        // is passed.
        scrollOffset += moveLen;
        lastTouchY = y;

        adjustScroll();
    }

    public final void startFling() {
        // A wheel already at rest reports its selection straight away; otherwise the fling task
        // reports once it settles.
        if (Math.abs(scrollOffset) > 0) {
            FlingTask task = new FlingTask();

            scrollTimer = new Timer();
            scrollTimer.schedule(task, 0, 10);
        } else {
            handler.obtainMessage().sendToTarget();
        }
    }

    public final void adjustScroll() {
        // One step is an item height plus spacing. Example: selectedTextSize 32 and itemSpacing 40
        // give a 72 px step, so an offset of 36 rotates up and leaves 36 - 72 = -36, which changes
        // the center item while the drawn position stays continuous.
        if (scrollOffset >= (selectedTextSize + itemSpacing) * 0.5f) {
            rotateUp();
            scrollOffset -= (selectedTextSize + itemSpacing);
        } else if (scrollOffset <= -((selectedTextSize + itemSpacing) * 0.5f)) {
            rotateDown();
            scrollOffset += (selectedTextSize + itemSpacing);
        }
    }

    /**
     * Runs on the Timer thread every 10 ms and moves the offset 2 px toward zero. Below 2 px it
     * snaps to zero, stops and notifies the listener. It holds the view's lock, as touches and
     * drawing on the UI thread do, and a run that a touch has already stopped does nothing.
     */
    public class FlingTask extends TimerTask {

        @Override
        public void run() {
            synchronized (PickerView.this) {
                if (scrollTimer == null) return;
                if (Math.abs(scrollOffset) < 2.0f) {
                    scrollOffset = 0;
                    scrollTimer.cancel();
                    scrollTimer = null;
                    handler.obtainMessage().sendToTarget();
                } else {
                    // Subtracts the offset's sign times 2: 9 becomes 7, and -9 becomes -7.
                    scrollOffset -= (scrollOffset / Math.abs(scrollOffset)) * 2.0f;
                }

                adjustScroll();
                postInvalidate();
            }
        }
    }

    /**
     * Moves the first item to the end, so the item that was at selectedIndex + 1 becomes the
     * selected one.
     */
    public final void rotateUp() {
        String item = items.get(0);
        items.remove(0);
        items.add(item);
    }

    /**
     * Moves the last item to the front, so the item that was at selectedIndex - 1 becomes the
     * selected one.
     */
    public final void rotateDown() {
        String item = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, item);
    }

    public void setData(List<String> data) {
        // Stores a reversed copy, then rotates the list so that data's first element sits at
        // selectedIndex. Example: [a, b, c, d, e] reverses to [e, d, c, b, a] with selectedIndex
        // 2, and two rotateUp calls give [c, b, a, e, d] with a selected.
        items = new ArrayList<String>(data);
        Collections.reverse(items);
        selectedIndex = items.size() / 2;

        setDefault(items.size() - 1);
    }

    public void setDefault(String item) {
        // Takes the first exact match and, failing that, tries the text with a leading "0", so "5"
        // can select "05"; with no match the wheel is left as it is.
        int pos = items.indexOf(item);

        if (pos >= 0) {
            setDefault(pos);
        } else {
            pos = items.indexOf("0" + item);

            if (pos >= 0) {
                setDefault(pos);
            }
        }
    }

    private void setDefault(int pos) {
        // Rotates by the distance between pos and selectedIndex, so the entry at pos ends up at
        // selectedIndex.
        if (pos > selectedIndex) {
            for (int i = 0; i < (pos - selectedIndex); ++i) {
                rotateUp();
            }
        } else {
            for (int i = 0; i < (selectedIndex - pos); ++i) {
                rotateDown();
            }
        }
        postInvalidate();
    }

    public void setSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * visibleCount / 2 rows are drawn on each side, so 7 shows three per side.
     */
    public void setVisibleNumber(int number) {
        visibleCount = number;
        postInvalidate();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String str);
    }
}
