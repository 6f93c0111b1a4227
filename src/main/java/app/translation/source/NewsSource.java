package app.translation.source;

import com.norrinia.conversation.data.model.News;

import java.util.List;

public interface NewsSource {
    List<News> getNewsList() throws Exception;

    List<News> getNewsByCategory(String category) throws Exception;

    List<News> getArchivedNews() throws Exception;

    /**
     * The list read last; empty before the first read.
     */
    List<News> getCachedNews() throws Exception;
}
