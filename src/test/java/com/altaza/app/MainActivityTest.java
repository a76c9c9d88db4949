package com.altaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.evdedor.course.baseclass.Commons;
import com.evdedor.course.baseclass.SyllabusAdapter;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeAndTheDrawerOpensEachScreen() {
        start();
        assertTrue(current() instanceof HomeFragment);
        drawer(1);
        click(R.id.btnReg);
        assertEquals("Register", activity.getActionBar().getTitle());
        String[] rows = {"Home", "Login", "Favourites", "Offline Videos"};
        Class<?>[] screens = {HomeFragment.class, LoginFragment.class, DownloadFragment.class, OfflineFragment.class};
        assertEquals(rows.length, Commons.mDrawerList.getCount());
        for (int row = rows.length - 1; row >= 0; row--) {
            assertEquals(rows[row], ((TextView) Commons.adapter.getView(row, null, Commons.mDrawerList)).getText());
            drawer(row);
            assertTrue(screens[row].isInstance(current()));
            assertEquals(rows[row], activity.getActionBar().getTitle());
        }
    }

    @Test
    public void hideKeyboardWithNoFocusedViewDoesNothing() {
        start();
        assertNull(activity.getCurrentFocus());
        Commons.hideKeyboard(null, activity);
    }

    @Test
    public void syllabusAdapterShowsOneStringPerRow() {
        start();
        ListView parent = new ListView(activity);
        SyllabusAdapter adapter = new SyllabusAdapter(activity, R.layout.syllabus_row, new String[] {"Basics", "Practice"});
        TextView row = (TextView) adapter.getView(1, null, parent);
        assertEquals("Practice", row.getText().toString());
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("Basics", row.getText().toString());
    }
}
