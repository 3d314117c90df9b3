/*
 * Draws a scanning overlay on top of a camera preview, using the frame and preview rectangles from
 * the CameraManager. It darkens the area outside a slightly inset frame, moves a scan-line bitmap
 * down inside it, pulses the corner marks by cycling their alpha, and plots candidate points,
 * fading each batch out one frame after it first appears. addPossibleResultPoint fills the current
 * list under a lock on that list. Each onDraw that has points swaps in a new empty list and keeps
 * the drawn one as the last list. Nothing is drawn until setCameraManager provides a manager whose
 * rectangles are non-null, and while no result bitmap is shown each draw schedules the next one 80
 * ms later.
 */
package zxing.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.telnevio.aihomehd.pro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;
import com.google.zxing.ResultPoint;

public final class ViewfinderView extends View {

  /**
   View显示Bitmap需要的各种尺寸
   */
  public float density;
  /**
   * Corner sizes are in pixels, converted from dp with the screen density in the constructor.
   */
  public int cornerLength;
  public int cornerThickness;
  public int cornerOffset;

  /**
   View涉及的颜色设置，扫码框的边框像素点的透明度使用一个数组控制设置
   */
  public final int outsideColor;
  public final int resultColor;
  public final int frameColor;
  public final int possibleResultColor;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * One step is taken per frame, so with 80 ms redraws the pulse takes 8 frames, about 640 ms, to
   * go full circle.
   */
  public static final int[] alphaTable = {0, 64, 128, 192, 255, 192, 128, 64};
  public int alphaIndex;

  /**
   扫码结果的可能的点集合，所有Zxing识别到部分二维码点位都会记录并在界面上显示
   如果集合中的数量超过20个，只保留最近添加的10个点位
   */
  public List<ResultPoint> possibleResultPoints;
  /**
   * The points drawn in the previous frame, shown again smaller and fainter, or null when the
   * previous frame had none.
   */
  public List<ResultPoint> lastPossibleResultPoints;

  public Bitmap scanLineBitmap;
  /**
   * The y coordinate of the bottom edge of the scan-line bitmap.
   */
  public int scanLinePosition;
  public boolean scanLineStarted;

