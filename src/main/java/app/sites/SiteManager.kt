/*
 * Stores, lists, imports and removes news-site records in per-list SQLite databases, and also
 * serves as a gzip byte reader, a browser menu handler, a stream source, a flow and a request
 * writer. Which of these roles works depends on what `host` holds. Each method casts `host` to the
 * type it needs: a Context for the database methods, a GzipBuffer for byte reading, a
 * BrowserActivity for the menu, an Endpoint, TracerParams, an InputStream, a ClientStream, a
 * suspend block, or a String array for kind 9. Calling a method whose cast does not match what
 * `host` holds throws ClassCastException. Imported or edited SiteRecords pass through
 * insertIfAbsent, saveSite or hideSite into the companion helpers, which open a database, run one
 * statement and close it.
 */
package app.sites

import android.app.Dialog
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import app.codec.SiteTypeCodec
import app.collect.CheckedCollector
import app.db.SiteDatabase
import app.dialog.ActionClickListener
import app.dialog.AppPrefs
import app.dialog.BookmarkWithoutCopyListener
import app.dialog.DatabaseCloser
import app.dialog.FindClickListener
import app.dialog.SearchTextWatcher
import app.model.SectionTitle
import app.model.SiteRecord
import app.model.SiteSection
import app.net.ClientStream
import app.net.Endpoint
import app.net.StreamState
import app.stream.GzipBuffer
import app.stream.HeaderBuilder
import app.stream.Tracer
import app.stream.TracerParams
import app.support.EnumSupport
import app.trace.Tracing
import app.ixterio.ShowKeyboardTask
import app.ixterio.UrlEditorActionListener
import com.github.ag.floatingactionmenu.OptionsFabLayout
import com.google.common.io.BaseEncoding
import io.grpc.Metadata
import io.grpc.internal.StreamListener
import java.io.InputStream
import java.util.LinkedList
import java.util.Locale
import java.util.stream.Collectors
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import smart.news.world.main.BrowserActivity

class SiteManager : Flow<Any?>, OptionsFabLayout.OnMiniFabSelectedListener, StreamListener.MessageProducer {

