/*
 * Declares three data calls: news of one category, setting a phrase's favorite flag, and
 * translating a text. Each answers through a ResultCallback, not a return value.
 */
package app.translation;

import com.norrinia.conversation.data.model.News;

import java.util.List;

public interface ContentRepository {
    void loadNewsByCategory(String category, ResultCallback<List<News>> callback);

    void setPhraseFavorite(String phraseId, String favorite, ResultCallback<Boolean> callback);

    void translateText(String key, String japanese, int id, ResultCallback<String> callback);
}
