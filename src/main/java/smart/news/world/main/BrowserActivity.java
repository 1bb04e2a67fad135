/*
 * Runs the app's main browser screen: a WebView for news pages, a side drawer listing site
 * sections read from the local database, floating prev/next buttons, an optional reader view and
 * many preference-driven settings. onCreate builds the address bar and WebView first, then
 * loadSites fills sections and the flattened allSites, and setupSiteList binds them to the drawer;
 * openSite and openSiteByUrl turn a drawer position or an address into a loaded page, updating
 * currentSite, the checked drawer row and the floating buttons. On a fresh start onCreate also
 * loads the home page and shows the rate, update, upgrade and message dialogs; on a restore it
 * reloads the saved address instead. Fields are public and shared with the listener and task
 * objects built with this activity, and onResume reloads the drawer and acts on a one-shot
 * SETTINGS_ACTION preference left by the settings screen.
 */
package smart.news.world.main;

import app.sites.SiteManager;

import app.ixterio.BaseAdActivity;
import app.ixterio.ChildClickListener;
import app.ixterio.CallbackDispatcher;
import app.ixterio.MenuClickListener;
import app.ixterio.BrowserChromeClient;
import app.ixterio.DrawerToggleListener;
import app.ixterio.UrlEditorActionListener;
import ui.ErrorListener;
import app.ixterio.PrevNextClickListener;
import app.ixterio.GroupCollapseListener;
import app.ixterio.GroupExpandListener;
import app.ixterio.DrawerAdLayoutListener;
import app.ixterio.LongClickHandler;
import app.ixterio.NewsExpandableListAdapter;
import app.ixterio.BrowserWebViewClient;
import app.ixterio.PropertyMappers;
import app.ixterio.FirestoreSync;
import app.ixterio.ShowKeyboardTask;

import app.db.SiteDatabase;

import fab.FabState;

import app.evbevan.BackgroundLoadTask;
import app.evbevan.NewsSitesSyncTask;
import app.evbevan.CloseDialogListener;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.TooltipCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import model.ProgressListener;
import app.model.SiteRecord;
import app.model.SiteSection;
import model.SiteUpdateListener;

import com.github.ag.floatingactionmenu.OptionsFabLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.dialog.AdBlockList;
import helpers.AppChecks;
import app.dialog.ActionClickListener;
import app.dialog.BundleActionListener;
import app.dialog.ThemeChooserDialog;
import app.dialog.ActivityHolder;
import app.dialog.DatabaseCloser;
import app.dialog.DismissClickListener;
import app.dialog.LinkOptionsListener;
import app.dialog.RateDialogCancelListener;
import app.dialog.DialogClickListener;
import app.dialog.AppPrefs;
import app.dialog.FavoritesDbUtils;
import app.dialog.RateAppState;
import app.dialog.SeekBarChangeListener;
import app.dialog.DialogClickHandler;

