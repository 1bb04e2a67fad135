package app.dialog;

import android.text.TextUtils;

import java.util.HashSet;

public abstract class UrlValidator {

	/**
	 * Drops one leading label per call. For "a.b.com" it tries "a.b.com", then "b.com", then
	 * "com", which has no dot and returns false.
	 */
	public static boolean isValidUrl(String urlString) {
		if (TextUtils.isEmpty(urlString)) {
			return false;
		}
		int index = urlString.indexOf(".");
		if (index >= 0) {
			// match the host or any of its parent domains against the known set
			if (knownDomains.contains(urlString)) {
				return true;
			} else if (index+1 < urlString.length() && isValidUrl(urlString.substring(index+1))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static final HashSet<String> knownDomains = new HashSet<String>();
	

}
