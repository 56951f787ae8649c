/*
 * Shows the posts the local database marks as bookmarked and opens a detail screen for the tapped
 * one. onResume reloads the bookmarks and attaches a new adapter each time the fragment returns to
 * the front, so changes made in the detail screen show on return.
 */
package com.elrolia.easypadhai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrolia.easypadhai.BookmarkDescriptionActivity;
import com.elrolia.easypadhai.R;
import com.elrolia.easypadhai.adapter.PostAdapter;
import com.elrolia.easypadhai.db.PostOperationDatabase;
import com.elrolia.easypadhai.dto.PostDTO;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {
	public  ListView lista;
	private PostOperationDatabase db;
	public static ArrayList<PostDTO> postArray = new ArrayList<PostDTO>();
	private PostAdapter adapter;

	AdapterView.OnItemClickListener onItemClicks = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> a, final View v,
				final int position, final long arg3) {
			final Bundle bundle = new Bundle();

			// Positions index postArray directly, which is the same list the adapter was built
			// from. The post travels as a Serializable under "object", inside a bundle stored as
			// the "bundle" extra.
			bundle.putSerializable("object", postArray.get(position));
			final Intent intent = new Intent(getActivity(),
					BookmarkDescriptionActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);

		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		db = new PostOperationDatabase(getActivity());
		final View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);
		lista = (ListView) rootView.findViewById(R.id.listView1);
		lista.setOnItemClickListener(onItemClicks);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The database is open only for the fetch and is closed before the adapter is built.
		db.open();
		postArray = db.fetchListOfBookmarkedPostDetails();
		db.close();
		adapter = new PostAdapter(getActivity(), postArray);
		lista.setAdapter(adapter);
		lista.invalidate();

	}
}
