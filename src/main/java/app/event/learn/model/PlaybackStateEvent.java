package app.event.learn.model;

/**
 * Posted to the Learn pages on each page change: whether the remove-ads item was bought.
 */
public class PlaybackStateEvent {
    private boolean unlocked;

    public PlaybackStateEvent(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
