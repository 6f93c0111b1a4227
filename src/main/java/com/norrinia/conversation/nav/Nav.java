package com.norrinia.conversation.nav;

import android.content.Context;

import com.norrinia.conversationjapanese.R;

/**
 * Where the app's data lives. The keys of the stored texts are not part of this source:
 * conversationKey() and phrasebookKey() answer null, and PhraseTranslator hands the texts through.
 */
public class Nav {

    /**
     * The audio server, from the audio_base_url setting; ends with a separator.
     */
    public String getBaseUrl(Context context) {
        return context.getString(R.string.audio_base_url);
    }

    public String conversationKey() {
        return null;
    }

    public String phrasebookKey() {
        return null;
    }
}
