/*
 * Click listener for dialog buttons, with the action chosen by kind. Kind 0 stores showColorDialog
 * as false and cancels the dialog. Any other kind opens the Play Store through AppPrefs and leaves
 * the dialog open.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
	
	public final Activity activity;
	
	public DialogClickHandler(Activity activity, int kind) {
		 this.kind = kind;
		 this.activity = activity;
	}
	
	public final int kind;
	
	@Override
	public final void onClick(DialogInterface dialog, int i){
		switch(this.kind) {
		case 0:{
			AppPrefs.saveBooleanPref(activity.getApplicationContext(), "showColorDialog", false);
			dialog.cancel();
			return;
		}
		default:{
			AppPrefs.openPlayStore(activity);
			return;
		}
		}
	}
}
