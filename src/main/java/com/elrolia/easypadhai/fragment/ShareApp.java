/*
 * Builds a plain-text ACTION_SEND intent with a subject and a Marathi message that recommends the
 * app, and starts a chooser for it while the view is created.
 */
package com.elrolia.easypadhai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrolia.easypadhai.R;

/*
 * Fragment that only opens the share chooser for the app.
 */
public class ShareApp extends Fragment {
	

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_whats_hot, container, false);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "MPSC BLOG");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"\n"
						+ "मी \nKnowledge Capsule (EasyPadhai) हे application MPSC च्या तयारीसाठी वापरतोय. मला ते खूप उपयोगी वाटतंय. तुम्हीही नक्की वापरा.");
		// The chooser opens each time onCreateView runs, so recreating the view opens it again.
		// The returned layout is never filled in.
		getActivity().startActivity(Intent.createChooser(intent, "Share via"));
		return rootView;
	}
}
