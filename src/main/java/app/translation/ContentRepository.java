package app.translation;

import com.norrinia.conversation.data.model.News;

import java.util.List;

public interface ContentRepository {
    void loadNewsByCategory(String category, ResultCallback<List<News>> callback);

    void verifyCredentials(String email, String password, ResultCallback<Boolean> callback);

    void translateText(String translation, String phraseId, int id, ResultCallback<String> callback);
}
