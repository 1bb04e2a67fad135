/*
 * Process-wide static values, starting when the class first loads.
 */
package app.dialog;

import java.util.Date;

public abstract class RateAppState {
	
	public static Date installDate = new Date();
	public static long launchTimes = 0;
	public static boolean optOut = false;
}
