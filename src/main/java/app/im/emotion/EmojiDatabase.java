/*
 * Lazily creates one EmojiDatabase per process. It opens or creates emoji.db in the app's files
 * dir, makes sure the emoji table exists and fills it when it is empty, then closes the database
 * again and keeps only databasePath.
 */
package app.im.emotion;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.drarerex.organization.App;

import java.io.File;

/**
 * The emoji table, a SQLite file under the app's files dir with table emoji(unicodeInt, _id).
 * It is created and filled with the code points U+1F600..U+1F64F on first use.
 */
public class EmojiDatabase {
    private static EmojiDatabase instance;

    public String databasePath;

    /**
     * Synchronized, so two threads racing on first use cannot both run the setup.
     */
    public static synchronized EmojiDatabase getInstance() {
        if (instance == null) {
            instance = new EmojiDatabase();
        }
        return instance;
    }

    private EmojiDatabase() {
        databasePath = new File(App.context.getFilesDir(), "emoji.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS emoji (unicodeInt INTEGER, _id INTEGER PRIMARY KEY)");
            // The table is filled only when it is empty, so a later process start does not add the
            // rows twice.
            if (DatabaseUtils.queryNumEntries(db, "emoji") == 0) {
                // One transaction commits all 80 inserts together, or none of them if one fails.
                db.beginTransaction();
                try {
                    SQLiteStatement insert = db.compileStatement("INSERT INTO emoji (unicodeInt, _id) VALUES (?, ?)");
                    int id = 1;
                    for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
                        insert.bindLong(1, codePoint);
                        insert.bindLong(2, id++);
                        insert.executeInsert();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } finally {
            db.close();
        }
    }
}
