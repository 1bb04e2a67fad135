/*
 * Downloads news-site lists in the background, imports them through SiteManager, then acts on the
 * UI thread according to a command given as the first parameter. doInBackground fetches a country
 * list and an app list, trying a primary source and then a second one for each, and joins the two
 * import results with a newline. onPostExecute treats a result that starts with errorMarker as a
 * failure: it rolls TEMP_COUNTRY back and shows an alert. On success it commits TEMP_COUNTRY to
 * COUNTRY and runs the step for the command. errorMarker is set at the start of doInBackground and
 * read by fetchSiteList and onPostExecute.
 */
package app.evbevan;

import app.util.StringUtils;

import app.sites.SiteManager;

import app.ixterio.FirestoreSync;

import app.dialog.AdsHelper;
import app.dialog.AppPrefs;
import app.dialog.ConfirmClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import smart.news.world.main.BrowserActivity;

public final class NewsSitesSyncTask extends AsyncTask {
    /**
     * The launching Activity, held weakly; it supplies every Context, string and preference used
     * here.
     */
    public final java.lang.ref.WeakReference activityRef;
    /**
     * Copied from params[0] in doInBackground and switched on in onPostExecute.
     */
    public java.lang.String command;
    /**
     * Stays null unless the Activity is a BrowserActivity; the APP_START and NEWSPAPERS_UPDATE
     * branches dereference it.
     */
    public WeakReference browserRef;
    /**
     * The localized error text; it is both the failure return of fetchSiteList and the prefix
     * onPostExecute tests for.
     */
    public java.lang.String errorMarker;

    /**
     * Returns the stored NO_SUPPORT_FILE_SUFFIX only when it is non-empty and the app is not the
     * pro version; otherwise it returns "", so the URL gets no extra suffix.
     */
    public final java.lang.String getNoSupportFileSuffix() {
        Context applicationContext = ((Activity) this.activityRef.get()).getApplicationContext();
        String NO_SUPPORT_FILE_SUFFIX = applicationContext.getSharedPreferences("NewspapersPref", 0).getString("NO_SUPPORT_FILE_SUFFIX", "");
        if (!NO_SUPPORT_FILE_SUFFIX.isEmpty() && !AdsHelper.isProVersion((Activity) activityRef.get())) {
            return NO_SUPPORT_FILE_SUFFIX;
        }
        return "";
    }