  /**
   显示的扫码结果Bitmap
   */
  public Bitmap resultBitmap;
  public CameraManager cameraManager;
  public boolean showTip = true;

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    Resources resources = getResources();
    density = resources.getDisplayMetrics().density;
    cornerThickness = (int) (3 * density);
    cornerLength = (int) (16 * density);
    cornerOffset = 0;
    outsideColor = resources.getColor(R.color.viewfinder_outside_color);
    resultColor = resources.getColor(R.color.result_view);
    frameColor = resources.getColor(R.color.viewfinder_frame_color);
    possibleResultColor = resources.getColor(R.color.possible_result_points);
    alphaIndex = 0;
    possibleResultPoints = new ArrayList<>(5);
    lastPossibleResultPoints = null;
    scanLineBitmap = ((BitmapDrawable) getContext().getDrawable(R.mipmap.ic_scan_line)).getBitmap();
  }

  /**
   * The animation is only scheduled again on the branch with no result bitmap, so this invalidate
   * is what restarts it.
   */
  public void clearResultBitmap(){
    resultBitmap = null;
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    if(cameraManager == null){
      return;
    }
    Rect frame = cameraManager.getFrameRect();
    Rect previewRect = cameraManager.getPreviewRect();
    if (frame == null || previewRect == null) {
      return;
    }

    int width = canvas.getWidth();
    int height = canvas.getHeight();

    if(!scanLineStarted){
      scanLineStarted = true;
      // Example with density 2 and a frame from top 100 to bottom 500: the line starts at 120,
      // moves 8 pixels per frame, and jumps back to 120 once it reaches 500 - 8 - 20 = 472.
      scanLinePosition = frame.top + (int) (10 * density);
    }

    scanLinePosition += 8;
    if(scanLinePosition >= frame.bottom - 8 - (int) (10 * density)) {
      scanLinePosition = frame.top + (int) (10 * density);
    }

    Rect lineRect = new Rect();
    paint.setFilterBitmap(true);
    paint.setDither(true);
    paint.setAlpha(0xFF);

    lineRect.left = frame.left + (int) (10 * density);
    lineRect.right = frame.right - (int) (10 * density);
    // The bitmap is stretched into a rectangle that ends at the line position and spans the frame
    // width, less 10 dp on each side.
    lineRect.top = scanLinePosition - scanLineBitmap.getHeight();
    lineRect.bottom = scanLinePosition;

    canvas.drawBitmap(scanLineBitmap, null, lineRect, paint);

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : outsideColor);
    // Four rectangles cover everything outside the frame shrunk by 10 dp: a full-width strip above
    // it, two side strips, and a full-width strip below it.
    canvas.drawRect(0, 0, width, frame.top+ (int) (10 * density), paint);
    canvas.drawRect(0, frame.top + (int) (10 * density), frame.left + (int) (10 * density), frame.bottom - (int) (10 * density), paint);
    canvas.drawRect(frame.right - (int) (10 * density), frame.top + (int) (10 * density), width, frame.bottom - (int) (10 * density), paint);
    canvas.drawRect(0, frame.bottom - (int) (10 * density), width, height, paint);
    if (resultBitmap != null) {
      // Draw the result Bitmap over the scanning rectangle
      paint.setAlpha(0xA0);
      // The bitmap is drawn unscaled with its top-left corner at the frame's top-left corner.
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {
      // Draw corner
      paint.setColor(frameColor);
      paint.setAlpha(alphaTable[alphaIndex]);
      alphaIndex = (alphaIndex + 1) % alphaTable.length;

      // The scale maps preview coordinates onto the frame. For example, a 600 px frame over a 1200
      // px preview gives 0.5, so a point at x 400 is drawn at frameLeft + 200.
      float scaleX = frame.width() / (float) previewRect.width();
      float scaleY = frame.height() / (float) previewRect.height();

      List<ResultPoint> currentPossible = possibleResultPoints;
      List<ResultPoint> currentLast = lastPossibleResultPoints;
      int frameLeft = frame.left;
      int frameTop = frame.top;
      // A frame with no new points leaves nothing to fade on the next frame.
      if (currentPossible.isEmpty()) {
        lastPossibleResultPoints = null;
      } else {
        // A new list is swapped in before drawing, so points added meanwhile land in the fresh
        // list, and the drawn batch becomes the last list for the following frame.
        possibleResultPoints = new ArrayList<>(5);
        lastPossibleResultPoints = currentPossible;
        paint.setAlpha(0xA0);
        paint.setColor(possibleResultColor);
        synchronized (currentPossible) {
          for (ResultPoint point : currentPossible) {
            canvas.drawCircle((int) (point.getX() * scaleX) + frameLeft, (int) (point.getY() * scaleY) + frameTop, 6.0f, paint);
          }
        }
      }

      // Each corner is two rectangles of cornerLength by cornerThickness. cornerOffset is 0, so
      // the marks sit flush inside the frame.
      paint.setColor(frameColor);
      //左上角两段矩形
      canvas.drawRect(frame.left - cornerOffset, frame.top - cornerOffset, frame.left + cornerLength, frame.top + cornerThickness, paint);// 上横边
      canvas.drawRect(frame.left - cornerOffset, frame.top - cornerOffset, frame.left + cornerThickness, frame.top + cornerLength, paint);// 左竖边

      //右上角两段矩形
      canvas.drawRect(frame.right - cornerLength + cornerOffset, frame.top - cornerOffset, frame.right, frame.top + cornerThickness, paint);// 上横边
      canvas.drawRect(frame.right - cornerThickness + cornerOffset, frame.top - cornerOffset, frame.right, frame.top + cornerLength, paint);  // 右竖边

      //左下角两段矩形
      canvas.drawRect(frame.left - cornerOffset, frame.bottom - cornerThickness + cornerOffset, frame.left + cornerLength, frame.bottom, paint);
      canvas.drawRect(frame.left - cornerOffset, frame.bottom - cornerLength + cornerOffset, frame.left + cornerThickness, frame.bottom, paint);

      //右下角两段矩形
      canvas.drawRect(frame.right - cornerLength + cornerOffset, frame.bottom - cornerThickness + cornerOffset, frame.right, frame.bottom, paint);
      canvas.drawRect(frame.right - cornerThickness + cornerOffset, frame.bottom - cornerLength + cornerOffset, frame.right, frame.bottom, paint);

      // Draw the tip text below the framing rect
      paint.setColor(Color.WHITE);
      int textSize = getResources().getDimensionPixelSize(R.dimen.general_text_twelve);
      paint.setTextSize(textSize);
      paint.setAlpha(0xFF);
      String scanDeviceTip = getResources().getString(R.string.scan_device_mac);
      float textWidth = paint.measureText(scanDeviceTip);
      if (this.showTip) {
        // Centred horizontally, 40 dp below the bottom of the frame.
        canvas.drawText(scanDeviceTip, (width - textWidth) / 2, frame.bottom + (40 * density), paint);
      }
      // Last-frame points are drawn with a smaller radius and lower alpha than the current ones.
      if (currentLast != null) {
        paint.setAlpha(0x50);
        paint.setColor(possibleResultColor);
        synchronized (currentLast) {
          float radius = 3.0f;
          for (ResultPoint point : currentLast) {
            canvas.drawCircle((int) (point.getX() * scaleX) + frameLeft, (int) (point.getY() * scaleY) + frameTop, radius, paint);
          }
        }
      }

      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
    }
  }

  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  public void setShowTip(boolean showTip) {
    this.showTip = showTip;
  }

  /**
   * Once the list holds more than 20 points, only the newest 10 are kept. At 21 points, the first
   * 11 are removed.
   */
  public void addPossibleResultPoint(ResultPoint point) {
    List<ResultPoint> points = possibleResultPoints;
    synchronized (points) {
      points.add(point);
      int size = points.size();
      if (size > 20) {
        // trim it
        points.subList(0, size - 10).clear();
      }
    }
  }

}
