/*
 * A click listener whose kind picks the action: FAB settings dialog (0), country picker (1), home
 * page (2), exit (3), collapsing the FAB (4), and for any other kind switching off a DialogHolder.
 * target is cast to BrowserActivity for kinds 0 to 4 and to DialogHolder otherwise, so each kind
 * must be paired with a matching target.
 */
package app.ixterio;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.dialog.AppPrefs;
import app.dialog.CountryPickerDialog;
import app.dialog.SeekBarChangeListener;
import app.widget.DialogHolder;
import smart.news.world.R;
import smart.news.world.main.BrowserActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public MenuClickListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) callback;
                // The drawer is closed before the dialog opens over the page.
                browserActivity.drawerLayout.closeDrawer(browserActivity.leftDrawer);
                // The second child of the FAB layout is handed to the position slider's listener.
                View childAt = browserActivity.fabLayout.getChildAt(1);
                AlertDialog.Builder builder = new AlertDialog.Builder(browserActivity);
                builder.setCancelable(true);
                builder.setTitle(R.string.security_certificate);
                builder.setIcon(R.drawable.button_tick);
                View inflate = browserActivity.getLayoutInflater().inflate(R.layout.dialog_fab_settings, null);
                CheckBox checkBox = inflate.findViewById(R.id.checkBoxFab);
                // FAB display defaults to on; toggling the box is handled by
                // FabDisplayChangeListener.
                checkBox.setChecked(PreferenceManager.getDefaultSharedPreferences(browserActivity.getApplicationContext()).getBoolean("FAB_DISPLAY", true));
                checkBox.setOnCheckedChangeListener(new FabDisplayChangeListener(browserActivity));
                SeekBar seekBar = inflate.findViewById(R.id.seekBarFabPosition);
                // Position runs from 0 to 200, moving in steps of 10 with keys. The saved
                // FAB_POSITION is a string that is parsed here, with "0" as the default.
                seekBar.setMax(200);
                seekBar.setProgress(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(browserActivity).getString("FAB_POSITION", "0")));
                seekBar.setKeyProgressIncrement(10);
                seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(childAt, browserActivity, 0));
                builder.setView(inflate);
                builder.create().show();
                return;
            case 1:
                BrowserActivity browserActivity2 = (BrowserActivity) callback;
                // The picker opens with the saved country preselected by its index in the
                // activity's list.
                int indexOfCountry = browserActivity2.findCountryIndex(AppPrefs.getCountry(browserActivity2.getApplicationContext()));
                new CountryPickerDialog(browserActivity2, true, indexOfCountry).show();
                return;
            case 2:
                BrowserActivity browserActivity3 = (BrowserActivity) callback;
                browserActivity3.drawerLayout.closeDrawer(browserActivity3.leftDrawer);
                AbsListView absListView = browserActivity3.siteListView;
                if (absListView != null) {
                    // Unchecks the selected site so no site stays highlighted once the home page
                    // loads.
                    int checkedItemPosition = absListView.getCheckedItemPosition();
                    browserActivity3.siteListView.setItemChecked(checkedItemPosition, false);
                }
                browserActivity3.loadHomePage();
                return;
            case 3:
                ((BrowserActivity) callback).exitBrowser();
                return;
            case 4:
                ((BrowserActivity) callback).collapseFab();
                return;
            default:
                DialogHolder dialogHolder = (DialogHolder) callback;
                dialogHolder.enabled = false;
                dialogHolder.refresh(8);
                return;
        }
    }
}
