/*
 * Tests the video detail screen opened from the Home list. They cover the inline player fragment,
 * double-tap and single-tap playback, share and ringtone, and recreation without a second player.
 * Favourites are checked with a logged-in user, and a second tap must send no request, as
 * ApiServer.userRequests shows. A logged-out user gets toasts and nothing is stored. Downloads are
 * judged by the text of notification 55 and by the DBHelper row count.
 */
package com.altaza.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.evdedor.course.baseclass.Commons;
import com.evdedor.course.baseclass.DBHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import webapi.ApiServer;

public class DetailTest extends AppTest {

    @Test
    public void detailShowsTheVideoAndTapsPlayItInlineOrInAPlayer() {
        start();
        openRow(0);
        assertEquals("Letting go of blame", text(current().getView(), R.id.detail_heading));
        assertEquals("Why criticism hurts the one who gives it.", text(current().getView(), R.id.desc));
        FrameLayout player = (FrameLayout) activity.findViewById(R.id.fram_player_view);
        // The player is a child fragment of the detail fragment, placed in fram_player_view.
        Fragment embedded = current().getChildFragmentManager().findFragmentById(R.id.fram_player_view);
        assertTrue(embedded instanceof VideoFragment);
        assertEquals(player, embedded.getView().getParent());
        // The expected URL is built the same way VideoFragment builds it: BASE, then the uploads
        // folder, then the video path.
        String media = BASE + "/media/guru-shiksha/uploads/ninda1.mp4";
        VideoView embeddedVideo = (VideoView) ((ViewGroup) embedded.getView()).getChildAt(0);
        assertEquals(media, shadowOf(embeddedVideo).getVideoPath());

        doubleTap(activity.findViewById(R.id.video_player_view));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(media, view.getDataString());
        assertEquals("video/*", view.getType());

        click(R.id.share);
        // Sharing goes through a chooser intent, so the real ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("ninda1.mp4", share.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.ringtone);
        assertEquals("Please download the Video and set Ringtone from Offline", ShadowToast.getTextOfLatestToast());

        // Back returns to the Home list, which loads again, so the test waits before opening the
        // row.
        activity.onBackPressed();
        awaitLoaded();
        openRow(0);
        VideoView video = (VideoView) activity.findViewById(R.id.video_player_view);
        singleTap(video);
        // A single tap plays inline: the URI is set on the tapped view rather than sent to another
        // app.
        assertEquals(media, shadowOf(video).getVideoURIString());

        // Recreation must restore the embedded player and not add a second one.
        controller.recreate();
        activity = controller.get();
        idle();
        List<Fragment> players = new ArrayList<>(current().getChildFragmentManager().getFragments());
        // The support fragment list can contain null slots, so nulls are removed before counting.
        players.removeAll(Collections.singleton(null));
        assertEquals(1, players.size());
        assertEquals(activity.findViewById(R.id.fram_player_view), players.get(0).getView().getParent());
    }

    @Test
    public void loggedInUserAddsAFavouriteOnce() throws Exception {
        start();
        String mobile = login();
        home();
        // Row 1 is the second Home video, whose id is 2, as the fav_ids check below shows.
        openRow(1);
        click(R.id.fav);
        assertEquals(" You have added to your Favorites successfully", awaitAlert());
        // fav_ids adds each id after a comma: adding id 2 to an empty list gives ",2".
        assertEquals(",2", pref("fav_ids"));
        assertEquals(R.drawable.favorited, shadowOf(activity.findViewById(R.id.fav).getBackground()).getCreatedFromResId());
        // Logging in again through the API shows that the server stored favourite "2".
        String reply = ServerUtilities.register(activity, "", "", "pw", mobile, "", "login", "", "");
        assertEquals("2", new JSONObject(reply).getString("favourite"));

        // The second tap must be answered from the local fav_ids value, so the request count must
        // not change.
        int requests = ApiServer.userRequests;
        click(R.id.fav);
        assertEquals("This video has already added to your favorite.", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, ApiServer.userRequests);
    }

    @Test
    public void loggedOutUserCanNeitherFavouriteNorDownload() {
        start();
        // Captured before the taps so the check below can prove that no request reached the
        // server.
        int requests = ApiServer.userRequests;
        openRow(0);
        click(R.id.fav);
        assertEquals("To add in Favorites you need to Login first", ShadowToast.getTextOfLatestToast());
        click(R.id.download);
        assertEquals("To download the video you need to Login first", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(requests, ApiServer.userRequests);
        assertEquals(0, new DBHelper(activity).numberOfRows());
    }

    @Test
    public void downloadStoresTheFileAndItsRowButNotA404() throws Exception {
        start();
        login();
        home();
        // Row 1 is pointed at a file the server does not have, so the download fails with a 404
        // response.
        Commons.formList.get(1).put("download_url", BASE + "/media/guru-shiksha/uploads/missing.mp4");
        openRow(1);
        click(R.id.download);
        await(() -> "Error in downloading".equals(notificationText()));
        assertEquals(0, new DBHelper(activity).numberOfRows());

        activity.onBackPressed();
        awaitLoaded();
        openRow(0);
        File file = new File(activity.getDir("Guru-Shiksha", Context.MODE_PRIVATE), "ninda1.mp4");
        // A directory with the target file's name makes writing the file fail. The next download
        // must then show the error notification and store no row.
        file.mkdir();
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The earlier notifications were cancelled, so the wait below can only match a
        // notification posted by this download.
        click(R.id.download);
        await(() -> "Error in downloading".equals(notificationText()));
        assertEquals(0, new DBHelper(activity).numberOfRows());

        // With the directory removed, the same download can now succeed.
        file.delete();
        download();
        assertEquals("Download complete", notificationText());
        // The saved file must match the server's source file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/webapi/uploads/ninda1.mp4")), Files.readAllBytes(file.toPath()));
        Cursor row = new DBHelper(activity).getData(1);
        assertTrue(row.moveToFirst());
        // The first six columns of row 1 must hold the video's id, title, description, path,
        // category and thumbnail, in that order.
        String[] stored = new String[6];
        for (int i = 0; i < 6; i++) stored[i] = row.getString(i);
        assertArrayEquals(new String[] {"1", "Letting go of blame", "Why criticism hurts the one who gives it.",
                "ninda1.mp4", "Ninda", "ninda.png"}, stored);
    }

    /**
     * Notification id 55 is the one the download posts to; null means nothing has been posted yet.
     */
    String notificationText() {
        Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(55);
        return n == null ? null : String.valueOf(shadowOf(n).getContentText());
    }
}
