/*
 * Checks that meanings missing for German are fetched from the servers that StandInServers starts,
 * which answer with "(de) " followed by the text. Each test starts the servers, resets the
 * singletons, and attaches a repository to a bare host activity with German selected. Tests cover
 * caching, keeping commas, falling back from the first form to the second, failure when both forms
 * fail, and the meanings shown on the learn and test screens. tearDown switches both failure modes
 * off again, so the next test starts with both servers answering.
 */
package app.translation;

import static app.translation.TestSupport.await;
import static app.translation.TestSupport.into;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.LessonTestSupport;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversation.ui.learn.LearnActivityTest;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationjapanese.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServers;

/**
 * Missing meanings come from the translation stand-in: the Google form first, then Yandex.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationStandInTest {

    private TranslationRepository repository;

    @Before
    public void setUp() throws Exception {
        // The servers are started before the singletons are reset, so the repository built next
        // can reach them.
        StandInServers.start();
        TestSupport.resetSingletons();
        RxAppCompatActivity activity = Robolectric.buildActivity(TranslationRepositoryTest.Host.class).setup().get();
        repository = new TranslationRepository(activity).attachActivity(activity);
        repository.getPreferences().setLanguageId("de");
    }

    @After
    public void tearDown() {
        // Without this reset, a failure switched on in one test would carry over into the next.
        StandInServers.failGoogle(false);
        StandInServers.failYandex(false);
    }

    /**
     * The third argument is always 0 in this helper.
     */
    private String translate(String key, String text) {
        AtomicReference<String> answer = new AtomicReference<>();
        repository.translateText(key, text, 0, into(answer));
        return await(answer);
    }

    @Test
    public void aMissingMeaningIsTranslatedOnceThenAnsweredFromTheCache() throws Exception {
        assertEquals("(de) お元気ですか。", translate("3", "お元気ですか。"));
        // An unchanged request count after the second call shows that the answer came from the
        // cache.
        int requests = StandInServers.translationRequests();
        assertEquals("(de) お元気ですか。", translate("3", "お元気ですか。"));
        assertEquals(requests, StandInServers.translationRequests());
    }

    @Test
    public void aTranslationKeepsItsCommasAndAFailureOfBothFormsIsReported() throws Exception {
        // The comma inside the text comes back in the same place.
        assertEquals("(de) はい, そうです。", translate("90", "はい, そうです。"));

        StandInServers.failGoogle(true);
        StandInServers.failYandex(true);
        boolean[] failed = {false};
        // onSuccess does nothing here, so if a translation succeeds anyway, the wait below times
        // out and the test fails.
        repository.translateText("91", "いいえ。", 0, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError() {
                failed[0] = true;
            }
        });
        TestSupport.waitFor(() -> failed[0]);
    }

    /** Opens a screen of category 2 (lines 6 to 9) for a learner of German, which the data lacks. */
    private <T extends android.app.Activity> T openInGerman(Class<T> screen, boolean learn) {
        Category category = LessonTestSupport.category(2);
        repository.getPreferences().setLanguageId("de");
        // Learn opens through createIntent with level 1, and so does the test screen.
        return Robolectric.buildActivity(screen, learn ? LearnActivity.createIntent(LessonTestSupport.context(), category, 1)
                : TestActivity.createIntent(LessonTestSupport.context(), category, 1)).setup().get();
    }

    private static String meaning(LearnActivity activity, int page) {
        // Reads the meaning text view on the given page.
        return ((TextView) LearnActivityTest.page(activity, page).findViewById(R.id.txtMean)).getText().toString();
    }

    @Test
    public void learnPagesShowTheStandInsTranslationOfTheirLines() throws Exception {
        LearnActivity activity = openInGerman(LearnActivity.class, true);
        // The wait covers both the second page existing and the first page's meaning being
        // translated, before the pager is moved.
        TestSupport.waitFor(() -> LearnActivityTest.page(activity, 1) != null && meaning(activity, 0).equals("(de) はじめまして。田中です。"));
        ((ViewPager) activity.findViewById(R.id.listConversation)).setCurrentItem(1);
        TestSupport.waitFor(() -> meaning(activity, 1).equals("(de) はじめまして。スミスです。"));
    }

    @Test
    public void aTestQuestionsOptionsGetTheirTranslations() throws Exception {
        TestActivity activity = openInGerman(TestActivity.class, false);
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.testContainer) != null);
        // The question's arguments hold four Conversation options under the four keys below.
        android.os.Bundle question = activity.getSupportFragmentManager().findFragmentById(R.id.testContainer).getArguments();
        Set<String> meanings = new HashSet<>(), shown = new HashSet<>();
        for (String key : new String[]{"conversation", "conversation1", "conversation2", "conversation3"}) {
            Conversation option = question.getParcelable(key);
            // Each option is waited on until its meaning equals "(de) " followed by its word.
            TestSupport.waitFor(() -> ("(de) " + option.getContentWord()).equals(option.getContentMean()));
            meanings.add(option.getContentMean());
        }
        // The option buttons show the translations that came after they were filled.
        android.view.View view = activity.getSupportFragmentManager().findFragmentById(R.id.testContainer).getView();
        for (int radio : new int[]{R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3}) {
            shown.add(((TextView) view.findViewById(radio)).getText().toString());
        }
        // Comparing sets means the four radio texts must match the four meanings, in any order.
        assertEquals(meanings, shown);
    }

    @Test
    public void whenTheGoogleFormFailsYandexAnswers() throws Exception {
        StandInServers.failGoogle(true);
        AtomicReference<String> answer = new AtomicReference<>();
        // Only the first form fails here, so the answer must come from the second.
        repository.translateQuick("5", "それはよかったです。", 0, into(answer));
        assertEquals("(de) それはよかったです。", await(answer));
    }
}
