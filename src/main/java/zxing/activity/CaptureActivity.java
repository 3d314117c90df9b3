/*
 * Shows a camera preview and decodes QR codes with ZXing frame by frame until one reads, then
 * hands the text back and finishes. The camera is opened when the surface exists, either from the
 * SurfaceHolder callback or from onResume when the surface survived a pause. It is closed on pause
 * and when the surface is destroyed. Decoding runs as a chain: each frame that yields nothing asks
 * CameraManager for the next one.
 */
package zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.thirdService.aliLog.Logger;
import com.telnevio.aihomepad.ui.base.BaseTopActivity;

import unnamed.CameraManager;
import unnamed.ExtraKey;
import zxing.widget.ViewfinderView;

/**
 * The QR scanner. For a gateway it returns the scanned text as ExtraKey.VALUE, or the result code
 * ExtraKey.AUTO_SEARCH.ordinal when the user chooses to search the LAN instead. Started with
 * ExtraKey.SN = true it reads a camera's label code (lines: site, serial number, verify code, model)
 * and returns ExtraKey.SN and ExtraKey.VERIFY_CODE, none when the code is not a camera's.
 */
public class CaptureActivity extends BaseTopActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public SurfaceView surfaceView;
    public ViewfinderView viewfinderView;
    public TextView textAutoSearch;
    public TextView textTips;

    public CameraManager cameraManager;
    public boolean scanCamera;
    /**
     * One reader serves every frame, and it is reset after each attempt so that no state carries
     * from one frame to the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public int getToolbarResId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        scanCamera = getIntent().getBooleanExtra(ExtraKey.SN.getKey(), false);
        showWhiteTitle(scanCamera ? R.string.add_camera : R.string.add_device);
        if (scanCamera) {
            // The LAN search option is offered only in gateway mode.
            textAutoSearch.setVisibility(View.GONE);
            textTips.setText(R.string.please_scan_sn);
        }
        cameraManager = new CameraManager(this);
        viewfinderView.setCameraManager(cameraManager);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraManager.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // After a pause the surface can still be valid, and then surfaceCreated is not called
        // again, so the camera is reopened here. On first start the callback does it instead.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraManager.open(holder);
            cameraManager.requestFrame(this);
        } catch (Exception e) {
            // A camera that fails to open is only logged, and then no frame is ever requested.
            Logger.logError(tag, "camera: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.close();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        android.graphics.Rect preview = cameraManager.getPreviewRect();
        String text = null;
        try {
            // The whole preview is the decode area: the crop starts at 0,0, is as large as the
            // preview rect and is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, preview.width(), preview.height(),
                    0, 0, preview.width(), preview.height(), false);
            text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            // nothing readable in this frame
        } finally {
            reader.reset();
        }
        if (text == null) {
            // An unreadable frame just asks for the next one; a decoded frame ends the chain.
            cameraManager.requestFrame(this);
        } else {
            handleDecode(text);
        }
    }

    /** Returns the decoded text to the screen that opened the scanner. */
    public void handleDecode(String text) {
        Intent data = new Intent();
        if (!scanCamera) {
            data.putExtra(ExtraKey.VALUE.getKey(), text);
        } else {
            // The text is split at line breaks together with any spaces around them, so "site\n
            // SN1 \r\nVC2\nM" gives site, SN1, VC2, M. With fewer than three lines no extras are
            // put, and the result is still RESULT_OK.
            String[] lines = text.trim().split("\\s*[\\r\\n]+\\s*");
            if (lines.length >= 3) {
                data.putExtra(ExtraKey.SN.getKey(), lines[1]);
                data.putExtra(ExtraKey.VERIFY_CODE.getKey(), lines[2]);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    public void onViewClicked() {
        // The search choice comes back as a result code, the enum's ordinal, with no data Intent.
        setResult(ExtraKey.AUTO_SEARCH.ordinal());
        finish();
    }
}
