/*
 * Plain holder for one phrase. The phraseId is fixed after construction. Text, meaning, favorite
 * flag and pronunciation can each be replaced, for example after a translation arrives.
 */
package com.norrinia.conversation.data.model;

/**
 * A phrasebook phrase: the Japanese text and its pronunciation, the meaning in the learner's
 * language (textEn), and the favorite flag as stored, "1" or "0".
 */
public class PhrasebookPhrase {
    private String phraseId;
    private String text;
    private String textEn;
    private String isFavorite;
    private String pronunciation;

    /**
     * All five arguments are Strings, so swapping two of them still compiles. The order is id,
     * text, meaning, favorite, pronunciation.
     */
    public PhrasebookPhrase(String phraseId, String text, String textEn, String isFavorite, String pronunciation) {
        this.phraseId = phraseId;
        this.text = text;
        this.textEn = textEn;
        this.isFavorite = isFavorite;
        this.pronunciation = pronunciation;
    }

    /**
     * Has no setter, so it stays the key for calls such as setPhraseFavorite.
     */
    public String getPhraseId() {
        return phraseId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextEn() {
        return textEn;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        // Stores the given value unchecked; nothing here limits it to "1" or "0".
        this.isFavorite = isFavorite;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }
}
