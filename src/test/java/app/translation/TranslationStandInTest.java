package app.translation;

import static app.translation.TestSupport.await;
import static app.translation.TestSupport.into;
import static org.junit.Assert.assertEquals;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        StandInServers.start();
        TestSupport.resetSingletons();
        RxAppCompatActivity activity = Robolectric.buildActivity(TranslationRepositoryTest.Host.class).setup().get();
        repository = new TranslationRepository(activity).attachActivity(activity);
        repository.getPreferences().setLanguageId("de");
    }

    @After
    public void tearDown() {
        StandInServers.failGoogle(false);
    }

    private String translate(String key, String text) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        repository.translateText(key, text, 0, into(answer));
        return await(answer);
    }

    @Test
    public void aMissingMeaningIsTranslatedOnceThenAnsweredFromTheCache() throws Exception {
        assertEquals("(de) お元気ですか。", translate("3", "お元気ですか。"));
        int requests = StandInServers.translationRequests();
        assertEquals("(de) お元気ですか。", translate("3", "お元気ですか。"));
        assertEquals(requests, StandInServers.translationRequests());
    }

    @Test
    public void whenTheGoogleFormFailsYandexAnswers() throws Exception {
        StandInServers.failGoogle(true);
        AtomicReference<String> answer = new AtomicReference<>();
        repository.translateQuick("5", "それはよかったです。", 0, into(answer));
        assertEquals("(de) それはよかったです。", await(answer));
    }
}
