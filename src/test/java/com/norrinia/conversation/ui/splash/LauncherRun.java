/*
 * Walks through the app's launch path and prints it instead of asserting. It calls
 * StandInServers.start(), follows the intent from start(), and passes through
 * ChooseLanguageActivity when that screen comes first. It then prints the texts shown on Home and
 * on any dialog over it. Since nothing is asserted, the run is read from standard output.
 */
package com.norrinia.conversation.ui.splash;

import static com.norrinia.conversation.ui.home.Screens.next;
import static com.norrinia.conversation.ui.home.Screens.open;
import static com.norrinia.conversation.ui.home.Screens.start;
import static com.norrinia.conversation.ui.home.Screens.tap;
import static com.norrinia.conversation.ui.home.Screens.texts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.translation.TestSupport;
import standin.StandInServers;

/**
 * Starts the app on Robolectric with the stand-in servers running: the launcher, on a first start
 * the language screen (OK keeps the device language), then Home, whose texts it prints.
 * Run: mvn -q test -Dtest=LauncherRun
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        StandInServers.start();
        Intent intent = start();
        // The language screen is visited only when start() routes there; otherwise the launcher
        // intent opens Home directly.
        if (intent.getComponent().getClassName().equals(ChooseLanguageActivity.class.getName())) {
            ChooseLanguageActivity language = open(ChooseLanguageActivity.class, intent);
            View top = language.findViewById(R.id.top);
            // The top section is read only after it becomes visible, so its printed texts are the
            // loaded ones.
            TestSupport.waitFor(() -> top.getVisibility() == View.VISIBLE);
            System.out.println("Language screen: " + texts(top, new ArrayList<>()));
            tap(language.findViewById(R.id.btnOk));
            // The intent started by OK replaces the launcher's, so Home opens the way the app
            // itself would open it.
            intent = next(language);
        }
        HomeActivity home = open(HomeActivity.class, intent);
        View phrase = home.findViewById(R.id.layout_phrase);
        ViewGroup ads = home.findViewById(R.id.fragmentAds);
        // The printout waits until the phrase section is visible and the ads container has at
        // least one child, so both appear in the dump.
        TestSupport.waitFor(() -> phrase.getVisibility() == View.VISIBLE && ads.getChildCount() > 0);
        System.out.println("Home screen:");
        for (String text : texts(home.getWindow().getDecorView(), new ArrayList<>())) {
            System.out.println("  " + text);
        }
        // ShadowDialog.getLatestDialog may return null or a dialog already dismissed; only one
        // that is still showing is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over Home: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
    }
}
