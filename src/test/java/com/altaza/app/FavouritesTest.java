/*
 * Tests the Favourites drawer screen. A logged-in user's favourites are split across the two tabs,
 * and the row opened is the one shown on the current tab. After a download and Back, the list
 * returns to its default tab. Without a login, a Commons dialog asks the user to log in, and its
 * OK button starts MainActivity. When logged in with no favourites, the dialog says none are
 * bookmarked.
 */
package com.altaza.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;

import com.altaza.app.utills.SharedPrefUtils;

import java.io.File;

import info.androidhive.slidingmenu.model.KeyValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FavouritesTest extends AppTest {

    @Test
    public void favouritesShowPerTabAndOpenTheRowShown() throws Exception {
        start();
        // Favourite 1 lists under the default tab and favourite 3 under the personal tab.
        login("1", "3");
        drawer(2);
        assertEquals(asList("Letting go of blame"), titles(list()));
        click(R.id.personal);
        assertEquals(asList("Calm in worry"), titles(list()));
        click(R.id.life);
        assertEquals(asList("Letting go of blame"), titles(list()));
        click(R.id.personal);
        openRow(0);
        // Row 0 on the personal tab opens video 3, not the first entry of the full favourites
        // list.
        assertEquals("3", current().getArguments().getString("id"));
        assertEquals("chinta.png", current().getArguments().getString("thumbnail"));

        download();
        assertTrue(new File(activity.getDir("Guru-Shiksha", Context.MODE_PRIVATE), "chinta1.mp4").isFile());
        activity.onBackPressed();
        idle();
        // After Back the list is on the default tab again, even though the personal tab was chosen
        // last.
        assertEquals(asList("Letting go of blame"), titles(list()));
        openRow(0);
        assertEquals("1", current().getArguments().getString("id"));
    }

    @Test
    public void loggedOutOrWithoutFavouritesShowsWhy() {
        start();
        drawer(2);
        assertEquals("Please Login to add Favorites.", commonsDialog());
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_dialog)).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Only the logged-in flag is set, with no user behind it, so there are no favourites to
        // show.
        SharedPrefUtils.setValue("eenadu_preferences", new KeyValue("is_logged_in", "YES", 104));
        drawer(2);
        assertTrue(commonsDialog().startsWith("Sorry you have not bookmarked any video"));
    }
}
