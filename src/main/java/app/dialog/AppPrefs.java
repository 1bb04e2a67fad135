/*
 * Static helpers that read and write two preference stores. The private file "NewspapersPref" is
 * filled by applyRemoteConfig from downloaded text and read for toast style, banner id, share
 * text, install data and ad flags. The default shared preferences hold user choices such as theme,
 * dark mode, country and the temporary country. Theme lookup turns the saved theme name and the
 * dark-mode flag into a style resource, writing a default name on first use. The rest are
 * stateless utilities for URLs, streams, source lists, store links and sharing. Every write uses
 * commit, so it reaches disk before the method returns.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.webkit.WebViewFeature;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.model.SiteRecord;
import app.model.SiteSection;
import smart.news.world.R;

public abstract class AppPrefs {

    /**
     * Display toast. Also handles if toast theme color is set or not.
     */
    public static void showToast(Context context, String message, int duration) {
        // The toast is built and shown at once; use makeToast when the caller needs the Toast
        // object itself, for example to cancel it.
        makeToast(context, message, duration).show();
    }

    public static Toast makeToast(Context context, String message, int duration) {
        // The flag is stored as a string, and parseBoolean yields true only for "true" in any
        // letter case. A missing key, the default "false" or any other text all choose the custom
        // layout.
        boolean useDefaultToast = false;
        SharedPreferences prefs = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        String string = prefs.getString("USE_TOAST_DEFAULT_COLOR", "false");
        if (string != null) {
            useDefaultToast = Boolean.parseBoolean(string);
        }
        if (!useDefaultToast) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams")
            View view = layoutInflater.inflate(R.layout.custom_toast, null);;
            TextView text = view.findViewById(R.id.toast_message);
            text.setText(message);
            Toast toast = Toast.makeText(context, message, duration);
            toast.setView(view);
            return toast;
        } else {
            return Toast.makeText(context, message, duration);
        }
    }

    public static int getThemeResId(Context context) {
        // Dark mode is used only when the user turned it on and the WebView supports algorithmic
        // darkening. On a WebView without that feature, the light variant is returned even with
        // DARK_MODE set.
        boolean isDarkMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DARK_MODE", false);
        boolean hasDarkModeWebview = WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING);
        isDarkMode = isDarkMode && hasDarkModeWebview;

        String currentTheme = PreferenceManager.getDefaultSharedPreferences(context).getString("APP_THEME", null);
        // The first read saves "GreenTheme", so later reads and any other reader of APP_THEME find
        // the same value.
        if (currentTheme == null) {
            saveStringPref(context, "APP_THEME", "GreenTheme");
            currentTheme = "GreenTheme";
        }

        // Names not listed below keep -1 and fall to the default branch, e.g. "YellowTheme" gives
        // R.style.Theme_Newspapers whether or not dark mode is on.
        int themeIdentifier = -1;
        switch (currentTheme) {
            case "OrangeTheme":
                themeIdentifier = 0;
                break;
            case "BlueTheme":
                themeIdentifier = 2;
                break;
            case "PinkTheme":
                themeIdentifier = 8;
                break;
            case "RedTheme":
                themeIdentifier = 1;
                break;
            case "VioletTheme":
                themeIdentifier = 3;
                break;
            case "GreyTheme":
                themeIdentifier = 4;
                break;
            case "BlackTheme":
                themeIdentifier = 5;
                break;
            case "GreenTheme":
                themeIdentifier = 6;
                break;
            case "BrownTheme":
                themeIdentifier = 7;
                break;
        }

        // The numbers only link the two switches, e.g. "PinkTheme" becomes 8, which returns
        // Theme_NewspapersDarkPink in dark mode and Theme_NewspapersPink otherwise.
        switch (themeIdentifier) {
            case 0:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkOrange;
                }
                return R.style.Theme_NewspapersOrange;
            case 1:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkRed;
                }
                return R.style.Theme_NewspapersRed;
            case 2:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkBlue;
                }
                return R.style.Theme_NewspapersBlue;
            case 3:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkViolet;
                }
                return R.style.Theme_NewspapersViolet;
            case 4:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkGrey;
                }
                return R.style.Theme_NewspapersGrey;
            case 5:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkBlack;
                }
                return R.style.Theme_NewspapersBlack;
            case 6:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkGreen;
                }
                return R.style.Theme_NewspapersGreen;
            case 7:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkBrown;
                }
                return R.style.Theme_NewspapersBrown;
            case 8:
                if (isDarkMode) {
                    return R.style.Theme_NewspapersDarkPink;
                }
                return R.style.Theme_NewspapersPink;
            default:
                return R.style.Theme_Newspapers;
        }
    }

    /**
     * Reads colorPrimary from the context's current theme; typedValue.data holds the colour when
     * the attribute resolves to one.
     */
    public static int getThemeColor(Context context) {
        try {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // The boolean result of resolveAttribute is not used, so the overlay colour below is
            // returned only when an exception is thrown, not when the attribute does not resolve.
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            return typedValue.data;
        } catch (Exception e) {
            return ContextCompat.getColor(context, R.color.popup_country_overlay_color);
        }
    }

    @NonNull
    public static String getBannerId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        // The remote-config key wins when present; otherwise the banner id comes from the string
        // resource.
        return prefs.getString("BANNER_ID_FAN", context.getString(R.string.ad_banner_id));
    }

    @Nullable
    public static String getCountry(Context context) {
        String country;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Null until a country has been chosen and saved under COUNTRY in the default preferences.
        country = prefs.getString("COUNTRY", null);
        return country;
    }

    @Nullable
    public static String getCountryCode(Context ctx) {
        String country = getCountry(ctx);
        if (country != null) {
            // Keeps the first two characters in lower case, e.g. a stored "USA" gives "us". A
            // stored value shorter than two characters throws StringIndexOutOfBoundsException.
            country = country.substring(0, 2).toLowerCase();
        }
        return country;
    }

    @NonNull
    public static String[] getSourceNames(@NonNull LinkedList sites, @NonNull FragmentActivity activity) {
        // Builds display names parallel to getSourceUrls. Index 0 is the blank page and 1 the
        // latest news, followed by each site of each section in list order as "section title -
        // site name". Position i in both arrays names the same entry when both methods get the
        // same list.
        List<String> data = new ArrayList<>();
        data.add(activity.getString(R.string.blank_page));
        data.add(activity.getString(R.string.latest_news));
        // The raw list is cast unchecked, so an element that is not a SiteSection, or a site that
        // is not a SiteRecord, throws ClassCastException while iterating.
        for (SiteSection section : (LinkedList<SiteSection>) sites) {
            for (SiteRecord obj : (List<SiteRecord>) section.sites) {
                data.add(section.title.name + " - " + obj.name);
            }
        }
        String[] array = new String[data.size()];
        data.toArray(array);
        return array;
    }

    public static String[] getSourceUrls(@NonNull LinkedList sites) {
        List<String> data = new ArrayList<>();
        // These are markers in the same positions as the two fixed names in getSourceNames, not
        // real URLs.
        data.add("BLANK_PAGE");
        data.add("LATEST_NEWS");
        for (SiteSection section : (LinkedList<SiteSection>) sites) {
            for (SiteRecord obj : (List<SiteRecord>) section.sites) {
                data.add(obj.url);
            }
        }

        String[] array = new String[data.size()];
        data.toArray(array);
        return array;
    }

    @NonNull
    public static String ensureHttpPrefix(@NonNull String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    @NonNull
    public static String getHost(@NonNull String url) {
        String host;
        try {
            // A string without a known protocol throws MalformedURLException here. It is caught
            // and the empty string returned, so callers get "" instead of an exception;
            // ensureHttpPrefix can give such strings a scheme first.
            URL u = new URL(url);
            host = u.getHost();
        } catch (Exception e) {
            Log.e("ERROR", "Error while retrieving host from url: " + url);
            host = "";
        }
        return host;
    }

    public static long getLaunchTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        // Returns zero when the count has never been stored; this method only reads it.
        return prefs.getLong("LAUNCH_TIMES", 0);
    }

    @NonNull
    public static String readStream(InputStream stream) {
        // Reads the whole stream line by line with the platform default charset. Each line,
        // including the last, gets "\n", so "a\r\nb" becomes "a\nb\n", and an empty stream gives
        // "".
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String strLine;
            while ((strLine = reader.readLine()) != null) {
                builder.append(strLine).append("\n");
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getLocalizedMessage());
            // Text cut off by a failed read is not handed on as if it were whole.
            throw new RuntimeException(e);
        } finally {
            // Closing the reader also closes the stream passed in. A failure while closing is only
            // logged and does not replace the result or the rethrown read error.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.e("ERROR", e.getLocalizedMessage());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Show play store page of app in google play store app.
     */
    public static void openPlayStore(Activity activity) {
        final String appPackageName = activity.getPackageName();
        final String shareUrl = "https://play.google.com/store/apps/details?id=";
        final String shareUrl2 = "market://details?id=";

        try {
            // Tries the market: scheme first, which a store app handles. Only when no activity can
            // take it does the catch open the store's web page, and that second start can itself
            // throw ActivityNotFoundException if nothing handles web links.
            final Uri uri = Uri.parse(shareUrl2 + appPackageName);
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            final Uri uri = Uri.parse(shareUrl + appPackageName);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }

    /**
     * share current page url to other apps
     */
    public static void shareText(Activity activity, String url, String title) {
        // Plain-text share with the page title as both subject and title; the text body is added
        // below depending on connectivity.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        Intent chooser = Intent.createChooser(shareIntent, activity.getString(R.string.share_options_title));
        if (!ConnectionChecker.isConnected(activity)) {
            // When offline, the body is not_connected_text with "{url}" replaced by a space,
            // followed by the URL, " Download: " and the APP_URL_IN_SHARE_INFO value or a built-in
            // fallback. When online, the body is only the URL.
            String shareInfo = activity.getString(R.string.not_connected_text).replace("{url}", " ");
            SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareInfo + url + " Download: " + pref.getString("APP_URL_IN_SHARE_INFO", "http://download.example/app"));
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        }

        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        String shareUrlOnlyFacebook = prefs.getString("SHARE_ONLY_URL_FACEBOOK", "false");
        // When this remote flag is "true", EXTRA_REPLACEMENT_EXTRAS gives the two listed packages
        // and this app's own package a bundle whose text is only the URL. Those targets get
        // neither the offline message nor the download line.
        if (Boolean.parseBoolean(shareUrlOnlyFacebook)) {
            Bundle facebook = new Bundle();
            facebook.putString(Intent.EXTRA_TEXT, url);

            Bundle lite = new Bundle();
            lite.putBundle("com.facebook.katana", facebook);
            lite.putBundle("com.facebook.lite", facebook);
            lite.putBundle(activity.getPackageName(), facebook);

            chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, lite);
        }

        // The chooser is started as a new task.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(chooser);
    }

    /**
     * commit writes synchronously and its success result is dropped. A null Boolean throws
     * NullPointerException when putBoolean unboxes it.
     */
    public static void saveBooleanPref(@NonNull Context context, String key, Boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveStringPref(@NonNull Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Splits the downloaded text into blocks at "-!-" and applies only the first block whose text
     * contains this app's package name. Each line is stored as a string preference: "key=value"
     * puts value under key, and a line without "=" removes the key named by the whole line.
     */
    public static void applyRemoteConfig(Context context, String data) {
        SharedPreferences prefs = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String[] versionsSplit = data.split("-!-");
        for (String remoteData : versionsSplit) {
            if (remoteData.contains(context.getPackageName())) {
                String[] lines = remoteData.trim().split("\n");
                for (String line : lines) {
                    // Strip the version prefix when the version is at most 174
                    if (line.trim().matches("^([0-9]+:).*")) {
                        // For example, "170:SHOW_ADS_ON_URL_CLICK=true" becomes
                        // SHOW_ADS_ON_URL_CLICK=true, while "180:SHOW_ADS_ON_URL_CLICK=true" keeps
                        // its prefix and is stored under the key "180:SHOW_ADS_ON_URL_CLICK".
                        int versionCode = 174;
                        String[] data2 = line.trim().split(":", 2);
                        if (data2.length > 1) {
                            // A number too large for an int throws NumberFormatException, which
                            // leaves the method before commit, so no line of the block is saved.
                            int remoteVersion = Integer.parseInt(data2[0]);
                            if (versionCode >= remoteVersion) {
                                line = data2[1];
                            }
                        }
                    }
                    // Save line
                    String[] data3 = line.trim().split("=", 2);
                    // Only the first "=" splits, so values may contain "=". The line holding the
                    // package name and any blank line also pass through here, each as a key to
                    // remove unless it contains "=".
                    if (data3.length > 1) {
                        editor.putString(data3[0], data3[1]);
                    } else {
                        editor.remove(data3[0]);
                    }
                }
                // Later blocks are ignored even if they also contain the package name.
                break;
            }
        }
        // All edits are committed together, so the new values appear at once.
        editor.commit();
    }
    /**
     * Writes TEMP_COUNTRY in the default preferences, which the country dialog reads to decide
     * which country to apply.
     */
    public static void setTempCountry(Context context, String country) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TEMP_COUNTRY", country);
        editor.commit();
    }

    /** A random id made on the first call and kept for the life of the install. */
    public static String getInstallId(Context context) {
        // The id is kept in NewspapersPref, the same file applyRemoteConfig writes, so a remote
        // line with the key INSTALL_ID would replace or remove it.
        SharedPreferences prefs = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        String id = prefs.getString("INSTALL_ID", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("INSTALL_ID", id).commit();
        }
        return id;
    }

    /** Records when this install last started the newspapers update check. */
    public static void saveNewspapersLaunch(Context context, String installId) {
        SharedPreferences prefs = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        // Writes one key per install id, holding the current time in milliseconds since the epoch.
        prefs.edit().putLong("NEWSPAPERS_LAUNCH_" + installId, System.currentTimeMillis()).commit();
    }

    public static boolean shouldShowAdsOnUrlClick(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
        // Stored as a string like the other remote flags; only "true" in any letter case enables
        // it.
        String flag = prefs.getString("SHOW_ADS_ON_URL_CLICK", "false");
        return Boolean.parseBoolean(flag);
    }
}