    /**
     * Builds the URL as decoded base + code + suffix + ".txt"; with code "fr" and no suffix the
     * file is base + "fr.txt". A null code is concatenated as the text "null".
     */
    public final java.lang.String fetchSiteList(String encodedBase, String countryCode) {
        HttpURLConnection httpUrlConnection = null;
        // Stays errorMarker unless an HTTP 200 body is imported, so a non-200 response and an
        // exception give the same result.
        String errorInfoResult = errorMarker;
        try {
            String urlBase = new String(Base64.decode(encodedBase, Base64.DEFAULT));
            String countrySuffix = countryCode;

            URL uu = new URL(urlBase + countrySuffix + getNoSupportFileSuffix() + ".txt");
            httpUrlConnection = (HttpURLConnection) uu.openConnection();
            Log.i("INFO", "SYNC HTTP CODE: " + httpUrlConnection.getResponseCode());
            if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(httpUrlConnection.getInputStream());
                SiteManager wwwService = new SiteManager(((Activity) activityRef.get()).getApplicationContext(), 2);
                String out = AppPrefs.readStream(in);
                // The import summary from SiteManager becomes the return value in place of
                // errorMarker.
                errorInfoResult = wwwService.importSites(out);
            }
        } catch (Exception e) {
            Log.e("ERROR", "Error while news sites list sync: " + httpUrlConnection.getURL().toString(), e);
        } finally {
            if (httpUrlConnection != null) httpUrlConnection.disconnect();
        }
        return errorInfoResult;
    }

    public final void showMessage(String msg) {
        Activity ct = (Activity) activityRef.get();
        // Skips the alert when the Activity is finishing, since showing a dialog on it could fail.
        if (!ct.isFinishing()) {
            AlertDialog myAlertDialog = new AlertDialog.Builder((Context) activityRef.get()).create();
            myAlertDialog.setTitle(((Activity) activityRef.get()).getString(2131886122));
            myAlertDialog.setMessage(msg);
            // The single OK button dismisses the dialog through action 0 of CloseDialogListener.
            myAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new CloseDialogListener(0));
            myAlertDialog.show();
        }
    }

    public NewsSitesSyncTask(Activity activity) {
        super();
        this.activityRef = new WeakReference(activity);
        if (activity instanceof BrowserActivity) {
            browserRef = new WeakReference(activity);
        }
    }

    public final java.lang.Object doInBackground(java.lang.Object[] params) {
        String result;
        // Copying into a String[] requires every parameter to be a String; any other type makes
        // the copy throw.
        String[] query = java.util.Arrays.copyOf(params, params.length, String[].class);
        // Must be set before any fetchSiteList call, because it is that method's default return
        // value.
        this.errorMarker = ((Activity) activityRef.get()).getString(2131886439);
        result = this.errorMarker;

        String countryCode;

        if (!super.isCancelled()) {
            command = query[0];
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(((Activity) activityRef.get()).getApplicationContext());
            countryCode = sharedPreferences.getString("TEMP_COUNTRY", null);
            // Keeps only the first two characters, lowercased, so "FR…" becomes "fr". TEMP_COUNTRY
            // therefore needs at least two characters.
            String countryPrefix = countryCode != null ? countryCode.substring(0, 2).toLowerCase() : countryCode;
            String countryListResult = fetchSiteList("aHR0cHM6Ly9iaXRidWNrZXQub3JnL3NtYXJ0bmV3c3dvcmxkL3Jlcy9kb3dubG9hZHMvc21hcnQubmV3cy4=", countryPrefix);

            // On failure retry against the second source
            if (countryListResult != null && countryListResult.equals(errorMarker)) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(((Activity) activityRef.get()).getApplicationContext());
                countryCode = sharedPreferences.getString("TEMP_COUNTRY", null);
                countryPrefix = countryCode != null ? countryCode.substring(0, 2).toLowerCase() : countryCode;
                countryListResult = fetchSiteList("aHR0cDovL3NtYXJ0LW5ld3MucmYuZ2QvY29uZnMvbGlua3Mvc21hcnQubmV3cy4=", countryPrefix);
            }

            // The last segment of the package name selects the app-specific list
            String packageName = ((Activity) activityRef.get()).getPackageName();
            int ssss = packageName.lastIndexOf(".");
            // Keeps the text after the last dot, for example "a.b.news" gives "news".
            packageName = packageName.substring(ssss + 1, packageName.length());
            result = fetchSiteList("aHR0cHM6Ly9iaXRidWNrZXQub3JnL3NtYXJ0bmV3c3dvcmxkL3Jlcy9kb3dubG9hZHMvc21hcnQubmV3cy4=", packageName);
            if (result != null && result.equals(errorMarker)) {
                result = fetchSiteList("aHR0cDovL3NtYXJ0LW5ld3MucmYuZ2QvY29uZnMvbGlua3Mvc21hcnQubmV3cy4=", packageName);
            }

            // The joined text is what onPostExecute inspects for the errorMarker prefix.
            result = StringUtils.join(countryListResult, "\n", result);
        } else {
            // A cancelled task reports the error text, so onPostExecute shows the failure alert.
            result = this.errorMarker;
        }
        return result;
    }

    public final void onPostExecute(java.lang.Object result) {
        super.onPostExecute(result);
        if (result != null && ((String) result).startsWith(errorMarker)) {
            // Resets TEMP_COUNTRY to the saved country, so a failed country choice does not carry
            // over.
            AppPrefs.setTempCountry(((Activity) activityRef.get()).getApplicationContext(), AppPrefs.getCountry(((Activity) activityRef.get()).getApplicationContext()));
            showMessage(errorMarker);
        } else {

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(((Activity) activityRef.get()).getApplicationContext());
            SharedPreferences.Editor ed = sp.edit();

            // Promotes the pending country to COUNTRY only after a successful sync; commit()
            // writes synchronously.
            String temp = sp.getString("TEMP_COUNTRY", null);
            if (temp != null) {
                ed.putString("COUNTRY", temp);
            }
            ed.commit();

            String command = this.command;
            switch (command) {
                case "APP_START":
                    BrowserActivity ctext = (BrowserActivity) browserRef.get();
                    ctext.clickCount = ctext.clickCount - 2;
                    ctext.startupSyncDone = true;
                    ctext.refreshSites();
                    ctext.finishStartup();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctext.getApplicationContext());
                    // The drawer opens unless DRAWER_STATE has been stored as false.
                    if (prefs.getBoolean("DRAWER_STATE", true)) {
                        ctext.drawerLayout.openDrawer(Gravity.START);
                    }

                    SiteManager service;
                    LinkedList sources;
                    String[] items;
                    SharedPreferences.Editor editor;
                    AlertDialog.Builder chooseDialog;

                    String dialogValue = android.preference.PreferenceManager.getDefaultSharedPreferences(ctext.getApplicationContext()).getString("dialogHome", "1");
                    // dialogHome acts as a start counter. With default "1" the dialog shows and
                    // "2" is stored; the next start stores "3" with no dialog; after that the
                    // value stays 3. A non-numeric value makes valueOf throw.
                    int dia = Integer.valueOf(dialogValue);

                    // The home newspaper choice is offered only on the first start
                    if (dia == 1) {

                        service = new SiteManager(ctext.getApplicationContext(), 2);
                        sources = service.getAllSections();
                        items = AppPrefs.getSourceNames(sources, ctext);
                        String[] values = AppPrefs.getSourceUrls(sources);
                        editor = PreferenceManager.getDefaultSharedPreferences(ctext.getApplicationContext()).edit();
                        // LATEST_NEWS is stored before the dialog appears, so a home value exists
                        // even before the user picks one.
                        editor.putString("HOME_NEWSPAPER", "LATEST_NEWS");
                        editor.commit();
                        chooseDialog = new AlertDialog.Builder(ctext);
                        // Not cancelable, so the dialog closes only through its buttons.
                        chooseDialog.setCancelable(false);
                        chooseDialog.setTitle(ctext.getString(2131886196));
                        // Item 1 is preselected; values is indexed in parallel with items.
                        chooseDialog.setSingleChoiceItems(items, 1, new ConfirmClickListener(2, values, ctext));
                        chooseDialog.setPositiveButton("OK", new app.dialog.DialogClickListener(ctext, 0));
                        chooseDialog.create().show();
                    }
                    if (dia < 3) {
                        dialogValue = "" + (dia + 1);
                        editor = android.preference.PreferenceManager.getDefaultSharedPreferences(ctext.getApplicationContext()).edit();
                        editor.putString("dialogHome", dialogValue);
                        editor.commit();
                    }

                    // Runs on every successful APP_START sync, not only on the first start.
                    FirestoreSync.syncCollections(ctext.getApplicationContext());

                    break;
                case "NEWSPAPERS_UPDATE":
                    // Results of five characters or fewer show no message and trigger no refresh.
                    if (result != null && ((String) result).length() > 5) {
                        showMessage(((String) result));
                        BrowserActivity ctext1 = (BrowserActivity) browserRef.get();
                        ctext1.refreshSites();
                    }
                    break;
                case "COUNTRY_CHANGE":
                    // Shows a fixed resource string instead of the import result.
                    showMessage(((Activity) activityRef.get()).getResources().getString(2131886432));
                    break;
                // Other commands get only the COUNTRY commit done above.
                default:
                    break;
            }


        }
    }
}
