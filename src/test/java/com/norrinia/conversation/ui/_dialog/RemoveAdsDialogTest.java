/*
 * Checks the remove-ads purchase flow from a locked lesson page. The test opens category 7 and
 * moves to page 1, whose lock button opens RemoveAdsDialog. It buys while BillingStandIn is
 * unpaid: the dialog closes with the failure toast, nothing is stored, and the last page still
 * shows the interstitial. It then marks billing as paid, buys again from a new dialog and waits
 * for REMOVE_ADS_ID to be saved.
 */
package com.norrinia.conversation.ui._dialog;

import static com.norrinia.conversation.ui.LessonTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversation.ui.learn.LearnActivityTest;
import com.norrinia.conversationjapanese.R;

import app.billing.stub.BillingStandIn;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsDialogTest {

    @Test
    public void removeAdsStaysUnpaidAndAdsStayOnUntilAPaidPurchaseIsStored() {
        LearnActivity activity = LearnActivityTest.open(7);
        ViewPager pager = activity.findViewById(R.id.listConversation);
        pager.setCurrentItem(1, false);
        View lock = LearnActivityTest.page(activity, 1).findViewById(R.id.btnLock);
        // waitFor keeps the main looper running until page 1's lock is visible, so the click lands
        // on a shown view.
        waitFor(() -> lock.getVisibility() == View.VISIBLE);
        lock.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemoveAdsDialog);
        dialog.findViewById(R.id.btnBuy).performClick();
        // A failed purchase still dismisses the dialog, so the toast is read only once the dialog
        // has closed.
        waitFor(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(purchased(activity));

        // the finish page still shows the interstitial
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The interstitial comes up as an AlertDialog posted later, so the test waits until one
        // exists before reading its message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Advertisement", ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

        // The paid flag is static, so the finally block resets it; otherwise later tests in the
        // same run would start with purchases succeeding.
        BillingStandIn.setPaidForTest(true);
        try {
            RemoveAdsDialog paid = new RemoveAdsDialog(activity);
            paid.show();
            paid.findViewById(R.id.btnBuy).performClick();
            waitFor(() -> purchased(activity));
            assertEquals(activity.getString(R.string.purchase_done), ShadowToast.getTextOfLatestToast());
        } finally {
            BillingStandIn.setPaidForTest(false);
        }
    }

    private static boolean purchased(BaseActivity activity) {
        // Asks the data manager whether REMOVE_ADS_ID is saved. subscribeOn moves the lookup to
        // the io scheduler, and blockingFirst waits for its first answer.
        return activity.getDataManager().checkSavedTranslation(BaseActivity.REMOVE_ADS_ID).subscribeOn(Schedulers.io()).blockingFirst();
    }
}
