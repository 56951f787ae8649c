/*
 * Gives subclasses a bold default typeface and an interstitial ad whose load is requested during
 * onCreate, so a subclass must call super.onCreate before touching either field.
 */
package com.elrolia.easypadhai;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the post screens: the share button's typeface and the interstitial ad shown on leaving.
 */
public class BaseActivity extends ActionBarActivity {

	protected Typeface font;
	protected InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		font = Typeface.DEFAULT_BOLD;
		interstitial = new InterstitialAd(this);
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
