/*
 * Reads a phrasebook SQLite file kept under the app's data path and turns its rows into
 * PhrasebookCategory and PhrasebookPhrase objects, passing each stored text through
 * PhraseTranslator.decode with the key from nav. Each public method wraps a private query method
 * in Observable.fromCallable, so no query runs until something subscribes, and each subscription
 * emits one result. Every query first calls the overridden getWritableDatabase, which reuses the
 * connection held in the db field while it is open and otherwise opens the file at myPath. The
 * phrase queries order rows by phraseId and fold consecutive rows that share a phraseId into one
 * entry, so a phrase stored in two languages becomes one object.
 */
package com.norrinia.conversation.data.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.utils.PhraseTranslator;
import com.norrinia.conversation.utils.RandomUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PhrasebookDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Connection shared by all queries; each query stores the result of getWritableDatabase here,
     * so later calls can return the same open connection.
     */
    private SQLiteDatabase db;

    /**
     * Full file path, made of the directory from RandomUtils.getDataPath followed by
     * "phrasebook.db"; this path, not the name passed to the superclass, is the file that
     * getWritableDatabase opens.
     */
    private String myPath;

    /**
     * Supplies the key passed to PhraseTranslator.decode for every text column read here.
     */
    private Nav nav;

    public PhrasebookDatabaseHelper(Context context) {
        // The name "phrasebook" and version 1 go to SQLiteOpenHelper, but getWritableDatabase is
        // overridden to open myPath directly, so this name does not pick the file that is read.
        super(context, "phrasebook", null, 1);
        myPath = RandomUtils.getDataPath(context) + "phrasebook.db";
        nav = new Nav();
    }

    /**
     * Each emitted phrase holds its Japanese text and pronunciation plus its text in language,
     * merged by queryPhrasesByCategory.
     */
    public Observable<List<PhrasebookPhrase>> phrasesInCategory(
            String categoryId, String language) {
        return Observable.fromCallable(() ->
                queryPhrasesByCategory(categoryId, language));
    }


    /**
     * Phrases stored in language, each paired with its text in meaningLang as the meaning.
     */
    public Observable<List<PhrasebookPhrase>> phrasesWithMeaning(
            String language, String meaningLang) {
        return Observable.fromCallable(() ->
                queryPhrasesWithMeaning(meaningLang, language));
    }


    /**
     * The phrases with their meaning in meaningLang whose text, meaning or pronunciation holds
     * searchText, ignoring case.
     */
    public Observable<List<PhrasebookPhrase>> searchPhrases(String searchText, String meaningLang) {
        return Observable.fromCallable(() -> {
            List<PhrasebookPhrase> found = new ArrayList<>();
            // Lower-casing both the needle and each field makes the match ignore case; for example
            // "Thank" matches a meaning of "thank you".
            String needle = searchText.toLowerCase();
            // The candidates are the Japanese phrases with their meaning in meaningLang, so
            // getText holds the Japanese text and getTextEn holds the meaning.
            for (PhrasebookPhrase phrase : queryPhrasesWithMeaning(meaningLang, "ja")) {
                for (String field : new String[]{phrase.getText(), phrase.getTextEn(), phrase.getPronunciation()}) {
                    if (field != null && field.toLowerCase().contains(needle)) {
                        found.add(phrase);
                        // Stops after the first matching field, so a phrase that matches in two
                        // fields is added only once.
                        break;
                    }
                }
            }
            return found;
        });
    }

    /**
     * Favourites are the phrases whose isFavorite column is '1'.
     */
    public Observable<List<PhrasebookPhrase>> favoritePhrases(String language) {
        return Observable.fromCallable(() ->
                queryFavoritePhrases(language));

    }

    /**
     * Writes isFavorite exactly as given; passing "1" makes the phrase appear in favoritePhrases.
     * Emits false only when the update throws.
     */
    public Observable<Boolean> setFavoriteAsync(String phraseId, String isFavorite) {
        return Observable.fromCallable(() ->
                updateFavorite(isFavorite, phraseId));

    }



    public Observable<List<PhrasebookCategory>> categories() {
        return Observable.fromCallable(this::queryCategories);
    }

    /**
     * Emits an empty PhrasebookCategory when no row has this orderId or when the query fails.
     */
    public Observable<PhrasebookCategory> categoryByOrderId(String orderId) {
        return Observable.fromCallable(() ->
                queryCategoryByOrderId(orderId));

    }

    /**
     * Nothing is created or migrated here; the tables are read as they already exist in the file
     * at myPath.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the cached connection while it is open; otherwise opens a new read-write connection
     * to myPath, and OPEN_READWRITE alone does not create the file. Any failure, such as a missing
     * file, yields null, so the caller's first call on db throws and lands in that caller's own
     * catch block.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (db != null && db.isOpen()) {
                return db;
            }
            return SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            return null;
        }

    }

    private List<PhrasebookCategory> queryCategories() throws Exception {
        List<PhrasebookCategory> results = new ArrayList<>();

        try {
            db = getWritableDatabase();
            // Joins each category to its text rows and keeps only the Japanese ('ja') name; rows
            // with an empty categoryId are dropped.
            String selectQuery = "select a.categoryId, b.text ,a.orderId from PhrasebookCategory a inner join PhrasebookText b on a.categoryId = b.categoryId where b.categoryId !='' and languageCode = 'ja'";
            Cursor cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {
                results.add(
                        new PhrasebookCategory(
                                cursor.getString(0),
                                PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)),
                                cursor.getString(2)
                        )
                );
            }
            cursor.close();
        } catch (Exception e) {

            // The failure is only logged, so the caller receives whatever categories were read
            // before it, possibly none.
            Log.d("ERROR", "getPhrasebookCategory: ");
        }

        return results;
    }

    private PhrasebookCategory queryCategoryByOrderId(String orderId) throws Exception {

        try {
            db = getWritableDatabase();
            String selectQuery = "select a.categoryId, b.text ,a.orderId from PhrasebookCategory a inner join PhrasebookText b on a.categoryId = b.categoryId where a.orderId = ? and languageCode = 'ja'";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderId)});
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                PhrasebookCategory category = new PhrasebookCategory(
                        cursor.getString(0),
                        PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)),
                        cursor.getString(2)
                );
                cursor.close();
                return category;
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("ERROR", "getPhrasebookCategory: ");
        }

        return new PhrasebookCategory();
    }

    private List<PhrasebookPhrase> queryPhrasesByCategory(String categoryId, String language) throws Exception {
        List<PhrasebookPhrase> phrases = new ArrayList<>();


        try {
            db = getWritableDatabase();

            // Fetches each phrase's row in language and its row in 'ja'. Ordering by phraseId
            // keeps the rows of one phrase next to each other, and the merge below depends on
            // that. The order of the two rows within one phrase is not fixed, so the merge handles
            // either order.
            String selectQuery = "select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode from PhrasebookText a inner join PhrasebookPhrase b on a.phraseId = b.phraseId where b.categoryId = ? and (a.languageCode = ? or a.languageCode = 'ja') order by a.phraseId";

            // String.valueOf turns a null argument into the text "null" rather than passing a null
            // bind argument.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryId), String.valueOf(language)});
            Log.d("TAG", String.valueOf(cursor.getCount()));

            PhrasebookPhrase phrasebookPhrase;
            while (cursor.moveToNext()) {

                // Index of the last entry added. It is -1 while the list is empty, and the size
                // check below catches that case before get is called.
                int index = phrases.size() - 1;

                // Rows of the same phrase in the other language are merged into the previous entry
                if (phrases.size() == 0 || TextUtils.isEmpty(phrases.get(index).getPhraseId()) || !phrases.get(index).getPhraseId().equals(cursor.getString(0))) {

                    // A 'ja' row fills text and pronunciation and leaves textEn empty; a row in
                    // any other language fills only textEn.
                    phrasebookPhrase = new PhrasebookPhrase(
                            cursor.getString(0),
                            cursor.getString(4).equals("ja") ? PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)) : "",
                            !cursor.getString(4).equals("ja") ? PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)) : "",
                            cursor.getString(2),
                            cursor.getString(4).equals("ja") ? cursor.getString(3) : "");
                    phrases.add(phrasebookPhrase);
                } else {
                    // Example: phrase "12" arrives first as its 'ja' row, giving text J, an empty
                    // textEn and pronunciation P; its 'en' row then fills textEn with the decoded
                    // English text, and text and pronunciation stay as they are. If the 'en' row
                    // comes first, the 'ja' row fills text and pronunciation instead.
                    if (TextUtils.isEmpty(phrases.get(index).getTextEn())) {
                        phrases.get(index).setTextEn(PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)));
                    }

                    if (TextUtils.isEmpty(phrases.get(index).getText())) {
                        phrases.get(index).setText(PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)));
                    }

                    if (TextUtils.isEmpty(phrases.get(index).getPronunciation())) {
                        phrases.get(index).setPronunciation(cursor.getString(3));
                    }
                    phrases.get(index).setIsFavorite(cursor.getString(2));
                }
            }
            cursor.close();

        } catch (Exception e) {
            // Errors are only printed, so subscribers receive the phrases built so far rather than
            // an error.
            e.printStackTrace();
        }
        return phrases;

    }

    private List<PhrasebookPhrase> queryFavoritePhrases(String language) throws Exception {
        List<PhrasebookPhrase> phrases = new ArrayList<>();

        try {
            db = getWritableDatabase();

            // Uses the same row shape and merge as queryPhrasesByCategory, but selects phrases
            // whose isFavorite is '1' instead of one category.
            String selectQuery = "select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode from PhrasebookText a inner join PhrasebookPhrase b on a.phraseId = b.phraseId where b.isFavorite = '1' and (a.languageCode = ? or a.languageCode = 'ja') order by a.phraseId";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(language)});

            Log.d("TAG", String.valueOf(cursor.getCount()));

            PhrasebookPhrase phrasebookPhrase;

            while (cursor.moveToNext()) {

                int index = phrases.size() - 1;

                // Rows of the same phrase in the other language are merged into the previous entry
                if (phrases.size() == 0 || TextUtils.isEmpty(phrases.get(index).getPhraseId()) || !phrases.get(index).getPhraseId().equals(cursor.getString(0))) {

                    phrasebookPhrase = new PhrasebookPhrase(
                            cursor.getString(0),
                            cursor.getString(4).equals("ja") ? PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)) : "",
                            !cursor.getString(4).equals("ja") ? PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)) : "",
                            cursor.getString(2),
                            cursor.getString(4).equals("ja") ? cursor.getString(3) : "");
                    phrases.add(phrasebookPhrase);
                } else {
                    if (TextUtils.isEmpty(phrases.get(index).getTextEn())) {
                        phrases.get(index).setTextEn(PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)));
                    }

                    if (TextUtils.isEmpty(phrases.get(index).getText())) {
                        phrases.get(index).setText(PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)));
                    }

                    if (TextUtils.isEmpty(phrases.get(index).getPronunciation())) {
                        phrases.get(index).setPronunciation(cursor.getString(3));
                    }
                    phrases.get(index).setIsFavorite(cursor.getString(2));
                }
            }
            cursor.close();

        } catch (Exception e) {
            // As with the category query, a failure leaves the partly built list as the result.
            e.printStackTrace();
        }
        return phrases;
    }

    private List<PhrasebookPhrase> queryPhrasesWithMeaning(String meaningLang, String language) {
        List<PhrasebookPhrase> phrases = new ArrayList<>();

        try {
            db = getWritableDatabase();

            // Selects only rows in language; the correlated subquery adds that phrase's text in
            // meaningLang as column 5, and this becomes textEn.
            String selectQuery = "select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode, (select text from PhrasebookText where a.phraseId  = phraseId and languageCode = ? ) as mean from PhrasebookText a inner join PhrasebookPhrase b on a.phraseId = b.phraseId where a.languageCode = ? order by a.phraseId";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(meaningLang), String.valueOf(language)});
            PhrasebookPhrase phrasebookPhrase;

            while (cursor.moveToNext()) {

                int index = phrases.size() - 1;

                // Rows of an already added phrase are merged into the previous entry
                if (phrases.size() == 0 || TextUtils.isEmpty(phrases.get(index).getPhraseId()) || !phrases.get(index).getPhraseId().equals(cursor.getString(0))) {

                    // Pronunciation is kept only when the row's languageCode equals language,
                    // compared exactly with Java equals.
                    phrasebookPhrase = new PhrasebookPhrase(
                            cursor.getString(0),
                            PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)),
                            PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(5)),
                            cursor.getString(2),
                            cursor.getString(4).equals(language) ? cursor.getString(3) : ""
                    );

                    phrases.add(phrasebookPhrase);
                } else {
                    if (TextUtils.isEmpty(phrases.get(index).getTextEn())) {
                        phrases.get(index).setTextEn(PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)));
                    }

                    if (TextUtils.isEmpty(phrases.get(index).getText())) {
                        phrases.get(index).setText(PhraseTranslator.decode(nav.phrasebookKey(), cursor.getString(1)));
                    }

                    if (TextUtils.isEmpty(phrases.get(index).getPronunciation())) {
                        phrases.get(index).setPronunciation(cursor.getString(3));
                    }
                    phrases.get(index).setIsFavorite(cursor.getString(2));
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return phrases;
    }

    private Boolean updateFavorite(String isFavorite, String phraseId) {
        try {
            db = getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("isFavorite", isFavorite);
            // The count of changed rows is not checked, so an unknown phraseId still returns true.
            db.update("PhrasebookPhrase", contentValues, "phraseId=?", new String[]{String.valueOf(phraseId)});
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
