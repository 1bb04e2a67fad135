/*
 * Static helpers for closing a database, exporting sites as one CSV line each, importing that text
 * back, and decrypting bytes with AES. toCsv writes the name, URL, country code and the favorite
 * and bookmark flags. importBookmarks reads the same five fields, clearing favorites and bookmarks
 * before inserting each entry.
 */
package app.dialog;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.model.SiteRecord;
import app.model.SiteSection;
import app.sites.SiteManager;

public abstract class DatabaseCloser {

    public static final String[] browserPackages = new String[]{"com.android.chrome", "org.mozilla.firefox"};

    /**
     * Ends an open transaction and closes the database if it is open.
     */
    public static void closeDatabase(SQLiteDatabase db) {
        // The open check makes a second call a no-op. endTransaction without a prior
        // setTransactionSuccessful rolls the open transaction back before closing.
        if (db.isOpen()) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
    }

    public static void importBookmarks(FragmentActivity activity, String sites) {
        // Empty input returns before anything is cleared, so current favorites and bookmarks stay.
        if (sites.isEmpty()) {
            return;
        }

        // String.split drops trailing empty strings, so the final newline written by toCsv adds no
        // empty line.
        String[] lines = sites.split("\n");
        SiteManager cManager = new SiteManager(activity, 2);

        // Delete current favorites + bookmarks
        cManager.clearSites("favorites");
        cManager.clearSites("bookmarks");

        // Clear the list named by the first entry whose two flags are both false
        String deleteSource = null;
        for (String line : lines) {
            // A comma inside a name or URL gives more than five parts, and toCsv does not escape
            // commas, so such a site is skipped on import.
            String[] parts = line.split(",");
            // A line that is not a whole entry is skipped here as it is when saving.
            if (parts.length != 5) continue;
            boolean isFavorite = Boolean.parseBoolean(parts[3]);
            boolean isBookmark = Boolean.parseBoolean(parts[4]);
            // For example, "Name,url,de,false,false" sets deleteSource to "de", the third field,
            // which is the country code in toCsv's layout. That list is cleared once before
            // saving.
            if (!isFavorite && !isBookmark) {
                deleteSource = parts[2];
                break;
            }
        }
        if (deleteSource != null) {
            cManager.clearSites(deleteSource);
        }

        // Save the imported data
        for (String line : lines) {
            String[] parts = line.split(",");
            if (parts.length == 5) {
                SiteRecord record = new SiteRecord();
                record.name = parts[0];
                record.url = parts[1];
                record.countryCode = parts[2];
                record.isFavorite = Boolean.parseBoolean(parts[3]);
                record.isBookmark = Boolean.parseBoolean(parts[4]);
                cManager.insertIfAbsent(record);
            }
        }
    }

    public static String toCsv(LinkedList sites) {
        StringBuilder result = new StringBuilder();
        for (SiteSection section : (LinkedList<SiteSection>) sites) {
            for (SiteRecord site : (List<SiteRecord>) section.sites) {
                // Skip entries of type 2
                if (site.recordAction != 2) {
                    // The field order matches the indices read by importBookmarks, and the flags
                    // print as "true" or "false", which parseBoolean reads back.
                    result.append(site.name).append(",");
                    result.append(site.url).append(",");
                    result.append(site.countryCode).append(",");
                    result.append(site.isFavorite).append(",");
                    result.append(site.isBookmark).append("\n");
                }
            }
        }
        return result.toString();
    }

    /**
     * Decrypts the byte array to a UTF-8 string.
     */
    public static String decrypt(byte[] encryptedData)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The key bytes use the platform default charset; AES accepts only 16, 24 or 32 bytes, and
        // any other length fails init with InvalidKeyException.
        byte[] key = ("AES_KEY_16_BYTES").getBytes();
        // This uses ECB with PKCS5 padding. The input length must be a multiple of 16 bytes or
        // doFinal throws IllegalBlockSizeException, and a wrong key or damaged data usually ends
        // in BadPaddingException.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec k = new SecretKeySpec(key, "AES");
        c.init(Cipher.DECRYPT_MODE, k);
        return new String(c.doFinal(encryptedData), "UTF-8");
    }
}
