/*
 * Stores translations in an SQLite file with two tables of the same shape, one for quick and one
 * for plain translations. The four interface methods all pass through the private get and put
 * helpers, and only the table name differs between them. The key is the pair (text, language), so
 * a put replaces any earlier row for that pair. String.valueOf turns a null text or language into
 * the literal string "null", so a null key reads and writes the same row as that literal text.
 */
package app.translation.source;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite TranslationCache: the tables quick_translation and translation, keyed by text and language.
 */
public class TranslationCacheDb extends SQLiteOpenHelper implements TranslationCache {
    private static final String QUICK = "quick_translation";
    private static final String PLAIN = "translation";

    public TranslationCacheDb(Context context) {
        super(context, "translation_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get the same columns and a composite primary key, so there is at most one
        // row per text and language.
        for (String table : new String[]{QUICK, PLAIN}) {
            db.execSQL("create table " + table + " (text text not null, language text not null, translation text, primary key (text, language))");
        }
    }

    /**
     * At schema version 1 this is never called. If the version is raised, the tables stay as they
     * are unless code is added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String get(String table, String text, String language) {
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"translation"}, "text = ? and language = ?",
                new String[]{String.valueOf(text), String.valueOf(language)}, null, null, null)) {
            // A miss gives null. One row is the most the key allows, so reading only the first row
            // is enough.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private void put(String table, String text, String translation, String language) {
        ContentValues values = new ContentValues();
        values.put("text", String.valueOf(text));
        values.put("language", String.valueOf(language));
        // translation may be null because the column allows it, and a stored null then reads back
        // the same as a miss.
        values.put("translation", translation);
        // CONFLICT_REPLACE deletes the old row with the same text and language and inserts this
        // one; it never fails on a duplicate.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String getQuickTranslation(String text, String language) {
        return get(QUICK, text, language);
    }

    @Override
    public void putQuickTranslation(String text, String translation, String language) {
        put(QUICK, text, translation, language);
    }

    @Override
    public String getTranslation(String text, String language) {
        return get(PLAIN, text, language);
    }

    @Override
    public void putTranslation(String text, String translation, String language) {
        put(PLAIN, text, translation, language);
    }
}
