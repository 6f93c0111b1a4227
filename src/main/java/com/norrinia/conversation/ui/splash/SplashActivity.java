/*
 * Runs at launch: copies phrasebook.db from the app assets into the data path if it isn't there
 * yet. It then starts the language chooser when no language is saved, or Home otherwise, and
 * finishes so Back does not return here. The copy runs on the main thread before the next screen
 * starts.
 */
package com.norrinia.conversation.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.utils.RandomUtils;

import app.translation.preference.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: installs the bundled phrasebook when absent, then opens the language screen on the
 * first start (no language saved) or Home.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installPhrasebook();
        Intent intent = new PreferenceStore(this).getLanguage() == null
                ? ChooseLanguageActivity.createIntent(this) : HomeActivity.createIntent(this);
        startActivity(intent);
        finish();
    }

    private void installPhrasebook() {
        File file = new File(RandomUtils.getDataPath(this) + "phrasebook.db");
        // An existing file is kept as it is, so the asset is copied only once.
        if (file.exists()) {
            return;
        }
        // If a folder can't be made, the error shows up as an IOException when the output stream
        // opens, which the catch below handles.
        file.getParentFile().mkdirs();
        try (InputStream in = getAssets().open("phrasebook.db"); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The partial file is removed, so the next launch tries the copy again rather than
            // finding a truncated database.
            file.delete();
        }
    }
}
