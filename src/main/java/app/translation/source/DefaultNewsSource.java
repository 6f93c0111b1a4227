/*
 * Gives the bundled news list from the raw resource news.json. Every call to getNewsList reopens
 * and parses the file, then replaces cachedNews with the new list. The category and archived
 * filters each start with such a fresh read and copy the matches into a new list. getCachedNews
 * does no reading and returns whatever the last read left.
 */
package app.translation.source;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrinia.conversation.data.model.News;
import com.norrinia.conversationjapanese.R;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled res/raw/news.json list with Gson, as the languages are read.
 */
public class DefaultNewsSource implements NewsSource {
    private Context context;
    /**
     * Starts as an empty list, so getCachedNews answers empty rather than null before the first
     * read.
     */
    private List<News> cachedNews = new ArrayList<>();

    public DefaultNewsSource(Context context) {
        this.context = context;
    }

    @Override
    public List<News> getNewsList() throws Exception {
        // try-with-resources closes the reader, and with it the raw stream, even when Gson throws;
        // the exception still goes to the caller.
        try (InputStreamReader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.news), "UTF-8")) {
            // The anonymous TypeToken subclass keeps the element type ArrayList<News>, so Gson
            // builds News objects instead of maps.
            cachedNews = new Gson().fromJson(reader, new TypeToken<ArrayList<News>>() {
            }.getType());
        }
        return cachedNews;
    }

    @Override
    public List<News> getNewsByCategory(String category) throws Exception {
        List<News> result = new ArrayList<>();
        for (News news : getNewsList()) {
            // The argument comes first in equals: a null category argument throws, while an item
            // whose category is null simply does not match.
            if (category.equals(news.getCategory())) {
                result.add(news);
            }
        }
        return result;
    }

    @Override
    public List<News> getArchivedNews() throws Exception {
        List<News> result = new ArrayList<>();
        for (News news : getNewsList()) {
            if (news.isArchived()) {
                result.add(news);
            }
        }
        return result;
    }

    @Override
    public List<News> getCachedNews() {
        return cachedNews;
    }
}
