/*
 * Runs TranslationRepository against the data the app ships with, under Robolectric. Each test
 * resets the app-wide singletons, starts a bare host activity, runs the splash screen, and
 * attaches the repository with English as the language. Loads go through the callback API, and
 * load turns each one into a return value by idling the main looper until the answer arrives. The
 * expected counts, ids and words all come from that shipped data.
 */
package app.translation;

import static app.translation.TestSupport.await;
import static app.translation.TestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.ui.splash.SplashActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TranslationRepositoryTest {

    /**
     * A plain activity with no screen of its own, used only to give the repository a lifecycle
     * owner.
     */
    public static class Host extends RxAppCompatActivity {
    }

    private TranslationRepository repository;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, so that the activities built below create the singletons again
        // for this test's app.
        TestSupport.resetSingletons();
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        Robolectric.buildActivity(SplashActivity.class).setup(); // the start installs the phrasebook
        repository = new TranslationRepository(activity).attachActivity(activity);
        // English is the default here; individual tests switch the language when they need a
        // different one.
        repository.getPreferences().setLanguageId("en");
    }

    /**
     * into fails the test on onError, and await waits up to ten seconds for a non-null answer, so
     * a loader that answers null fails with a timeout.
     */
    private <T> T load(java.util.function.Consumer<ResultCallback<T>> loader) {
        AtomicReference<T> answer = new AtomicReference<>();
        loader.accept(into(answer));
        return await(answer);
    }

    @Test
    public void categoriesOfALevelHaveTheirMeaningOnlyInALanguageTheDataHas() throws Exception {
        List<Category> categories = load(cb -> repository.loadCategories(2, cb));
        // Level 2 holds three categories, and the first has both its word and an English meaning.
        assertEquals(3, categories.size());
        assertEquals("買い物", categories.get(0).getWord());
        assertEquals("Shopping", categories.get(0).getMean());

        repository.getPreferences().setLanguageId("de");
        // German gives a null meaning because the data has no German meanings, while the category
        // list itself is still returned.
        assertNull(this.<List<Category>>load(cb -> repository.loadCategories(2, cb)).get(0).getMean());
        repository.getPreferences().setLanguageId("zh-CN");
        // Only the count is checked for zh-CN: the categories load in that language too.
        assertEquals(3, this.<List<Category>>load(cb -> repository.loadCategories(2, cb)).size());
    }

    @Test
    public void categoryById() throws Exception {
        Category category = load(cb -> repository.loadCategory(7, cb));
        // Category 7 belongs to level 3, so a lookup by id does not depend on the level.
        assertEquals(3, category.getLevel());
        assertEquals("駅で", category.getWord());
    }

    @Test
    public void conversationsOfACategoryHaveRomajiAndFurigana() throws Exception {
        List<Conversation> lines = load(cb -> repository.loadConversationsWithRomaji(1, cb));
        assertEquals(5, lines.size());
        assertEquals("A", lines.get(2).getPerson());
        assertEquals("o-genki desu ka.", lines.get(2).getRomaji());
        // The third line carries its speaker, its romaji, and furigana written as ruby markup
        // around the kanji.
        assertEquals("お<ruby>元気<rt>げんき</rt></ruby>ですか。", lines.get(2).getFurigana());
    }

    @Test
    public void uniqueLinesDropTheRepeatedOne() throws Exception {
        List<Conversation> lines = load(cb -> repository.loadUniqueConversations(1, cb));
        List<Integer> ids = new ArrayList<>();
        for (Conversation line : lines) ids.add(line.getId());
        assertEquals(java.util.Arrays.asList(1, 3, 4, 5), ids);
    }

    @Test
    public void favouritesAfterAddingTwoAndRemovingOne() throws Exception {
        // Only the id is set on each line; both updates must answer true.
        for (int id : new int[]{6, 7}) {
            Conversation line = new Conversation();
            line.setId(id);
            assertTrue(load(cb -> repository.updateConversation(line, cb)));
        }
        Conversation removed = new Conversation();
        removed.setId(6);
        assertTrue(load(cb -> repository.deleteConversation(removed, cb)));

        List<Conversation> favourites = load(cb -> repository.loadConversations(cb));
        assertEquals(1, favourites.size());
        assertEquals(7, favourites.get(0).getId());
        // The level comes from the stored data, since the added object only had its id set.
        assertEquals(1, favourites.get(0).getLevel());
        // After 6 is removed, the first favourite is 7.
        assertEquals(7, this.<Conversation>load(cb -> repository.loadFirstConversation(cb)).getId());
    }

    @Test
    public void theFourCategoryFlags() throws Exception {
        repository.markCategoryLearned(4);
        repository.markCategoryPracticed(4);
        repository.markCategoryRead(5);
        repository.markCategoryTested(6);
        AtomicReference<List<Category>> level = new AtomicReference<>();
        // The load is issued again on every poll until all four flags show. Indexes 0, 1 and 2 are
        // categories 4, 5 and 6.
        TestSupport.waitFor(() -> {
            repository.loadCategories(2, into(level));
            // The four marks run on their own threads: wait for the last of them.
            return level.get() != null && level.get().get(0).getIsLearn() && level.get().get(0).getIsPractive()
                    && level.get().get(1).getIsRead() && level.get().get(2).getIsTest();
        });
        Category four = level.get().get(0), five = level.get().get(1);
        // Each mark sets only its own flag: category 4 is learned and practised but neither read
        // nor tested.
        assertTrue(four.getIsLearn() && four.getIsPractive() && !four.getIsRead() && !four.getIsTest());
        assertTrue(five.getIsRead() && !five.getIsLearn());
    }

    @Test
    public void phrasebook() throws Exception {
        List<PhrasebookCategory> categories = load(cb -> repository.loadPhrasebookCategories(cb));
        // Seven phrasebook categories are loaded, and id "4" is looked up as a string.
        assertEquals(7, categories.size());
        PhrasebookCategory dining = load(cb -> repository.loadPhrasebookCategory("4", cb));
        assertEquals("食事", dining.getCategoryName());

        List<PhrasebookPhrase> phrases = load(cb -> repository.loadPhrasebookPhrasesForCategory("c1", "en", cb));
        assertEquals(3, phrases.size());
        assertEquals("はい", phrases.get(0).getText());
        assertEquals("Yes", phrases.get(0).getTextEn());
        // Category c1 in English gives three phrases, each with its text, English text and
        // pronunciation.
        assertEquals("hai", phrases.get(0).getPronunciation());

        assertTrue(load(cb -> repository.setPhraseFavorite("101", "1", cb)));
        // The favourite flag is stored as the string "1", and a reload of the same category shows
        // it.
        assertEquals("1", this.<List<PhrasebookPhrase>>load(cb -> repository.loadPhrasebookPhrasesForCategory("c1", "en", cb)).get(0).getIsFavorite());

        // The upper-case query still finds phrase 101, so the search must not depend on letter
        // case.
        List<PhrasebookPhrase> found = load(cb -> repository.searchPhrasebookPhrases("YES", cb));
        assertEquals(1, found.size());
        assertEquals("101", found.get(0).getPhraseId());
        assertEquals(21, this.<List<PhrasebookPhrase>>load(cb -> repository.searchPhrasebookPhrases("1111", cb)).size());
    }

    @Test
    public void languagesAndOtherLanguagesFromTheRawLists() throws Exception {
        List<Language> languages = load(cb -> repository.loadLanguages(cb));
        // The language list starts with "en" and ends with "other", while the separate list of
        // other languages starts with "it".
        assertEquals("en", languages.get(0).getLanguageId());
        assertEquals("other", languages.get(languages.size() - 1).getLanguageId());
        List<Language> others = load(cb -> repository.loadOtherLanguages(cb));
        assertEquals("it", others.get(0).getLanguageId());
    }

    @Test
    public void newsLoaders() throws Exception {
        List<News> all = load(cb -> repository.loadNewsList(cb));
        assertEquals(5, all.size());
        // Right after loadNewsList, the cached list equals the full list of five.
        assertEquals(all, this.<List<News>>load(cb -> repository.loadCachedNews(cb)));
        assertEquals(2, this.<List<News>>load(cb -> repository.loadArchivedNews(cb)).size());
        for (News news : this.<List<News>>load(cb -> repository.loadNewsByCategory("game", cb))) {
            assertEquals("game", news.getCategory());
        }
    }

    @Test
    public void aStoredTranslationIsAnsweredFromItsCache() throws Exception {
        repository.getPreferences().setLanguageId("de");
        // Keys 9 and 8 are filled through two different store calls, one per translation method.
        repository.storeTranslation("9", "Guten Morgen");
        repository.cacheTranslation("8", "Danke");
        AtomicReference<String> plain = new AtomicReference<>(), quick = new AtomicReference<>();
        repository.translateText("9", "おはよう", 9, into(plain));
        repository.translateQuick("8", "ありがとう", 8, into(quick));
        // answered at once, on the calling thread, with no request made
        assertEquals("Guten Morgen", plain.get());
        assertEquals("Danke", quick.get());
    }
}
