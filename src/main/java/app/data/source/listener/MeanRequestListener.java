package app.data.source.listener;

import com.norrinia.conversation.data.model.Conversation;

/**
 * Asked for the meaning of a conversation row that has none.
 */
public interface MeanRequestListener {
    void onMeanRequested(Conversation conversation, int position);
}
