/*
 * Builds an input field from an EditText child plus controls painted on the layout's own canvas:
 * an optional verification button with a countdown, a leading icon, a show/hide password toggle
 * and a clear icon. initView reads the XML attributes, loads the bitmaps and creates the timer. It
 * also sets the child's margins so there is room for the painted controls. onDraw then places the
 * controls from right to left through the shared drawOffset and stores their rectangles, which
 * onTouchEvent uses as hit areas. A verify tap calls VerifyCallback.requestVerify, and the
 * countdown starts only when the returned Observable completes, while text changes reach
 * OnTextChangeListener and show or hide the clear icon.
 */
package com.telnevio.aihomepad.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.thirdService.aliLog.Logger;

import io.reactivex.Observable;

import kotlin.Unit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyCustomEditText extends LinearLayout {

    // values of inputState: text shown in plain form, or hidden as a password
    private static final int INPUT_STATE_PLAIN = 0;
    private static final int INPUT_STATE_HIDDEN = 4;

    /**
     * Starts false and is switched by the text watcher, so the clear icon is painted and
     * hit-tested only while the field holds text and a clear bitmap was loaded.
     */
    public boolean clearVisible = false;
    public boolean leftIconVisible = false;
    public boolean toggleVisible = false;
    public boolean countdownEnabled = false;
    public boolean leftAligned = false;
    public int iconPadding = 0;
    public int clearIconRes = 0;
    public int visibleIconRes = 0;
    public int hiddenIconRes = 0;
    public int leftIconRes = 0;

    public Paint borderPaint;
    /**
     * Hit rectangles for the painted controls, created on the first draw and reused after that;
     * they stay null until onDraw has run.
     */
    public RectF verifyRect = null;
    public RectF leftIconRect = null;
    public RectF toggleRect = null, clearRect = null;

    /**
     * Stays -1 unless set from XML; only a value above zero enables the verify button and creates
     * verifyTimer.
     */
    public int countdownSeconds = -1;
    /**
     * Computed as the instance fields initialize, which happens after the LinearLayout constructor
     * has returned and before initView runs; at density 2.0, 85 dp gives 170 px.
     */
    public int verifyButtonWidth = dp2px(85);
    public int verifyButtonHeight = dp2px(28);

    public String verifyText = null;
    public boolean verifying = false;
    /**
     * Each is null when no resource was given, and the toggle and leading-icon visibility flags
     * are derived from which of them loaded.
     */
    public Bitmap clearBitmap, visibleIcon, hiddenIcon, leftIcon;

    /**
     * Starts hidden, and XML can switch it to plain; it affects the EditText's input type only
     * when the toggle is enabled.
     */
    public int inputState = INPUT_STATE_HIDDEN;
    public OnTextChangeListener changeListener = null;
    public Context hostContext = null;

    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * Right edge still free while onDraw lays out the controls; it is reset to the full width each
     * frame and moved left by each right-side control as it is drawn.
     */
    public int drawOffset = -1;
    public CountDownTimer verifyTimer;

    public EditText editText = null;
    public VerifyCallback verifyCallback = null;

    /**
     * Set on ACTION_DOWN inside a control's rectangle; the matching action runs on ACTION_UP only
     * if the finger is still inside that same rectangle.
     */
    public boolean pressingVerify = false, pressingClear = false, pressingToggle = false;

    public EditText getEditText() {
        return editText;
    }

    public Editable getText(){
        return editText.getText();
    }

    public MyCustomEditText(Context context) {
        this(context, null);
    }

    public MyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The order of the calls below fixes the layout: the verify button takes the rightmost
        // slot, then a right-placed leading icon, the toggle and the clear icon, each to the left
        // of the one before.
        drawOffset = measuredWidth;
        borderPaint.setStyle(Paint.Style.STROKE);

        if (countdownEnabled) {
            drawVerifyButton(canvas, borderPaint);
        }

        if (leftIconVisible && leftIcon != null) {
            drawLeftIcon(leftIcon, canvas, borderPaint);
        }

        if (toggleVisible) {
            drawToggleIcon(visibleIcon, hiddenIcon, canvas, borderPaint);
        }

        if (clearVisible) {
            drawClearIcon(clearBitmap, canvas, borderPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the draw helpers, which center every control vertically on measuredHeight.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        Logger.logError("===",event.getAction() + "");

        // Returning true for every event keeps the gesture on this view even when the down misses
        // all controls, so the later ACTION_UP arrives here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Checks run verify, then toggle, then clear, and the first hit wins; they rely on
                // the rectangles built by onDraw.
                if (countdownEnabled) {
                    if (x >= verifyRect.left && x <= verifyRect.right && y >= verifyRect.top && y <= verifyRect.bottom) {
                        pressingVerify = true;
                        return true;
                    }
                }

                if (toggleVisible) {
                    if (x >= toggleRect.left && x <= toggleRect.right && y >= toggleRect.top && y <= toggleRect.bottom) {
                        pressingToggle = true;
                        return true;
                    }
                }
                if(clearVisible) {
                    if (x >= clearRect.left && x <= clearRect.right && y >= clearRect.top && y <= clearRect.bottom) {
                        pressingClear = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Labeled block: break release skips the remaining checks once an action has
                // fired, but still reaches the flag reset below.
                release:
                {
                    if (pressingVerify) {
                        if (x >= verifyRect.left && x <= verifyRect.right && y >= verifyRect.top && y <= verifyRect.bottom) {
                            // A tap while a request or countdown is running does nothing.
                            if (!verifying) {
                                startVerify();
                            }
                            break release;
                        }
                    }
                    if (pressingToggle) {
                        if (x >= toggleRect.left && x <= toggleRect.right && y >= toggleRect.top && y <= toggleRect.bottom) {
                            toggleInputType();
                            break release;
                        }
                    }

                    if (pressingClear) {
                        if (x >= clearRect.left && x <= clearRect.right && y >= clearRect.top && y <= clearRect.bottom) {
                            clearText();
                        }
                    }
                }

                // Cleared on every ACTION_UP, whether or not an action fired.
                pressingVerify = false;
                pressingClear = false;
                pressingToggle = false;
        }

        return true;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setChangeListener(OnTextChangeListener listener) {
        changeListener = listener;
    }

    public void setVerifyCallback(VerifyCallback callback) {
        verifyCallback = callback;
    }

    public final void initView(final Context context, AttributeSet attrs) {
        // Runs from both constructors. The child EditText receives the same AttributeSet, so
        // standard text attributes in the layout XML also apply to it.
        verifyText = context.getString(R.string.login_get_verification);
        hostContext = context;
        editText = new EditText(context, attrs);
        editText.setBackground(null);
        editText.setTextSize(12);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The controls are painted in onDraw, which a LinearLayout without a background skips.
        setWillNotDraw(false);

        // 12 dp gap used between painted icons and in the margin sums below.
        this.iconPadding = dp2px(12);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyCustomEditText);
            // Only attributes that have values in the XML are visited, so the fields keep their
            // defaults when an attribute is absent.
            int attr_count = ta.getIndexCount();

            // cases are indices into the MyCustomEditText styleable
            for (int i = 0; i < attr_count; ++i) {
                int attr = ta.getIndex(i);

                switch (attr) {
                    case 1:
                        editText.setHint(ta.getString(attr));
                        break;
                    case 0:
                        // A missing resource yields -1, which loadBitmap treats as no icon.
                        clearIconRes = ta.getResourceId(attr, -1);
                        break;
                    case 11:
                        visibleIconRes = ta.getResourceId(attr, -1);
                        break;
                    case 3:
                        hiddenIconRes = ta.getResourceId(attr, -1);
                        break;
                    case 10:
                        countdownSeconds = ta.getInt(attr, 60);
                        break;
                    case 5:
                        if (ta.getBoolean(attr, false)) {
                            // If the toggle is enabled, the toggle setup at the end of initView
                            // later replaces this input type.
                            editText.setInputType(2);
                        }
                        break;
                    case 6:
                        if (!ta.getBoolean(attr, true)) {
                            // Only an explicit false switches the initial state from hidden to
                            // plain text.
                            inputState = INPUT_STATE_PLAIN;
                        }
                        break;
                    case 9:
                        editText.setHintTextColor(ta.getColor(attr, context.getColor(R.color.hint_color)));
                        break;
                    case 8:
                        editText.setTextColor(ta.getColor(attr, context.getColor(R.color.input_text_color)));
                        break;
                    case 2:
                        leftIconRes = ta.getResourceId(attr, -1);
                        break;
                    case 4:
                        leftAligned = ta.getBoolean(attr, false);
                        break;
                }
            }

            ta.recycle();
        }


        clearBitmap = loadBitmap(context, clearIconRes);
        visibleIcon = loadBitmap(context, visibleIconRes);
        hiddenIcon = loadBitmap(context, hiddenIconRes);

        // The toggle needs both bitmaps; with either one missing it is neither drawn nor
        // hit-tested.
        if (visibleIcon != null && hiddenIcon != null) {
            toggleVisible = true;
        }

        leftIcon = loadBitmap(context, leftIconRes);

        if (leftIcon != null) {
            leftIconVisible = true;
        }

        if (countdownSeconds > 0) {
            countdownEnabled = true;
            // Ticks every second for countdownSeconds seconds, so 60 gives 60,000 ms. onTick shows
            // the whole seconds left: 59,800 ms becomes "59s".
            verifyTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    verifyText = String.format(hostContext.getString(R.string.get_verif_tip), (millisUntilFinished / 1000) + "s");
                    invalidate();
                }

                @Override
                public void onFinish() {
                    // Clears verifying so the next tap can request again, and restores the
                    // original button label.
                    verifying = false;
                    verifyText = context.getString(R.string.login_get_verification);
                    if (verifyCallback != null) {
                        verifyCallback.onCountdownFinished();
                    }

                    invalidate();
                }
            };
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener receives every change, including the empty text that clearText
                // sets.
                if (changeListener != null) {
                    changeListener.onTextChanged2(s.toString());
                }
                // The visibility flips and the view redraws only on an actual change, so typing a
                // second character does not invalidate again.
                if (s.length() > 0) {
                    if (clearBitmap != null && !clearVisible) {
                        clearVisible = true;
                        invalidate();
                    }
                } else {
                    if (clearVisible) {
                        clearVisible = false;
                        invalidate();
                    }
                }
            }
        });

        // Right margin for the EditText, reserving the width the painted controls will take.
        // Example at density 2.0 with the verify button and 40 px toggle and clear icons: 170 +
        // 2*14 = 198, plus 40 + 24 = 64, plus 40 + 48 = 88, for 350 px in total.
        int additionalPadding = 0;

        if (countdownEnabled) {
            additionalPadding += verifyButtonWidth + dp2px(7) * 2;
        }

        int leftIconWidth = 0;

        if (leftIconVisible && leftIcon != null) {
            // A left-aligned leading icon takes a left margin instead; otherwise it sits among the
            // right-side controls.
            if (leftAligned) {
                leftIconWidth = leftIcon.getWidth() + iconPadding;
            } else {
                additionalPadding += leftIcon.getWidth() + iconPadding;
            }
        }


        if (toggleVisible && visibleIcon != null && hiddenIcon != null) {
            additionalPadding += Math.max(visibleIcon.getWidth(), hiddenIcon.getWidth()) + iconPadding;
        }

        // Space for the clear icon is reserved whenever its bitmap exists, even while the icon is
        // hidden for empty text, so the text width stays the same when it appears.
        if (clearBitmap != null) {
            additionalPadding += clearBitmap.getWidth() + iconPadding * 2;
        }


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(editText, params);

        LayoutParams p = (LayoutParams) editText.getLayoutParams();
        p.rightMargin = additionalPadding;
        p.leftMargin = leftIconWidth;

        editText.setLayoutParams(p);

        // Applies the initial inputState; without a toggle, the input type is left as the
        // attributes set it.
        if (toggleVisible) {
            if (inputState == INPUT_STATE_PLAIN) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }

        editText.setVisibility(VISIBLE);
    }

    public final void drawVerifyButton(Canvas canvas, Paint paint) {
        // Fills the rounded button, draws its label centered in it, then moves drawOffset left by
        // the button width. The paint is shared, so the style, color and text settings made here
        // stay in effect for the later draw calls.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (verifying) {
            paint.setColor(Color.parseColor("#f6f6f6"));
        } else {
            paint.setColor(hostContext.getColor(R.color.general_basic));
        }

        if (verifyRect == null) {
            // Centered vertically: with a height of 100 and a button height of 56, top is 22 and
            // bottom is 78.
            verifyRect = new RectF(drawOffset - verifyButtonWidth, (measuredHeight - verifyButtonHeight) / 2, drawOffset, (measuredHeight + verifyButtonHeight) / 2);
        }

        canvas.drawRoundRect(verifyRect, dp2px(7), dp2px(7), paint);


        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp2px(12));
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        if (verifying) {
            paint.setColor(Color.parseColor("#d1d2d4"));
        } else {
            paint.setColor(hostContext.getColor(R.color.white));
        }

        // Baseline that centers the text box vertically. Example: height 100, top -30 and bottom 8
        // give 50 + 19 - 8 = 61.
        int y = measuredHeight / 2 + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;

        canvas.drawText(verifyText, drawOffset - verifyButtonWidth / 2, y, paint);

        // Only the button width is subtracted, because the next control's iconPadding supplies the
        // gap.
        drawOffset -= verifyButtonWidth;
    }

    public final void drawLeftIcon(Bitmap bitmap, Canvas canvas, Paint paint) {
        int iw = bitmap.getWidth();
        int ih = bitmap.getHeight();

        // A left-aligned icon is drawn at x = 0, inside the left margin that initView reserved,
        // and leaves drawOffset untouched.
        if (leftAligned) {
            if (leftIconRect == null) {
                leftIconRect = new RectF(0, (measuredHeight - ih) / 2, iw, (measuredHeight + ih) / 2);
            }
            canvas.drawBitmap(bitmap, leftIconRect.left, leftIconRect.top, paint);
        } else {
            int right = drawOffset - iconPadding;

            if (leftIconRect == null) {
                leftIconRect = new RectF(right - iw, (measuredHeight - ih) / 2, right, (measuredHeight + ih) / 2);
            }
            canvas.drawBitmap(bitmap, leftIconRect.left, leftIconRect.top, paint);

            drawOffset -= iw + iconPadding;
        }
    }

    public final void drawToggleIcon(Bitmap visibleBitmap, Bitmap hiddenBitmap, Canvas canvas, Paint paint) {
        // With drawOffset at 430 after a 170 px button, iconPadding 24 and a 40 px icon, the slot
        // spans 366 to 406 and drawOffset becomes 366.
        int right = drawOffset - iconPadding;

        // The slot is sized to the larger of the two bitmaps, so swapping icons keeps the same hit
        // area; either bitmap is drawn at the slot's top-left corner.
        int iw = Math.max(visibleBitmap.getWidth(), hiddenBitmap.getWidth());
        int ih = Math.max(visibleBitmap.getHeight(), hiddenBitmap.getHeight());

        if (toggleRect == null) {
            toggleRect = new RectF(right - iw, (measuredHeight - ih) / 2, right, (measuredHeight + ih) / 2);
        }

        if (inputState == INPUT_STATE_PLAIN) {
            canvas.drawBitmap(visibleBitmap, toggleRect.left, toggleRect.top, paint);
        } else {
            canvas.drawBitmap(hiddenBitmap, toggleRect.left, toggleRect.top, paint);
        }

        drawOffset -= iw + iconPadding;
    }

    public final void drawClearIcon(Bitmap bitmap, Canvas canvas, Paint paint) {
        int right = drawOffset - iconPadding;

        int iw = bitmap.getWidth();
        int ih = bitmap.getHeight();

        if (clearRect == null) {
            clearRect = new RectF(right - iw, (measuredHeight - ih) / 2, right, (measuredHeight + ih) / 2);
        }

        canvas.drawBitmap(bitmap, clearRect.left, clearRect.top, paint);

        drawOffset -= iw + iconPadding;
    }

    /**
     * Does nothing without a callback. verifying is set before the request so repeated taps are
     * ignored. A null observable or onError clears it again, and only onComplete starts the
     * countdown.
     */
    public final void startVerify() {
        if (verifyCallback != null) {
            verifying = true;

            // verifying stays true through a successful request and the whole countdown, until the
            // timer's onFinish clears it.
            Observable<Unit> observable = verifyCallback.requestVerify();

            if (observable != null) {
                observable.subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Unit unit) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        verifying = false;
                    }

                    @Override
                    public void onComplete() {
                        // verifyTimer exists here because a verify tap is only recognized while
                        // countdownEnabled is set, and that flag is set together with creating the
                        // timer.
                        verifyTimer.start();
                    }
                });
            } else {
                verifying = false;
            }
        }
    }

    public final void toggleInputType() {
        // Updates inputState, which drawToggleIcon reads on its next draw to choose the bitmap.
        if (inputState == INPUT_STATE_PLAIN) {
            inputState = INPUT_STATE_HIDDEN;
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 明文切密文
        } else {
            inputState = INPUT_STATE_PLAIN;
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 密文切明文
        }
    }

    public final void clearText() {
        // Setting empty text runs the text watcher, which hides the clear icon and notifies the
        // listener.
        editText.setText("");
        invalidate();
    }

    public final Bitmap loadBitmap(Context context, int res) {
        Bitmap bitmap = null;

        // -1 is the no-resource marker from the attribute reads, and for it the method returns
        // null so callers treat the icon as absent.
        if (res != -1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        }

        return bitmap;
    }

    public int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 12 sp at scale 1.3 is 15.6,
        // plus 0.5 is 16.1, giving 16.
        return (int) (spValue * fontScale + 0.5f);
    }

    public int dp2px(float dpValue) {
        // Same rounding on the density: 85 dp at 1.5 is 127.5, plus 0.5 is 128.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Called from afterTextChanged with the whole current text.
     */
    public interface OnTextChangeListener {
        void onTextChanged2(String content);
    }

    /**
     * requestVerify may return null, which ends the attempt at once; onCountdownFinished runs from
     * the timer's onFinish.
     */
    public interface VerifyCallback {
        Observable<Unit> requestVerify();

        void onCountdownFinished();
    }

}
