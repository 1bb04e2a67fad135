package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import smart.news.world.main.BrowserActivity;

/**
 * Listens to changes in a search field. Mode 0 filters the country list of the
 * dialog, other modes search the text in the web view of the browser.
 */
public final class SearchTextWatcher implements TextWatcher {
    /**
     * In mode 0 the target must be a CountryPickerDialog, otherwise a BrowserActivity. A mismatch
     * throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public SearchTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                ((CountryPickerDialog) target).countryAdapter.getFilter().filter(s.toString());
                break;
            default:
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0: break;
            default:
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: break;
            default:
                // Search in the webview
                ((BrowserActivity) target).webView.findAllAsync(s.toString().trim());
        }
    }
}
