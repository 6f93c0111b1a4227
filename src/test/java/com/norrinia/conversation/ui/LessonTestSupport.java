package com.norrinia.conversation.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.norrinia.conversation.data.datahelper.ConversationStore;
import com.norrinia.conversation.data.model.Category;

import app.translation.preference.PreferenceStore;

import java.util.function.BooleanSupplier;

/** What the lesson-screen tests share: the learner's language, the data store, waiting for io work. */
public final class LessonTestSupport {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static ConversationStore store() {
        new PreferenceStore(context()).setLanguageId("en");
        return ConversationStore.getInstance(context());
    }

    public static Category category(int id) {
        return store().getCategoryAsync("en", id).blockingFirst();
    }

    /** Runs the main looper until the condition holds (io work posts back to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
