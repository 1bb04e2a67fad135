package app.dialog;

import android.text.TextUtils;

import java.util.HashSet;

public abstract class AdBlockList {

	/**
	 * Drops one leading label per call. For "a.b.com" it tries "a.b.com", then "b.com", then
	 * "com", which has no dot and returns false.
	 */
	public static boolean isAdServer(String host) {
		// A null or empty host is never an ad server.
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		int index = host.indexOf(".");
		if (index >= 0) {
			// match the host or any of its parent domains against the ad servers
			if (adServers.contains(host)) {
				return true;
			} else if (index+1 < host.length() && isAdServer(host.substring(index+1))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Lookups use exact, case-sensitive string matching.
	 */
	public static final HashSet<String> adServers = new HashSet<String>();
	

}
