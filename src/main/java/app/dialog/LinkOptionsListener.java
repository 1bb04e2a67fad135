/*
 * Click listener for a URL, with two behaviours chosen by which constructor was used. Built as
 * (activity, url), any click opens the URL in an external viewer. Built as (url, activity), the
 * clicked item index picks one of four actions: share, copy to the clipboard, open externally, or
 * load in reader mode.
 */
package app.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class LinkOptionsListener implements DialogInterface.OnClickListener {
		
		public final String url;
		public final Activity activity;
		
		/**
		 * Argument order alone chooses the kind. This one sets kind 0, the open-in-viewer action,
		 * while the swapped order sets kind 1.
		 */
		public LinkOptionsListener(Activity activity, String url) {
			this.kind = 0;
			this.activity = activity;
			this.url = url;
		}
		
		public LinkOptionsListener(String url, Activity activity) {
			this.kind = 1;
			this.url = url;
			this.activity = activity;
		}
		
		public final int kind;
		
		@Override
		public final void onClick(DialogInterface dialog, int i){
			switch(this.kind) {
			case 0:{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(browserIntent);
				return;
			}
			default:{
				String articleUrl = url;
				Activity host = activity;
				// Indexes 0 to 3 must match the order of the options array shown by
				// LinkOptionsDialog. Other indexes do nothing. Index 3 casts the activity to
				// BrowserActivity, so that option needs a BrowserActivity host.
				if (i == 0) {
					AppPrefs.shareText(activity, articleUrl, articleUrl);
				} else if (i == 1) {
					// copy to clipboard
					ClipboardManager clipboard = (ClipboardManager) host
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// The clip label is empty; only the URL text is copied.
					ClipData clip = ClipData.newPlainText("", articleUrl);
					clipboard.setPrimaryClip(clip);
					AppPrefs.showToast(
							host.getApplicationContext(),
							host.getString(R.string.post_link_copied_clipboard), Toast.LENGTH_SHORT);
				} else if (i == 2) {
					Intent viewIntent =
							new Intent(Intent.ACTION_VIEW,
									Uri.parse(articleUrl));
					host.startActivity(viewIntent);
				} else if (i == 3) {
					((BrowserActivity) activity).loadReaderMode(articleUrl);
				}
				return;
			}
			}
		
	

}
}
