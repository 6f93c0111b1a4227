/*
 * Opens AboutActivity on its own, collects every visible, non-empty text under R.id.about with
 * Screens.texts, and checks that the app's name and version are among them.
 */
package com.norrinia.conversation.ui.about;

import static com.norrinia.conversation.ui.home.Screens.open;
import static com.norrinia.conversation.ui.home.Screens.texts;
import static org.junit.Assert.assertTrue;

import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAppsNameAndVersion() {
        List<String> shown = texts(open(AboutActivity.class).findViewById(R.id.about), new ArrayList<>());
        // The collected texts serve as the assertion message, so a failure shows what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("Japanese Conversation"));
        assertTrue(shown.toString(), shown.contains("1.0"));
    }
}
