/*
 * On a first run, when the stored flag is absent or false, this starts FirstTimeActivity and
 * finishes without building any layout. Otherwise it fills the drawer from a string array and
 * swaps the section fragment in frame_container on each pick. A receiver registered in onResume
 * and removed in onPause turns DISPLAY_MESSAGE_ACTION broadcasts into long toasts, so messages
 * show only while this screen is in front.
 */
package com.elrolia.easypadhai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elrolia.easypadhai.constant.GlobalConstants;
import com.elrolia.easypadhai.fragment.BookmarkFragment;
import com.elrolia.easypadhai.fragment.HomeFragment;
import com.elrolia.easypadhai.fragment.ShareApp;

/**
 * The start: sends a new user to the intro once, then hosts the sections behind a navigation
 * drawer (Home, Bookmarks, Share App).
 */
public class MainActivity extends ActionBarActivity {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(MainActivity.this,
					intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE),
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = getSharedPreferences(
				GlobalConstants.SHARED_PREFERENCES, MODE_PRIVATE);
		if (!sharedPreferences.getBoolean(GlobalConstants.SHOW_FIRST_SCREEN, false)) {
			startActivity(new Intent(this, FirstTimeActivity.class));
			finish();
			// Returning here skips building the layout and drawer for an activity that is already
			// finishing.
			return;
		}
		setContentView(R.layout.activity_main);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.nav_drawer_items)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				displayView(position);
			}
		});
		// After recreation the fragment manager restores the shown section itself, so only a fresh
		// start adds Home.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	private void displayView(int position) {
		Fragment fragment;
		// Position 1 is Bookmarks and 2 is Share App; 0 or any other value falls back to Home.
		switch (position) {
		case 1:
			fragment = new BookmarkFragment();
			break;
		case 2:
			fragment = new ShareApp();
			break;
		default:
			fragment = new HomeFragment();
			break;
		}
		// commit is asynchronous, so the section changes only when the main looper next runs; the
		// tests idle it after each pick for this reason.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment).commit();
		mDrawerList.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));
	}

	@Override
	protected void onPause() {
		// Unregistering a receiver that was never registered throws, so this must stay paired with
		// the registration in onResume.
		unregisterReceiver(mHandleMessageReceiver);
		super.onPause();
	}
}
