/*
 * Tests the Home screen. They cover the two tabs' lists, the arguments a tapped row hands to the
 * detail screen, and the banner. A failed load must leave no dialog and no rows. With no network,
 * a dialog appears and its OK button finishes the activity.
 */
package com.altaza.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    @Test
    public void homeListsNindaAndMostPopularListsChintaWithRowsOpeningTheirVideo() {
        start();
        // The default tab lists the two Ninda videos in server order.
        assertEquals(asList("Letting go of blame", "Speaking kindly"), titles(list()));
        ImageView thumbnail = (ImageView) list().getAdapter().getView(1, null, list()).findViewById(R.id.list_image);
        // Thumbnails arrive after the list is shown, so the check polls until the drawable is set.
        await(() -> thumbnail.getDrawable() != null);

        click(R.id.personal);
        assertEquals(asList("Calm in worry", "Sleeping without worry"), titles(list()));
        openRow(1);
        Bundle args = current().getArguments();
        assertEquals("4", args.getString("id"));
        assertEquals("Sleeping without worry", args.getString("title"));
        assertEquals("Leaving the day's worries before bed.", args.getString("description"));
        assertEquals("chinta2.mp4", args.getString("path"));
        assertEquals("Chinta", args.getString("category"));
        assertEquals("chinta.png", args.getString("thumbnail"));
        // download_url is built from BASE, the uploads folder and the row's path.
        assertEquals(BASE + "/media/guru-shiksha/uploads/chinta2.mp4", args.getString("download_url"));
    }

    @Test
    public void latestTabAndBannerOpenTheirVideos() {
        start();
        click(R.id.personal);
        click(R.id.life);
        openRow(0);
        assertEquals("1", current().getArguments().getString("id"));

        home();
        // The banner opens the special video, whose category is "Todays Special".
        click(R.id.bann);
        Bundle args = current().getArguments();
        assertEquals("Todays Special", args.getString("category"));
        assertEquals("today.png", args.getString("thumbnail"));
        assertEquals(BASE + "/media/guru-shiksha/uploads/today1.mp4", args.getString("download_url"));
    }

    @Test
    public void failedLoadLeavesNoDialogAndNoRows() {
        // Two kinds of failure are tried: nothing listening on port 1, and a path that does not
        // exist on the server. Either way, no dialog may stay showing and the list must stay
        // empty.
        for (String url : new String[] {"http://127.0.0.1:1", BASE + "/missing"}) {
            ServerUtilities.SERVER_URL = url;
            start();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(titles(list()).isEmpty());
        }
        // SERVER_URL is still BASE + "/missing" here, so the non-200 reply makes register return
        // "Fail".
        assertEquals("Fail", ServerUtilities.register(activity, "", "", "pw", "1", "", "login", "", ""));
    }

    @Test
    public void offlineHomeAsksForAConnectionAndOkCloses() {
        // A null active network makes NetworkHelper.isOnline return false.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals("Please Check your Internet Connection", commonsDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        // OK must finish the activity and also dismiss the dialog, which the null message below
        // confirms.
        assertTrue(activity.isFinishing());
        assertNull(commonsDialog());
    }
}
