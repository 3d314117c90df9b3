/*
 * Holds the drawables, text, gravity, text size, color, typeface and three padding values for one
 * item; every field is public and assigned directly, since the class has no setters.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ItemStyle {

    public Drawable startDrawable;
    public Drawable endDrawable;
    public String text;
    public int gravity;

    public int textSize;
    public ColorStateList textColor;
    public Typeface typeface;

    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;

    /**
     * Leaves both drawables, the text, color and typeface null and every int zero until a caller
     * assigns the public fields.
     */
    public ItemStyle() {
    }

    public Drawable getStartDrawable() {
        return startDrawable;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public Drawable getEndDrawable() {
        return endDrawable;
    }

    public String getText() {
        return text;
    }

    public int getGravity() {
        return gravity;
    }

    public int getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }
}
