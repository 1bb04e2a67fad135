package app.dialog;

import java.util.Date;

/**
 * Static state lives only as long as the process. installDate is set when the class first loads,
 * not read from storage.
 */
public abstract class SessionState {
	
	public static Date installDate = new Date();
	public static long count = 0;
	public static boolean dismissed = false;
}
