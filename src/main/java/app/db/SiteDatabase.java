/*
 * Opens the app's SQLite store, which holds one NEWS_SITES table keyed by URL, at schema version
 * 4. On a fresh install onCreate builds the full version-4 table, ORDER_NUM, HIT_COUNT and
 * IS_HISTORY included. On an existing database onUpgrade adds only the columns that the stored
 * version lacks. The two paths have to stay in step, so a column added to onCreate also needs its
 * own upgrade block.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class SiteDatabase extends SQLiteOpenHelper {

    public SiteDatabase(Context context, String name) {
        // Version 4 goes to SQLiteOpenHelper, and raising it makes the helper call onUpgrade with
        // the stored version as oldVersion. The null cursor factory selects the default cursors.
        super(context, name, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(SiteDatabase.class.getName(), "Creating database...");
        // Drops any leftover table so the create below always starts from an empty schema.
        db.execSQL("DROP TABLE IF EXISTS NEWS_SITES");
        // Flags are stored as the text 'true' or 'false' in VARCHAR(5) columns, not as integers. A
        // new row gets ORDER_NUM 100000 and HIT_COUNT 0 unless the insert sets them.
        db.execSQL("CREATE TABLE NEWS_SITES "
                + "(URL VARCHAR (150) NOT NULL PRIMARY KEY,"
                + "NAME VARCHAR (150) NOT NULL,"
                + "COUNTRY_CODE VARCHAR (2),"
                + "IS_FAVORITE VARCHAR (5) DEFAULT 'false',"
                + "IS_BOOKMARK VARCHAR (5) DEFAULT 'false',"
                + "IS_OFFLINE VARCHAR (5) DEFAULT 'false',"
                + "CREATE_DATE TIMESTAMP,"
                + "RECORD_ACTION VARCHAR (15) DEFAULT 'inserted', "
                + "ORDER_NUM INTEGER DEFAULT 100000, "
                + "HIT_COUNT INTEGER DEFAULT 0, "
                + "IS_HISTORY VARCHAR (5) DEFAULT 'false' "
                + ")");

        Log.i(SiteDatabase.class.getName(), "Database created!");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // each block adds the column introduced in that schema version
        if (oldVersion < 2 && newVersion >= 2) {
            // Any exception is swallowed, so a failing ALTER, such as one for a column that
            // already exists, does not abort the upgrade. Its UPDATE in the same try is then
            // skipped. Going from 1 to 4 runs all three blocks in order, and going from 3 to 4
            // runs only the IS_HISTORY block.
            try {
                db.execSQL("ALTER TABLE NEWS_SITES ADD COLUMN ORDER_NUM INTEGER DEFAULT 100000");
                db.execSQL("UPDATE NEWS_SITES SET ORDER_NUM =100000");
            } catch (Exception ignore) {
            }
        }

        if (oldVersion < 3 && newVersion >= 3) {
            try {
                db.execSQL("ALTER TABLE NEWS_SITES ADD COLUMN HIT_COUNT INTEGER DEFAULT 0");
                db.execSQL("UPDATE NEWS_SITES SET HIT_COUNT = 0");
            } catch (Exception ignore) {
            }
        }

        if (oldVersion < 4 && newVersion >= 4) {
            try {
                db.execSQL("ALTER TABLE NEWS_SITES ADD COLUMN IS_HISTORY VARCHAR (5) DEFAULT 'false'");
                db.execSQL("UPDATE NEWS_SITES SET IS_HISTORY = 'false'");
            } catch (Exception ignore) {
            }
        }

        Log.i(SiteDatabase.class.getName(), "Database updated!");
    }
}
