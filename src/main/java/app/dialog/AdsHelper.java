/*
 * Shows a banner ad in a given container when the app's settings allow it. shouldShowAds checks
 * the pro flag, a stored show-ads string and the launch count. loadBanner then builds an AdMob
 * adaptive banner when the stored base-source flag is true and the country is allowed; otherwise
 * it builds an Audience Network height-50 banner. The AdMob view is passed to BannerAdListener,
 * which shows it once it loads or swaps it for an Audience Network banner if it fails. All
 * settings are read from the private NewspapersPref preferences.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import smart.news.world.R;

public abstract class AdsHelper {
	
	public static void loadBanner(Activity activity, LinearLayout container, String admobAdUnitId, String audienceNetworkId, int width) {
		if(shouldShowAds(activity)) {
			// The flag is stored as a string and defaults to "true". parseBoolean returns false
			// for any text other than a case-insensitive "true".
			boolean adMobBaseSource = Boolean.parseBoolean(activity.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("IS_ADMOB_BASE_SOURCE","true"));
			
			if (adMobBaseSource && isAdAllowedInCountry(activity)) {
				// show ads from admob
				AdView adView = new AdView(activity.getApplicationContext());
				adView.setAdUnitId(admobAdUnitId);
				
				Display display = activity.getWindowManager().getDefaultDisplay();
		        DisplayMetrics outMetrics = new DisplayMetrics (); 
		        display.getMetrics(outMetrics);
		        float density  = outMetrics.density;
		        float adWidthPixels = outMetrics.widthPixels;
		        // A positive width is taken as pixels and replaces the screen width. Either value
		        // is divided by density to get the dp width the adaptive size needs. For example,
		        // width 0 on a 1080-pixel screen at density 2.75 gives (int) 392.7 = 392.
		        adWidthPixels = width > 0 ? width : adWidthPixels; 
		        int adWidth = (int) (adWidthPixels / density);
		        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
		        
		        adView.setAdSize(adSize);
		        AdRequest adRequest = new AdRequest.Builder().build();
		        adView.loadAd(adRequest);
		        adView.setVisibility(View.GONE);
		        adView.setAdListener(new BannerAdListener(adView, activity, container, audienceNetworkId));

		        container.addView(adView);
			} else {
				// show ads from audience network
				com.facebook.ads.AdSize adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
				com.facebook.ads.AdView adViewFacebook = new com.facebook.ads.AdView(activity, audienceNetworkId, adSize);
				container.addView(adViewFacebook);
		        adViewFacebook.loadAd();
			}
		}
    }
	
	public static boolean isAdAllowedInCountry(Context context) {
		String value = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("ALLOWED_COUNTRIES_ADMOB", "*");
		if ("*".equals(value)) {
			return true;
		} else {
			String countryCode = AppPrefs.getCountryCode(context);
			// Matching is a case-insensitive substring test on the stored text, so "US,DE" with
			// country "de" returns true. A null country code gives false.
			if (countryCode != null && value.toLowerCase(Locale.ROOT).contains(countryCode.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isProVersion(Activity activity) {
    	return activity.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getBoolean("PRO_VERSION",false);
    }
	
	public static boolean shouldShowAds(Activity activity) {
		if(isProVersion(activity)) {
			return false;
		}
		
		String showAds = activity.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("SHOW_ADS", activity.getString(R.string.default_value_show_ads));
		
		// Ads need at least two recorded launches, so the first launch never shows them.
		return Boolean.parseBoolean(showAds) && (AppPrefs.getLaunchTimes(activity) >= 2);
		
	}
}
