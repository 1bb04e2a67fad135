/*
 * Shows a dialog titled with the given URL that lists the link options from a resource array.
 * Choices go to LinkOptionsListener, which is built with the (url, activity) constructor and so
 * handles the item choices. A null URL shows nothing.
 */
package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.evbevan.CloseDialogListener;
import smart.news.world.R;

public abstract class LinkOptionsDialog {

	public static void showLinkDialog(Activity activity, String url) {
		if (url != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(url);

			builder.setItems(R.array.array_more_long_click_options_link, new LinkOptionsListener(url, activity));

			builder.setNegativeButton(activity.getString(R.string.cancel), new CloseDialogListener(7));

			AlertDialog helpDialog = builder.create();
			helpDialog.show();
		}
	}
}
