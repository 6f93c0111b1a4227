/*
 * Drives the home screen from a real launch. Before each test the language is set to English and
 * Screens.start runs the splash, whose next intent opens home. The tests cover the favourite, unit
 * list, phrasebook card and ad, and check that each menu item and phrasebook link opens its
 * screen. They also check that backing out of the language screens keeps the saved language, that
 * the tutorial pages through, that the startup dialog shows once, and that the remove-ads offer
 * appears when the listen count is above four.
 */
package com.norrinia.conversation.ui.home;

import static com.norrinia.conversation.ui.home.Screens.next;
import static com.norrinia.conversation.ui.home.Screens.open;
import static com.norrinia.conversation.ui.home.Screens.row;
import static com.norrinia.conversation.ui.home.Screens.start;
import static com.norrinia.conversation.ui.home.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinia.conversation.data.datahelper.ConversationStore;
import com.norrinia.conversation.ui._dialog.RemoveAdsDialog;
import com.norrinia.conversation.ui._dialog.StartupDialog;
import com.norrinia.conversation.ui.about.AboutActivity;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.ui.language.ChooseOtherLanguageActivity;
import com.norrinia.conversation.ui.other.OurProductActivity;
import com.norrinia.conversation.ui.phrasebook.PhraseCategoryActivity;
import com.norrinia.conversation.ui.search.SearchActivity;
import com.norrinia.conversation.ui.unit.UnitActivity;
import com.norrinia.conversation.utils.PreferenceHelper;
import com.norrinia.conversationjapanese.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;

