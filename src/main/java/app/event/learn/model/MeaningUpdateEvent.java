package app.event.learn.model;

/**
 * Posted to the Learn pages: a meaning for the page at position, or the hide-meaning switch.
 */
public class MeaningUpdateEvent {
    private boolean hasMeaning;
    private String meaning;
    private int position;
    private boolean hidden;

    public MeaningUpdateEvent(boolean hasMeaning, String meaning, int position) {
        this.hasMeaning = hasMeaning;
        this.meaning = meaning;
        this.position = position;
    }

    public MeaningUpdateEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean hasMeaning() {
        return hasMeaning;
    }

    public String getMeaning() {
        return meaning;
    }

    public int getPosition() {
        return position;
    }

    public boolean isHidden() {
        return hidden;
    }
}
