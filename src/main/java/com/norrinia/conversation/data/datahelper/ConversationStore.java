/*
 * Reads and updates the conversation and category tables of the asset database through one shared
 * instance. Each public Async method wraps a private worker in Observable.fromCallable, so the
 * work runs only on subscription, on the subscribing thread, and a thrown exception arrives as
 * onError. Every worker first calls openDatabase to refresh the shared db field. It then either
 * sets one flag column on one row by _id, or builds a select with String.format. Reads add a
 * translation column only for codes isSupportedLanguage accepts, decrypt text with
 * PhraseTranslator, and turn caught failures into an empty list or a blank Category.
 */
package com.norrinia.conversation.data.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.utils.PhraseTranslator;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationStore {

    /**
     * Built on the first getInstance call and reused afterwards, so the Context given on later
     * calls is never used.
     */
    private static ConversationStore instance;

    /**
     * Reassigned by openDatabase at the start of every read and write rather than opened once, so
     * no method relies on an earlier call having opened it.
     */
    private SQLiteDatabase db;
    private SQLiteOpenHelper dbHelper;

    /**
     * Only source of the key passed to every PhraseTranslator.decrypt call in this class.
     */
    private Nav nav;

    /**
     * Private so that getInstance is the only way to build the store; the helper only wraps the
     * asset file here and does not open it yet.
     */
    private ConversationStore(Context context) {
        super();

        dbHelper = new ConversationAssetHelper(context);
        nav = new Nav();
    }

    /**
     * The first caller's Context decides which helper backs the store for the life of the process.
     */
    public static ConversationStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationStore(context);
        }
        return instance;
    }

    /**
     * Gates every query that puts the language into SQL, both as a string literal and as the
     * quoted column alias later read with getColumnIndex(lang), so zh-CN is a valid alias. Only a
     * whole code of the list counts. Null or empty input returns false, so callers run the query
     * without a translation column.
     */
    private boolean isSupportedLanguage(String language) {
        boolean supported = false;

        // Splitting on commas yields exact codes, and List.contains compares with equals, so the
        // check is case sensitive. For example "fr" and "zh-CN" pass, while "FR", "zh" and "en-US"
        // fail.
        String listLanguages = "en,af,sq,ar,be,bn,bg,ca,zh-CN,hr,cs,da,nl,fi,fr,de,el,hu,id,ko,ms,mn,my,ne,no,pl,pt,ru,sk,sl,es,th,tr,vi";
        if (!TextUtils.isEmpty(language) && Arrays.asList(listLanguages.split(",")).contains(language)) {
            supported = true;
        }

        return supported;
    }

    /**
     * SQLiteOpenHelper hands back the same open database on repeat calls, so only the first call
     * pays for opening. With SQLiteAssetHelper, that first open is also when the asset file is put
     * in place.
     */
    public void openDatabase() {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Sets is_favorite to 0 on the conversation row with that _id. It undoes addFavorite and drops
     * the row from loadFavoriteConversations, which selects is_favorite == 1.
     */
    public Observable<Boolean> removeFavoriteAsync(int idConversation) {
        return Observable.fromCallable(() -> removeFavorite(idConversation));
    }

    private Boolean removeFavorite(int idConversation) throws Exception {

        openDatabase();

        ContentValues values = new ContentValues();
        values.put("is_favorite", 0);
        int updatedRows = db.update("conversation",
                values,
                "_id" + "=" + idConversation,
                null);
        // SQLiteDatabase.update returns the number of rows changed, which is never negative. The
        // result is therefore true even when no row has that _id, and only a thrown exception
        // reports failure.
        return updatedRows >= 0;
    }

    public Observable<Boolean> markLearnedAsync(int idCategory) {
        return Observable.fromCallable(() -> markLearned(idCategory));
    }

    /**
     * Sets is_learn to 1 on one category row. Nothing in this class sets it back to 0, so the mark
     * is one way.
     */
    private Boolean markLearned(int idCategory) throws Exception {

        openDatabase();

        ContentValues values = new ContentValues();
        values.put("is_learn", 1);
        int updatedRows = db.update("category",
                values,
                "_id" + "=" + idCategory,
                null);
        return updatedRows >= 0;
    }

    public Observable<Boolean> markPracticedAsync(int idCategory) {
        return Observable.fromCallable(() -> markPracticed(idCategory));
    }

    /**
     * Same pattern as markLearned, but for the is_practice column; loadCategories hands the value
     * to setIsPractive.
     */
    private Boolean markPracticed(int idCategory) throws Exception {

        openDatabase();

        ContentValues values = new ContentValues();
        values.put("is_practice", 1);
        int updatedRows = db.update("category",
                values,
                "_id" + "=" + idCategory,
                null);
        return updatedRows >= 0;
    }

    public Observable<Boolean> markReadAsync(int idCategory) {
        return Observable.fromCallable(() -> markRead(idCategory));
    }

    /**
     * Same pattern as markLearned, but for the is_read column of the category row.
     */
    private Boolean markRead(int idCategory) throws Exception {

        openDatabase();

        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        int updatedRows = db.update("category",
                values,
                "_id" + "=" + idCategory,
                null);
        return updatedRows >= 0;
    }

    public Observable<Boolean> markTestedAsync(int idCategory) {
        return Observable.fromCallable(() -> markTested(idCategory));
    }

    /**
     * Same pattern as markLearned, but for the is_test column of the category row.
     */
    private Boolean markTested(int idCategory) throws Exception {

        openDatabase();

        ContentValues values = new ContentValues();
        values.put("is_test", 1);
        int updatedRows = db.update("category",
                values,
                "_id" + "=" + idCategory,
                null);
        return updatedRows >= 0;

    }

    public Observable<Boolean> addFavoriteAsync(int idConversation) {
        return Observable.fromCallable(() -> addFavorite(idConversation));
    }

    /**
     * Sets is_favorite to 1 on the conversation row. Marking a row that is already a favorite
     * still updates it and still returns true.
     */
    private Boolean addFavorite(int idConversation) throws Exception {

        openDatabase();

        ContentValues values = new ContentValues();
        values.put("is_favorite", 1);
        int updatedRows = db.update("conversation",
                values,
                "_id" + "=" + idConversation,
                null);

        return updatedRows >= 0;

    }

    public Observable<List<Category>> getCategoriesAsync(String lang, int level) {
        return Observable.fromCallable(() -> loadCategories(lang, level));
    }

    /**
     * Returns every category at that level; loadCategory matches _id instead. On any exception the
     * result is an empty list and nothing is logged.
     */
    private List<Category> loadCategories(String lang, int level) throws Exception {

        List<Category> categories = new ArrayList<>();

        openDatabase();

        try {
            Cursor cursor;

            // For an accepted code, a correlated subquery fetches that category's translation and
            // names the column after the code itself. For example, 'fr' yields a column named fr,
            // which is later read by getColumnIndex(lang). A category with no translation row gets
            // NULL in that column.
            if (isSupportedLanguage(lang)) {
                // level is formatted with %s, so level 2 becomes "where level = 2".
                cursor = db.rawQuery(String.format("select _id, level, text, is_read, is_learn, is_practice, is_test, " +
                                "(select text from category_translate where language = '%s' and category_id = category._id) as '%s' from category where level = %s",
                        lang,
                        lang,
                        level), null);
            } else {
                cursor = db.rawQuery(String.format("select _id, level, text, is_read, is_learn, is_practice, is_test from category where level = %s",
                        level), null);
            }

            Category category;
            while (cursor.moveToNext()) {
                category = new Category();
                category.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                category.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                // Each text column (text, person, translation, romaji, furigana) goes through
                // PhraseTranslator.decrypt with nav.conversationKey() before it is set on the model.
                category.setWord(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("text"))));
                // This check must match the branch that built the query. Reading the lang column
                // when it was not selected gives index -1, the read throws, and the catch then
                // turns the whole result into an empty list.
                if (isSupportedLanguage(lang)) {
                    category.setMean(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex(lang))));
                }
                category.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
                category.setIsLearn(cursor.getInt(cursor.getColumnIndex("is_learn")));
                category.setIsPractive(cursor.getInt(cursor.getColumnIndex("is_practice")));
                category.setIsTest(cursor.getInt(cursor.getColumnIndex("is_test")));
                categories.add(category);
            }

            cursor.close();
        } catch (Exception e) {
            return new ArrayList<>();
        }

        return categories;
    }

    public Observable<Category> getCategoryAsync(String lang, int catId) {
        return Observable.fromCallable(() -> loadCategory(lang, catId));
    }

    /**
     * Same query shapes as loadCategories, but matched on _id, so at most one row is expected.
     */
    private Category loadCategory(String lang, int catId) throws Exception {

        Category category = new Category();
        openDatabase();

        try {
            Cursor cursor;
            if (isSupportedLanguage(lang)) {
                cursor = db.rawQuery(String.format("select _id, level, text, is_read, is_learn, is_practice, is_test, " +
                                "(select text from category_translate where language = '%s' and category_id = category._id) as '%s' from category where _id = %s",
                        lang,
                        lang,
                        catId), null);
            } else {
                cursor = db.rawQuery(String.format("select _id, level, text, is_read, is_learn, is_practice, is_test from category where _id = %s",
                        catId), null);
            }

            // moveToNext on a fresh cursor moves to the first row. If no category has catId, the
            // fields stay at the defaults of a new Category.
            if (cursor.moveToNext()) {
                category.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                category.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                category.setWord(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("text"))));
                if (isSupportedLanguage(lang)) {
                    category.setMean(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex(lang))));
                }
                category.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
                category.setIsLearn(cursor.getInt(cursor.getColumnIndex("is_learn")));
                category.setIsPractive(cursor.getInt(cursor.getColumnIndex("is_practice")));
                category.setIsTest(cursor.getInt(cursor.getColumnIndex("is_test")));
            }

            cursor.close();
        } catch (Exception e) {
            // A failure also yields a fresh Category, so callers see the same result for a missing
            // id and for an error.
            e.printStackTrace();
            category = new Category();
        }

        return category;
    }

    public Observable<List<Conversation>> getConversationsWithRomajiAsync(String lang, int catId) {
        return Observable.fromCallable(() -> loadConversationsWithRomaji(lang, catId));
    }

    /**
     * Same rows as loadConversations, plus the romaji and furigana columns, which are decrypted
     * like the other text columns.
     */
    private List<Conversation> loadConversationsWithRomaji(String lang, int catId) throws Exception {

        List<Conversation> conversations = new ArrayList<>();

        openDatabase();

        try {
            Cursor cursor;
            String query;

            if (this.isSupportedLanguage(lang)) {
                // The translation subquery sits between is_favorite and romaji, but column order
                // does not matter because every value is read by name.
                query = String.format("select _id, cat_id, person, text , is_favorite, (select text from conversation_translate where language = '%s' and conversation_id = conversation._id) as '%s' , romaji, furigana from conversation " +
                                " where " + " cat_id=%s", lang, lang, catId);
            } else {
                query = String.format("select _id, cat_id, person, text , is_favorite, romaji, furigana from conversation " +
                        " where " + " cat_id=%s", catId);
            }

            cursor = db.rawQuery(query, null);

            Conversation conversation;
            while (cursor.moveToNext()) {
                conversation = new Conversation();
                conversation.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                conversation.setPerson(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("person"))));
                conversation.setContentWord(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("text"))));
                if (isSupportedLanguage(lang)) {
                    conversation.setContentMean(PhraseTranslator.decrypt(nav.conversationKey(),
                            cursor.getString(cursor.getColumnIndex(lang))));
                }
                conversation.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                // Only a stored 1 counts as a favorite; 0, 2 or NULL all map to false.
                conversation.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")) == 1);
                conversation.setRomaji(PhraseTranslator.decrypt(nav.conversationKey(),
                        cursor.getString(cursor.getColumnIndex("romaji"))));
                conversation.setFurigana(PhraseTranslator.decrypt(nav.conversationKey(),
                        cursor.getString(cursor.getColumnIndex("furigana"))));

                conversations.add(conversation);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            conversations = new ArrayList<>();
        }

        return conversations;
    }

    public Observable<List<Conversation>> getConversationsAsync(String lang, int catId) {
        return Observable.fromCallable(() -> loadConversations(lang, catId));
    }

    /**
     * Lighter version of loadConversationsWithRomaji: romaji and furigana are neither selected nor
     * set, so those fields keep their Conversation defaults.
     */
    private List<Conversation> loadConversations(String lang, int catId) throws Exception {

        List<Conversation> conversations = new ArrayList<>();

        openDatabase();

        try {
            Cursor cursor;
            if (isSupportedLanguage(lang)) {
                cursor = db.rawQuery(String.format("select _id, cat_id, person, text , is_favorite, (select text from conversation_translate where language = '%s' and conversation_id = conversation._id) as '%s' from conversation " +
                                " where " + " cat_id=%s",
                        lang,
                        lang,
                        catId), null);
            } else {
                cursor = db.rawQuery(String.format("select _id, cat_id, person, text , is_favorite from conversation " +
                                " where " + " cat_id=%s",
                        catId), null);
            }

            Conversation conversation;
            while (cursor.moveToNext()) {
                conversation = new Conversation();
                conversation.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                conversation.setPerson(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("person"))));
                conversation.setContentWord(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("text"))));
                if (isSupportedLanguage(lang)) {
                    conversation.setContentMean(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex(lang))));
                }
                conversation.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                conversation.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")) == 1);

                conversations.add(conversation);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            conversations = new ArrayList<>();
        }

        return conversations;
    }

    public Observable<List<Conversation>> getAllFavoritesAsync(String lang) {
        // Asks for every favorite instead of one random pick.
        return getFavoritesAsync(lang, false);
    }

    public Observable<List<Conversation>> getFavoritesAsync(final String lang, final boolean byRandom) {
        // The worker takes its arguments in the opposite order, byRandom first and then lang.
        return Observable.fromCallable(() -> loadFavoriteConversations(byRandom, lang));
    }

    /**
     * When byRandom is true, ORDER BY RANDOM() LIMIT 1 returns at most one favorite; when false, it
     * returns all of them. The inner join with
     * category supplies level and leaves out favorites whose cat_id has no category row.
     */
    private List<Conversation> loadFavoriteConversations(boolean byRandom, String lang) throws Exception {

        List<Conversation> conversations = new ArrayList<>();

        try {
            // Unlike the other readers, the open call sits inside the try, so a failure to open
            // also ends in an empty list instead of onError.
            openDatabase();

            // lang is not checked against the supported list here, so quotes are escaped before it goes into the SQL
            String escapedLang = lang == null ? null : lang.replace("'", "''");

            Cursor cursor;
            String query;
            if (byRandom) {
                query = String.format(
                        "select a._id, a.cat_id, a.person, a.text , a.is_favorite, romaji, furigana, (select text from conversation_translate where language = '%s' and conversation_id = a._id) as '%s',b.level " +
                                "from conversation a inner join category b on  a.cat_id = b._id where a.is_favorite == 1 ORDER BY RANDOM() LIMIT 1",
                        escapedLang,
                        escapedLang);
            } else {
                query = String.format(
                        "select a._id, a.cat_id, a.person, a.text , a.is_favorite, romaji, furigana, (select text from conversation_translate where language = '%s' and conversation_id = a._id) as '%s',b.level from conversation a " +
                                "inner join category b on  a.cat_id = b._id" +
                                " where a.is_favorite == 1",
                        escapedLang,
                        escapedLang);

            }

            // Both branches select the same columns, so one read loop serves both the single
            // random pick and the full list.
            cursor = db.rawQuery(query, null);

            Conversation conversation;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                conversation = new Conversation();

                conversation.setId(id);
                conversation.setContentWord(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("text"))));
                conversation.setPerson(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("person"))));
                // The translation column is always selected here, but it is only read for accepted
                // codes, which keeps getColumnIndex(lang) from looking up a name that failed the
                // check.
                if (isSupportedLanguage(lang)) {
                    conversation.setContentMean(PhraseTranslator.decrypt(nav.conversationKey(),
                            cursor.getString(cursor.getColumnIndex(lang))));
                }
                conversation.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")) == 1);
                // level comes from the joined category row, not from the conversation table, and
                // only this reader sets it.
                conversation.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                conversation.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                conversation.setRomaji(PhraseTranslator.decrypt(nav.conversationKey(),
                        cursor.getString(cursor.getColumnIndex("romaji"))));
                conversation.setFurigana(PhraseTranslator.decrypt(nav.conversationKey(),
                        cursor.getString(cursor.getColumnIndex("furigana"))));

                conversations.add(conversation);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            conversations = new ArrayList<>();
        }


        return conversations;
    }

    public Observable<List<Conversation>> getUniqueConversationsAsync(String lang, int catId) {
        return Observable.fromCallable(() -> loadUniqueConversations(lang, catId));
    }

    /**
     * Groups a category's rows by their stored text, which is still encrypted, so rows sharing the
     * same stored string produce one Conversation. For example, three rows with identical text
     * give one entry. The other columns come from one row of each group.
     */
    private List<Conversation> loadUniqueConversations(String lang, int catId) throws Exception {

        List<Conversation> conversations = new ArrayList<>();

        openDatabase();

        try {
            Cursor cursor;
            if (isSupportedLanguage(lang)) {
                // MIN(text) over a group keyed by text is just that shared text. It is aliased
                // back to text so the read by name below still works, and groups are then ordered
                // by the _id each group reports.
                cursor = db.rawQuery(String.format("select _id, cat_id, person, MIN(text) as text , is_favorite, (select text from conversation_translate where language = '%s' and conversation_id = conversation._id) as '%s' from conversation " +
                                " where " + " cat_id=%s group by text order by _id",
                        lang,
                        lang,
                        catId), null);
            } else {
                cursor = db.rawQuery(String.format("select _id, cat_id, person, MIN(text) as text , is_favorite from conversation " +
                                " where " + " cat_id=%s group by text order by _id",
                        catId), null);
            }

            Conversation conversation;
            while (cursor.moveToNext()) {
                conversation = new Conversation();
                conversation.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                conversation.setPerson(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("person"))));
                conversation.setContentWord(PhraseTranslator.decrypt(nav.conversationKey(), cursor.getString(cursor.getColumnIndex("text"))));
                if (isSupportedLanguage(lang)) {
                    conversation.setContentMean(PhraseTranslator.decrypt(nav.conversationKey(),
                            cursor.getString(cursor.getColumnIndex(lang))));
                }
                conversation.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                conversation.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")) == 1);

                conversations.add(conversation);
            }

            cursor.close();
        } catch (Exception e) {
            // As in the other list readers, a failure here gives an empty list, so a category with
            // no rows and a failed query look the same to the subscriber.
            e.printStackTrace();
            conversations = new ArrayList<>();
        }

        return conversations;
    }
}
