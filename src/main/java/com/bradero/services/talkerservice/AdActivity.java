package com.bradero.services.talkerservice;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bradero.main.App;

/**
 * The interstitial shown before a message display every few messages. It requests the ad with the
 * app's interstitial unit id and closes at once, without waiting for the ad.
 */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdView adView = new AdView(this);
		adView.setAdUnitId(App.getAppConfig().getAdInterstitialId());
		adView.setAdSize(AdSize.BANNER);
		setContentView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		finish();
	}
}
