/*
 * Covers the conversation screen and its parts. The first test opens category 2 at index 1 and
 * ends each line's clip by hand. It checks that the adapter gains one active row per line, that
 * replay appears only at the end, and that the category is marked read with the listen count
 * raised. The other tests check that ConversationAudioPlayer loops a looped resource. They also
 * check that a second visit in another language sends no new translation request, and that
 * ConversationAdapter puts speakers on opposite sides and ignores a repeated pick.
 */
package com.norrinia.conversation.ui.conversation;

import static com.norrinia.conversation.ui.LessonTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.home.Screens;
import com.norrinia.conversation.ui.conversation.adapter.ConversationAdapter;
import com.norrinia.conversationjapanese.R;

import app.translation.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void playsTheLinesInTurnThenMarksTheCategoryRead() {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.newIntent(context(), category(2), 1)).setup().get();
        RecyclerView list = activity.findViewById(R.id.listConversation);
        ConversationAdapter adapter = (ConversationAdapter) list.getAdapter();
        // The first line is added once the lines load, so the test waits for one row before the
        // loop.
        waitFor(() -> adapter.getItemCount() == 1);
        for (int line = 1; line <= 4; line++) {
            assertEquals(line, adapter.getItemCount());
            // Row n holds the line with id 5 + n, so the first pass expects id 6 and the fourth
            // pass expects id 9.
            assertEquals(5 + line, adapter.getItems().get(line - 1).getId());
            assertTrue(adapter.getItems().get(line - 1).isActive());
            // Replay stays hidden while lines are still playing.
            assertEquals(View.GONE, activity.findViewById(R.id.btnReplay).getVisibility());
            // Ending the current clip is what lets the next line be appended on the following
            // pass.
            finishClip(activity);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnReplay).getVisibility());
        // The read flag is written asynchronously, so the category is re-read until the flag is
        // set.
        waitFor(() -> category(2).getIsRead());
        assertEquals(1, new PreferenceStore(activity).getListenCount());
    }

    /** The clip's sound loads and plays to its end (SoundPool tells neither by itself here). */
    private static void finishClip(ConversationActivity activity) {
        // Reads the activity's audioPlayer, and the player inside it, by reflection to reach the
        // SoundPool and the path of the clip being played.
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "audioPlayer"), "player");
        SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
        // notifyPathLoaded fires the pool's load listener for that path, and idling the main
        // looper then runs the work the screen posted in response.
        shadowOf(pool).notifyPathLoaded(ReflectionHelpers.getField(player, "path"), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSoundResourcePlaysBeforeAnyLineAndALoopedOneLoops() {
        ConversationAudioPlayer audio = new ConversationAudioPlayer(context());
        // Both requests are made before the pool reports the resource loaded. The test then
        // expects the first playback to loop, since -1 is SoundPool's loop-forever value.
        audio.playResource(R.raw.news);
        audio.playLooped(R.raw.news);
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(audio, "player"), "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.news, true);
        assertEquals(-1, shadowOf(pool).getResourcePlaybacks(R.raw.news).get(0).loop);
    }

    @Test
    public void aSecondVisitShowsTheCachedMeaningWithNoNewRequest() throws Exception {
        // Starts the servers that translation requests go to; their request counter is read on
        // each visit.
        StandInServers.start();
        Category category = category(2);
        // The language must be set to "de" after category(2), because category() goes through
        // store(), which sets the language back to "en".
        new PreferenceStore(context()).setLanguageId("de");
        for (int visit = 0; visit < 2; visit++) {
            int requests = StandInServers.translationRequests();
            ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                    ConversationActivity.newIntent(context(), category, 1)).setup().get();
            RecyclerView list = activity.findViewById(R.id.listConversation);
            // The meaning arrives asynchronously, so the test waits until the first row's left
            // meaning shows the German text these servers return.
            waitFor(() -> ((TextView) Screens.row(list, 1, 0).findViewById(R.id.meanLeft)).getText().toString().equals("(de) はじめまして。田中です。"));
            // On the second visit the counter must not have moved, so the meaning came from what
            // the first visit saved.
            if (visit == 1) assertEquals(requests, StandInServers.translationRequests());
        }
    }

    @Test
    public void speakersTakeSidesAndARepeatedPickAddsNoRow() {
        // Persons A, B, A make the speakers alternate.
        List<Conversation> lines = Arrays.asList(line(1, "A"), line(2, "B"), line(3, "A"));
        boolean[] skipped = {false};
        ConversationAdapter adapter = new ConversationAdapter(context()).setDeselectListener(() -> skipped[0] = true);
        adapter.setConversations(lines);
        // Selecting the second line deactivates the first, so only one line is active at a time.
        adapter.selectConversation(lines.get(0));
        adapter.selectConversation(lines.get(1));
        assertFalse(lines.get(0).isActive());
        assertTrue(lines.get(1).isActive());
        // Speaker A's row shows the left content; speaker B's row hides it and shows the right
        // content instead.
        assertEquals(View.VISIBLE, bind(adapter, 0).findViewById(R.id.contentLeft).getVisibility());
        assertEquals(View.GONE, bind(adapter, 1).findViewById(R.id.contentLeft).getVisibility());
        assertEquals(View.VISIBLE, bind(adapter, 1).findViewById(R.id.contentRight).getVisibility());

        adapter.selectConversation(lines.get(0));
        assertEquals(2, adapter.getItemCount());
        assertTrue(skipped[0]);
        assertFalse(lines.get(0).isActive() || lines.get(1).isActive());
    }

    private static Conversation line(int id, String person) {
        Conversation conversation = new Conversation(id, "word " + id, "mean " + id, null);
        conversation.setPerson(person);
        return conversation;
    }

    private static View bind(ConversationAdapter adapter, int position) {
        // The FrameLayout only acts as the parent for inflation, and view type 0 is passed. Each
        // call binds a fresh holder, so no RecyclerView layout is needed.
        ConversationAdapter.ConversationViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
