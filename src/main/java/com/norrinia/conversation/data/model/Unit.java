package com.norrinia.conversation.data.model;

/**
 * One unit of the home screen; its level selects the categories shown for it.
 */
public class Unit {
    private int id;
    private int level;

    public Unit(int id, int level) {
        this.id = id;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }
}
