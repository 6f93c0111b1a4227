package com.norrinia.conversation.ui;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norrinia.conversation.data.datahelper.ConversationStore;
import com.norrinia.conversation.data.model.Category;

import app.translation.TestSupport;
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
        TestSupport.waitFor(condition);
    }
}
