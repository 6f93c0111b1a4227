package com.norrinia.conversation.data.model;

/**
 * One of the maker's products, read with Gson from res/raw/news.json, whose keys are these field
 * names. category is "app" or "game".
 */
public class News {
    private String title;
    private String description;
    private String link;
    private String category;
    private boolean archived;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getCategory() {
        return category;
    }

    public boolean isArchived() {
        return archived;
    }
}
