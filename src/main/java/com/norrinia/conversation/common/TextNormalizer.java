package com.norrinia.conversation.common;

/**
 * Makes sentences comparable: punctuation and spaces are stripped.
 */
public class TextNormalizer {

    public static String normalize(String text) {
        return text == null ? "" : text.replaceAll("[\\p{P}\\s]", "");
    }
}
