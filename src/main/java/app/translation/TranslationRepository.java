/*
 * Serves the app's screens with conversations, categories, phrasebook entries, language lists and
 * news, and translates Japanese text with a cache in front. Apart from loadFirstConversation, the
 * conversation, category, phrasebook and language loaders each build an RxJava chain. The chain
 * runs on the io scheduler, delivers on the main thread and is bound to the attached activity's
 * lifecycle, and it ends in a notify helper that hands the value to a ResultCallback. The news
 * loaders instead answer synchronously from the news source. Both translate methods first read a
 * cache keyed by key and current language. On a miss they try the Google endpoint, then fall back
 * to Yandex, and write any non-empty result back to the matching cache. The current language, sync
 * time and pending-sync flag all come from the one shared PreferenceStore.
 */
package app.translation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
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
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.billing.room.entity.BillingEntity;
import app.translation.preference.PreferenceStore;
import app.translation.source.DefaultNewsSource;
import app.translation.source.NewsSource;
import app.translation.source.TranslationCache;
import app.translation.source.TranslationCacheDb;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ContentRepository. The notify helpers read the activity field when a result arrives,
 * not when the chain starts, so calling attachActivity again while chains are running changes
 * which activity's finishing state decides between onSuccess and onError.
 */
public class TranslationRepository implements ContentRepository {
    /**
     * Supplied at construction; it opens the raw language resources, is passed to the network
     * check in translateOnline and builds every store below.
     */
    private Context context;
    /**
     * Stays null until attachActivity is called. Every chain that calls activity.lifecycle() throws a
     * NullPointerException before that. The notify helpers also turn results into onError while
     * it is null or finishing.
     */
    private RxAppCompatActivity activity;
    /**
     * Shared instance from ConversationStore.getInstance; its async methods back every
     * conversation, category and mark call in this class.
     */
    private ConversationStore conversationHelper;
    /**
     * Obtained through getInstance; only isSavedTranslation and findTranslationEntity query it,
     * through billingDao.
     */
    private BillingRoomDatabase database;
    /**
     * Created fresh for each repository; all phrasebook loaders and setPhraseFavorite go through
     * it.
     */
    private PhrasebookDatabaseHelper phrasebookHelper;
    /**
     * Read on every call for the current language, so a language change in the store applies to
     * the next load or translation without rebuilding the repository.
     */
    private PreferenceStore preferences;
    private NewsSource newsSource;
    /**
     * Holds two separate translation stores: the quick one used by translateQuick and
     * cacheTranslation, and the other used by translateText and storeTranslation; both are keyed
     * by id plus language.
     */
    private TranslationCache translationCache;

