package app.translation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.androidnetworking.error.ANError;
import com.norrinia.conversation.billing.room.database.BillingRoomDatabase;
import com.norrinia.conversation.data.datahelper.ConversationStore;
import com.norrinia.conversation.data.datahelper.PhrasebookDatabaseHelper;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversationjapanese.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.e.a.a;

import app.billing.room.entity.BillingEntity;
import app.translation.preference.PreferenceStore;
import app.translation.source.DefaultNewsSource;
import app.translation.source.NewsSource;
import app.translation.source.TranslationCache;
import app.translation.source.TranslationCacheDb;

import d.a.b.e_2;
import d.a.e.g_2;

import e.b.h_2;
import e.b.u.e.b.j;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Repository behind the translation screens: conversations and categories from ConversationStore,
 * phrasebook data from PhrasebookDatabaseHelper, news from a NewsSource, and translations from a
 * local cache with two online fallbacks. Most loaders bind to the attached activity, so
 * attachActivity must be called before them.
 */
public class TranslationRepository implements ContentRepository {
    private Context context;
    /**
     * Stays null until attachActivity is called. Every chain that calls activity.N() throws a
     * NullPointerException before that. The notify helpers also turn results into onFailure while
     * it is null or finishing.
     */
    private a activity;
    private ConversationStore conversationHelper;
    private BillingRoomDatabase database;
    private PhrasebookDatabaseHelper phrasebookHelper;
    private PreferenceStore preferences;
    private NewsSource newsSource;
    private TranslationCache translationCache;

    /**
     * ConversationStore and BillingRoomDatabase come through getInstance. The preference store,
     * phrasebook helper, news source and translation cache are created fresh for each repository.
     */
    public TranslationRepository(Context context) {
        this.context = context;
        this.preferences = new PreferenceStore(context);
        this.conversationHelper = ConversationStore.getInstance(context);
        this.phrasebookHelper = new PhrasebookDatabaseHelper(context);
        this.newsSource = new DefaultNewsSource(this.context);
        this.translationCache = new TranslationCacheDb(this.context);
        this.database = BillingRoomDatabase.getInstance(context);
    }

