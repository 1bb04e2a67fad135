/*
 * Handles AdMob events for one banner built by AdsHelper.loadBanner, holding the view, its
 * container and the Audience Network placement id used as a fallback. If the ad loads, the hidden
 * view is made visible. If it fails, the AdMob view is removed from the container and an Audience
 * Network height-50 banner is added and loaded in its place.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
		
		public final AdView adView;
		public final Activity activity;
		public final LinearLayout container;
		public final String audienceNetworkId;
		
		public BannerAdListener(AdView adView, Activity activity, LinearLayout container, String audienceNetworkId) {
			this.adView = adView;
			this.activity = activity;
			this.container = container;
			this.audienceNetworkId = audienceNetworkId;
		}
		
		@Override
	    public final void onAdFailedToLoad(LoadAdError adError) {
			// The failed view comes out before the fallback is added, so the container never holds
			// both banners at once.
			if (adView != null) container.removeView(adView); 
			// failed to load AdMob ad, fallback to Facebook
			com.facebook.ads.AdSize adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
			com.facebook.ads.AdView adViewFacebook = new com.facebook.ads.AdView(activity, audienceNetworkId, adSize);
	        container.addView(adViewFacebook);
	        adViewFacebook.loadAd();
	    }
		
		@Override
		public final void onAdLoaded() { 
			super.onAdLoaded();
			adView.setVisibility(View.VISIBLE);

		}
	}
