package app.translation.source;

/**
 * Two stores of translations, quick and plain, each keyed by text and language.
 */
public interface TranslationCache {
    String getQuickTranslation(String text, String language);

    void putQuickTranslation(String text, String translation, String language);

    String getTranslation(String text, String language);

    void putTranslation(String text, String translation, String language);
}
