package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import app.db.SiteDatabase;
import app.model.ActivityHost;
import app.model.SiteRecord;
import app.evbevan.CloseDialogListener;
import app.sites.SiteManager;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public abstract class FavoritesDbUtils {
	/**
	 * Requires a context that is a BrowserActivity, since it is cast to one. The flag is flipped here,
	 * so callers pass the entry in its old state.
	 */
	public static void toggleFavorite(Context mContext, SiteRecord entry) {
		// Flip the current value.
		entry.isFavorite = !entry.isFavorite;
		// Add the entry to its new database and remove it from the old one.
		SiteDatabase tmp;
		if (entry.isFavorite) {
			// Adding to favorites.
			SiteManager.insertSite(new SiteDatabase(mContext, "favorites"), entry);
			// And remove from country database.
			tmp = new SiteDatabase(mContext, entry.countryCode);
		} else {
			// Switching back from favorites.
			tmp = new SiteDatabase(mContext, entry.countryCode);
			// Deleting before inserting means the entry is written afresh to the country database
			// instead of being added next to a copy already there.
			SiteManager.deleteSite(tmp, entry);
			// And re-insert the entry.
			SiteManager.insertSite(tmp, entry);
			// Remove from favorites.
			tmp = new SiteDatabase(mContext, "favorites");
		}
		// One delete covers both branches, because tmp always points at the database the entry is
		// leaving.
		SiteManager.deleteSite(tmp, entry);
		// Refresh the sites.
		BrowserActivity activity = (BrowserActivity) mContext;
		activity.refreshSites();
		// Remove the selection.
		if (activity.siteListView != null) {
			// Clears the checked drawer row so no stale selection stays after the refresh.
			int index = activity.siteListView.getCheckedItemPosition();
			activity.siteListView.setItemChecked(index, false);
		}
		String toast;
		// Tested after the flip, so the message matches the new state.
		if (entry.isFavorite) {
			toast = entry.name + mContext.getString(2131886119);
		} else {
			toast = entry.name + mContext.getString(2131886393);
		}
		AppPrefs.makeToast(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Requires an Activity context. Focus is cleared before the soft keyboard is hidden.
	 */
	public static void hideKeyboard(Context mContext, EditText field) {
		Activity activity = ((Activity) mContext);
		field.clearFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
	}

	/**
	 * Country is never null, with "" as the fallback. A title over 75 chars is cut to 75 plus
	 * "...", so a 100-char title becomes 78 chars.
	 */
	public static SiteRecord buildEntryFromPage(Context mContext, boolean isOffline) {
		// Get the country code.
		String country = AppPrefs.getCountryCode(mContext);
		if (country == null) {
			country = "";
		}

		BrowserActivity activity = (BrowserActivity) mContext;
		String pgTitle = activity.webView.getTitle();
		String newString = "";
		if (pgTitle.length() > 75) {
			String temp = pgTitle.substring(0, 75);
			newString = temp + "...";
		} else {
			newString = pgTitle;
		}
		SiteRecord entry = new SiteRecord();
		entry.isBookmark = true;
		entry.isOffline = isOffline;
		entry.url = activity.webView.getUrl();
		entry.name = newString;
		entry.countryCode = country;
		return entry;
	}

	/**
	 * The offline copy is named by the URL hash in the app files dir, so a hash of -123 gives
	 * "-123.mht". The delete result and any exception are ignored.
	 */
	public static void deleteOfflineCopy(Context mContext, SiteRecord entry) {
		try {
			if (entry.isOffline) {
				File offline = new File(mContext.getFilesDir()
					.getAbsolutePath()
					+ File.separator + entry.url.hashCode() + ".mht");
				offline.delete();
			}
		} catch (Exception ex) {
		}
	}

	public static void showDeleteDialog(Context mContext, SiteRecord entry) {
		// Create dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		// Set message title.
		alert.setTitle(entry.name);
		alert.setIcon(2131230944);
		// set the message to display
		alert.setMessage(2131886201);
		// Positive button.
		String title = mContext.getString(2131886198);
		DialogInterface.OnClickListener listener = new DeleteSiteClickListener(mContext,
			entry, (ActivityHost) mContext);
		alert.setPositiveButton(title, listener);
		// Negative button.
		title = mContext.getString(2131886157);
		alert.setNegativeButton(title, new CloseDialogListener(4));
		// Show the dialog.
		alert.show();
	}

	public static void showEditDialog(Context mContext, SiteRecord entry) {
		// Inflate the layout dialog
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(2131492893, null);
		// Get the title, URL and position views.
		EditText titleView = ((EditText) view.findViewById(R.id.edit_title));
		titleView.setText(entry.name);
		EditText urlView = ((EditText) view.findViewById(R.id.edit_url));
		urlView.setText(entry.url);
		// TYPE_NULL blocks typing in the URL field, while setTextIsSelectable still lets it be
		// copied.
		urlView.setInputType(InputType.TYPE_NULL);
		urlView.setTextIsSelectable(true);
		// If the position is not the default.
		if (entry.orderNum != 100000L) {
			EditText positionView = ((EditText) view.findViewById(R.id.edit_position));
			positionView.setText(String.valueOf(entry.orderNum));
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle(mContext.getString(2131886211));
		alert.setIcon(2131230960);
		alert.setView(view);
		// Positive button.
		String title = mContext.getString(2131886210);
		alert.setPositiveButton(title, new BundleActionListener(
			view, mContext, entry, 0));
		// Negative button.
		title = mContext.getString(2131886157);
		alert.setNegativeButton(title, new DismissClickListener(1));
		// Show the dialog.
		alert.show();
	}

	public static void moveToPosition(Context mContext, String newPostion,
																		SiteRecord entry,
																		boolean showToast) {
		SiteManager mManager = new SiteManager(mContext, 2);
		// Get the list the entry belongs to.
		ArrayList<SiteRecord> sites;
		// Favorite takes priority over bookmark, which takes priority over newspapers, the same
		// order saveEntryUpdate uses to pick a database.
		if (entry.isFavorite) {
			sites = mManager.getFavorites();
		} else {
			if (entry.isBookmark) {
				sites = mManager.getBookmarks();
			} else {
				sites = mManager.getNewspapers();
			}
		}
		int count = sites.size();
		// Parse the new position.
		long nPosition = 0;
		// Input below 1 becomes 1 and input above count becomes count, so "9" with 4 sites gives
		// 4. Unparsable input leaves 0.
		if (newPostion != null && !newPostion.isEmpty()) {
			try {
				nPosition = Long.parseLong(newPostion);
				// Validate the new position.
				if (nPosition < 1) {
					nPosition = 1;
				} else if (nPosition > count) {
					nPosition = count;
				}
			} catch (NumberFormatException e) {
			}
		}
		// Update the positions.
		long position = 0;
		// Moving A to 2 in [A,B,C,D] goes like this. A takes 2 and the counter steps back, B gets
		// 1, and C and D, at or past 2, are bumped to 3 and 4.
		for (SiteRecord site : sites) {
			site.orderNum = ++position;
			// Make room for the moved site.
			if (nPosition != 0 && site.orderNum >= nPosition) {
				site.orderNum = position + 1;
			}
			// If this is the site we edited.
			if (site.url.equals(entry.url)) {
				// Set the position.
				if (nPosition != 0) {
					site.orderNum = nPosition;
					// The moved site does not take a slot in the sequence.
					position--;
				} else {
					site.orderNum = position;
				}
				site.name = entry.name;
			}
			// Update the site.
			mManager.hideSite(site);
		}
		// Refresh the sites.
		((BrowserActivity) mContext)
			.refreshSites();
		// Refresh the options menu.
		((AppCompatActivity) mContext).invalidateOptionsMenu();
		// Show a toast.
		if (showToast) {
			AppPrefs.makeToast(mContext,
				mContext.getString(2131886433),
				Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unlike toggleFavorite, this does not flip the flag, so the caller must set entry.isBookmark to
	 * the new state first.
	 */
	public static void saveBookmarkState(Context mContext, SiteRecord entry) {
		// Get the database.
		SiteDatabase tmp = new SiteDatabase(mContext, "bookmarks");
		String msg = null;
		if (entry.isBookmark) {
			SiteManager.insertSite(tmp, entry);
			msg = mContext.getString(2131886139);
		} else {
			SiteManager.deleteSite(tmp, entry);
			msg = mContext.getString(2131886204);
		}
		// Refresh the sites.
		((BrowserActivity) mContext)
			.refreshSites();
		// Send a toast.
		AppPrefs.makeToast(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public static void saveEntryUpdate(Context mContext, SiteRecord entry) {
		// Mark the entry as updated.
		entry.recordAction = 3;
		// Pick the database holding the entry.
		SiteDatabase tmp;
		// The entry is updated in the database matching its flags, with favorite checked first.
		if (entry.isFavorite) {
			tmp = new SiteDatabase(mContext, "favorites");
		} else if (entry.isBookmark) {
			tmp = new SiteDatabase(mContext, "bookmarks");
		} else {
			tmp = new SiteDatabase(mContext, entry.countryCode);
		}
		SiteManager.updateSite(tmp, entry);
		// Refresh the sites.
		((BrowserActivity) mContext)
			.refreshSites();
		// Refresh the options menu.
		((AppCompatActivity) mContext).invalidateOptionsMenu();
		// Send a toast.
		AppPrefs.makeToast(mContext,
			mContext.getString(2131886433),
			Toast.LENGTH_SHORT).show();
	}
}
