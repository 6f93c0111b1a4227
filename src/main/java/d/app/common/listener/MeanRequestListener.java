package d.app.common.listener;

import com.norrinia.conversation.data.model.Category;

/**
 * Asked for the meaning of a category row that has none.
 */
public interface MeanRequestListener {
    void requestMean(Category category, int position);
}
