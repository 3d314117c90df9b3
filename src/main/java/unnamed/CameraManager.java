package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The QR scanner's camera: opens the back camera onto the preview surface, hands single preview
 * frames to the decoder, and gives the viewfinder its frame (a centred square on the screen) and the
 * size of the preview that the decoder reads.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private Rect frameRect;
    private Rect previewRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void open(SurfaceHolder holder) throws IOException {
        if (camera != null) return;
        camera = Camera.open();
        if (camera == null) throw new IOException("no camera");
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewRect = new Rect(0, 0, size.width, size.height);
        camera.startPreview();
    }

    /** The next preview frame (NV21) goes to callback, once. */
    public void requestFrame(Camera.PreviewCallback callback) {
        if (camera != null) camera.setOneShotPreviewCallback(callback);
    }

    public void close() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Rect getFrameRect() {
        if (frameRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 3;
            frameRect = new Rect(left, top, left + side, top + side);
        }
        return frameRect;
    }

    public Rect getPreviewRect() {
        return previewRect;
    }
}