import de.dalsaren.snacktory.JResult;
import smart.news.world.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class BrowserActivity extends BaseAdActivity implements SiteUpdateListener,
                                                             ProgressListener {

    public WebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public OptionsFabLayout fabLayout;
    public RelativeLayout fabNavigationLayout;
    public ProgressBar progressBar;
    //---------------------
    public DrawerLayout drawerLayout;
    public ExpandableListView siteListView;
    public DrawerToggleListener drawerToggle;
    public RelativeLayout leftDrawer;
    //---------------------
    public ActionBar actionBar;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed exits when the next
     * press comes within 2000 ms of it.
     */
    public long lastBackPressTime;
    /**
     * Set by onCreate and onPause and kept across recreation; onResume reloads the page and resets
     * the interstitial counters when more than 600000 ms (ten minutes) have passed since it.
     */
    public long pausedTime;
    /**
     * Site record opened from the drawer; null for the blank and latest-news home pages, and
     * openSite sets it to null before picking a new one.
     */
    public SiteRecord currentSite;
    /**
     * Drawer groups in display order, replaced on each loadSites call; group 0 is always expanded
     * by setupSiteList.
     */
    public LinkedList<SiteSection> sections;
    /**
     * Every site of every section in drawer order; updateFabVisibility uses its indexes to decide
     * which prev/next buttons show.
     */
    public List<SiteRecord> allSites;
    public boolean expandNewspapersGroup;
    public boolean expandBookmarksGroup;
    /**
     * Stays false until the first openSite of this instance, so the first site opened always loads
     * in the WebView even when the external-browser preference is on.
     */
    public boolean siteOpened;
    /**
     * Flat list position of the checked drawer row, stored across recreation and re-checked when
     * the list is rebuilt.
     */
    public int selectedItemIndex;
    /**
     * Original URL recorded by loadUrlClearHistory, or empty when it equals the site's own URL;
     * onBackPressed never steps back onto an entry with this URL.
     */
    public String prevUrl = "";
    public boolean adBlockerEnabled;
    public boolean fabDisplayed;
    public boolean readerMode;
    public JResult articleResult;
    /**
     * Address last sent for reader-mode extraction; asking again for the same address re-shows
     * articleResult without a new fetch.
     */
    public String prevUrlReaderMode = "";
    /**
     * Address of the latest loadUrl call; a long press on back reloads it with the history
     * cleared.
     */
    public String lastLoadedUrl = "";
    //----------------------
    public FrameLayout nonVideoLayout;
    /**
     * Paired with customView while a full-screen view from the page is shown; back presses and
     * onStop ask chromeClient to hide it first.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public BrowserChromeClient chromeClient;
    /**
     * User agent the WebView started with, kept across recreation so switching off the desktop
     * site restores it.
     */
    public String userAgentPhone;
    public EditText addressBar;
    public BillingClientLifecycle billingLifecycle;
    public int savedScrollX;
    public int savedScrollY;
    public boolean startupSyncDone;

    /**
     * Starts the inherited interstitial state with an ad pending, no ad object, no listener and a
     * click count of zero; onResume resets the count again after a long pause.
     */
    public BrowserActivity()
    {
        interstitialPending = true;
        interstitialAd = null;
        admobListener = null;
        clickCount = 0;
    }

    //---------------------------

    public static boolean isGoogleNewsUrl(String url)
    {
        if (url != null &&
            (url.startsWith("http://news.google.") || url.startsWith("https://news.google.")))
        {
            return true;
        }
        return false;
    }

    /**
     * Renders an extracted article as a self-made HTML page in the WebView; with no article or
     * empty text it leaves reader mode off and only shows a toast.
     */
    public final void showArticle(JResult result) {
        this.articleResult = result;

        if (this.articleResult != null && articleResult.getText() != null && articleResult.getText().length() > 0)
        {
            readerMode = true;
            String html = "<html> <head> <style> body { background-color: {background}; margin: 35px; color: {font}; font-family: Georgia,serif; word-wrap: break-word; } h1{ font-size: 55px; font-weight: bold; } div{ font-size: 50px; } </style> </head> <body> <h1>{title}</h1> <hr> <div>{body}</div> </body> </html>";
            StringBuilder textBuilder = new StringBuilder();

            // Each extracted paragraph is HTML-escaped and wrapped in its own p element so the
            // body keeps its paragraph breaks.
            for (String text : articleResult.getTextList())
            {
                textBuilder.append("<p>");
                textBuilder.append(TextUtils.htmlEncode(text));
                textBuilder.append("</p>");
            }

            // If the wrapped paragraphs are shorter than the full text, the paragraph list is
            // taken to be missing content and the whole escaped text is used without breaks; for
            // example two paragraphs of 150 characters give 314 characters with tags, below a
            // 1000-character text, so the text wins.
            if (textBuilder.length() < articleResult.getText().length())
            {
                textBuilder.delete(0, textBuilder.length());
                textBuilder.append(TextUtils.htmlEncode(articleResult.getText()));
            }

            // Placeholder values are substituted one by one; the colours come from string
            // resources, and the title and body are escaped so page text cannot add markup.
            html = html.replace("{background}", getString(R.string.readerModeBackgroundCD));
            html = html.replace("{font}", getString(R.string.readerModeFontCD));
            html = html.replace("{title}", TextUtils.htmlEncode(articleResult.getTitle()));
            html = html.replace("{body}", textBuilder.toString());
            // Base64 lets loadData take the UTF-8 bytes as they are, so characters such as # or %
            // in the article need no URL escaping.
            String base64 = Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            // Stopping the current load first keeps the old page from finishing on top of the
            // reader page.
            webView.stopLoading();
            webView.invalidate();
            webView.loadData(base64, "text/html; charset=utf-8", "base64");
        }
        else
        {
            readerMode = false;
            AppPrefs.showToast(getApplicationContext(), getString(R.string.noReaderMode), Toast.LENGTH_LONG);
        }
        // Rebuilds the options menu through onCreateOptionsMenu after the reader state changed in
        // either branch.
        invalidateOptionsMenu();
    }

    /**
     * Toggles reader mode: outside it, a new address starts a background extraction handed this
     * activity, while the same address re-renders the stored article; inside it, the call goes
     * through onBackPressed, which also clears readerMode.
     */
    public final void loadReaderMode(String url) {
        if (!readerMode)
        {
            if (!prevUrlReaderMode.equals(url))
            {
                BackgroundLoadTask loader = new BackgroundLoadTask(1);
                loader.contextRef = this;
                loader.execute(url);
                prevUrlReaderMode = url;
            }
            else
            {
                showArticle(articleResult);
            }
        }
        else
        {
            onBackPressed();
        }

        // The toast is shown on every path, including when reader mode is being left.
        AppPrefs.showToast(getApplicationContext(), getString(R.string.menuReaderMode), Toast.LENGTH_SHORT);
    }

    /**
     * Re-reads the AD_BLOCKER preference on each call and fills the shared static server set from
     * the bundled list only while it is empty, so the file is parsed at most once per process;
     * turning the preference off changes only adBlockerEnabled and leaves the set filled.
     */
    public final void applyAdBlocker() {
        adBlockerEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("AD_BLOCKER", false);

        if (adBlockerEnabled) {

            HashSet adList = AdBlockList.adServers;
            if (adList.isEmpty()) {

                String response = AppPrefs.readStream(AdBlockList.class.getResourceAsStream("/smart/news/world/res/adserverslist.txt"));

                if (response != null && response.length() > 0) {
                    // The text is trimmed as a whole and split on newlines, giving one set entry
                    // per line; duplicates collapse in the set.
                    Collections.addAll(adList, response.trim().split("\n"));
                }
            }
        }
    }

    /**
     * Called from onCreate and again whenever the desktop-site option is toggled, so it installs
     * fresh clients and reapplies every preference-driven setting each time.
     */
    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    public final void setupWebView() {
        nonVideoLayout = findViewById(R.id.nonVideoLayout);

        boolean isDesktopSite = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("REQUEST_DESKTOP_SITE", false);

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new BrowserWebViewClient(this, isDesktopSite));
        chromeClient = new BrowserChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setOnLongClickListener(new LongClickHandler(this, 0));
        // Scale 1 is below the minimum and is clamped up, so together with the wide viewport and
        // overview mode pages open zoomed out to their full width.
        webView.setInitialScale(1);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Cached copies are used even when stale; onResume, onStop and exitBrowser clear the cache
        // to bring in fresh pages.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // FONT_SIZE is stored as text and turned into a zoom of 100 plus 20 per step, so "0" gives
        // 100%, "2" gives 140% and "-1" gives 80%; non-numeric text would throw
        // NumberFormatException.
        int textSize = Integer.parseInt(sp.getString("FONT_SIZE", "0"));
        boolean loadImagesAllowed = sp.getBoolean("LOAD_IMAGES", true);
        webSettings.setTextZoom(100 + textSize * 20);
        webSettings.setBlockNetworkImage(!loadImagesAllowed);
        // The agent the WebView started with is kept, so the desktop agent set below never takes its place.
        if (userAgentPhone == null) {
            userAgentPhone = webSettings.getUserAgentString();
        }
        boolean isHardwareAccelerated = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("HARDWARE_ACCELERATION", true);
        if (isHardwareAccelerated && webView != null) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // The desktop agent replaces the phone agent only while REQUEST_DESKTOP_SITE is on;
        // otherwise the saved original agent is put back.
        if (isDesktopSite) {
            webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/94.0.4606.71 Safari/537.36");
        } else {
            webSettings.setUserAgentString(userAgentPhone);
        }

        // Third-party cookies are switched on for this WebView from Lollipop up, where that
        // per-view setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        boolean isDarkModeEnable = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("DARK_MODE", false);
        // On Android 10 and later both darkening switches are applied, each only when the
        // installed WebView reports the feature.
        if (isDarkModeEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, true);
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                PropertyMappers.enableForceDark(webSettings);
            }
        }
    }

    /**
     * Rebuilds the drawer list with a new adapter over the current sections, so loadSites must
     * have run first; the checked row and expanded groups are restored from fields.
     */
    public final void setupSiteList() {
        siteListView = findViewById(R.id.expandable_list);
        NewsExpandableListAdapter adapter = new NewsExpandableListAdapter();
        adapter.context = this;
        adapter.groups = sections;
        siteListView.setAdapter(adapter);
        siteListView.setItemChecked(selectedItemIndex, true);
        siteListView.setOnChildClickListener(new ChildClickListener(this));
        siteListView.setOnGroupExpandListener(new GroupExpandListener(this));
        siteListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
        // Group 0 is always opened; groups 1 and 2 follow expandNewspapersGroup and
        // expandBookmarksGroup, which the group listeners built with this activity receive.
        siteListView.expandGroup(0);

        if (expandNewspapersGroup) {
            siteListView.expandGroup(1);
        }

        if (expandBookmarksGroup) {
            siteListView.expandGroup(2);
        }

        siteListView.getViewTreeObserver().addOnGlobalLayoutListener(new DrawerAdLayoutListener(this));
    }

    /**
     * Shows or hides the floating menu from FAB_DISPLAY; listeners are attached only when it is
     * shown.
     */
    public final void setupFab() {
        fabLayout = findViewById(R.id.fab);
        fabDisplayed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("FAB_DISPLAY", true);
        if (fabDisplayed) {
            View v = fabLayout.getChildAt(1);
            // FAB_POSITION holds a number as text that becomes the bottom padding, in pixels, of
            // the layout's second child, moving the button up; "0" leaves it at the bottom.
            String fabPos = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getString("FAB_POSITION", "0");
            v.setPadding(v.getPaddingLeft(),
                         v.getPaddingTop(),
                         v.getPaddingRight(), Integer.parseInt(fabPos));
            fabLayout.setVisibility(View.VISIBLE);
            fabLayout.setMainFabOnLongClickListener(new LongClickHandler(this, 1));
            fabLayout.setMainFabOnClickListener(new MenuClickListener(this, 4));
            fabLayout.setMiniFabSelectedListener(new SiteManager(this, 1));
        } else {
            (findViewById(R.id.fab)).setVisibility(View.INVISIBLE);
        }
    }

    // Purges history entries older than five days, then reloads all sections
    @SuppressLint("Range")
    public final void loadSites() {
        long epochNow = System.currentTimeMillis();

        Context ctx = getApplicationContext();
        Date date = new Date(epochNow - 432000000L);
        // The cutoff is formatted in the device's default time zone and compared as text with
        // SQLite's datetime(CREATE_DATE), which works because both use the same year-first layout.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SQLiteDatabase dbHistory = new SiteDatabase(ctx, "history").getWritableDatabase();
        SQLiteStatement stat = dbHistory.compileStatement("DELETE FROM NEWS_SITES WHERE datetime(CREATE_DATE) < ?");
        stat.bindString(1, dateFormat.format(date));
        stat.executeUpdateDelete();
        DatabaseCloser.closeDatabase(dbHistory);

        // allSites is rebuilt from the same section list, so its order matches the drawer, groups
        // first-to-last and sites top-to-bottom.
        SiteManager siteManager = new SiteManager(getApplicationContext(), 2);
        sections = siteManager.getAllSections();

        allSites = sections
                .stream()
                .flatMap(s -> s.sites.stream())
                .collect(Collectors.toList());
    }

    /**
     * Runs on every onResume, so the drawer shows site changes made while the activity was hidden.
     */
    public final void refreshSites() {
        loadSites();
        setupSiteList();
    }

    /**
     * Opens child childIndex of group secIndex; both must be valid positions when the group has
     * sites. For an empty group currentSite stays null and only the menu is refreshed.
     */
    public final void openSite(int secIndex, int childIndex) {
        resetSelection();
        currentSite = null;
        SiteSection section = sections.get(secIndex);
        if (section.sites.size() > 0) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The ad-blocker preference is re-read before each load, so a change made in settings
            // applies to the next site opened.
            applyAdBlocker();
            currentSite = section.sites.get(childIndex);
            drawerLayout.closeDrawer(leftDrawer);

            boolean external = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean("EXTERNAL_BROWSER", false);
            // Hands the address to another app only after a site has already been opened here,
            // leaving the WebView on its current page.
            if (external && siteOpened) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentSite.url)));
            } else {
                // Offline copies are read from the app's files directory under the URL's hashCode
                // plus ".mht", which needs file access enabled on the WebView.
                if (currentSite.isOffline) {
                    webView.getSettings().setAllowFileAccess(true);
                    webView.loadUrl("file://" + getFilesDir().getAbsolutePath() + File.separator + currentSite.url.hashCode() + ".mht");
                } else {
                    loadUrlClearHistory(currentSite.url);
                    String hitKey = currentSite.countryCode + "," + currentSite.url;
                    SharedPreferences hitCountPrefs = getApplicationContext().getSharedPreferences("HitCountPref", Context.MODE_PRIVATE);
                    long hitCount = hitCountPrefs.getLong(hitKey, 0L);
                    hitCountPrefs.edit().putLong(hitKey, hitCount + 1L).commit();
                }
                // The label gets an "Offline: " prefix when the WebView reports a file address.
                if (webView.getUrl().startsWith("file://")) {
                    addressBar.setText("Offline: " + currentSite.name);
                } else {
                    addressBar.setText(currentSite.name);
                }
                FavoritesDbUtils.hideKeyboard(this, addressBar);
                boolean fullScreen = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getBoolean("FULL_SCREEN_MODE", false);
                if (fullScreen) {
                    hideSystemUi();
                }
            }
            siteOpened = true;
            siteListView.setSelectedChild(secIndex, childIndex, true);
            // The checked position is a flat position over visible rows: with groups 0 and 1
            // expanded and three sites in group 0, group 1 child 0 is row 4 (group 0 header, three
            // children, group 1 header).
            selectedItemIndex = siteListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(secIndex, childIndex));
            siteListView.setItemChecked(selectedItemIndex, true);
            invalidateOptionsMenu();
            // Prev/next buttons follow the new currentSite through its index in allSites.
            updateFabVisibility();
        } else {
            invalidateOptionsMenu();
        }
    }

    /**
     * Finds a site by exact URL match and opens it. Without a match it opens the first site of
     * group 0, or of group 1 when group 0 is missing or empty.
     */
    public final void openSiteByUrl(String url) {
        int selected = sections.isEmpty() || sections.get(0) == null || sections.get(0).sites.isEmpty() ? 1 : 0;
        int selectedChild = 0;
        int i = 0;
        for (SiteSection section : sections) {
            int j = 0;
            for (SiteRecord newspaper : section.sites) {
                if (newspaper.url.equals(url)) {
                    selected = i;
                    selectedChild = j;
                    // The break leaves only the inner loop, so the outer loop keeps scanning and a
                    // match in a later group replaces an earlier one; within one group the first
                    // match is kept.
                    break;
                }
                j++;
            }
            i++;
        }

        openSite(selected, selectedChild);
    }

    /**
     * For five sites, the fifth hides Next and the first hides Prev unless HOME_NEWSPAPER is an
     * http address, in which case index 0 is treated as -1 and Prev stays visible; a site not in
     * the list hides Prev and shows Next whenever any site exists.
     */
    public final void updateFabVisibility() {
        int i = allSites.indexOf(currentSite);
        boolean listed = i != -1;
        String home = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("HOME_NEWSPAPER", "");
        if (i == 0 && home.startsWith("http")) {
            i = -1;
        }

        findViewById(R.id.fabNext).setVisibility(allSites.size() > i + 1 ? View.VISIBLE : View.INVISIBLE);
        // Prev hides when the current site is not in the list, or is first with no http home page
        // to return to.
        findViewById(R.id.fabPrev).setVisibility(i == 0 || !listed ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Puts the original agent back after back presses, even while desktop site is on, unless the
     * page is on the translate service, where the current agent is kept.
     */
    public final void restoreUserAgent() {
        if (webView != null && webView.getUrl() != null &&
            !webView.getUrl().startsWith("https://translate.google.com")) {
            webView.getSettings().setUserAgentString(userAgentPhone);
        }
    }

    /**
     * Order matters: a full-screen view is closed first and the method returns before the shared
     * cleanup at the end; otherwise an open drawer is closed, or the page steps back, or the exit
     * sequence runs.
     */
    @Override
    public final void onBackPressed() {
        if (customView != null) {
            chromeClient.onHideCustomView();
            return;
        } else {
            if (drawerLayout.isDrawerOpen(leftDrawer)) {
                // A press more than 2000 ms after the last toast only closes the drawer; one
                // within the window exits.
                if (lastBackPressTime + 2000 <= System.currentTimeMillis()) {
                    drawerLayout.closeDrawer(leftDrawer);
                } else {
                    exitBrowser();
                }
            } else {
                boolean canGoBack = false;
                if (webView != null && webView.canGoBack()) {
                    String backUrl;
                    // Steps back only when the previous entry's original URL differs from prevUrl;
                    // with history [A, B] and prevUrl "A" no step is taken and the exit sequence
                    // runs instead.
                    WebBackForwardList hist = webView.copyBackForwardList();
                    if (hist.getCurrentIndex() > 0) {
                        backUrl = hist.getItemAtIndex(hist.getCurrentIndex() - 1).getOriginalUrl();
                        if (!prevUrl.equals(backUrl)) {
                            webView.goBack();
                            canGoBack = true;
                        }
                    }
                }
                if (!canGoBack) {
                    // First press: toast, time stamp, action bar and drawer shown. A second press
                    // within 2000 ms exits; for a first press at t, a press at t+1500 exits and
                    // one at t+2500 shows the toast again.
                    if (lastBackPressTime + 2000 <= System.currentTimeMillis()) {
                        AppPrefs.showToast(getApplicationContext(), getString(R.string.exit), Toast.LENGTH_SHORT);
                        lastBackPressTime = System.currentTimeMillis();
                        showActionBar();
                        drawerLayout.openDrawer(Gravity.START);
                    } else {
                        exitBrowser();
                    }
                }
            }
        }

        // Runs on every path except the full-screen one: clears find highlights, leaves reader
        // mode, restores the agent, collapses the floating menu and hides the video container.
        if (webView != null) {
            webView.clearMatches();
        }
        if (readerMode) {
            readerMode = false;
            invalidateOptionsMenu();
        }
        restoreUserAgent();
        collapseFab();
        View nonVideo = findViewById(R.id.nonVideoLayout);
        nonVideo.setClickable(false);
        nonVideo.setEnabled(false);
        nonVideo.setVisibility(View.GONE);
    }

    // Overriden methods
    @Override
    public final void onCreate(Bundle savedState) {
        // The theme is set before setContentView so the inflated views pick it up.
        super.onCreate(savedState);
        int theme = AppPrefs.getThemeResId(getApplicationContext());
        setTheme(theme);
        setContentView(R.layout.activity_main);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setCustomView(R.layout.address_bar);
        actionBar.setDisplayShowCustomEnabled(true);

        addressBar = actionBar.getCustomView().findViewById(R.id.address_bar);
        addressBar.setOnEditorActionListener(new UrlEditorActionListener(this, 0));

        // The WebView and address bar must exist before any page loads below, including
        // loadHomePage and the restored loadUrl.
        setupWebView();
        pausedTime = System.currentTimeMillis();

        Context ctx = getApplicationContext();
        Date date = new Date(System.currentTimeMillis() - 432000000L);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SQLiteDatabase dbHistory = new SiteDatabase(ctx, "history").getWritableDatabase();
        SQLiteStatement stat = dbHistory.compileStatement("DELETE FROM NEWS_SITES WHERE datetime(CREATE_DATE) < ?");
        stat.bindString(1, dateFormat.format(date));
        stat.executeUpdateDelete();
        DatabaseCloser.closeDatabase(dbHistory);

        loadSites();
        setupSiteList();

        // Drawer fields are set before loadHomePage, because openSite closes the drawer through
        // them.
        drawerLayout = findViewById(R.id.drawer_layout);
        leftDrawer = findViewById(R.id.leftDrawer);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);
        progressBar = findViewById(R.id.horizontal_progress_bar);

        // A null bundle means a fresh start, which loads the home page and runs the startup
        // dialogs and syncs; otherwise saved fields are restored.
        if (savedState == null) {
            // Opens group 1 when group 0 exists but is empty; setupSiteList already ran above, so
            // the flag shows on the rebuild done by refreshSites in onResume.
            expandNewspapersGroup = !sections.isEmpty() && sections.get(0) != null && sections.get(0).sites.isEmpty();
            loadHomePage();
            actionBar.show();

            boolean openDrawerOnStart = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean("DRAWER_STATE", true);
            if (openDrawerOnStart) {
                drawerLayout.openDrawer(Gravity.START);
            }

            // The install date is written only while unset (0), and the launch count rises on each
            // fresh start; both are skipped entirely once the user opted out.
            SharedPreferences ratePrefs = getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
            RateAppState.optOut = ratePrefs.getBoolean("rta_opt_out", false);
            if (!RateAppState.optOut) {
                SharedPreferences.Editor rateEditor = ratePrefs.edit();
                if (ratePrefs.getLong("rta_install_date", 0L) == 0L) {
                    Date installDate = new Date();
                    rateEditor.putLong("rta_install_date", installDate.getTime());
                }
                rateEditor.putLong("rta_launch_times_count", ratePrefs.getLong("rta_launch_times_count", 0L) + 1L);
                rateEditor.commit();
                RateAppState.installDate = new Date(ratePrefs.getLong("rta_install_date", 0L));
                RateAppState.launchTimes = ratePrefs.getLong("rta_launch_times_count", 0L);
                if (!RateAppState.optOut && RateAppState.launchTimes >= 5L) {
                    // RATE_APP_DIALOG_IN_DAYS is text; the default "3" gives 3 × 86400 × 1000 =
                    // 259200000 ms, so from the fifth launch the dialog shows once three days have
                    // passed since the install date.
                    long rateAfterMillis = Integer.parseInt(getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE)
                            .getString("RATE_APP_DIALOG_IN_DAYS", "3")) * 86400 * 1000L;
                    if (new Date().getTime() - RateAppState.installDate.getTime() >= rateAfterMillis) {
                        AlertDialog.Builder rateBuilder = new AlertDialog.Builder(this);
                        rateBuilder.setCancelable(false);
                        rateBuilder.setTitle("\u2605 \u2605 \u2605 \u2605 \u2605");
                        rateBuilder.setMessage(2131886402);
                        rateBuilder.setPositiveButton(2131886404, new DialogClickListener(this, 1));
                        rateBuilder.setNeutralButton(2131886401, new DialogClickListener(this, 2));
                        rateBuilder.setNegativeButton(2131886403, new DialogClickListener(this, 3));
                        rateBuilder.setOnCancelListener(new RateDialogCancelListener(this));
                        rateBuilder.create().show();
                    }
                }
            }

            Context appContext = getApplicationContext();
            // A separate launch counter; the check further down that starts the site sync reads it
            // again after this write.
            long launchTimes = AppPrefs.getLaunchTimes(getApplicationContext()) + 1L;
            SharedPreferences.Editor launchEditor = appContext.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).edit();
            launchEditor.putLong("LAUNCH_TIMES", launchTimes);
            launchEditor.commit();

            String updateOptions = getApplicationContext().getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("UPDATE_OPTIONS", "");

            if (updateOptions != null && !updateOptions.isEmpty()) {
                // UPDATE_OPTIONS is comma separated: the first field is an integer compared with
                // 174 and the second decides whether the dialog can be cancelled; "180,optional"
                // gives a cancellable dialog with Cancel, any other second field gives one that
                // only offers Update.
                String[] updateOptionsArr = updateOptions.split(",");

                if (Integer.parseInt(updateOptionsArr[0]) > 174) {
                    boolean isOptional = updateOptionsArr[1].equals("optional");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(isOptional);
                    builder.setTitle("Update");
                    builder.setMessage("A new version is available, please update the app!");
                    builder.setPositiveButton("Update", new DialogClickHandler(this, 1));

                    if (isOptional) {
                        builder.setNegativeButton("Cancel", new DismissClickListener(3));
                    }

                    builder.create().show();
                }
            }

            String newAppParams = getApplicationContext().getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("NEW_APP_PARAMS", "");

            // NEW_APP_PARAMS holds a download address and an "optional" flag separated by a comma;
            // the dialog shows only while AppChecks reports the other app missing, and the flag
            // only controls whether it can be dismissed outside its buttons.
            if (!newAppParams.trim().isEmpty() && !AppChecks.isNewAppInstalled(this)) {
                String[] newAppParts = newAppParams.split(",");
                String url = newAppParts[0];
                boolean isOptional = newAppParts[1].equals("optional");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(isOptional);
                builder.setTitle("Upgrade the app");
                builder.setMessage("Please download our new app with more functionality. This one no longer will be supported!");
                builder.setPositiveButton("Download", new LinkOptionsListener(this, url));
                builder.setNegativeButton("Cancel", new CloseDialogListener(6));
                builder.create().show();
            }

            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {

                Bundle extras = intent.getExtras();
                // Launch extras with a non-empty "data.body" become a dialog whose title comes
                // from "data.header"; both buttons receive "data.userProperty".
                if (!TextUtils.isEmpty(extras.getString("data.body"))) {

                    String userProperty = extras.getString("data.userProperty");
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(extras.getString("data.header"));
                    dialog.setMessage(extras.getString("data.body"));
                    dialog.setPositiveButton("OK", new BundleActionListener(extras, this, userProperty, 1));

                    dialog.setNegativeButton(getString(R.string.no), new ActionClickListener(2, this, userProperty));
                    dialog.create().show();
                }
            }
            FirestoreSync.syncCollections(getApplicationContext());

            // The background task gets a weak reference, so it does not keep this activity alive.
            BackgroundLoadTask task = new BackgroundLoadTask(0);
            task.contextRef = new WeakReference<>(this);
            task.execute("");

            Boolean showColorDialog = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                    getBoolean("showColorDialog", false);

            if (Boolean.TRUE.equals(showColorDialog)) {
                ThemeChooserDialog.showThemeDialog(this);
            }

            // Consent information is requested only when AppChecks says it is needed; the two
            // listeners handle the success and error outcomes.
            if (AppChecks.isConsentNeeded(this)) {
                final ActivityHolder target = new ActivityHolder(this);
                ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
                ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
                consentInformation.requestConsentInfoUpdate(this, params, new CallbackDispatcher(target, 17), new ErrorListener(20));
            }

            // Past two launches, the launch is recorded against the install id and the sites list
            // is synced in the background.
            if (AppPrefs.getLaunchTimes(this) > 2)
            {
                AppPrefs.saveNewspapersLaunch(getApplicationContext(), AppPrefs.getInstallId(getApplicationContext()));
                new NewsSitesSyncTask(this).execute("NEWSPAPERS_UPDATE");
            }
        } else {
            userAgentPhone = savedState.getString("userAgentPhone");
            expandNewspapersGroup = savedState.getBoolean("expandNewspapersGroup");
            expandBookmarksGroup = savedState.getBoolean("expandBookmarksGroup");
            selectedItemIndex = savedState.getInt("selItemIndex");
            // These keys must match the ones written in onSaveInstanceState.
            prevUrl = savedState.getString("prevUrl");
            currentSite = (SiteRecord) savedState.getSerializable("site");
            adBlockerEnabled = savedState.getBoolean("isAdBlockerEnabled");
            readerMode = savedState.getBoolean("readerMode");
            prevUrlReaderMode = savedState.getString("prevUrlRm");

            if (currentSite != null) {
                addressBar.setText(currentSite.name);
            }
            if (webView != null) {
                // The saved address is loaded directly, without going through openSite, so the hit
                // count is not raised again.
                loadUrl(savedState.getString("loadedUrl"));
            }

            boolean fullScreen = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("FULL_SCREEN_MODE", false);

            if (fullScreen) {
                hideSystemUi();
            }

            pausedTime = savedState.getLong("pausedTime");
            // After recreation the drawer starts closed regardless of DRAWER_STATE.
            drawerLayout.closeDrawer(leftDrawer);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_webview);
        swipeRefreshLayout.setEnabled(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("SWIPE_REFRESH", true));
        swipeRefreshLayout.setColorSchemeColors(AppPrefs.getThemeColor(this.getApplicationContext()));
        // Swipe to refresh is enabled from its preference and tinted with the theme colour; the
        // refresh callback is dispatched with this activity.
        swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this, 1));
        setupFab();
        fabNavigationLayout = findViewById(R.id.layout_fab_navigation);

        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("FAB_NAVIGATION", true)) {
            fabNavigationLayout.setVisibility(View.INVISIBLE);
        }

        // Code 0 is Next and code 1 is Prev; updateFabVisibility needs allSites, which loadSites
        // filled above.
        findViewById(R.id.fabNext).setOnClickListener(new PrevNextClickListener(this, 0));
        findViewById(R.id.fabPrev).setOnClickListener(new PrevNextClickListener(this, 1));
        updateFabVisibility();

        boolean keepScreen = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("KEEP_SCREEN_ON", true);

        if (keepScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The four bottom buttons share one listener type with codes 0 to 3; the floating menu's
        // main button uses code 4.
        ImageButton button = findViewById(R.id.buttonBack);
        TooltipCompat.setTooltipText(button, getString(R.string.menuGoToPrevCD));
        button.setOnClickListener(new MenuClickListener(this, 0));
        button = findViewById(R.id.buttonForward);
        TooltipCompat.setTooltipText(button, getString(R.string.menuGoForwardCD));
        button.setOnClickListener(new MenuClickListener(this, 1));
        button = findViewById(R.id.buttonRefresh);
        TooltipCompat.setTooltipText(button, getString(R.string.menuReloadCD));
        button.setOnClickListener(new MenuClickListener(this, 2));
        button = findViewById(R.id.buttonHome);
        TooltipCompat.setTooltipText(button, getString(R.string.menuGoHomeCD));
        button.setOnClickListener(new MenuClickListener(this, 3));

        loadInterstitial();
        // The billing observer follows this activity's lifecycle, taken from the application
        // object.
        billingLifecycle = ((AppContext) getApplication()).getBillingClientLifecycle();
        getLifecycle().addObserver(billingLifecycle);
    }

    /**
     * Runs again on every invalidateOptionsMenu; Refresh is dropped while no site is open and the
     * WebView has no address.
     */
    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.addressbar_menu, menu);

        if (currentSite == null && !hasUrl()) {
            menu.removeItem(R.id.refresh_menu_id);
        }

        menu.findItem(R.id.desktop_site)
            .setChecked(PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext())
                    .getBoolean("REQUEST_DESKTOP_SITE", false));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // The drawer toggle handles the home button first; every other item, known or not, returns
        // true.
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }

        int itemId = menuItem.getItemId();

        switch (itemId) {
            case R.id.desktop_site:
                logContentSelected(13, "DESKTOP_SITE");
                // Saves the inverse of the current check, lets setupWebView apply the new agent
                // and reloads before flipping the check to match.
                AppPrefs.saveBooleanPref(this, "REQUEST_DESKTOP_SITE", !menuItem.isChecked());
                setupWebView();
                webView.reload();
                menuItem.setChecked(!menuItem.isChecked());
                break;

            case R.id.text_size:

                logContentSelected(12, "FONT_SIZE");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle(R.string.settings_dialog_title);
                builder.setIcon(R.drawable.ic_format_size);
                SeekBar seek = new SeekBar(this);
                seek.setMax(10);
                // The bar runs 0 to 10 and shows FONT_SIZE plus 2, so a stored "0" starts at 2.
                int value = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("FONT_SIZE", "0")) + 2;
                seek.setProgress(value);
                seek.setKeyProgressIncrement(1);
                seek.setOnSeekBarChangeListener(new SeekBarChangeListener(webView, this, 1));
                builder.setView(seek);
                AlertDialog dialog = builder.create();
                dialog.show();

                break;

            case R.id.find_menu_id:
                logContentSelected(11, "SEARCH");
                addressBar.requestFocus();
                // The keyboard is opened 100 ms after the focus request rather than at once.
                addressBar.postDelayed(new ShowKeyboardTask(this, addressBar), 100L);
                break;

            case R.id.refresh_menu_id:
                logContentSelected(15, "REFRESH");
                webView.reload();
                break;

            case R.id.fullscreen_menu_id:
                logContentSelected(4, "FULLSCREEN");
                hideSystemUi();
                break;

            case R.id.settings_menu_id:
                logContentSelected(19, "SETTINGS");
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.exit_menu_id:
                exitBrowser();
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshConnectivity();
        String settingsAction;
        String url = "";

        if (webView != null) {
            webView.onResume();

            // After more than 600000 ms (ten minutes) in the background the cache is cleared and
            // the page reloaded.
            if (System.currentTimeMillis() - pausedTime > 600000L) {
                if (webView != null) {
                    webView.clearCache(true);
                }
                webView.reload();
            }
        }

        if (System.currentTimeMillis() - pausedTime > 600000L) {
            String linkClickCountStr = getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("LINK_CLICK_COUNT_INTERSTITIAL", "5");
            // Only all-digit text is accepted: "8" gives 8, while "abc" or "-3" fall back to 5.
            linkClickLimit = linkClickCountStr.matches("[0-9]+") ? Integer.parseInt(linkClickCountStr) : 5;
            clickCount = 0;
            loadInterstitial();
        }

        refreshSites();

        // The action is read and cleared at once so it runs on a single resume only.
        settingsAction = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SETTINGS_ACTION", "");
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        settingsEditor.putString("SETTINGS_ACTION", "");
        settingsEditor.commit();

        if (settingsAction != null && !settingsAction.isEmpty()) {

            if (settingsAction.equals("THEME_CHANGE")) {
                // Theme changes restart the app: the same intent is scheduled 1000 ms ahead
                // through AlarmManager, the process is killed, and the return skips the menu
                // refresh.
                AlarmManager mgr = (AlarmManager) this
                        .getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC,
                        System.currentTimeMillis() + 1000,
                        PendingIntent.getActivity(
                                getBaseContext(),
                                0,
                                new Intent(getIntent()),
                                PendingIntent.FLAG_IMMUTABLE
                        )
                );

                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            } else {
                if (currentSite != null) {
                    url = currentSite.url;
                }

                // Any other action lowers the interstitial click limit by 2.
                linkClickLimit = linkClickLimit - 2;

                if (settingsAction.equals("COUNTRY_CHANGE")) {
                    // Reopens the current site in the new lists; with no current site the url
                    // stays empty, no site matches, and the default first site opens.
                    openSiteByUrl(url);
                }
            }
        }

        invalidateOptionsMenu();
    }

    /**
     * A full-screen view is hidden and the WebView cache cleared whenever the activity leaves the
     * screen.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (customView != null) {
            chromeClient.onHideCustomView();
        }

        if (webView != null) {
            webView.clearCache(true);
        }
    }

    /**
     * Does nothing before setupFab has assigned fabLayout, or when the menu is not expanded.
     */
    public final void collapseFab() {
        if (fabLayout != null) {
            FabState fs = fabLayout.a;

            if (fs.expanded) {
                fs.expanded = false;
                fs.animateTo(View.GONE);
            }
        }
    }

    // Clears the drawer's checked row before another site is selected.
    public final void resetSelection() {
        siteListView.setItemChecked(siteListView.getCheckedItemPosition(), false);
    }

    // Closes what floats over the page before the browser navigates away from it.
    public final void dismissPopups() {
        collapseFab();
        if (webView != null) {
            webView.clearMatches();
        }
    }

    // Runs once the first country sync has filled the site lists.
    public final void finishStartup() {
        loadHomePage();
    }

    /**
     * Clears the cache and runs the default back action; from Android 12 that action can move a
     * root activity to the background, so finish is called to close it.
     */
    public final void exitBrowser() {
        if (webView != null) {
            webView.clearCache(true);
        }

        webView.invalidate();
        super.onBackPressed();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            this.finish();
        }
    }

    /**
     * Undoes hideSystemUi: clears the full-screen flag, restores system bars and shows the action
     * bar, only when it is hidden.
     */
    public final void showActionBar() {
        if (!actionBar.isShowing()) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            actionBar.show();
        }
    }

    /**
     * Sticky immersive mode hides status and navigation bars, which return briefly on a swipe from
     * the edge.
     */
    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        actionBar.hide();
    }

    public final String currentUrl() {
        return webView.getUrl() != null && !webView.getUrl().startsWith("file://") ? webView.getUrl() : currentSite.url;
    }

    public final boolean hasUrl() {
        return webView != null && webView.getUrl() != null && !webView.getUrl().isEmpty();
    }

    /**
     * HOME_NEWSPAPER is "BLANK_PAGE", "LATEST_NEWS" or an address for openSiteByUrl; the empty
     * default matches no site, so the default first site opens.
     */
    public final void loadHomePage() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String homePage = pref.getString("HOME_NEWSPAPER", "");

        if (homePage.equals("BLANK_PAGE")) {
            webView.loadUrl("about:blank");
            currentSite = null;
            addressBar.setText("");
        } else if (homePage.equals("LATEST_NEWS")) {
            applyAdBlocker();
            Context ctxt = this.getApplicationContext();
            String searchEngine = PreferenceManager.getDefaultSharedPreferences(ctxt)
                    .getString("SEARCH_ENGINE", "Google");
            String url;

            // Yandex and Bing get fixed news addresses; Google adds the stored LATEST_NEWS_QP
            // text, and any other engine gets the plain Google News address.
            switch (searchEngine) {
                case "Yandex":
                    url = "https://news.yandex.ru/";
                    break;

                case "Bing":
                    url = "https://www.bing.com/news/";
                    break;

                case "Google":
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
                    String qp = sp.getString("LATEST_NEWS_QP", "");
                    url = "https://news.google.com/" + qp;
                    break;

                default:
                    url = "https://news.google.com/";
                    break;
            }

            loadUrl(url);
            addressBar.setText(getString(R.string.latest_news));
            currentSite = null;
        } else {
            openSiteByUrl(homePage);
        }

        // currentSite is null after the first two branches, so the floating buttons treat the page
        // as off the list.
        updateFabVisibility();
    }

    /**
     * Starts a page with a cleared back list, then records the current entry's original URL in
     * prevUrl unless it equals the site's own URL, so onBackPressed will not return to it.
     */
    public final void loadUrlClearHistory(String urlToViewClearHist) {
        webView.stopLoading();
        webView.clearHistory();
        webView.invalidate();
        loadUrl(urlToViewClearHist);
        prevUrl = "";

        if (webView.copyBackForwardList() != null &&
            webView.copyBackForwardList().getCurrentItem() != null) {
            prevUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();

            if (currentSite != null && prevUrl.equals(currentSite.url)) {
                prevUrl = "";
            }
        }
    }

    /**
     * Every address other than Google News first switches off multiple-window support; for Google
     * News the setting is left as it is.
     */
    public final void loadUrl(String urlToViewAll) {
        if(!isGoogleNewsUrl(urlToViewAll))
        {
            webView.getSettings().setSupportMultipleWindows(false);
        }
        webView.loadUrl(urlToViewAll);
        lastLoadedUrl = urlToViewAll;
    }

    @Override
    public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On Android 7.1 and lower the override is dropped and the default configuration stays.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle is told of the change so its indicator matches the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long back press with a known last address shows a toast and reloads it with the
        // history cleared; the event still goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && lastLoadedUrl != null && !lastLoadedUrl.isEmpty()) {
            AppPrefs.showToast(getApplicationContext(), getString(R.string.hist_clear_msg), Toast.LENGTH_SHORT);
            loadUrlClearHistory(lastLoadedUrl);
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        // Stamps the pause time that onResume compares with the ten-minute limit.
        pausedTime = System.currentTimeMillis();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle indicator with the drawer's state after any restore has run.
        drawerToggle.syncState();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("site", currentSite);
        outState.putInt("selItemIndex", selectedItemIndex);
        outState.putBoolean("expandNewspapersGroup", expandNewspapersGroup);
        outState.putBoolean("expandBookmarksGroup", expandBookmarksGroup);
        outState.putString("prevUrl", prevUrl);
        outState.putString("userAgentPhone", userAgentPhone);
        outState.putBoolean("isAdBlockerEnabled", adBlockerEnabled);
        outState.putBoolean("readerMode", readerMode);
        outState.putString("prevUrlRm", prevUrlReaderMode);
        // The WebView's current address is saved rather than lastLoadedUrl; the restore branch of
        // onCreate reloads it under "loadedUrl".
        outState.putString("loadedUrl", webView != null ? webView.getUrl() : "");
        outState.putLong("pausedTime", pausedTime);
    }
}
