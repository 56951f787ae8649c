/*
 * Welcome screen with the action bar hidden; its button stores "first_screen" as true in the
 * private "easy_padhai" preferences, opens MainActivity and finishes itself.
 */
package com.elrolia.easypadhai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

public class FirstTimeActivity extends ActionBarActivity {

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	private Button btnGetStarted;

	View.OnClickListener onclicks = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// editor is created later in onCreate, but no click can arrive before onCreate
			// returns; commit writes the flag before MainActivity starts.
			editor.putBoolean("first_screen", true).commit();
			startActivity(new Intent(FirstTimeActivity.this, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_first_time);
		btnGetStarted = (Button) findViewById(R.id.get_started);
		btnGetStarted.setOnClickListener(onclicks);

		sharedPreferences = getSharedPreferences("easy_padhai",
				MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

}