    /**
     * Builds every collaborator from the one context and leaves activity null, so attachActivity
     * has to be chained onto the new instance before any activity-bound loader runs.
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

    /**
     * Clears the favorite mark for the conversation's id through removeFavoriteAsync. The
     * conversation must not be null, because getId is read before the chain exists. The Boolean
     * from the store reaches the callback through notifyDeleteResult on the main thread, and with
     * no fallback step a store error goes to the error handler below.
     */
    @SuppressLint("CheckResult")
    public void deleteConversation(Conversation conversation,
                                   ResultCallback<Boolean> callback) {
        conversationHelper.removeFavoriteAsync(conversation.getId())
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> notifyDeleteResult(callback, result), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Fetches the result of getAllFavoritesAsync for the language held in preferences and passes
     * the list to notifyConversations.
     */
    @SuppressLint("CheckResult")
    public void loadConversations(ResultCallback<List<Conversation>> callback) {
        conversationHelper.getAllFavoritesAsync(preferences.getLanguage())
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    // onErrorReturn sits ahead of doOnError and the subscribe error handler, so a
                    // failed query becomes an empty list that is delivered through the notify
                    // helper as a success.
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> notifyConversations(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Same chain shape as loadConversations, but the list comes from
     * getConversationsWithRomajiAsync for the given categoryId and ends in
     * notifyConversationsOfKind.
     */
    @SuppressLint("CheckResult")
    public void loadConversationsWithRomaji(int categoryId,
                                            ResultCallback<List<Conversation>> callback) {
        conversationHelper.getConversationsWithRomajiAsync(preferences.getLanguage(), categoryId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    // A failing query yields an empty list, which the caller sees as a successful
                    // but empty result.
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> notifyConversationsOfKind(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Loads getUniqueConversationsAsync for the current language and categoryId; delivery goes
     * through notifyConversationsOfType.
     */
    @SuppressLint("CheckResult")
    public void loadUniqueConversations(int categoryId,
                                        ResultCallback<List<Conversation>> callback) {
        conversationHelper.getUniqueConversationsAsync(preferences.getLanguage(), categoryId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> notifyConversationsOfType(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Loads getConversationsAsync for the current language and categoryId and delivers through
     * notifyConversationsForType, with the same empty-list fallback as the other list loaders.
     */
    @SuppressLint("CheckResult")
    public void loadConversationsInGroup(int categoryId,
                                         ResultCallback<List<Conversation>> callback) {
        conversationHelper.getConversationsAsync(preferences.getLanguage(), categoryId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> notifyConversationsForType(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Marks the conversation's id as a favorite through addFavoriteAsync, the counterpart of
     * deleteConversation. The Boolean result goes through notifyUpdateResult, and without a
     * fallback step any store error lands in the error handler below.
     */
    @SuppressLint("CheckResult")
    public void updateConversation(Conversation conversation,
                                   ResultCallback<Boolean> callback) {
        conversationHelper.addFavoriteAsync(conversation.getId())
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> notifyUpdateResult(callback, result), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Not composed with the activity lifecycle and not routed through a notify helper, so it keeps
     * running after the activity is destroyed and calls the callback directly, without checking
     * whether an activity is attached or finishing.
     */
    @SuppressLint("CheckResult")
    public void loadFirstConversation(ResultCallback<Conversation> callback) {
        conversationHelper.getFavoritesAsync(preferences.getLanguage(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    // On failure this empty list replaces the error and is handed to the subscribe
                    // lambda below.
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> {
                    // A null list goes to onError. Only list.get(0) is passed on, and the rest
                    // is dropped.
                    if (callback != null && list != null) {
                        callback.onSuccess(list.get(0));
                    } else if (callback != null) {
                        callback.onError();
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Runs the same getFavoritesAsync query as loadFirstConversation, but bound to the activity
     * and delivering the whole list through notifyConversationsInLanguage.
     */
    @SuppressLint("CheckResult")
    public void loadFavoriteConversations(ResultCallback<List<Conversation>> callback) {
        conversationHelper.getFavoritesAsync(preferences.getLanguage(), true)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> notifyConversationsInLanguage(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Loads the categories of the given level for the current language; a failed query turns into
     * an empty list delivered by notifyCategoryList.
     */
    @SuppressLint("CheckResult")
    public void loadCategories(int level,
                               ResultCallback<List<Category>> callback) {
        conversationHelper.getCategoriesAsync(preferences.getLanguage(), level)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> notifyCategoryList(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Looks up one category by id in the current language and passes it to notifyCategory.
     */
    @SuppressLint("CheckResult")
    public void loadCategory(int categoryId, ResultCallback<Category> callback) {
        conversationHelper.getCategoryAsync(preferences.getLanguage(), categoryId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    // The fallback is a default-constructed Category, so a failed lookup reaches
                    // onSuccess with that object rather than onError.
                    return new Category();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(category -> notifyCategory(callback, category), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Stores the pending-sync flag; hasPendingSync reads it back and clearPendingSync resets it.
     */
    public void setPendingSyncFlag(boolean pending) {
        preferences.setPendingSync(pending);
    }

    /**
     * shouldShowStartupDialog measures its one-day window from the stored value, so saving the
     * current time here postpones the next dialog by a full day.
     */
    public void setSyncTime(long timeMillis) {
        preferences.setSyncTime(timeMillis);
    }

    /**
     * Writes through markLearnedAsync with nothing reported back to the caller, and the returned
     * Disposable is dropped. Like the other mark methods it needs an attached activity for the
     * lifecycle binding.
     */
    public void markCategoryLearned(int categoryId) {
        conversationHelper.markLearnedAsync(categoryId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Same pattern as markCategoryLearned, calling markPracticedAsync for the category id.
     */
    public void markCategoryPracticed(int categoryId) {
        conversationHelper.markPracticedAsync(categoryId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Same pattern as markCategoryLearned, calling markReadAsync for the category id.
     */
    public void markCategoryRead(int categoryId) {
        conversationHelper.markReadAsync(categoryId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Same pattern as markCategoryLearned, calling markTestedAsync for the category id.
     */
    public void markCategoryTested(int categoryId) {
        conversationHelper.markTestedAsync(categoryId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Due when the startup dialog was not shown in the last day; the dialog stores that time with
     * setSyncTime.
     */
    public boolean shouldShowStartupDialog() {
        // A day is 24 * 60 * 60 * 1000 = 86,400,000 ms. Example: a sync time of 1,000,000 and a
        // current time of 87,000,000 give 86,000,000, below the threshold, so false; at 87,400,000
        // the difference reaches 86,400,000 and the result is true. A sync time of 0 makes the
        // difference the whole current epoch time, so true.
        return System.currentTimeMillis() - preferences.getSyncTime() >= 24L * 60 * 60 * 1000;
    }

    /**
     * Exposes the shared preference store, so anything written through it changes the language
     * used by every later load and translation here.
     */
    public PreferenceStore getPreferences() {
        return preferences;
    }

    /**
     * Reads the bundled language list from the raw resource and hands it to notifyLanguages. The
     * callback is raw-typed, so the List<Language> is passed on unchecked.
     */
    @SuppressLint("CheckResult")
    public void loadLanguages(ResultCallback callback) {
        // Observable.create defers readLanguagesRaw until subscription, and subscribeOn moves that
        // onto the io scheduler, keeping the resource read and JSON parse off the main thread.
        Observable.create(this::readLanguagesRaw)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> notifyLanguages(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * The news loaders run synchronously on the caller's thread and do not need an attached
     * activity. A null callback returns at once, and any Exception from the news source becomes
     * onError.
     */
    public void loadCachedNews(ResultCallback<List<News>> callback) {
        if (callback == null) {
            return;
        }

        try {
            // Whatever getCachedNews returns, null included, goes to onSuccess unchanged.
            callback.onSuccess(newsSource.getCachedNews());
        } catch (Exception error) {
            error.printStackTrace();
            callback.onError();
        }
    }

    /**
     * The category string goes to the news source unchanged, and as with the other news loaders
     * the result arrives before this method returns.
     */
    @Override
    public void loadNewsByCategory(String category, ResultCallback<List<News>> callback) {
        if (callback == null) {
            return;
        }

        try {
            callback.onSuccess(newsSource.getNewsByCategory(category));
        } catch (Exception error) {
            error.printStackTrace();
            callback.onError();
        }
    }

    /**
     * Delivers getNewsList from the news source on the calling thread.
     */
    @SuppressLint("CheckResult")
    public void loadNewsList(ResultCallback<List<News>> callback) {
        if (callback == null) {
            return;
        }

        try {
            callback.onSuccess(newsSource.getNewsList());
        } catch (Exception error) {
            error.printStackTrace();
            callback.onError();
        }
    }

    /**
     * Same as loadLanguages, but reads the otherlanguage raw resource through
     * readOtherLanguagesRaw and delivers through notifyOtherLanguages.
     */
    @SuppressLint("CheckResult")
    public void loadOtherLanguages(ResultCallback callback) {
        Observable.create(this::readOtherLanguagesRaw)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> notifyOtherLanguages(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Delivers getArchivedNews from the news source synchronously; an Exception thrown by the
     * source becomes onError.
     */
    public void loadArchivedNews(ResultCallback<List<News>> callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.onSuccess(newsSource.getArchivedNews());
        } catch (Exception error) {
            error.printStackTrace();
            callback.onError();
        }
    }

    /**
     * Loads the phrasebook categories through phrasebookHelper.categories; unlike the conversation
     * loaders it takes no language from preferences.
     */
    @SuppressLint("CheckResult")
    public void loadPhrasebookCategories(ResultCallback<List<PhrasebookCategory>> callback) {
        phrasebookHelper.categories()
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> notifyPhrasebookCategories(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Looks up one phrasebook category by its order id and hands it to notifyPhrasebookCategory.
     */
    @SuppressLint("CheckResult")
    public void loadPhrasebookCategory(String orderId, ResultCallback<PhrasebookCategory> callback) {
        // Unlike its siblings this chain has no fallback value, so errors only reach onError.
        phrasebookHelper.categoryByOrderId(orderId)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(category -> notifyPhrasebookCategory(callback, category), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * The language code comes from the caller rather than from preferences, making this the only
     * phrasebook loader whose language the caller chooses.
     */
    @SuppressLint("CheckResult")
    public void loadPhrasebookPhrasesForCategory(String categoryId,
                                                 String languageCode,
                                                 ResultCallback<List<PhrasebookPhrase>> callback) {
        phrasebookHelper.phrasesInCategory(categoryId, languageCode)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    // A failed query is delivered as an empty list through
                    // notifyPhrasebookPhrasesForCategory.
                    error.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(list -> notifyPhrasebookPhrasesForCategory(callback, list), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * searchText must not be null, since equalsIgnoreCase is called on it before any chain is
     * built. Both branches use the current preference language and deliver on the main thread
     * through their own notify helper.
     */
    @SuppressLint("CheckResult")
    public void searchPhrasebookPhrases(String searchText,
                                        ResultCallback<List<PhrasebookPhrase>> callback) {
        // "1111" loads every phrase instead of searching
        if (searchText.equalsIgnoreCase("1111")) {
            // Requests phrases with "ja" as the first argument and the current language as the
            // second; results go to notifyPhrasebookPhrasesAll.
            phrasebookHelper.phrasesWithMeaning("ja", preferences.getLanguage())
                    .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(error -> {
                        error.printStackTrace();
                        return new ArrayList<>();
                    })
                    .doOnError(error -> {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onError();
                        }
                    })
                    .subscribe(list -> notifyPhrasebookPhrasesAll(callback, list), error -> {
                        if (callback != null) {
                            callback.onError();
                        }
                    });
        } else {
            // Any other text is passed to searchPhrases as typed, together with the current
            // language.
            phrasebookHelper.searchPhrases(searchText, preferences.getLanguage())
                    .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(error -> {
                        error.printStackTrace();
                        return new ArrayList<>();
                    })
                    .doOnError(error -> {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onError();
                        }
                    })
                    .subscribe(list -> notifyPhrasebookPhrasesForText(callback, list), error -> {
                        if (callback != null) {
                            callback.onError();
                        }
                    });
        }
    }

    /**
     * The favorite flag is a String handed to setFavoriteAsync unchanged; the Boolean result
     * reaches the callback through notifyResult.
     */
    @Override
    @SuppressLint("CheckResult")
    public void setPhraseFavorite(String phraseId, String favorite,
                                  ResultCallback<Boolean> callback) {
        // The fallback value is Boolean.FALSE, not an error.
        phrasebookHelper.setFavoriteAsync(phraseId, favorite)
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    return Boolean.FALSE;
                })
                .doOnError(error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                })
                .subscribe(result -> notifyResult(callback, result), error -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Checks the quick-translation cache first, keyed by key and the current language. Only on
     * a cache miss does it translate japanese online. This chain never touches activity, so it
     * works without attachActivity and delivers even while the activity is finishing.
     */
    @SuppressLint("CheckResult")
    public void translateQuick(String key,
                               String japanese,
                               int id,
                               ResultCallback<String> callback) {
        // The quick cache is keyed by key and language, so a key cached for one language misses
        // after the preference language changes.
        String savedTranslation = translationCache.getQuickTranslation(key, preferences.getLanguage());
        // TextUtils.isEmpty treats both null and an empty string as a miss, so an empty cached
        // value also triggers a fresh translation.
        if (TextUtils.isEmpty(savedTranslation)) {
            // translateOnline catches its own failures and returns an empty string, so a failed
            // lookup normally reaches translateOrCacheLocal as that empty value rather than as an
            // error.
            translateObservable(japanese, "ja", preferences.getLanguage())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(error -> {
                        error.printStackTrace();
                        return "";
                    })
                    .doOnError(error -> {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onError();
                        }
                    })
                    .subscribe(result -> translateOrCacheLocal(callback, key, japanese, result),
                            error -> fallbackTranslateLocal(japanese, callback, key, error));
        } else if (callback != null) {
            // A cache hit is delivered synchronously on the calling thread before this method
            // returns, while a miss answers later on the main thread.
            callback.onSuccess(savedTranslation);
        }
    }

    /**
     * Like translateQuick, but it uses the putTranslation/getTranslation cache and is bound to the
     * attached activity.
     */
    @SuppressLint("CheckResult")
    @Override
    public void translateText(String key,
                              String japanese,
                              int id,
                              ResultCallback<String> callback) {
        // Looks in the second translation store, the one filled by storeTranslation, not the quick
        // one.
        String savedTranslation = translationCache.getTranslation(key, preferences.getLanguage());
        if (TextUtils.isEmpty(savedTranslation)) {
            // Unlike translateQuick, this chain is composed with the activity lifecycle, so it
            // requires attachActivity and stops emitting once the binding ends.
            translateObservable(japanese, "ja", preferences.getLanguage())
                    .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(error -> {
                        error.printStackTrace();
                        return "";
                    })
                    .doOnError(error -> {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onError();
                        }
                    })
                    .subscribe(result -> translateOrCacheRemote(callback, key, japanese, result),
                            error -> fallbackTranslateRemote(japanese, callback, key, error));
        } else if (callback != null) {
            // Same synchronous delivery on a cache hit as translateQuick.
            callback.onSuccess(savedTranslation);
        }
    }

    /**
     * Wraps findTranslationEntity lazily: the query runs only on subscription, on whatever thread
     * subscribes, since no scheduler is applied here. The english text is used as the entity id.
     */
    public Observable<BillingEntity> getTranslationEntity(String english) {
        return Observable.fromCallable(() -> findTranslationEntity(english));
    }

    /**
     * Both callers pass "ja" as the source language. Nothing is translated until
     * the result is subscribed to.
     */
    private Observable<String> translateObservable(String japanese,
                                                String sourceLanguage,
                                                String targetLanguage) {
        return Observable.fromCallable(() -> translateOnline(japanese, sourceLanguage, targetLanguage));
    }

    /**
     * Lazily asks billingDao whether an entity with this id exists; like getTranslationEntity it
     * leaves the choice of thread to the subscriber.
     */
    public Observable<Boolean> checkSavedTranslation(String english) {
        return Observable.fromCallable(() -> isSavedTranslation(english));
    }

    /**
     * Writes to the quick store read by translateQuick, under the current language; the local
     * translate helpers call it after delivering a non-empty result.
     */
    public void cacheTranslation(String translationId, String translation) {
        translationCache.putQuickTranslation(translationId, translation, preferences.getLanguage());
    }

    /**
     * Writes to the store read by translateText, under the current language;
     * translateOrCacheRemote and fallbackTranslateRemote call it.
     */
    public void storeTranslation(String translationId, String translation) {
        translationCache.putTranslation(translationId, translation, preferences.getLanguage());
    }

    /**
     * Runs on the io thread for loadLanguages. It sizes the buffer from available(), fills it with
     * one read, decodes the bytes as UTF-8, then lets Gson build the list.
     */
    private void readLanguagesRaw(ObservableEmitter<List<Language>> emitter) throws Exception {
        List<Language> languages = new ArrayList<>();
        String json = null;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.language);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            if (!emitter.isDisposed()) {
                emitter.onNext(languages);
                emitter.onComplete();
            }
        }
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Language> at runtime,
        // so Gson builds Language objects instead of plain maps.
        languages = new Gson().fromJson(json, new TypeToken<ArrayList<Language>>() {
        }.getType());
        // The isDisposed check skips emitting once the subscriber has gone, for example after the
        // activity binding has ended.
        if (!emitter.isDisposed()) {
            emitter.onNext(languages);
            emitter.onComplete();
        }
    }

    /**
     * Same steps as readLanguagesRaw, reading the otherlanguage raw resource instead.
     */
    private void readOtherLanguagesRaw(ObservableEmitter<List<Language>> emitter) throws Exception {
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
            if (!emitter.isDisposed()) {
                emitter.onNext(languages);
                emitter.onComplete();
            }
        }
        languages = new Gson().fromJson(json, new TypeToken<ArrayList<Language>>() {
        }.getType());
        if (!emitter.isDisposed()) {
            emitter.onNext(languages);
            emitter.onComplete();
        }
    }

    private String translateOnline(String japanese, String sourceLanguage, String targetLanguage) throws Exception {
        try {
            // With no network the request is skipped and the empty string below is returned, which
            // sends the caller on to Yandex.
            if (NetworkUtils.isNetworkAvailable(context)) {
                String translatedText = requestGoogleTranslation(japanese, sourceLanguage, targetLanguage);
                if (!TextUtils.isEmpty(translatedText)) {
                    return translatedText;
                }
            }
        } catch (Throwable error) {
            // Ignore and fall through to empty string
        }
        // An empty string stands for no translation, so the callers' isEmpty checks treat offline,
        // a failed request and an empty response alike.
        return "";
    }

    private Boolean isSavedTranslation(String translationId) throws Exception {
        // Runs on the subscriber's thread through checkSavedTranslation.
        return database.billingDao().exists(translationId);
    }

    private BillingEntity findTranslationEntity(String translationId) throws Exception {
        return database.billingDao().findById(translationId);
    }

    /**
     * All notify helpers share one rule. With a callback, onSuccess runs only while an activity is
     * attached and not finishing; otherwise onError runs instead. With no callback, nothing
     * happens.
     */
    private void notifyResult(ResultCallback<Boolean> callback, Boolean result) throws Exception {
        // activity is read when the result arrives on the main thread, so this check reflects the
        // state at delivery, not at request time.
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(result);
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Used by the "1111" branch of searchPhrasebookPhrases.
     */
    private void notifyPhrasebookPhrasesAll(ResultCallback<List<PhrasebookPhrase>> callback,
                                            List<PhrasebookPhrase> phrases) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(phrases);
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Used by the text-search branch of searchPhrasebookPhrases.
     */
    private void notifyPhrasebookPhrasesForText(ResultCallback<List<PhrasebookPhrase>> callback,
                                                List<PhrasebookPhrase> phrases) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(phrases);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyPhrasebookPhrasesForCategory(ResultCallback<List<PhrasebookPhrase>> callback,
                                                    List<PhrasebookPhrase> phrases) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(phrases);
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Delivers the Boolean from addFavoriteAsync in updateConversation.
     */
    private void notifyUpdateResult(ResultCallback<Boolean> callback, Boolean result) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(result);
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Delivers the Boolean from removeFavoriteAsync in deleteConversation.
     */
    private void notifyDeleteResult(ResultCallback<Boolean> callback, Boolean result) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(result);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyCategoryList(ResultCallback<List<Category>> callback, List<Category> categories) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(categories);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyConversations(ResultCallback<List<Conversation>> callback, List<Conversation> conversations) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(conversations);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyConversationsForType(ResultCallback<List<Conversation>> callback, List<Conversation> conversations) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(conversations);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyConversationsOfKind(ResultCallback<List<Conversation>> callback, List<Conversation> conversations) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(conversations);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyConversationsInLanguage(ResultCallback<List<Conversation>> callback, List<Conversation> conversations) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(conversations);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyConversationsOfType(ResultCallback<List<Conversation>> callback, List<Conversation> conversations) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(conversations);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyPhrasebookCategory(ResultCallback<PhrasebookCategory> callback, PhrasebookCategory category) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(category);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyPhrasebookCategories(ResultCallback<List<PhrasebookCategory>> callback,
                                            List<PhrasebookCategory> categories) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(categories);
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Takes a raw callback and an Object, so the List<Language> from readLanguagesRaw passes
     * through without a type check.
     */
    private void notifyLanguages(ResultCallback callback, Object languages) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(languages);
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void notifyCategory(ResultCallback<Category> callback, Category category) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(category);
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Serves loadOtherLanguages the same way notifyLanguages serves loadLanguages.
     */
    private void notifyOtherLanguages(ResultCallback callback, Object languages) throws Exception {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess(languages);
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * The stored time that shouldShowStartupDialog compares against.
     */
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
     * Returns this so the call can be chained onto the constructor. Passing null detaches the
     * activity; after that the lifecycle-bound loaders throw and the notify helpers answer with
     * onError.
     */
    public TranslationRepository attachActivity(RxAppCompatActivity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The error itself is ignored; any failure of the online chain falls back to Yandex. A
     * successful result is cached with putQuickTranslation under the key.
     */
    private void fallbackTranslateLocal(String japanese, ResultCallback<String> callback, String key, Throwable error) throws Exception {

        translateWithYandex(japanese, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty Yandex result is neither delivered nor cached, so in that case the
                // callback receives neither onSuccess nor onError.
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                    // Caching happens after the callback, so a callback that at once asks
                    // translateQuick for the same key still misses the cache.
                    cacheTranslation(key, result);
                }
            }

            // If Yandex also fails, the caller's callback gets onError.
            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }

        });

    }

    /**
     * A non-empty online result goes to the callback and into the quick-translation cache. An
     * empty result, or a null callback, goes to Yandex instead, so a Yandex result is cached even
     * when nobody is listening. If Yandex fails too, the callback gets onError.
     */
    private void translateOrCacheLocal(ResultCallback<String> callback, String key, String japanese, String result) throws Exception {
        // Example: an online result of "Good morning" with a callback is delivered and then cached
        // under key; an empty result skips this block and goes to Yandex.
        if (callback != null && !TextUtils.isEmpty(result)) {
            callback.onSuccess(result);
            cacheTranslation(key, result);
            return;
        }

        translateWithYandex(japanese, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                    cacheTranslation(key, result);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });

    }

    /**
     * Mirrors fallbackTranslateLocal for translateText: the error is ignored, Yandex is tried, and
     * a non-empty result is written with storeTranslation.
     */
    private void fallbackTranslateRemote(String japanese, ResultCallback<String> callback, String key, Throwable error) throws Exception {

        translateWithYandex(japanese, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                    storeTranslation(key, result);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }

        });

    }

    /**
     * Mirrors translateOrCacheLocal for translateText, saving results with storeTranslation into
     * the store that translateText reads.
     */
    private void translateOrCacheRemote(ResultCallback<String> callback, String key, String japanese, String result) throws Exception {
        if (callback != null && !TextUtils.isEmpty(result)) {
            callback.onSuccess(result);
            storeTranslation(key, result);
            return;
        }

        translateWithYandex(japanese, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // As in the local variant, an empty Yandex result produces no callback at all.
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                    storeTranslation(key, result);
                }
            }

            // A Yandex failure here reaches the caller's callback as onError.
            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Reads only the first line of the response and returns the translations of all its segments,
     * joined. Returns null on IOException. A null or empty body is returned unchanged, and
     * translateOnline treats both as "no translation".
     */
    private String requestGoogleTranslation(String source, String fromLanguage, String toLanguage) throws IOException {
        String result;
        try {
            // Only the text is URL-encoded, as UTF-8; the language codes are appended raw.
            // Example: from "ja" to "en" gives the query sl=ja&tl=en&dt=t&q= followed by the
            // encoded text.
            String url = "https://translate.googleapis.com/translate_a/single?" +
                    "client=gtx&" +
                    "sl=" + fromLanguage +
                    "&tl=" + toLanguage +
                    "&dt=t&q=" + URLEncoder.encode(source, "UTF-8");
            // openConnection does not contact the server; the request goes out when getInputStream
            // is called below.
            URLConnection conn = new URL(url).openConnection();

            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT " +
                    "6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");

            // try-with-resources closes the reader and the stream under it even when readLine
            // throws.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                result = br.readLine();
            }
            // A response with no first line, or an empty one, is handed back as it is.
            if (result == null || result.equals("")) {
                return result;
            }

        } catch (IOException ex) {
            // Network and encoding failures both surface as IOException and return null, which
            // translateOnline also treats as no translation.
            return null;
        }

        try {
            if (!TextUtils.isEmpty(result)) {
                // Example: [[["Hello, Tanaka. ","...",null,null,1],["How are you?","...",null,null,1]],null,"ja"]
                // holds one entry a segment, whose first string is that segment's translation, so
                // the text is "Hello, Tanaka. How are you?".
                JSONArray segments = new JSONArray(result).getJSONArray(0);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < segments.length(); i++) {
                    text.append(segments.getJSONArray(i).getString(0));
                }
                return text.toString();
            }
        } catch (Exception e) {
        }
        // Parse failures are swallowed and end here with an empty string, so malformed JSON looks
        // to callers the same as no translation.
        return "";
    }

    /**
     * Asks Yandex to translate from Japanese into the current preference language and reports to
     * callback asynchronously through the library's JSON listener.
     */
    private void translateWithYandex(String japanese, ResultCallback<String> callback) {
        // Cancels any earlier request still tagged "yandex", so starting a new translation drops
        // an older one in flight.
        AndroidNetworking.cancel("yandex");
        // Each {name} in the template is replaced by the matching addPathParameter value below;
        // the lang value joins "ja-" with the preference language, for example "ja-en".
        AndroidNetworking.get("https://translate.yandex.net/api/v1.5/tr.json/translate?key={key}&text={text}&lang={lang}&[format={format}]&[options={options}]&[callback=null]")
                .addPathParameter("key", "YOUR_YANDEX_API_KEY")
                .addPathParameter("text", japanese)
                .addPathParameter("lang", "ja-" + preferences.getLanguage())
                .addPathParameter("format", "html")
                .addPathParameter("options", "1")
                .setTag("yandex")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                // getInt throws JSONException when the response has no code field,
                                // and the catch below turns that into onError.
                                int code = response.getInt("code");
                                // Only code 200 is handled. Any other code calls neither onSuccess
                                // nor onError.
                                if (code == 200) {
                                    String text = response.getString("text");
                                    if (callback != null && !TextUtils.isEmpty(text)) {
                                        // The text field is a JSON array; getString renders it as
                                        // JSON text, so a response text of ["Hello"] becomes Hello
                                        // once both brackets and their quotes are stripped.
                                        text = text.replace("[\"", "");
                                        text = text.replace("\"]", "");
                                        callback.onSuccess(text);
                                    }
                                }
                            }
                        } catch (JSONException error) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Request errors map to onError, which the fallback callers hand on.
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

}
