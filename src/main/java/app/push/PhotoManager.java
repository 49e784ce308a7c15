/*
 * Keeps intruder photos in one folder: takePhoto grabs a frame from the front camera, save writes
 * it with a thumbnail, getPhotos lists the folder back as photo and thumbnail path pairs, and
 * deletePhoto removes both. Saving and listing both go through getDir, so they agree on the
 * folder.
 */
package app.push;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

import com.lorbevik.applock.entity.AlbumInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Intruder photos: a front-camera picture taken on a wrong password, saved as
 * "<time>_<package>.jpg" with a smaller "<time>_<package>_thumb.jpg" beside it.
 */
public class PhotoManager {
    /**
     * Replaces ".jpg" to name a thumbnail; the listing uses it to skip thumbnails and to find each
     * photo's partner.
     */
    private static final String THUMB = "_thumb.jpg";
    private static PhotoManager instance;

    public static synchronized PhotoManager getInstance() {
        if (instance == null) {
            instance = new PhotoManager();
        }
        return instance;
    }

    public File getDir(Context context) {
        File dir = context.getExternalFilesDir("intruder");
        // External storage may be unavailable; the app's internal files are used then.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "intruder");
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Newest first; a photo whose thumbnail could not be made shows itself.
     */
    public List<AlbumInfo> getPhotos(Context context) {
        File[] files = getDir(context).listFiles();
        List<AlbumInfo> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        // Reverse path order puts later timestamps first when they have equal digit counts, so
        // 20_a.jpg comes before 10_a.jpg.
        Arrays.sort(files, Collections.reverseOrder());
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (path.endsWith(".jpg") && !path.endsWith(THUMB)) {
                File thumb = new File(path.replace(".jpg", THUMB));
                list.add(new AlbumInfo(path, thumb.exists() ? thumb.getAbsolutePath() : path));
            }
        }
        return list;
    }

    /**
     * Photos taken in front of this package after the given time, newest first.
     */
    public List<AlbumInfo> getPhotos(Context context, String pkg, long after) {
        List<AlbumInfo> list = new ArrayList<>();
        for (AlbumInfo info : getPhotos(context)) {
            String name = new File(info.getPath()).getName();
            int split = name.indexOf('_');
            // The prefix before the first underscore is the time, and the rest must be exactly pkg
            // plus ".jpg"; 1500_com.a.jpg passes for pkg com.a with after 1000, but not with after
            // 1500.
            if (name.equals(name.substring(0, split) + "_" + pkg + ".jpg") && Long.parseLong(name.substring(0, split)) > after) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Opens the front camera and takes a picture without a preview on screen. Without the camera
     * permission or a front camera nothing happens.
     */
    public void takePhoto(final Context context, final String pkg) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first front camera is tried; the method returns after that attempt whether or
        // not it worked.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                continue;
            }
            try {
                final Camera camera = Camera.open(id);
                // The camera takes pictures from a running preview; an offscreen SurfaceTexture
                // gives it one without drawing anything on screen.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {
                        // The frame arrives later on this callback, so the camera is freed here
                        // and the file appears only after takePhoto has returned.
                        camera.release();
                        save(context, pkg, data);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    void save(Context context, String pkg, byte[] data) {
        File file = new File(getDir(context), System.currentTimeMillis() + "_" + pkg + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, so a 4000x3000 photo gives a 1000x750
            // thumbnail.
            options.inSampleSize = 4;
            Bitmap thumb = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Undecodable bytes leave only the full photo, which getPhotos then shows as its own
            // thumbnail.
            if (thumb != null) {
                FileOutputStream thumbOut = new FileOutputStream(file.getAbsolutePath().replace(".jpg", THUMB));
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, thumbOut);
                thumbOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null path is skipped, and failed deletes are not reported.
     */
    public void deletePhoto(Context context, String path, String thumbnailPath) {
        if (path != null) {
            new File(path).delete();
        }
        if (thumbnailPath != null) {
            new File(thumbnailPath).delete();
        }
    }
}
