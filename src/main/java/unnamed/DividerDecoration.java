package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given size and colour between the items of a list, inset by padding at both ends.
 * HORIZONTAL (0) lines lie under the items of a vertical list, VERTICAL (1) lines beside the
 * items of a horizontal one; none follows the last item.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final int padding;
    private final Paint paint = new Paint();

    public DividerDecoration(Context context, int orientation, int size, int color, int padding) {
        this.orientation = orientation;
        this.size = size;
        this.padding = padding;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        if (orientation == LinearLayout.HORIZONTAL) {
            outRect.bottom = size;
        } else {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == LinearLayout.HORIZONTAL) {
                canvas.drawRect(child.getLeft() + padding, child.getBottom(),
                        child.getRight() - padding, child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop() + padding,
                        child.getRight() + size, child.getBottom() - padding, paint);
            }
        }
    }
}
