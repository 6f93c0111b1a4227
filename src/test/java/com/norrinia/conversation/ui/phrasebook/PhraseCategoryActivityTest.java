/*
 * Walks through the phrasebook with the language stored as "en": it opens the category list, taps
 * the first category, and checks one phrase's text, meaning and reading. It then speaks the
 * phrase, favourites it and confirms the saved favourite id. Finally it presses back to the
 * category list. Categories and phrases share one RecyclerView, so the return is confirmed by rows
 * reappearing and the title changing back.
 */
package com.norrinia.conversation.ui.phrasebook;

import static com.norrinia.conversation.ui.home.Screens.open;
import static com.norrinia.conversation.ui.home.Screens.row;
import static com.norrinia.conversation.ui.home.Screens.start;
import static com.norrinia.conversation.ui.home.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.datahelper.PhrasebookDatabaseHelper;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.translation.TestSupport;
import app.translation.preference.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PhraseCategoryActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCategoriesThenACategorysPhrasesAndMarksAFavourite() throws Exception {
        // The language must be stored before start() so that meanings are shown in English.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setLanguageId("en");
        start();
        PhraseCategoryActivity activity = open(PhraseCategoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvPhrasebook);
        View essentials = row(list, 7, 0);
        // A category row is itself a TextView, so it is cast directly rather than searched.
        assertEquals("基本", ((TextView) essentials).getText().toString());

        tap(essentials);
        // After the tap the same list holds the category's phrases; the row at index 1 is the one
        // checked.
        View phrase = row(list, 3, 1);
        assertEquals("いいえ", text(phrase, R.id.tv_phrase));
        assertEquals("No", text(phrase, R.id.tv_phrase_mean));
        assertEquals("iie", text(phrase, R.id.tv_pronunciation));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Robolectric does not call the init listener by itself, so the test reports SUCCESS by
        // hand before pressing play.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        tap(phrase.findViewById(R.id.btn_play));
        assertEquals("いいえ", speech.getLastSpokenText());
        tap(phrase.findViewById(R.id.cb_favorite));
        PhrasebookDatabaseHelper phrasebook = new PhrasebookDatabaseHelper(activity);
        // The favourite is written to the database after the tap, so the test polls until exactly
        // one favourite exists before checking its id.
        TestSupport.waitFor(() -> phrasebook.favoritePhrases("en").blockingFirst().size() == 1);
        assertEquals("102", phrasebook.favoritePhrases("en").blockingFirst().get(0).getPhraseId());

        activity.onBackPressed();
        // After the back press, row waits for the category rows to refill the same list.
        row(list, 7, 0);
        assertEquals("Phrasebook", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
    }
}