    /**
     * The single piece of state every method casts; the constructor or caller decides its type,
     * and next() sets it back to null.
     */
    @JvmField
    var host: Any? = null
    /**
     * Selects the constructor default for host and the toString format; 9 means host is a header
     * name/value array.
     */
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 starts without a host; every other kind uses the default tracer parameters.
        when (kind) {
            6 -> {
            }
            else -> host = TracerParams.DEFAULT
        }
    }

    /**
     * The caller must pass a host whose type matches the methods it will later call.
     */
    constructor(host: Any?, kind: Int) {
        this.kind = kind
        this.host = host
    }

    /**
     * Copies the header names and values into a String array; for example namesAndValues
     * ["a","1","b","2"] later prints as "a: 1" and "b: 2" lines through toString.
     */
    constructor(f0: HeaderBuilder) {
        kind = 9
        val entries = f0.namesAndValues
        host = entries.toArray(arrayOfNulls<String>(entries.size))
    }

    /**
     * Marks the record with action 3 and rewrites its row by URL in the favorites, bookmarks or
     * country database, checked in that order; if no row has the URL, nothing changes and the 0
     * result is ignored.
     */
    fun hideSite(site: SiteRecord) {
        site.recordAction = 3
        val db = if (site.isFavorite) {
            SiteDatabase(host as Context?, "favorites")
        } else {
            if (site.isBookmark) {
                SiteDatabase(host as Context?, "bookmarks")
            } else {
                SiteDatabase(host as Context?, site.countryCode)
            }
        }
        updateSite(db, site)
    }

    /**
     * The record's bookmark flag decides the direction: when set, the site is inserted (skipped if
     * its URL already exists); when clear, rows with its URL are deleted from bookmarks.
     */
    fun saveBookmark(site: SiteRecord) {
        val db = SiteDatabase(host as Context?, "bookmarks")
        if (site.isBookmark) {
            insertSite(db, site)
        } else {
            deleteSite(db, site)
        }
    }

    // Reads one byte, taking it from the buffered input first and from the source otherwise.
    fun readByte(): Int {
        // input[inputStart until inputEnd] is the window of bytes already buffered but not yet
        // consumed.
        val a0 = host as GzipBuffer
        val end = a0.inputEnd
        var start = a0.inputStart
        val i2: Int
        // Example: inputStart 4 and inputEnd 6 return input[4] and advance inputStart to 5; the
        // 255 mask turns a signed -1 into 255.
        if (end - start > 0) {
            i2 = a0.input[start].toInt() and 255
            start++
            a0.inputStart = start
        } else {
            i2 = a0.source.readUnsignedByte()
        }
        // Each consumed byte, whether buffered or read from the source, goes into the CRC and the
        // consumed count, so both cover the whole stream.
        a0.crc.update(i2)
        a0.bytesConsumed++
        return i2
    }

    /**
     * Collapses the floating menu first, then ignores the selection when no URL is loaded;
     * otherwise it dispatches on the item id.
     */
    override fun onMenuItemSelected(item: MenuItem) {
        var builder: AlertDialog.Builder? = null
        val browser = host as BrowserActivity
        browser.collapseFab()
        if (!browser.hasUrl()) {
            return
        }
        val str = item.itemId
        when (str) {
            // Logs the choice and shows a dialog with two choices, handled by ActionClickListener
            // and BookmarkWithoutCopyListener.
            2131296457 -> {
                browser.logContentSelected(3, "BOOKMARK")
                builder = AlertDialog.Builder(browser)
                builder.setTitle(browser.getString(2131886138))
                builder.setIcon(2131230879)
                val clickListener = ActionClickListener(1, browser, browser)
                builder.setPositiveButton(browser.getString(2131886370), clickListener)
                val listener = BookmarkWithoutCopyListener(browser)
                builder.setNegativeButton(browser.getString(2131886371), listener)
                builder.create().show()
                return
            }

            // Builds a dialog around an inflated layout whose text field drives SearchTextWatcher
            // and whose two buttons share FindClickListener with modes 0 and 1.
            2131296458 -> {
                val from = LayoutInflater.from(browser)
                val inflated: View = from.inflate(2131492922, null)
                val alertDialogBuilder = AlertDialog.Builder(browser)
                val stringId = 2131886228
                alertDialogBuilder.setTitle(browser.getString(stringId))
                alertDialogBuilder.setIcon(2131230883)
                alertDialogBuilder.setView(inflated)
                val alertDialog: Dialog = alertDialogBuilder.create()
                // The window exists once create() has run, so the vertical margin is set before
                // show() displays it.
                alertDialog.window!!.attributes.verticalMargin = -0.5f
                alertDialog.show()
                val editText = inflated.findViewById<EditText>(2131296469)!!
                editText.requestFocus()
                // Posts the keyboard task 100 ms later so that it runs after the dialog shown
                // above.
                editText.postDelayed(ShowKeyboardTask(browser, editText), 100L)
                val onEditorActionListener = UrlEditorActionListener(alertDialog, 1)
                editText.setOnEditorActionListener(onEditorActionListener)
                val textWatcher = SearchTextWatcher(browser, 1)
                editText.addTextChangedListener(textWatcher)
                val results = inflated.findViewById<ImageButton>(2131296601)!!
                val clickListener1 = FindClickListener(browser, editText, 0)
                results.setOnClickListener(clickListener1)
                val resultsUp: ImageButton = inflated.findViewById<ImageButton>(2131296649)!!
                val clickListener2 = FindClickListener(browser, editText, 1)
                resultsUp.setOnClickListener(clickListener2)
                return
            }

            2131296460 -> {
                browser.logContentSelected(1, "READER_MODE")
                val url = browser.currentUrl()
                browser.loadReaderMode(url)
                return
            }

            // Shares the current URL together with the web view's page title.
            2131296461 -> {
                browser.logContentSelected(5, "SHARE")
                val url = browser.currentUrl()
                val title = browser.webView.getTitle()
                AppPrefs.shareText(browser, url, title)
                return
            }

            // Fills hl with the device language and tl with the stored TRANSLATE_LNG; for example,
            // device "de" with nothing stored gives hl=de and tl=en.
            2131296462 -> {
                browser.logContentSelected(2, "TRANSLATE")
                val defaultLocale = Locale.getDefault()
                val language = defaultLocale.getLanguage()
                val prefs = PreferenceManager.getDefaultSharedPreferences(browser.getApplicationContext())
                val defaultValue = "en"
                val translateLanguage = prefs.getString("TRANSLATE_LNG", defaultValue)
                var translateEndpoint = "https://translate.google.com/translate?hl={locale}&ie=UTF-8&sl=auto&tl={lng}&u="
                translateEndpoint = translateEndpoint.replace("{locale}", language)
                // The stored translation language defaults to "en"; the page URL is appended
                // encoded after "u=", so its own query and fragment stay part of it.
                translateEndpoint = translateEndpoint.replace("{lng}", translateLanguage!!)
                translateEndpoint = StringBuilder().append(translateEndpoint).append(Uri.encode(browser.currentUrl())).toString()
                browser.webView.loadUrl(translateEndpoint)
                return
            }

            else -> {
                // Item ids not listed above are ignored.
                return
            }
        }
    }

    /**
     * Counts the bytes still buffered plus those the source can read; for example inputStart 2,
     * inputEnd 10 and 30 readable give 38.
     */
    fun available(): Int {
        val a0 = host as GzipBuffer
        return a0.inputEnd - a0.inputStart + a0.source.readableBytes
    }

    /**
     * Each line is "operation,x,y", built as SiteRecord(y, country, x); only lines with exactly
     * three parts and an operation of "insert" or "delete" count. The result holds one line per
     * site actually changed, as name, "-" and a resource string.
     */
    fun importSites(text: String): String {
        val builder = StringBuilder()
        // Removes the Unicode byte order mark, trims, splits on newlines and drops trailing empty
        // entries.
        val array = text.replace("\uFEFF", "").trim { it <= ' ' }.split("\n").dropLastWhile { it.isEmpty() }
        // Both lists are loaded once before the loop, so records changed during the loop are not
        // seen by the contains checks of later lines.
        val favorites = this.getFavorites()
        val list = this.getNewspapers()
        val host = host as Context
        // Keeps the first two characters of TEMP_COUNTRY in lower case, for example "ABC" becomes
        // "ab"; when unset the country stays null.
        var s2: String? = PreferenceManager.getDefaultSharedPreferences(host).getString("TEMP_COUNTRY", null)
        if (s2 != null) {
            s2 = s2.substring(0, 2).lowercase(Locale.getDefault())
        }
        for (line in array) {
            val operation = line.trim { it <= ' ' }.split(",").dropLastWhile { it.isEmpty() }
            if (operation.size == 3) {
                val siteRecord = SiteRecord(operation[2], s2, operation[1])
                if (operation[0] == "insert") {
                    // An insert is skipped if the record is already a favorite or if
                    // insertIfAbsent changed no rows because the URL exists.
                    if (favorites.contains(siteRecord) || this.insertIfAbsent(siteRecord) <= 0) {
                        continue
                    }
                    builder.append(siteRecord.name).append("-").append(host.getString(2131886120))
                } else {
                    // Deletes only newspapers whose stored record action is not 2.
                    if (operation[0] != "delete" || !list.contains(siteRecord)
                            || list.stream().filter(SameUrlPredicate(siteRecord))
                                    .collect(Collectors.toList()).stream().findFirst().get().recordAction == 2
                            || this.saveSite(siteRecord) <= 0) {
                        // The first newspaper matched by SameUrlPredicate supplies the stored
                        // action, and saveSite must change at least one row for the line to be
                        // reported.
                        continue
                    }
                    builder.append(siteRecord.name).append("-").append(host.getString(2131886203))
                }

                builder.append("\n")
            }
        }
        return builder.toString()
    }

    /**
     * Reads the sort preference named by order_of. While the launch count is under 3, a default
     * NEWSPAPERS_SORT is replaced by SORT_POPULARITY and saved; for example, on the first launch
     * with it unset, the result is " ORDER BY HIT_COUNT DESC, NAME COLLATE NOCASE ASC".
     */
    fun getSortOrder(order_of: String): String {
        val default_sort_order = "SORT_DEFAULT"
        var sort_order: String
        val host = host as Context
        val s = PreferenceManager.getDefaultSharedPreferences(host).getString(order_of, default_sort_order)
        val s3 = if (s!!.equals(default_sort_order) &&
            order_of.equals("NEWSPAPERS_SORT") && AppPrefs.getLaunchTimes(host) < 3L
        ) {
            AppPrefs.saveStringPref(host, "NEWSPAPERS_SORT", "SORT_POPULARITY")
            "SORT_POPULARITY"
        } else s
        // Each clause starts with a space because it is appended directly to a query; an unknown
        // value yields "" and leaves the query unordered.
        if (s3.equals(default_sort_order)) {
            if (order_of.equals("BOOKMARKS_SORT")) {
                sort_order = " ORDER BY ORDER_NUM ASC, CREATE_DATE DESC"
            } else {
                sort_order = " ORDER BY ORDER_NUM ASC, NAME COLLATE NOCASE ASC"
            }
        } else {
            sort_order = if (s3.equals("SORT_NAME")) {
                " ORDER BY NAME COLLATE NOCASE ASC"
            } else if (s3.equals("SORT_ORDER_NUM")) {
                " ORDER BY ORDER_NUM ASC"
            } else if (s3.equals("SORT_POPULARITY")) {
                " ORDER BY HIT_COUNT DESC, NAME COLLATE NOCASE ASC"
            } else if (s3.equals("SORT_DATE")) {
                " ORDER BY CREATE_DATE DESC"
            } else {
                ""
            }
        }
        return sort_order
    }

    /**
     * Reads the database of the current country from AppPrefs, leaving out rows whose action is
     * stored as 'deleted'.
     */
    fun getNewspapers(): ArrayList<SiteRecord> {
        val host = host as Context
        return SiteManager.querySites(
                SiteDatabase(host, AppPrefs.getCountryCode(host)),
                "SELECT * FROM NEWS_SITES WHERE RECORD_ACTION != 'deleted' ${getSortOrder("NEWSPAPERS_SORT")}"
        )
    }

    /**
     * Scheme ordinal 0 maps to 443 and ordinal 1 maps to 80; any other ordinal throws
     * AssertionError.
     */
    fun getPortForScheme(): Int {
        val result: Int
        val url = host as Endpoint

        when (EnumSupport.ordinal(url.scheme)) {
            0 -> {
                result = 443
            }
            1 -> {
                result = 80
            }
            else -> {
                throw AssertionError(
                        "${url.scheme} not handled")
            }
        }
        return result
    }

    fun getFavorites(): ArrayList<SiteRecord> {
        return SiteManager.querySites(
                SiteDatabase(host as Context, "favorites"),
                "SELECT * FROM NEWS_SITES WHERE RECORD_ACTION != 'deleted' ${getSortOrder("FAVORITES_SORT")}"
        )
    }

    /**
     * Unlike favorites and newspapers, bookmarks are returned whatever their record action is.
     */
    fun getBookmarks(): ArrayList<SiteRecord> {
        return SiteManager.querySites(
                SiteDatabase(host as Context, "bookmarks"),
                "SELECT * FROM NEWS_SITES ${getSortOrder("BOOKMARKS_SORT")}"
        )
    }

    /**
     * Little-endian: the first byte read is the low byte, so 0x34 followed by 0x12 gives 0x1234.
     */
    fun readShort(): Int {
        return readByte() or (readByte() shl 8)
    }

    override fun toString(): String {
        when (kind) {
            // count / 2 drops an unpaired last element; an array of 5 prints two lines.
            9 -> {
                val arr = host as Array<String?>
                val metadata: Array<String?> = arr
                val count: Int = metadata.size
                val builder = StringBuilder()
                // The array holds name/value pairs; each pair becomes one "name: value" line.
                for (i in 0 until (count / 2)) {
                    if (i * 2 in 0..(metadata.size - 1)) {
                        builder.append(metadata[i * 2]).append(": ")
                    } else {
                        builder.append("null").append(": ")
                    }
                    if (i * 2 + 1 in 0..(metadata.size - 1)) {
                        builder.append(metadata[i * 2 + 1]).append("\n")
                    } else {
                        builder.append("null").append("\n")
                    }
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Favorites and history rows are deleted by URL. Any other site is set to action 2 in the
     * passed record and updated in the current country's database. The result is the number of
     * rows changed, which importSites tests against 0.
     */
    fun saveSite(site: SiteRecord): Int {
        val db: SiteDatabase
        if (site.isFavorite) {
            db = SiteDatabase(host as Context, "favorites")
        } else if (site.isHistory) {
            db = SiteDatabase(host as Context, "history")
        } else {
            val context = host as Context
            val countryDb = SiteDatabase(context, AppPrefs.getCountryCode(context))
            site.recordAction = 2
            return updateSite(countryDb, site)
        }
        return deleteSite(db, site)
    }

    /**
     * Picks the database by flag in the order favorite, bookmark, history, else the record's own
     * country code, and returns 1 or 0 from insertSite.
     */
    fun insertIfAbsent(site: SiteRecord): Int {
        val db: SiteDatabase
        if (site.isFavorite) {
            db = SiteDatabase(host as Context, "favorites")
        } else if (site.isBookmark) {
            db = SiteDatabase(host as Context, "bookmarks")
        } else if (site.isHistory) {
            db = SiteDatabase(host as Context, "history")
        } else {
            db = SiteDatabase(host as Context, site.countryCode)
        }
        return insertSite(db, site)
    }

    /**
     * Deletes every NEWS_SITES row in the database named by prefix.
     */
    fun clearSites(prefix: String) {
        val db = SiteDatabase(host as Context, prefix)
        val sqlLiteDb = db.writableDatabase
        sqlLiteDb.compileStatement("DELETE FROM NEWS_SITES").executeUpdateDelete()
        DatabaseCloser.closeDatabase(sqlLiteDb)
    }

    /**
     * Builds a new Tracer from the TracerParams host on each call.
     */
    fun getSource(): Tracer {
        return Tracer(host as TracerParams)
    }

    /**
     * Returns four sections in a fixed order: favorites, newspapers, bookmarks, history. Each
     * section runs its own query, and history is always newest first, whatever the sort
     * preferences say.
     */
    fun getAllSections(): LinkedList<SiteSection> {
        val list = LinkedList<SiteSection>()
        val host = host as Context

        var section = SiteSection()
        section.title = SectionTitle(host.getString(2131886159))
        section.sites = getFavorites()
        list.add(section)

        section = SiteSection()
        section.title = SectionTitle(host.getString(2131886161))
        section.sites = getNewspapers()
        list.add(section)

        section = SiteSection()
        section.title = SectionTitle(host.getString(2131886158))
        section.sites = getBookmarks()
        list.add(section)

        section = SiteSection()
        section.title = SectionTitle(host.getString(2131886160))
        section.sites = SiteManager.querySites(
                SiteDatabase(host, "history"),
                "SELECT * FROM NEWS_SITES WHERE RECORD_ACTION != 'deleted'  ORDER BY CREATE_DATE DESC"
        )
        list.add(section)

        return list
    }

    // Runs the stored block against a checked wrapper of the collector and releases the wrapper afterwards.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Wraps the collector with the current coroutine context; the finally block releases it
        // even when the block throws or is cancelled.
        val checkedCollector = CheckedCollector(collector, coroutineContext)
        try {
            (host as suspend CheckedCollector.() -> Unit).invoke(checkedCollector)
        } finally {
            checkedCollector.releaseIntercepted()
        }
    }

    /**
     * Hands over the stored stream once: host is cleared, so a second call returns null.
     */
    override fun next(): InputStream? {
        val stream = host as InputStream?
        host = null
        return stream
    }

    /**
     * The path is "/" plus the method's full name. A query id switches the stream to GET and
     * appends its base64 form, so bytes 1,2,3 add "?AQID". The stream is started while holding the
     * state lock.
     */
    fun writeRequest(headers: Metadata, queryId: ByteArray?) {
        Tracing.start()
        try {
            val wrapper = host as ClientStream
            var path = "/" + wrapper.method.fullName
            if (queryId != null) {
                wrapper.useGet = true
                path = path + "?" + BaseEncoding.base64().encode(queryId)
            }
            synchronized(wrapper.state.lock) {
                StreamState.startStream(wrapper.state, headers, path)
            }
        } catch (t: Throwable) {
            // If the closing Tracing call also fails, its error is attached as suppressed and the
            // original failure is rethrown.
            try {
                Tracing.impl.javaClass
            } catch (t2: Throwable) {
                t.addSuppressed(t2)
            }
            throw t
        }
        Tracing.impl.javaClass
    }

    /**
     * Each helper opens its database, runs one statement or query, closes the connection through
     * DatabaseCloser and returns the row count or the rows.
     */
    companion object {

        // Skips the given number of bytes, feeding each of them into the checksum.
        @JvmStatic
        fun skipWithChecksum(reader: SiteManager, bytes: Int) {
            // Example: skipping 1000 with 200 buffered takes 200 from the buffer, then reads 512
            // and 288 from the source. Every skipped byte goes into the CRC, and bytesConsumed
            // grows by exactly the requested count.
            val a0 = reader.host as GzipBuffer
            var remaining = bytes
            val available = a0.inputEnd - a0.inputStart
            if (available > 0) {
                val toRead = if (bytes < available) bytes else available
                a0.crc.update(a0.input, a0.inputStart, toRead)
                a0.inputStart += toRead
                remaining = bytes - toRead
            }
            if (remaining > 0) {
                val buf = ByteArray(512)
                var skipped = 0
                while (skipped < remaining) {
                    val toSkip = if (remaining - skipped < 512) remaining - skipped else 512
                    a0.source.readBytes(buf, 0, toSkip)
                    a0.crc.update(buf, 0, toSkip)
                    skipped += toSkip
                }
            }
            a0.bytesConsumed += bytes
        }

        /**
         * INSERT ... SELECT with NOT EXISTS adds a row only when no row has the URL, so the result
         * is 1 for a new URL and 0 for an existing one. Flags are stored as "true"/"false"
         * strings, and the create date uses local time.
         */
        @JvmStatic
        fun insertSite(db: SiteDatabase, site: SiteRecord): Int {
            val sqlLiteDb = db.writableDatabase
            val prepared = sqlLiteDb.compileStatement("INSERT INTO NEWS_SITES " +
                    "(NAME,URL,COUNTRY_CODE," +
                    "IS_FAVORITE,IS_BOOKMARK,IS_OFFLINE,RECORD_ACTION,IS_HISTORY,CREATE_DATE) " +
                    "SELECT ?,?,?,?,?,?,?,?," +
                    "datetime('now','localtime') " +
                    "WHERE NOT EXISTS(SELECT 1 FROM NEWS_SITES WHERE URL = ?)")
            prepared.bindString(1, site.name)
            prepared.bindString(2, site.url)
            prepared.bindString(3, site.countryCode)
            prepared.bindString(4, site.isFavorite.toString())
            prepared.bindString(5, site.isBookmark.toString())
            prepared.bindString(6, site.isOffline.toString())
            prepared.bindString(7, SiteTypeCodec.encode(site.recordAction))
            prepared.bindString(8, site.isHistory.toString())
            // The URL is bound a second time for the NOT EXISTS check.
            prepared.bindString(9, site.url)
            val result = prepared.executeUpdateDelete()
            DatabaseCloser.closeDatabase(sqlLiteDb)
            return result
        }

        /**
         * Removes every row with the record's URL and returns how many were removed, 0 if none.
         */
        @JvmStatic
        fun deleteSite(db: SiteDatabase, site: SiteRecord): Int {
            val sqlLiteDb = db.writableDatabase
            val prepared = sqlLiteDb.compileStatement("DELETE FROM NEWS_SITES WHERE URL=?")
            prepared.bindString(1, site.url)
            val result = prepared.executeUpdateDelete()
            DatabaseCloser.closeDatabase(sqlLiteDb)
            return result
        }

        /**
         * Maps columns by position: 0 url, 1 name, 2 country, 3 to 5 flags, 7 action label, 8
         * order, 9 hits and 10 history, so the query must return NEWS_SITES columns in table
         * order. Column 6 is not read, and an empty result gives an empty list.
         */
        @JvmStatic
        fun querySites(db: SiteDatabase, query: String): ArrayList<SiteRecord> {
            val arrayList = ArrayList<SiteRecord>()
            val sqlLiteDb = db.readableDatabase
            val cursor: Cursor? = sqlLiteDb.rawQuery(query, null)

            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    val site = SiteRecord()
                    site.url = cursor.getString(0)
                    site.name = cursor.getString(1)
                    site.countryCode = cursor.getString(2)
                    site.isFavorite = java.lang.Boolean.parseBoolean(cursor.getString(3))
                    site.isBookmark = java.lang.Boolean.parseBoolean(cursor.getString(4))
                    site.isOffline = java.lang.Boolean.parseBoolean(cursor.getString(5))
                    val site_type = cursor.getString(7)
                    // Falls back to the first record action when the stored label matches none.
                    var site_type_enum = 1
                    // Only the first three entries of EnumSupport.values are compared with the
                    // stored label, ignoring case.
                    val tmp = IntArray(3)
                    System.arraycopy(EnumSupport.values, 0, tmp, 0, 3)
                    for (i_word in tmp) {
                        if (SiteTypeCodec.encode(i_word)!!.equals(site_type, ignoreCase = true)) {
                            site_type_enum = i_word
                            break
                        }
                    }
                    site.recordAction = site_type_enum
                    site.orderNum = cursor.getLong(8)
                    site.hitCount = cursor.getLong(9)
                    site.isHistory = java.lang.Boolean.parseBoolean(cursor.getString(10))

                    arrayList.add(site)
                } while (cursor.moveToNext())
            }
            cursor?.close()

            DatabaseCloser.closeDatabase(sqlLiteDb)
            return arrayList
        }

        /**
         * Rewrites every listed column of the rows whose URL matches, leaving CREATE_DATE as it
         * is, and returns the number of rows changed, 0 when the URL is absent.
         */
        @JvmStatic
        fun updateSite(db: SiteDatabase, site: SiteRecord): Int {
            val statement: SQLiteStatement
            val sqlLiteDB = db.writableDatabase

            statement = sqlLiteDB.compileStatement("UPDATE NEWS_SITES SET NAME=?,URL=?,IS_OFFLINE=?,RECORD_ACTION=?,COUNTRY_CODE=?,IS_FAVORITE=?,IS_BOOKMARK=?,ORDER_NUM=?,HIT_COUNT=?,IS_HISTORY=? " +
                    "WHERE URL=?")
            statement.bindString(1, site.name)
            statement.bindString(2, site.url)
            statement.bindString(3, site.isOffline.toString())
            statement.bindString(4, SiteTypeCodec.encode(site.recordAction))
            statement.bindString(5, site.countryCode)
            statement.bindString(6, site.isFavorite.toString())
            statement.bindString(7, site.isBookmark.toString())
            statement.bindLong(8, site.orderNum)
            statement.bindLong(9, site.hitCount)
            statement.bindString(10, site.isHistory.toString())
            statement.bindString(11, site.url)

            val result = statement.executeUpdateDelete()
            DatabaseCloser.closeDatabase(sqlLiteDB)
            return result
        }
    }
}
