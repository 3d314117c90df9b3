// Stand-in for GalleryFinal (not served by any registry here): a photo picker without screens.
// Photos live in the app's own pictures folder, Context.getExternalFilesDir(DIRECTORY_PICTURES):
// the gallery picks the newest image file there (.jpg, .jpeg, .png, .webp); the camera writes a
// new JPEG there (a plain grey picture, as no camera is at hand) and returns it. The result comes
// later on the main thread, as an activity result would; the failure callback when there is none.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        File newest = null;
        File dir = picturesDir();
        File[] files = dir == null ? null : dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")
                    && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        deliver(requestCode, newest, "no photo in the gallery", callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        File dir = picturesDir();
        File photo = dir == null ? null : new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (photo != null) {
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (OutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                photo = null;
            }
        }
        deliver(requestCode, photo, "the camera took no photo", callback);
    }

    private static File picturesDir() {
        Context context = coreConfig == null ? null : coreConfig.context;
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? dir : null;
    }

    private static void deliver(int requestCode, File photo, String error, OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (photo == null) {
                callback.onHanlderFailure(requestCode, error);
                return;
            }
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(photo.getAbsolutePath());
            callback.onHanlderSuccess(requestCode, Collections.singletonList(info));
        });
    }
}
