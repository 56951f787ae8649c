/*
 * Shows one post passed in the intent's "bundle" extra under "object", plus two randomly picked
 * posts offered as previous and next links that relaunch this activity with the chosen post and
 * finish the current one. The bookmark menu item reads the stored status and toggles between
 * adding and removing, updating both the bookmark row and the post's flag and swapping the icon.
 * Delete removes the bookmark and post rows, then returns RESULT_OK with "delete" set to "true" to
 * the caller. The database is opened and closed around each batch of calls, and back navigation
 * passes through the inherited interstitial.
 */
package com.elrolia.easypadhai;

import android.annotation.SuppressLint;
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
import java.util.Random;

public class DescriptionActivity extends BaseActivity {

	private WebView webViewDescription;
	private Button shareButton;
	/**
	 * next and previous are text links whose labels come from temp, index 1 and index 0
	 * respectively.
	 */
	private TextView postTitle, postDate, postAuthor, postCategory, next,
			previous;
	private PostOperationDatabase db;
	private String mime = "text/html";
	private String encoding = "utf-8";

	private Bundle bundle;

	private MenuItem mnuBookmark;
	private PostDTO postDTO;

	ViewGroup viewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description);
		db = new PostOperationDatabase(this);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Null when no "bundle" extra was sent, which leaves postDTO null and takes the toast
		// branch below.
		bundle = getIntent().getBundleExtra("bundle");
		initializeUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initializeUI() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		postTitle = (TextView) findViewById(R.id.post_title);
		postDate = (TextView) findViewById(R.id.post_date);
		previous = (TextView) findViewById(R.id.previous);
		next = (TextView) findViewById(R.id.next);
		postAuthor = (TextView) findViewById(R.id.author_name);
		postCategory = (TextView) findViewById(R.id.cattegory_name);
		webViewDescription = (WebView) findViewById(R.id.web_view_description);
		// Lets scripts embedded in the stored post content run.
		webViewDescription.getSettings().setJavaScriptEnabled(true);
		webViewDescription.setBackgroundColor(getResources().getColor(
				R.color.white));
		shareButton = (Button) findViewById(R.id.share_button);
		shareButton.setTypeface(font);
		shareButton.setOnClickListener(clickListener);

		previous.setOnClickListener(clickListener);
		next.setOnClickListener(clickListener);

		if (bundle != null) {
			postDTO = (PostDTO) bundle.get("object");
		}
		if (postDTO != null) {
			// Html.fromHtml renders entities in the title; the action bar title below takes the
			// raw string.
			postTitle.setText(Html.fromHtml(postDTO.getPost_title()));
			postDate.setText(postDTO.getPost_date_gmt());
			postAuthor.setText("EasyPadhai");
			postCategory.setText("MPSC");
			webViewDescription.loadDataWithBaseURL(null,
					postDTO.getPost_content(), mime, encoding, null);
			getSupportActionBar().setTitle(postDTO.getPost_title());
		} else {
			// The random previous and next links below are still set up when the post fails to
			// load.
			Toast.makeText(DescriptionActivity.this,
					"Problem in loading post...", Toast.LENGTH_SHORT).show();
		}
		// pick two random posts for the previous/next links
		Random rand = new Random();
		// One open covers the full list fetch and both lookups; it is closed before the link
		// titles are set.
		db.open();
		temp = db.fetchListOfPostDetails("");
		int max = temp.size();
		// i and j are drawn independently, so both links can name the same post; with 10 posts
		// each index falls in 0 to 9.
		int i = rand.nextInt(max);
		int j = rand.nextInt(max);
		// Only the IDs are kept because temp is cleared and reused right after.
		int previousId = temp.get(i).getID();
		int nextId = temp.get(j).getID();
		// After refilling, index 0 holds the previous link's post and index 1 the next link's, the
		// order the click listener relies on.
		temp.clear();
		temp.add(db.fetchListNextPostDetails(previousId));
		temp.add(db.fetchListNextPostDetails(nextId));
		db.close();
		previous.setText(temp.get(0).getPost_title());
		next.setText(temp.get(1).getPost_title());

		webViewDescription.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		webViewDescription.setLongClickable(false);

	}

	/**
	 * Replaced by the database list in initializeUI, then left holding exactly the two link posts.
	 */
	ArrayList<PostDTO> temp = new ArrayList<PostDTO>();

	/**
	 * One listener serves the share button and both links, dispatching on the clicked view's ID.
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
				sAux = sAux + "मी  " + postTitle.getText().toString()
						+ "\n हा लेख Knowledge Capsule (EasyPadhai)वर वाचत होतो. मला तो आवडला. तुम्हीही नक्की वाचा:\n https://play.google.com/store/apps/details?id=com.elrolia.easypadhai";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "Share via"));
				break;
			case R.id.previous:
				Bundle b = new Bundle();
				b.putSerializable("object", temp.get(0));
				Intent intent = new Intent(DescriptionActivity.this,
						DescriptionActivity.class);
				intent.putExtra("bundle", b);
				startActivity(intent);
				// Finishing keeps the back stack from growing with each hop between posts.
				finish();
				break;
			case R.id.next:
				Bundle b1 = new Bundle();
				b1.putSerializable("object", temp.get(1));
				Intent intent1 = new Intent(DescriptionActivity.this,
						DescriptionActivity.class);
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

		menu.setGroupVisible(R.id.description_menu, true);

		mnuBookmark = menu.findItem(R.id.action_bookmark);
		// The first icon comes from the status carried in the passed DTO; taps below read the
		// status from the database instead.
		if (postDTO != null && postDTO.getBookmark_status() == 1)
			mnuBookmark.setIcon(getResources().getDrawable(
					R.drawable.ic_action_bookmark_selected));
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bReturn;
		switch (item.getItemId()) {
		case R.id.action_bookmark:
			db.open();
			// Reading the stored status on each tap makes repeated taps alternate add and remove;
			// any value other than 0 or 1 changes nothing, though the database is still closed.
			int bookmarkStatus = db.fetchPostBookmarkStatus(postDTO.getID());
			if (bookmarkStatus == 0) {
				db.insertBookmarkInfo(postDTO);
				mnuBookmark.setIcon(getResources().getDrawable(
						R.drawable.ic_action_bookmark_selected));
				db.updateBookmarkInfo(postDTO, 1);
				Toast.makeText(DescriptionActivity.this, "Bookmark Added",
						Toast.LENGTH_SHORT).show();
			} else if (bookmarkStatus == 1) {
				db.deleteBookmarkInfo(postDTO);
				mnuBookmark.setIcon(getResources().getDrawable(
						R.drawable.ic_action_bookmark));
				db.updateBookmarkInfo(postDTO, 0);
				Toast.makeText(DescriptionActivity.this, "Bookmark Deleted",
						Toast.LENGTH_SHORT).show();
			}
			db.close();
			bReturn = true;
			break;
		case R.id.delete_post:
			db.open();
			// The bookmark row is removed before the post row itself.
			db.deleteBookmarkInfo(postDTO);
			db.deletePostInfo(postDTO);
			db.close();
			Toast.makeText(DescriptionActivity.this, "Post Deleted",
					Toast.LENGTH_SHORT).show();
			Intent intent1 = new Intent();
			intent1.putExtra("delete", "true");
			// The caller can check the "delete" extra in its result; finishing directly skips
			// onBackPressed, so no interstitial shows here.
			DescriptionActivity.this.setResult(RESULT_OK, intent1);
			DescriptionActivity.this.finish();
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
			sAux = sAux
					+ "मी  "
					+ postDTO.getPost_title()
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
		// Shown before super.onBackPressed finishes the activity.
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
	    // Start and stop calls stay paired with the lifecycle so analytics sessions balance.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
