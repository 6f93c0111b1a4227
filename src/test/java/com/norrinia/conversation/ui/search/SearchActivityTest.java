/*
 * Runs four queries through the same search box: a word that matches one phrase, "1111", which
 * lists every phrase, a query of only spaces, and a query with no match. The blank query is
 * checked by object identity, because it must leave the current adapter in place rather than load
 * a new one.
 */
package com.norrinia.conversation.ui.search;

import static com.norrinia.conversation.ui.home.Screens.open;
import static com.norrinia.conversation.ui.home.Screens.row;
import static com.norrinia.conversation.ui.home.Screens.start;
import static com.norrinia.conversation.ui.home.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.translation.TestSupport;
import app.translation.preference.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void findsAPhraseListsAllWithTheCodeAndAnEmptySearchChangesNothing() throws Exception {
        new PreferenceStore(RuntimeEnvironment.getApplication()).setLanguageId("en");
        start();
        SearchActivity activity = open(SearchActivity.class);
        EditText input = activity.findViewById(R.id.edtSearch);
        RecyclerView list = activity.findViewById(R.id.rvSearch);
        View search = activity.findViewById(R.id.btnSearch);

        input.setText("AMBULANCE");
        tap(search);
        View found = row(list, 1, 0);
        assertEquals("救急車を呼んでください。", ((TextView) found.findViewById(R.id.tv_phrase)).getText().toString());

        input.setText("1111");
        tap(search);
        // The all-phrases result is waited on through row before its adapter is kept for the
        // identity check below.
        row(list, 21, 0);
        RecyclerView.Adapter<?> all = list.getAdapter();

        input.setText("  ");
        tap(search);
        // assertSame shows the blank search did not install a new adapter, which an equal-looking
        // new one would not prove.
        assertSame(all, list.getAdapter());

        input.setText("zzz");
        tap(search);
        // The no-match result arrives later, so the item count is polled before the empty view is
        // checked.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_empty).getVisibility());
    }
}
