/*
 * Lists posts cached in the local database and pulls newer or older posts from a remote service
 * into that cache. A refresh (first view creation, the refresh menu item or a swipe) sends the
 * highest ID stored in shared preferences, and the footer button sends the lowest.
 * AuthenticateAsync posts the request off the main thread. Back on the main thread it parses the
 * reply, moves those stored bounds, saves the posts and rebuilds the list from the database.
 * Tapping a row marks it read and opens a detail screen whose result can remove that row;
 * postArray and the adapter are replaced whenever data reloads.
 */
package com.elrolia.easypadhai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.elrolia.easypadhai.DescriptionActivity;
import com.elrolia.easypadhai.R;
import com.elrolia.easypadhai.adapter.PostAdapter;
import com.elrolia.easypadhai.db.PostOperationDatabase;
import com.elrolia.easypadhai.dto.PostDTO;
import com.elrolia.easypadhai.net.ServiceHandler;
import com.elrolia.easypadhai.util.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	public ListView lista;
	private PostOperationDatabase db;
	public static ArrayList<PostDTO> postArray;
	private PostAdapter adapter;
	private MenuItem item;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private AuthenticateAsync async;
	/**
	 * Static, so it outlives this fragment instance. Only the first view creation in the process
	 * that finds a connection starts a fetch automatically; after an offline attempt it stays
	 * true, so the next creation tries again.
	 */
	static boolean refresh = true;
	private SwipeRefreshLayout swipeLayout;
	private Button loadPrev;
	/**
	 * Set when the footer button started the fetch, so the list scrolls to its end once older
	 * posts load. Setting it after execute still works because onPostExecute runs later on the
	 * main thread. It is cleared after use or on failure.
	 */
	boolean previousFlag;
	/**
	 * Row position of the last tap, read by onActivityResult to drop that row.
	 */
	private int pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		sharedPreferences = getActivity().getSharedPreferences("easy_padhai",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		postArray = new ArrayList<PostDTO>();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_home,
				container, false);

		lista = (ListView) rootView.findViewById(R.id.listView1);
		db = new PostOperationDatabase(getActivity());

		LayoutInflater inflate = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The footer is added before setAdapter is called below. It holds the button that pages to
		// older posts.
		View view = inflate.inflate(R.layout.footer, null, false);
		lista.addFooterView(view);

		loadPrev = (Button) view.findViewById(R.id.button1);
		loadPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utility.isConnectedToInternet(getActivity())) {
					fetchPreviousPost();
					previousFlag = true;
				} else {
					Toast.makeText(
							getActivity(),
							"Not connected to internet. Please try again later...",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.dark_green,
				R.color.bookmark_selected, R.color.gray, R.color.white);

		// A fetch started here finishes later and replaces the list that the cache read below puts
		// on screen at once.
		if (refresh) {
			if (Utility.isConnectedToInternet(getActivity())) {
				fetchPost();
				refresh = false;
			} else {
				Toast.makeText(getActivity(),
						"Not connected to internet. Please try again later...",
						Toast.LENGTH_LONG).show();
			}
		}

		db.open();
		postArray = db.fetchListOfPostDetails("");
		// With an empty cache there is nothing older to page to, so the footer button stays hidden
		// until a fetch returns posts.
		if (postArray != null && postArray.size() == 0) {
			loadPrev.setVisibility(View.GONE);
		}

		db.close();
		adapter = new PostAdapter(getActivity(), postArray);
		lista.setAdapter(adapter);

		lista.setOnItemClickListener(onItemClicks);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		item = menu.findItem(R.id.action_refresh);

		// keep the home menu group visible
		menu.setGroupVisible(R.id.home_menu, true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		boolean flag = true;
		// Returning true marks the refresh item as handled; any other item goes to the superclass.
		switch (item.getItemId()) {
		case R.id.action_refresh:
			try {
				if (Utility.isConnectedToInternet(getActivity())) {
					fetchPost();
				} else {
					Toast.makeText(
							getActivity(),
							"Not connected to internet. Please try again later...",
							Toast.LENGTH_LONG).show();

				}
			} catch (Exception e) {

				Toast.makeText(getActivity(),
						"Something went wrong please try again...", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();

		adapter.notifyDataSetChanged();
	}

	private void fetchPost() {
		// With no stored max_id, on first run, it sends ID 1 with FLAG 0. Otherwise, with max_id
		// 57 for example, it sends ID 57 with FLAG 2.
		final int count = sharedPreferences.getInt("max_id", 0);

		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (count == 0) {
			nameValuePairs.add(new BasicNameValuePair("ID", "1"));
			nameValuePairs.add(new BasicNameValuePair("FLAG", "0"));

		} else {
			nameValuePairs.add(new BasicNameValuePair("ID", "" + count));
			nameValuePairs.add(new BasicNameValuePair("FLAG", "2"));
		}
		// Only the first slot is filled, because doInBackground reads params[0] as the URL.
		final String[] str = new String[2];
		str[0] = "http://posts-service.example/androidTesting/index.php/services/postInformation.json";

		async = new AuthenticateAsync(getActivity(), nameValuePairs);
		async.execute(str);
	}

	private void fetchPreviousPost() {
		// Sends the lowest stored ID with FLAG 1. If minid was never stored, the ID sent is 0.
		final int count = sharedPreferences.getInt("minid", 0);

		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("ID", "" + count));
		nameValuePairs.add(new BasicNameValuePair("FLAG", "1"));

		final String[] str = new String[2];
		str[0] = "http://posts-service.example/androidTesting/index.php/services/postInformation.json";

		async = new AuthenticateAsync(getActivity(), nameValuePairs);
		async.execute(str);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 matches the row click listener. A "delete" extra of "true" removes the
		// remembered row, and the list redraws when onResume calls notifyDataSetChanged.
		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {

				String str = data.getStringExtra("delete");

				if (str.equals("true")) {
					postArray.remove(pos);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		try {
			// The spinner is stopped here on the offline and failure paths because no task runs to
			// stop it. On the fetch path, onPostExecute stops it.
			if (Utility.isConnectedToInternet(getActivity())) {
				Toast.makeText(getActivity(),
						"Please wait checking for available post...",
						Toast.LENGTH_LONG).show();

				fetchPost();
			} else {
				swipeLayout.setRefreshing(false);
				Toast.makeText(getActivity(),
						"Not connected to internet. Please try again later...",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			swipeLayout.setRefreshing(false);
			Toast.makeText(getActivity(),
					"Something went wrong please try again...", Toast.LENGTH_SHORT)
					.show();

		}

	}

	/**
	 * Each instance posts its stored name-value pairs to the URL passed as the first execute
	 * argument. It drives the swipe spinner around the request.
	 */
	public class AuthenticateAsync extends AsyncTask<String, Void, String> {
		Context context;
		List<NameValuePair> params;

		public AuthenticateAsync(final Context context,
				final List<NameValuePair> params) {
			this.context = context;
			this.params = params;

		}

		String responseString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Swipe stays disabled while a request runs, so a second swipe can't start another
			// task; onPostExecute enables it again.
			swipeLayout.setEnabled(false);
			swipeLayout.setRefreshing(true);
		}

		@Override
		protected String doInBackground(final String... params) {
			final ServiceHandler serviceHandler = new ServiceHandler();

			try {
				// Failures are only printed. responseString then stays null, and onPostExecute
				// shows the error toast.
				responseString = serviceHandler.makeServiceCall(params[0],
						ServiceHandler.POST, this.params);
				Log.d("Response: ", "> " + responseString);
			} catch (final Exception e) {

				e.printStackTrace();
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

			swipeLayout.setRefreshing(false);
			swipeLayout.setEnabled(true);

			try {
				// This checks the field rather than result; both hold the same value because
				// doInBackground returns the field.
				if (responseString != null) {
					// The reply must be an object whose postInfo.postDetails is an array; Gson
					// turns each element into a PostDTO.
					final JSONObject mainObject = new JSONObject(responseString);
					JSONObject postInfo = mainObject.getJSONObject("postInfo");

					Gson gson = new Gson();

					JSONArray res = postInfo.getJSONArray("postDetails");

					// postArray is reused here to hold only this batch.
					postArray.clear();
					for (int i = 0; i < res.length(); i++) {

						PostDTO p = gson.fromJson(res.getString(i), PostDTO.class);

						postArray.add(p);
					}

					db.open();
					if (postArray.size() == 0) {
						Toast.makeText(getActivity(), "No new post available.",
								Toast.LENGTH_LONG).show();
					} else {

						loadPrev.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(),
								postArray.size() + " new post added.",
								Toast.LENGTH_LONG).show();

						// Element 0 is treated as the newest post and the last element as the
						// oldest. For example, with max 50 and min 20 stored, a reply with IDs 60
						// down to 55 raises max_id to 60 and leaves minid at 20.
						if (sharedPreferences.getInt("max_id", 0) < postArray
								.get(0).getID()) {
							Log.d("", "before max id "
									+ sharedPreferences.getInt("max_id", 0));
							editor.putInt("max_id", postArray.get(0).getID())
									.commit();
							Log.d("", "after max id "
									+ sharedPreferences.getInt("max_id", 0));
						}

						// Integer.MAX_VALUE as the default makes the first non-empty reply always
						// store minid.
						if (sharedPreferences.getInt("minid", Integer.MAX_VALUE) > postArray
								.get(postArray.size() - 1).getID()) {
							Log.d("", "before MIN id "
									+ sharedPreferences.getInt("minid", 10000));
							editor.putInt("minid",
									postArray.get(postArray.size() - 1).getID())
									.commit();
							Log.d("", "after MIN id "
									+ sharedPreferences.getInt("minid", 10000));
						}
					}
					// The batch is saved even when empty. The list is then rebuilt from the
					// database, so it shows the whole cache and not just this batch.
					db.insertPostInfo(postArray);
					postArray.clear();
					postArray = db.fetchListOfPostDetails("");
					db.close();
					adapter = new PostAdapter(getActivity(), postArray);
					lista.setAdapter(adapter);

					if (previousFlag) {
						// Posting to the list waits until the new adapter's rows are in place.
						// Selecting count - 1 lands on the last post, where the older posts just
						// loaded appear.
						lista.post(new Runnable() {

							@Override
							public void run() {
								lista.setSelection(adapter.getCount() - 1);
							}
						});

						previousFlag = false;
					}

				} else {
					Toast.makeText(getActivity(),
							"Something went wrong please try again...", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (final JSONException e) {
				// Bad JSON shows an error toast, while any other exception is only printed. Both
				// reset previousFlag so a later refresh doesn't jump to the bottom.
				previousFlag = false;
				Toast.makeText(getActivity(),
						"Something went wrong please try again...", Toast.LENGTH_SHORT)
						.show();

			} catch (final Exception e) {
				e.printStackTrace();
				previousFlag = false;

			}
		}

		public String getResponseString() {
			return responseString;
		}

	}

	AdapterView.OnItemClickListener onItemClicks = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> a, final View v,
				final int position, final long arg3) {
			final Bundle bundle = new Bundle();

			// pos is kept for onActivityResult. The read status is saved to the database and also
			// set on the in-memory post so the two match without a reload.
			pos = position;
			db.open();
			db.updateReadStatus(postArray.get(position));
			postArray.get(position).setRead_status(1);
			db.close();

			bundle.putSerializable("object", postArray.get(position));
			final Intent intent = new Intent(getActivity(),
					DescriptionActivity.class);
			intent.putExtra("bundle", bundle);

			// Request code 1 is the one onActivityResult checks before acting on a delete.
			startActivityForResult(intent, 1);
		}
	};

}
