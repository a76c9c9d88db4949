package com.altaza.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.evdedor.course.baseclass.DBHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends AppTest {

    /** Downloads the first home video and opens it from the offline list. */
    String openDownloaded() throws Exception {
        start();
        login();
        home();
        openRow(0);
        download();
        drawer(3);
        assertEquals(asList("Letting go of blame"), titles(list()));
        openRow(0);
        assertTrue(current() instanceof OfflineDetail);
        assertEquals("Letting go of blame", text(current().getView(), R.id.detail_heading));
        return activity.getDir("Guru-Shiksha", Context.MODE_PRIVATE).getAbsoluteFile() + "/ninda1.mp4";
    }

    @Test
    public void downloadedVideoPlaysOfflineInlineOrInVideoActivity() throws Exception {
        String file = openDownloaded();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoView video = (VideoView) activity.findViewById(R.id.video_player_view);
        singleTap(video);
        assertEquals(file, shadowOf(video).getVideoURIString());

        drawer(3);
        openRow(0);
        doubleTap(activity.findViewById(R.id.video_player_view));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file, intent.getStringExtra("Url"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        VideoView full = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(file, shadowOf(full).getVideoPath());
    }

    @Test
    public void offlineTapOnAMissingFileAsksForAConnection() throws Exception {
        new File(openDownloaded()).delete();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        singleTap(activity.findViewById(R.id.video_player_view));
        assertEquals("Please Check your Internet Connection", commonsDialog());
    }

    @Test
    public void ringtoneCopiesTheFileAndRegistersIt() throws Exception {
        String file = openDownloaded();
        File copy = new File("/sdcard/Ringtones/ninda1.mp4");
        try {
            click(R.id.ringtone);
            assertArrayEquals(Files.readAllBytes(new File(file).toPath()), Files.readAllBytes(copy.toPath()));
            ContentValues row = media.rows.get(0);
            assertEquals("video/*", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(row.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
            assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
        } finally {
            copy.delete();
            copy.getParentFile().delete();
            copy.getParentFile().getParentFile().delete();
        }
    }

    @Test
    public void dbHelperUpdatesAndDeletesRows() {
        start();
        DBHelper db = new DBHelper(activity);
        db.insertContact("7", "Old", "d", "a.mp4", "Ninda", "ninda.png");
        db.insertContact("8", "Other", "d", "b.mp4", "Chinta", "chinta.png");
        db.updateContact(7, "New", "d2", "c.mp4", "Chinta", "chinta.png");
        Cursor row = db.getData(7);
        assertTrue(row.moveToFirst());
        assertEquals("New", row.getString(row.getColumnIndex("title")));
        assertEquals("c.mp4", row.getString(row.getColumnIndex("path")));
        assertEquals(1, (int) db.deleteContact(8));
        assertEquals(0, (int) db.deleteContact(8));
        assertEquals(1, db.numberOfRows());
        assertEquals(1, db.getAllCotacts().size());
    }
}
