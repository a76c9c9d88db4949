/*
 * Hosts the navigation drawer and one content frame that all screens share. onCreate keeps this
 * instance in a static field so fragments can swap screens through
 * changeNavigationContentFragment. It also fills Commons.mDrawerList with the nav_drawer_items
 * titles and sends each tap on a row to displayView. displayView maps the row position to a
 * fragment, then replaces the frame without adding to the back stack. It then marks the row, sets
 * the title and closes the drawer.
 */
package com.altaza.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdedor.course.baseclass.Commons;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;

/**
 * The launcher: a navigation drawer (Home, Login, Favourites, Offline Videos) beside the content
 * frame that every screen of the app is shown in.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Written in onCreate and read through getMainScreenActivity; it is null until the first
	 * onCreate and afterwards holds the most recently created instance.
	 */
	private static MainActivity mainScreenActivity;
	private DrawerLayout mDrawerLayout;
	private String[] navMenuTitles;

	public static MainActivity getMainScreenActivity() {
		return mainScreenActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any fragment is shown, so a fragment that calls getMainScreenActivity during
		// its own setup finds this instance.
		mainScreenActivity = this;
		setContentView(R.layout.activity_main);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		Commons.mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		Commons.adapter = new NavDrawerListAdapter(this, navMenuTitles);
		Commons.mDrawerList.setAdapter(Commons.adapter);
		Commons.mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});
		// The home button opens and closes the drawer.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// Only on first creation: after a recreation the fragment manager restores the fragment
		// that was showing, and calling displayView here would replace it with Home.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(Commons.mDrawerList))
				mDrawerLayout.closeDrawer(Commons.mDrawerList);
			else
				mDrawerLayout.openDrawer(Commons.mDrawerList);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rows 1, 2 and 3 map to their own fragments and every other position falls back to
	 * HomeFragment. The title is then read from navMenuTitles[position], so position must be a
	 * valid index into that array.
	 */
	private void displayView(int position) {
		Fragment fragment;
		switch (position) {
			case 1:
				fragment = new LoginFragment();
				break;
			case 2:
				fragment = new DownloadFragment();
				break;
			case 3:
				fragment = new OfflineFragment();
				break;
			default:
				fragment = new HomeFragment();
		}
		// Not added to the back stack, so drawer choices never pile up, and Back from a drawer
		// screen does not return to the previous drawer screen.
		changeNavigationContentFragment(fragment, false);
		// Checking the row makes the drawer highlight the screen now shown, including row 0 on
		// first launch.
		Commons.mDrawerList.setItemChecked(position, true);
		getActionBar().setTitle(navMenuTitles[position]);
		mDrawerLayout.closeDrawer(Commons.mDrawerList);
	}

	/**
	 * Shows the fragment in the content frame, on the back stack when asked.
	 */
	public void changeNavigationContentFragment(Fragment fragment, boolean addToBackStack) {
		// replace removes whatever fragment currently sits in frame_container before adding the
		// new one.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment);
		if (addToBackStack) {
			// The entry is unnamed; a Back press pops this transaction and brings the replaced
			// fragment back.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
}
