package app.dialog;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import smart.news.world.R;

public abstract class ThemeChooserDialog {

	
	
	
	public static void showThemeDialog(final Activity activity) { 
		// acquire the theme selection resources
		String[] displayValues = activity.getResources().getStringArray(       
				R.array.array_theme_names);
		String[] themeValues = activity.getResources().getStringArray(
				R.array.array_theme_values);

		// retrieve the previously selected theme
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		// Falls back to GreenTheme when nothing is stored. A row is preselected only if the value
		// appears in array_theme_values.
		String storedValue = prefs.getString("APP_THEME",
				"GreenTheme"); 	// use the default theme

		// stays at the array length when the stored theme is not listed
		int checkedItem = themeValues.length;
		// match the stored theme setting with the indexed value in the array       
		for(int i=0,count=themeValues.length;i<count;i++)  {  
			if(themeValues[i].equals(storedValue)){  
				checkedItem=i;				
				break;
			}
		}	
		// show alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The dialog cannot be cancelled, so it closes only through OK. That handler is kind 0,
		// which also clears showColorDialog.
		builder.setCancelable(false);
		builder.setTitle(activity.getString(R.string.select_theme));
		// themeValues and displayValues must list themes in the same order, because the chosen
		// index is read from themeValues.
		builder.setSingleChoiceItems(displayValues, checkedItem, new ActionClickListener(3, themeValues,activity)); 
		builder.setPositiveButton("OK", new DialogClickHandler(activity, 0)); 
		AlertDialog alertDialog = builder.create();		
		alertDialog.show();
	}
}