import app.translation.TestSupport;
import app.translation.preference.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * A shared PreferenceStore on the application, which the tests both set and read.
     */
    private final PreferenceStore preferences = new PreferenceStore(RuntimeEnvironment.getApplication());
    private Intent home;

    @Before
    public void startWithEnglish() throws Exception {
        // The language is set before start(), so the splash and home load English meanings.
        preferences.setLanguageId("en");
        home = start();
    }

    private String shown(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheFavouriteTheUnitsThePhrasebookCardAndTheAd() throws Exception {
        // Favourite 3 is added before home opens, so listFavorite holds exactly one row.
        ConversationStore.getInstance(RuntimeEnvironment.getApplication()).addFavoriteAsync(3).blockingFirst();
        HomeActivity activity = open(HomeActivity.class, home);

        View favorite = row(activity.findViewById(R.id.listFavorite), 1, 0);
        assertEquals("お元気ですか。", ((TextView) favorite.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("How are you?", ((TextView) favorite.findViewById(R.id.tv_mean)).getText().toString());
        // listUnits holds three rows, and the first is a TextView reading "Unit 1".
        View firstUnit = row(activity.findViewById(R.id.listUnits), 3, 0);
        assertEquals("Unit 1", ((TextView) firstUnit).getText().toString());
        // The phrasebook card and the ad load asynchronously, so each is awaited before it is
        // read.
        TestSupport.waitFor(() -> activity.findViewById(R.id.layout_phrase).getVisibility() == View.VISIBLE);
        assertFalse(shown(activity, R.id.txt_title_phrase).isEmpty());
        ViewGroup ads = activity.findViewById(R.id.fragmentAds);
        TestSupport.waitFor(() -> ads.getChildCount() == 1);
        assertEquals("Ad", shown(activity, R.id.ad_headline));

        tap(firstUnit);
        Intent unit = next(activity);
        assertEquals(UnitActivity.class.getName(), unit.getComponent().getClassName());
        // The default of 0 means a missing extra would fail this check rather than pass it.
        assertEquals(1, unit.getIntExtra("index", 0));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Reports a successful TTS init to the listener the screen registered, before the sound
        // icon is tapped.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        tap(favorite.findViewById(R.id.img_sound));
        TestSupport.waitFor(() -> "お元気ですか。".equals(speech.getLastSpokenText()));
        tap(favorite.findViewById(R.id.smContentView));
        assertEquals(FavoriteActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void eachMenuItemAndPhrasebookLinkOpensItsScreen() throws Exception {
        HomeActivity activity = open(HomeActivity.class, home);
        // The two arrays pair up by index: each menu item with the activity it must open.
        int[] items = {R.id.menu_about, R.id.menu_favorite, R.id.menu_language, R.id.menu_our_product};
        Class<?>[] screens = {AboutActivity.class, FavoriteActivity.class, ChooseLanguageActivity.class, OurProductActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The menu is reopened on every pass because tapping an item closes it, as the GONE
            // check shows.
            tap(activity.findViewById(R.id.btnMenu));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutMenu).getVisibility());
            tap(activity.findViewById(items[i]));
            assertEquals(View.GONE, activity.findViewById(R.id.layoutMenu).getVisibility());
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
        // Remove ads opens a dialog, not an activity, so the test waits for the dialog instead of
        // reading a started intent.
        tap(activity.findViewById(R.id.menu_remove_ads));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);

        tap(activity.findViewById(R.id.menu_share_this_app));
        // Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying the
        // app's store link.
        Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norrinia.conversationjapanese", send.getStringExtra(Intent.EXTRA_TEXT));

        tap(activity.findViewById(R.id.view_all_phrasebook));
        assertEquals(PhraseCategoryActivity.class.getName(), next(activity).getComponent().getClassName());
        tap(activity.findViewById(R.id.view_search_phrasebook));
        assertEquals(SearchActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void theLanguageScreensBackClosesThemAndTheSavedLanguageStays() {
        HomeActivity activity = open(HomeActivity.class, home);
        tap(activity.findViewById(R.id.btnMenu));
        tap(activity.findViewById(R.id.menu_language));
        Intent language = next(activity);
        // The same intent is used again to open a new language screen after the first one has
        // closed.
        tapBack(open(ChooseLanguageActivity.class, language));
        ChooseLanguageActivity choose = open(ChooseLanguageActivity.class, language);
        // Row 6 of the seven language rows leads to ChooseOtherLanguageActivity.
        tap(row(choose.findViewById(R.id.rvLanguage), 7, 6));
        tapBack(open(ChooseOtherLanguageActivity.class, next(choose)));
        // Backing out of both screens without choosing a language keeps "en".
        assertEquals("en", preferences.getLanguage());
    }

    private static void tapBack(Activity screen) {
        ArrayList<View> back = new ArrayList<>();
        // Finds the back control by its shown text; the first match is tapped, and the screen must
        // then be finishing.
        screen.getWindow().getDecorView().findViewsWithText(back, screen.getString(R.string.lesson_back), View.FIND_VIEWS_WITH_TEXT);
        tap(back.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTutorialPagesThroughToDoneAndStaysHiddenNextStart() {
        HomeActivity activity = open(HomeActivity.class, home);
        View tutorial = activity.findViewById(R.id.view_tutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        // Done stays hidden on each of the first three pages, and each next tap advances one page.
        for (int page = 0; page < 3; page++) {
            assertEquals(View.GONE, activity.findViewById(R.id.btn_done).getVisibility());
            tap(activity.findViewById(R.id.btn_next));
        }
        tap(activity.findViewById(R.id.btn_done));
        assertEquals(View.GONE, tutorial.getVisibility());
        // The shown flag is persisted, so a new HomeActivity opened with the same intent keeps the
        // tutorial hidden.
        assertTrue(PreferenceHelper.isTutorialShown(activity));
        assertEquals(View.GONE, open(HomeActivity.class, home).findViewById(R.id.view_tutorial).getVisibility());
    }

    @Test
    public void theStartupDialogShowsOnceADayAndOffersTheRemoval() {
        open(HomeActivity.class, home);
        // With fresh preferences, the first open shows the StartupDialog.
        Dialog startup = ShadowDialog.getLatestDialog();
        assertTrue(startup instanceof StartupDialog && startup.isShowing());
        tap(startup.findViewById(R.id.btnRemoveAds));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);

        // Clearing the shadow's dialog record makes the second open judged on its own; it must not
        // show the startup dialog again.
        ShadowDialog.reset();
        open(HomeActivity.class, home);
        assertFalse(ShadowDialog.getLatestDialog() instanceof StartupDialog);
    }

    @Test
    public void theRemovalIsOfferedOnceTheListenCountPassesFour() throws Exception {
        // The sync time is set to now and the listen count to 5 before opening. The offer must
        // then appear and the count must go back to 1.
        preferences.setSyncTime(System.currentTimeMillis());
        preferences.setListenCount(5);
        open(HomeActivity.class, home);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);
        assertEquals(1, preferences.getListenCount());
    }
}
