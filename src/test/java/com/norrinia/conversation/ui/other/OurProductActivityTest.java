/*
 * Opens OurProductActivity through the Screens helpers and checks the title of the product list's
 * first row. It then taps that row and checks that the intent it started is an ACTION_VIEW for the
 * item's store address.
 */
package com.norrinia.conversation.ui.other;

import static com.norrinia.conversation.ui.home.Screens.next;
import static com.norrinia.conversation.ui.home.Screens.open;
import static com.norrinia.conversation.ui.home.Screens.row;
import static com.norrinia.conversation.ui.home.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OurProductActivityTest {

    @Test
    public void listsTheNewsAndATapOpensItsLink() throws Exception {
        OurProductActivity activity = open(OurProductActivity.class);
        View first = row(activity.findViewById(R.id.rvProduct), 5, 0);
        assertEquals("Korean Conversation", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());

        tap(first);
        // next returns the intent started by the tap; its action and data string identify the link
        // that was opened.
        Intent link = next(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norrinia.conversationkorean", link.getDataString());
    }
}
