package com.norrinia.conversation.utils;

/**
 * Stand-in for the decoder of the stored texts. The code hides its texts and the key is not part
 * of this source, so no decoding is done here: both methods hand the stored text through unchanged,
 * and the shipped sample data is plain text.
 */
public class PhraseTranslator {

    public static String decrypt(String key, String text) {
        return text;
    }

    public static String decode(String key, String text) {
        return text;
    }
}
