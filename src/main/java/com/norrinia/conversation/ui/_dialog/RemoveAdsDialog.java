/*
 * Offers the remove-ads purchase. Buy calls BillingStandIn.purchase with the product id, and the
 * result comes back to onPurchaseResult. A paid result stores the BillingEntity on a background
 * thread. Either result shows a toast and closes the dialog.
 */
package com.norrinia.conversation.ui._dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.norrinia.conversation.billing.room.database.BillingRoomDatabase;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationjapanese.R;

import app.billing.room.entity.BillingEntity;
import app.billing.stub.BillingStandIn;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Offers the remove-ads purchase. A paid purchase stores its BillingEntity, which
 * BaseActivity.checkPurchaseState finds.
 */
public class RemoveAdsDialog extends AppCompatDialog {

    public RemoveAdsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_ads);
        findViewById(R.id.btnBuy).setOnClickListener(v -> BillingStandIn.purchase(BaseActivity.REMOVE_ADS_ID, this::onPurchaseResult));
        findViewById(R.id.btnLater).setOnClickListener(v -> dismiss());
    }

    private void onPurchaseResult(boolean paid) {
        if (paid) {
            // The application context is taken so that the background insert does not hold on to
            // the dialog or its activity.
            Context context = getContext().getApplicationContext();
            // Room refuses main-thread writes unless the builder allows them, so the insert runs
            // on the io scheduler. The insert is started here but not waited for.
            Completable.fromAction(() -> BillingRoomDatabase.getInstance(context).billingDao().insert(new BillingEntity(BaseActivity.REMOVE_ADS_ID)))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        // The toast and dismiss run at once, before the background insert has finished.
        Toast.makeText(getContext(), paid ? R.string.purchase_done : R.string.purchase_failed, Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
