/*
 * Covers routing on first start. On a fresh start, start() leads to ChooseLanguageActivity; OK
 * saves the device language and opens Home, and a second start() then goes straight to Home. The
 * second test saves a language through the other-languages screen instead. Robolectric gives each
 * test a fresh application with empty preferences, so both tests begin at the language screen.
 */
package com.norrinia.conversation.ui.splash;

import static com.norrinia.conversation.ui.home.Screens.next;
import static com.norrinia.conversation.ui.home.Screens.open;
import static com.norrinia.conversation.ui.home.Screens.row;
import static com.norrinia.conversation.ui.home.Screens.start;
import static com.norrinia.conversation.ui.home.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.ui.language.ChooseOtherLanguageActivity;
import com.norrinia.conversation.utils.RandomUtils;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.translation.TestSupport;
import app.translation.preference.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reads back the language the screens saved; a new instance is created for each test.
     */
    private final PreferenceStore preferences = new PreferenceStore(RuntimeEnvironment.getApplication());

    @Test
    public void firstStartAsksTheLanguageAndOkKeepsTheDeviceOneThenTheNextStartGoesHome() throws Exception {
        ChooseLanguageActivity choose = open(ChooseLanguageActivity.class, start());
        // By the time the language screen opens, start() has already copied phrasebook.db into the
        // app's data path.
        assertTrue(new File(RandomUtils.getDataPath(choose) + "phrasebook.db").exists());
        View top = choose.findViewById(R.id.top);
        TestSupport.waitFor(() -> top.getVisibility() == View.VISIBLE);
        // Robolectric's default locale is English, so the device language offered is "English".
        assertEquals("English", ((TextView) choose.findViewById(R.id.txtTitleLanguage)).getText().toString());

        tap(choose.findViewById(R.id.btnOk));
        assertEquals("en", preferences.getLanguage());
        assertEquals(HomeActivity.class.getName(), next(choose).getComponent().getClassName());
        // With a language now saved, a second start() skips the language screen.
        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void pickingOtherOpensTheOtherLanguagesWhereAPickIsSaved() throws Exception {
        ChooseLanguageActivity choose = open(ChooseLanguageActivity.class, start());
        RecyclerView list = choose.findViewById(R.id.rvLanguage);
        // The row at index 6 does not save a language; it opens ChooseOtherLanguageActivity, which
        // next picks up.
        tap(row(list, 7, 6));
        ChooseOtherLanguageActivity other = open(ChooseOtherLanguageActivity.class, next(choose));

        tap(row(other.findViewById(R.id.rvLanguage), 4, 1));
        // Picking the row at index 1 in the other list saves "pt" and moves on to Home.
        assertEquals("pt", preferences.getLanguage());
        assertEquals(HomeActivity.class.getName(), next(other).getComponent().getClassName());
    }
}
