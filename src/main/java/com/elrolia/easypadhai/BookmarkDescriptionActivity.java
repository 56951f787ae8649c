/*
 * Shows one bookmarked post, received as the "object" entry of the launching intent's "bundle"
 * extra, with its title and date as text and its HTML body in a WebView. onCreate builds the
 * database helper and reads the bundle before initializeUI, which needs both. The options menu
 * offers share, up navigation and delete, which removes the bookmark row and resets the post's
 * bookmark flag to 0. Every way back, including the delete and up items, goes through
 * onBackPressed, which first shows the inherited interstitial if it has loaded. Analytics activity
 * tracking is paired with onStart and onStop.
 */
package com.elrolia.easypadhai;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elrolia.easypadhai.db.PostOperationDatabase;
import com.elrolia.easypadhai.dto.PostDTO;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class BookmarkDescriptionActivity extends BaseActivity {

	WebView webViewDescription;
	Button shareButton;
	private TextView postTitle, postDate, postAuthor, postCategory;
	private PostOperationDatabase db;
	/**
	 * Passed with encoding to loadDataWithBaseURL so the stored post body is treated as UTF-8
	 * HTML.
	 */
	String mime = "text/html";
	String encoding = "utf-8";

	Intent intent;
	Bundle bundle;

	MenuItem mnuDelete;
	private PostDTO postDTO;

	float fontSize;
	PostDTO nextPost;
	PostDTO previousPost;
	ClipData.Item bookmark;

	ViewGroup viewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_description);
		db = new PostOperationDatabase(this);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Null when the activity is started without a "bundle" extra, which leaves postDTO null
		// and leads to the toast in initializeUI.
		bundle = getIntent().getBundleExtra("bundle");
		initializeUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initializeUI() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		postTitle = (TextView) findViewById(R.id.post_title);

		postDate = (TextView) findViewById(R.id.post_date);
		postAuthor = (TextView) findViewById(R.id.author_name);
		postCategory = (TextView) findViewById(R.id.cattegory_name);
		webViewDescription = (WebView) findViewById(R.id.web_view_description);
		// Lets scripts embedded in the stored post content run inside the WebView.
		webViewDescription.getSettings().setJavaScriptEnabled(true);
		webViewDescription.setBackgroundColor(getResources().getColor(R.color.white));
		shareButton = (Button) findViewById(R.id.share_button);
		// font is inherited from BaseActivity, not set in this class.
		shareButton.setTypeface(font);
		shareButton.setOnClickListener(clickListener);

		if (bundle != null) {
			postDTO = (PostDTO) bundle.get("object");
		}
		if (postDTO != null) {
			// Titles can hold HTML entities, so they are rendered with Html.fromHtml here, while
			// the action bar below gets the raw string.
			postTitle.setText(Html.fromHtml(postDTO.getPost_title()));
			postDate.setText(postDTO.getPost_date_gmt());
			// With a null base URL and history URL the content is loaded as inline data, not
			// fetched.
			webViewDescription.loadDataWithBaseURL(null,postDTO.getPost_content(),mime, encoding, null);
			getSupportActionBar().setTitle(postDTO.getPost_title());

		} else {
			// The title, date and body keep their layout defaults, but author and category below
			// are still filled in.
			Toast.makeText(BookmarkDescriptionActivity.this, "Problem in loading post...", Toast.LENGTH_SHORT).show();
		}

		postAuthor.setText("EasyPadhai");
		postCategory.setText("MPSC");

		// handling Long press
		webViewDescription.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		webViewDescription.setLongClickable(false);

	}

	ArrayList<PostDTO> temp = new ArrayList<PostDTO>();
	
	/**
	 * In this activity only the share button is registered with this listener.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_button:
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "MPSC BLOG");
				String sAux = "\nअरे मित्रांनो, \n\n";
				// Uses the title text as displayed, already HTML-rendered, unlike the menu share
				// below, which uses the raw post title.
				sAux = sAux + "मी  " + postTitle.getText().toString()
						+ "\n हा लेख Knowledge Capsule (EasyPadhai)वर वाचत होतो. मला तो आवडला. तुम्हीही नक्की वाचा:\n https://play.google.com/store/apps/details?id=com.elrolia.easypadhai";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "Share via"));
				break;
			case R.id.previous:
				Bundle b = new Bundle();
				b.putSerializable("object", temp.get(0));
				Intent intent = new Intent(BookmarkDescriptionActivity.this,
						BookmarkDescriptionActivity.class);
				intent.putExtra("bundle", b);
				startActivity(intent);
				finish();
			case R.id.next:
				Bundle b1 = new Bundle();
				b1.putSerializable("object", temp.get(1));
				Intent intent1 = new Intent(BookmarkDescriptionActivity.this,
						BookmarkDescriptionActivity.class);
				intent1.putExtra("bundle", b1);
				startActivity(intent1);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main, menu);
		// The main menu resource is shared with other screens; only the bookmark description group
		// is shown here.
		menu.setGroupVisible(R.id.bookmark_description_menu, true);
		mnuDelete = menu.findItem(R.id.delete);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bReturn;
		switch (item.getItemId()) {
		case R.id.delete:
			db.open();
			// The bookmark row is deleted and then the post's bookmark flag set to 0, the value
			// DescriptionActivity reads to choose between adding and removing; both calls sit
			// between open and close.
			db.deleteBookmarkInfo(postDTO);
			db.updateBookmarkInfo(postDTO, 0);
			db.close();
			Toast.makeText(BookmarkDescriptionActivity.this, "Bookmark Deleted",
					Toast.LENGTH_SHORT).show();
			// Leaving through onBackPressed gives the interstitial a chance to show before the
			// activity closes.
			onBackPressed();
			bReturn = true;
			break;
		case android.R.id.home:
			onBackPressed();
			bReturn = true;
			break;
		case R.id.action_share:
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "MPSC BLOG");
			String sAux = "\nअरे मित्रांनो, \n\n";
			sAux = sAux + "मी  " + postDTO.getPost_title()
					+ "\n हा लेख Knowledge Capsule (EasyPadhai)वर वाचत होतो. मला तो आवडला. तुम्हीही नक्की वाचा:\n https://play.google.com/store/apps/details?id=com.elrolia.easypadhai";
			i.putExtra(Intent.EXTRA_TEXT, sAux);
			startActivity(Intent.createChooser(i, "Share via"));
			bReturn = true;
			break;
		default:
			bReturn = super.onOptionsItemSelected(item);
			break;
		}

		return bReturn;
	}

	@Override
	public void onBackPressed() {
		// Shown before super.onBackPressed, which finishes the activity.
		displayInterstitial();
		super.onBackPressed();
	}
	
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
	
	@Override
	  protected void onStart() {
	    super.onStart();
	    // Start and stop calls must stay paired with the lifecycle so visit tracking is balanced.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }

}
