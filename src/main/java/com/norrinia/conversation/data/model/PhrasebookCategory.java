package com.norrinia.conversation.data.model;

/**
 * A phrasebook category: its id, its Japanese name and its order id ("1" to "7").
 */
public class PhrasebookCategory {
    private String categoryId;
    private String categoryName;
    private String orderId;

    public PhrasebookCategory() {
    }

    public PhrasebookCategory(String categoryId, String categoryName, String orderId) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.orderId = orderId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOrderId() {
        return orderId;
    }
}