    @SuppressLint("CheckResult")
    public void deleteConversation(Conversation conversation,
                                   ResultCallback<Boolean> callback) {
        conversationHelper.deleteConversation(conversation.getId())
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .J(result -> notifyDeleteResult(callback, result), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadConversations(ResultCallback<List<Conversation>> callback) {
        conversationHelper.getConversations(preferences.getLanguage())
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> notifyConversations(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadConversationsByLevel(int level,
                                         ResultCallback<List<Conversation>> callback) {
        conversationHelper.getConversationsByLevel(preferences.getLanguage(), level)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> notifyConversationsOfKind(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadConversationsByKind(int kind,
                                        ResultCallback<List<Conversation>> callback) {
        conversationHelper.getConversationsByKind(preferences.getLanguage(), kind)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> notifyConversationsOfType(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadConversationsInGroup(int group,
                                         ResultCallback<List<Conversation>> callback) {
        conversationHelper.getConversationsInGroup(preferences.getLanguage(), group)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> notifyConversationsForType(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void updateConversation(Conversation conversation,
                                   ResultCallback<Boolean> callback) {
        conversationHelper.updateConversation(conversation.getId())
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .J(result -> notifyUpdateResult(callback, result), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Reuses the favorites query but delivers only its first element. Unlike the other loaders it
     * is not bound to activity and does not check isFinishing.
     */
    @SuppressLint("CheckResult")
    public void loadFirstConversation(ResultCallback<Conversation> callback) {
        conversationHelper.getFavoriteConversations(preferences.getLanguage(), true)
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> {
                    // A null list goes to onFailure. Only list.get(0) is passed on, and the rest
                    // is dropped.
                    if (callback != null && list != null) {
                        callback.onResult(list.get(0));
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadFavoriteConversations(ResultCallback<List<Conversation>> callback) {
        conversationHelper.getFavoriteConversations(preferences.getLanguage(), true)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> notifyConversationsInLanguage(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadCategories(int favorite,
                               ResultCallback<List<Category>> callback) {
        conversationHelper.getCategories(preferences.getLanguage(), favorite)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> notifyCategoryList(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadCategory(int orderId, ResultCallback<Category> callback) {
        conversationHelper.getCategory(preferences.getLanguage(), orderId)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    // The fallback is a blank Category, not null, so notifyCategory can receive an
                    // empty object.
                    return new Category();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(category -> notifyCategory(callback, category), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    public void setPendingSyncFlag(boolean pending) {
        preferences.setPendingSync(pending);
    }

    public void setSyncTime(long timeMillis) {
        preferences.setSyncTime(timeMillis);
    }

    /**
     * The result is discarded, so callers learn nothing of success or failure. The chain still
     * needs an attached activity.
     */
    public void updateConversationFlagOne(int id) {
        conversationHelper.setFlagOne(id)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .H();
    }

    public void updateConversationFlagTwo(int id) {
        conversationHelper.setFlagTwo(id)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .H();
    }

    public void updateConversationFlagThree(int id) {
        conversationHelper.setFlagThree(id)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .H();
    }

    public void updateConversationFlagFour(int id) {
        conversationHelper.setFlagFour(id)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .H();
    }

    public PreferenceStore getPreferences() {
        return preferences;
    }

    @SuppressLint("CheckResult")
    public void loadLanguages(ResultCallback callback) {
        // readLanguagesRaw runs only when subscribed. The callback is raw, so it receives the list
        // as an Object.
        e.b.g_2.j(this::readLanguagesRaw)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .J(list -> notifyLanguages(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * The news loaders run synchronously on the caller's thread and do not need an attached
     * activity. A null callback returns at once, and any Exception from the news source becomes
     * onFailure.
     */
    public void loadCachedNews(ResultCallback<List<News>> callback) {
        if (callback == null) {
            return;
        }

        try {
            callback.onResult(newsSource.getCachedNews());
        } catch (Exception error) {
            error.printStackTrace();
            callback.onFailure();
        }
    }

    @Override
    public void loadNewsByCategory(String category, ResultCallback<List<News>> callback) {
        if (callback == null) {
            return;
        }

        try {
            callback.onResult(newsSource.getNewsByCategory(category));
        } catch (Exception error) {
            error.printStackTrace();
            callback.onFailure();
        }
    }

    @SuppressLint("CheckResult")
    public void loadNewsList(ResultCallback<List<News>> callback) {
        if (callback == null) {
            return;
        }

        try {
            callback.onResult(newsSource.getNewsList());
        } catch (Exception error) {
            error.printStackTrace();
            callback.onFailure();
        }
    }

    @SuppressLint("CheckResult")
    public void loadOtherLanguages(ResultCallback callback) {
        e.b.g_2.j(this::readOtherLanguagesRaw)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .J(list -> notifyOtherLanguages(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    public void loadArchivedNews(ResultCallback<List<News>> callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.onResult(newsSource.getArchivedNews());
        } catch (Exception error) {
            error.printStackTrace();
            callback.onFailure();
        }
    }

    @SuppressLint("CheckResult")
    public void loadPhrasebookCategories(ResultCallback<List<PhrasebookCategory>> callback) {
        phrasebookHelper.getCategories()
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> notifyPhrasebookCategories(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadPhrasebookCategory(String orderId, ResultCallback<PhrasebookCategory> callback) {
        // Unlike its siblings this chain has no fallback value, so errors only reach onFailure.
        phrasebookHelper.getCategory(orderId)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(category -> notifyPhrasebookCategory(callback, category), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadPhrasebookPhrasesForCategory(String categoryId,
                                                 String languageCode,
                                                 ResultCallback<List<PhrasebookPhrase>> callback) {
        phrasebookHelper.getPhrasesForCategory(categoryId, languageCode)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(list -> notifyPhrasebookPhrasesForCategory(callback, list), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void searchPhrasebookPhrases(String searchText,
                                        ResultCallback<List<PhrasebookPhrase>> callback) {
        // "1111" loads every phrase instead of searching
        if (searchText.equalsIgnoreCase("1111")) {
            phrasebookHelper.getAllPhrases(preferences.getLanguage())
                    .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                    .M(e.b.y.a.b())
                    .B(e.b.r.c.a.a())
                    .D(error -> {
                        error.printStackTrace();
                        return new ArrayList<>();
                    })
                    .n(error -> {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    })
                    .J(list -> notifyPhrasebookPhrasesAll(callback, list), error -> {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    });
        } else {
            phrasebookHelper.searchPhrases(searchText, preferences.getLanguage())
                    .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                    .M(e.b.y.a.b())
                    .B(e.b.r.c.a.a())
                    .D(error -> {
                        error.printStackTrace();
                        return new ArrayList<>();
                    })
                    .n(error -> {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    })
                    .J(list -> notifyPhrasebookPhrasesForText(callback, list), error -> {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    });
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void verifyCredentials(String email, String password,
                                  ResultCallback<Boolean> callback) {
        // The email and password are passed straight to checkPhrase. The fallback value is
        // Boolean.FALSE, not an error.
        phrasebookHelper.checkPhrase(email, password)
                .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                .M(e.b.y.a.b())
                .B(e.b.r.c.a.a())
                .D(error -> {
                    error.printStackTrace();
                    return Boolean.FALSE;
                })
                .n(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                })
                .J(result -> notifyResult(callback, result), error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Checks the quick-translation cache first, keyed by english and the current language. Only on
     * a cache miss does it translate japanese online. This chain never touches activity, so it
     * works without attachActivity and delivers even while the activity is finishing.
     */
    @SuppressLint("CheckResult")
    public void translateQuick(String english,
                               String japanese,
                               int id,
                               ResultCallback<String> callback) {
        String savedTranslation = translationCache.getQuickTranslation(english, preferences.getLanguage());
        if (TextUtils.isEmpty(savedTranslation)) {
            // The source language is always "ja" and the target is the user's current language.
            translateObservable(japanese, "ja", preferences.getLanguage())
                    .M(e.b.y.a.b())
                    .B(e.b.r.c.a.a())
                    .D(error -> {
                        error.printStackTrace();
                        return "";
                    })
                    .n(error -> {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    })
                    .J(result -> translateOrCacheLocal(callback, english, japanese, result),
                            error -> fallbackTranslateLocal(japanese, callback, english, error));
        } else if (callback != null) {
            callback.onResult(savedTranslation);
        }
    }

    /**
     * Like translateQuick, but it uses the putTranslation/getTranslation cache keyed by
     * translation, translates phraseId, and is bound to the attached activity.
     */
    @SuppressLint("CheckResult")
    @Override
    public void translateText(String translation,
                              String phraseId,
                              int id,
                              ResultCallback<String> callback) {
        String savedTranslation = translationCache.getTranslation(translation, preferences.getLanguage());
        if (TextUtils.isEmpty(savedTranslation)) {
            translateObservable(phraseId, "ja", preferences.getLanguage())
                    .i(com.trello.rxlifecycle2.d.c_2.a(activity.N()))
                    .M(e.b.y.a.b())
                    .B(e.b.r.c.a.a())
                    .D(error -> {
                        error.printStackTrace();
                        return "";
                    })
                    .n(error -> {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    })
                    .J(result -> translateOrCacheRemote(callback, translation, phraseId, result),
                            error -> fallbackTranslateRemote(phraseId, callback, translation, error));
        } else if (callback != null) {
            // A cache hit is delivered synchronously on the calling thread. A miss is delivered
            // later through the chain.
            callback.onResult(savedTranslation);
        }
    }

    /**
     * Looks up the entity in the billing database, not the translation cache; the query runs only
     * when subscribed.
     */
    public e.b.g_2<BillingEntity> getTranslationEntity(String english) {
        return e.b.g_2.w(() -> findTranslationEntity(english));
    }

    /**
     * dummyLanguage is the source language; both callers pass "ja". Nothing is translated until
     * the result is subscribed to.
     */
    private e.b.g_2<String> translateObservable(String japanese,
                                                String dummyLanguage,
                                                String targetLanguage) {
        return new j<>(() -> translateOnline(japanese, dummyLanguage, targetLanguage));
    }

    /**
     * Existence check in the billing database under the same key as getTranslationEntity.
     */
    public e.b.g_2<Boolean> checkSavedTranslation(String english) {
        return e.b.g_2.w(() -> isSavedTranslation(english));
    }

    /**
     * Quick-translation store, read by translateQuick. It is keyed by the current language, so
     * switching languages misses earlier entries.
     */
    public void cacheTranslation(String translationId, String japanese) {
        translationCache.putQuickTranslation(translationId, japanese, preferences.getLanguage());
    }

    /**
     * Separate store read by translateText; entries here are invisible to translateQuick, and the
     * reverse.
     */
    public void storeTranslation(String translationId, String japanese) {
        translationCache.putTranslation(translationId, japanese, preferences.getLanguage());
    }

    /**
     * The raw resource must hold a JSON array of Language objects, matching the
     * ArrayList<Language> TypeToken. On IOException the still-empty languages list is handed to
     * the emitter.
     */
    private void readLanguagesRaw(h_2<List<Language>> emitter) throws Exception {
        List<Language> languages = new ArrayList<>();
        String json = null;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.language);
            // The buffer is sized from is.available() and filled by a single read, so the whole
            // resource is expected to arrive in that one read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            if (!emitter.e()) {
                emitter.b(languages);
                emitter.a();
            }
        }
        languages = new Gson().fromJson(json, new TypeToken<ArrayList<Language>>() {
        }.getType());
        if (!emitter.e()) {
            emitter.b(languages);
            emitter.a();
        }
    }

    /**
     * Same as readLanguagesRaw but reads R.raw.otherlanguage.
     */
    private void readOtherLanguagesRaw(h_2<List<Language>> emitter) throws Exception {
        List<Language> languages = new ArrayList<>();
        String json = null;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.otherlanguage);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            if (!emitter.e()) {
                emitter.b(languages);
                emitter.a();
            }
        }
        languages = new Gson().fromJson(json, new TypeToken<ArrayList<Language>>() {
        }.getType());
        if (!emitter.e()) {
            emitter.b(languages);
            emitter.a();
        }
    }

    /**
     * Never throws despite its signature: any Throwable is swallowed. Returns "" when offline,
     * when the request fails, or when it yields nothing. That empty string is what sends
     * translateOrCacheLocal and translateOrCacheRemote on to Yandex.
     */
    private String translateOnline(String japanese, String dummyLanguage, String targetLanguage) throws Exception {
        try {
            if (NetworkUtils.isConnected(context)) {
                String translatedText = requestGoogleTranslation(japanese, dummyLanguage, targetLanguage);
                if (!TextUtils.isEmpty(translatedText)) {
                    return translatedText;
                }
            }
        } catch (Throwable error) {
            // Ignore and fall through to empty string
        }
        return "";
    }

    private Boolean isSavedTranslation(String translationId) throws Exception {
        return database.billingDao().exists(translationId);
    }

    private BillingEntity findTranslationEntity(String translationId) throws Exception {
        return database.billingDao().findById(translationId);
    }

    /**
     * All notify helpers share one rule. With a callback, onResult runs only while an activity is
     * attached and not finishing; otherwise onFailure runs instead. With no callback, nothing
     * happens.
     */
    private void notifyResult(ResultCallback<Boolean> callback, Boolean result) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(result);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyPhrasebookPhrasesAll(ResultCallback<List<PhrasebookPhrase>> callback,
                                            List<PhrasebookPhrase> phrases) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(phrases);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyPhrasebookPhrasesForText(ResultCallback<List<PhrasebookPhrase>> callback,
                                                List<PhrasebookPhrase> phrases) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(phrases);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyPhrasebookPhrasesForCategory(ResultCallback<List<PhrasebookPhrase>> callback,
                                                    List<PhrasebookPhrase> phrases) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(phrases);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyUpdateResult(ResultCallback<Boolean> callback, Boolean result) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(result);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyDeleteResult(ResultCallback<Boolean> callback, Boolean result) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(result);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyCategoryList(ResultCallback<List<Category>> callback, List<Category> categories) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(categories);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyConversations(ResultCallback<List<Conversation>> callback, List<Conversation> conversations) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(conversations);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyConversationsForType(ResultCallback<List<Conversation>> callback, List<Conversation> categories) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(categories);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyConversationsOfKind(ResultCallback<List<Conversation>> callback, List<Conversation> conversations) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(conversations);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyConversationsInLanguage(ResultCallback<List<Conversation>> callback, List<Conversation> conversations) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(conversations);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyConversationsOfType(ResultCallback<List<Conversation>> callback, List<Conversation> categories) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(categories);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyPhrasebookCategory(ResultCallback<PhrasebookCategory> callback, PhrasebookCategory category) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(category);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyPhrasebookCategories(ResultCallback<List<PhrasebookCategory>> callback,
                                            List<PhrasebookCategory> categories) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(categories);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyLanguages(ResultCallback callback, Object languages) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(languages);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyCategory(ResultCallback<Category> callback, Category category) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(category);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyOtherLanguages(ResultCallback callback, Object languages) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onResult(languages);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    public long getSyncTime() {
        return preferences.getSyncTime();
    }

    public boolean hasPendingSync() {
        return preferences.hasPendingSync();
    }

    public void clearPendingSync() {
        preferences.clearPendingSync();
    }

    /**
     * Returns this so it can be chained right after construction. Call it before any
     * lifecycle-bound loader.
     */
    public TranslationRepository attachActivity(a activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The error itself is ignored; any failure of the online chain falls back to Yandex. A
     * successful result is cached with putQuickTranslation under the english key.
     */
    private void fallbackTranslateLocal(String japanese, ResultCallback<String> callback, String english, Throwable error) throws Exception {

        translateWithYandex(japanese, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onResult(result);
                    }

                    cacheTranslation(english, result);
                }
            }

            // Left empty: if Yandex also fails, the caller's callback receives neither a result
            // nor onFailure.
            @Override
            public void onFailure() {

            }

        });

    }

    /**
     * A non-empty online result goes to the callback and into the quick-translation cache. An
     * empty result, or a null callback, goes to Yandex instead, so a Yandex result is cached even
     * when nobody is listening.
     */
    private void translateOrCacheLocal(ResultCallback<String> callback, String english, String japanese, String result) throws Exception {
        if (callback != null && !TextUtils.isEmpty(result)) {
            callback.onResult(result);
            cacheTranslation(english, result);
            return;
        }

        translateWithYandex(japanese, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onResult(result);
                    }

                    cacheTranslation(english, result);
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Remote counterpart of fallbackTranslateLocal: the error is ignored and a non-empty Yandex
     * result is stored with storeTranslation.
     */
    private void fallbackTranslateRemote(String japanese, ResultCallback<String> callback, String english, Throwable error) throws Exception {

        translateWithYandex(japanese, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onResult(result);
                    }

                    storeTranslation(english, result);
                }
            }

            @Override
            public void onFailure() {

            }

        });

    }

    /**
     * Same flow as translateOrCacheLocal, but results are written through storeTranslation, the
     * putTranslation cache that translateText reads.
     */
    private void translateOrCacheRemote(ResultCallback<String> callback, String english, String japanese, String result) throws Exception {
        if (callback != null && !TextUtils.isEmpty(result)) {
            callback.onResult(result);
            storeTranslation(english, result);
            return;
        }

        translateWithYandex(japanese, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onResult(result);
                    }

                    storeTranslation(english, result);
                }
            }

            // Left empty, so a Yandex failure here never reaches the caller's callback.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Reads only the first line of the response and returns the text before the first comma, after
     * all brackets and quotes are stripped. Returns null on IOException. A null or empty body is
     * returned unchanged, and translateOnline treats both as "no translation".
     */
    private String requestGoogleTranslation(String source, String fromLanguage, String toLanguage) throws IOException {
        String result;
        try {
            String url = "https://translate.googleapis.com/translate_a/single?" +
                    "client=gtx&" +
                    "sl=" + fromLanguage +
                    "&tl=" + toLanguage +
                    "&dt=t&q=" + URLEncoder.encode(source, "UTF-8");
            URL obj = new URL(url);
            URLConnection conn = obj.openConnection();

            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT " +
                    "6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");

            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            result = br.readLine();
            br.close();
            if (result == null || result.equals("")) {
                return result;
            }

        } catch (IOException ex) {
            return null;
        }

        try {
            if (!TextUtils.isEmpty(result)) {
                // Example: [[["Hello","Konnichiwa",null,null,1]],null,"ja"] becomes
                // Hello,Konnichiwa,null,null,1,null,ja, and va[0] is Hello. Any comma inside the
                // translated text cuts it at that point.
                result = result.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                String[] va = result.split(",");
                return va[0];
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sends the text to Yandex with lang "ja-" plus the current language; with language "en" that
     * is "ja-en". The callback is only invoked on success with non-empty text, on a JSONException,
     * or on the error path.
     */
    private void translateWithYandex(String englishText, ResultCallback<String> callback) {
        d.a.a.a("yandex");
        d.a.a.e("https://translate.yandex.net/api/v1.5/tr.json/translate?key={key}&text={text}&lang={lang}&[format={format}]&[options={options}]&[callback=null]")
                .p("key", "YOUR_YANDEX_API_KEY")
                .p("text", englishText)
                .p("lang", "ja-" + preferences.getLanguage())
                .p("format", "html")
                .p("options", "1")
                .s("yandex")
                .r(e_2.MEDIUM)
                .q()
                .q(new g_2() {
                    @Override
                    public void b(JSONObject response) {
                        try {
                            if (response != null) {
                                int code = response.getInt("code");
                                // Only code 200 is handled. Any other code calls neither onResult
                                // nor onFailure.
                                if (code == 200) {
                                    String jarray = response.getString("text");
                                    if (callback != null && !TextUtils.isEmpty(jarray)) {
                                        // Strips one wrapping array of a single string: ["Hello"]
                                        // becomes Hello.
                                        jarray = jarray.replace("[\"", "");
                                        jarray = jarray.replace("\"]", "");
                                        callback.onResult(jarray);
                                    }
                                }
                            }
                        } catch (JSONException error) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void a(ANError anError) {
                        // Request errors map to onFailure. The fallback callers ignore that.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

}
