package com.norrinia.conversation.data.model;

/**
 * A learner's language, read with Gson from res/raw JSON, whose keys are these field names. The
 * id "other" stands for the list of further languages.
 */
public class Language {
    private String languageId;
    private String languageName;

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
}
