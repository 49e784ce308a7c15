/*
 * Follows an intruder photo from the album to its deletion. A photo and its thumbnail placed in
 * PhotoManager's folder show as one entry in AlbumActivity's grid. Tapping that entry starts
 * PhotoActivity with both file paths, and confirming deletion there removes both files and closes
 * the viewer.
 */
package com.lorbevik.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvidex.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.push.LockerEnvironment;
import app.push.PhotoManager;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void albumListsIntruderPhotosAndOneCanBeOpenedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockerEnvironment.getInstance().init(app, app.getPackageName(), 0, R.drawable.lock_state_true, 0,
                "Security", AlbumActivity.class, null, null);
        File dir = PhotoManager.getInstance().getDir(app);
        File photo = new File(dir, "1700000000000_com.whatsapp.jpg");
        File thumb = new File(dir, "1700000000000_com.whatsapp_thumb.jpg");
        // createNewFile returns false when the file already exists, so the assertion also fails if
        // either file was left behind.
        assertTrue(photo.createNewFile() && thumb.createNewFile());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rv_album);
        // The grid is measured and laid out by hand so its view holders exist; before a layout
        // pass findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The two files make a single item: the one with the _thumb suffix is expected as the
        // thumbnail of the other, not as a photo of its own.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), open.getStringExtra("path"));
        assertEquals(thumb.getAbsolutePath(), open.getStringExtra("thumbnailPath"));

        PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();
        viewer.findViewById(R.id.rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        // Idling the main looper runs whatever the confirm click posted, before the files are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists() || thumb.exists());
        assertTrue(viewer.isFinishing());
    }
}
