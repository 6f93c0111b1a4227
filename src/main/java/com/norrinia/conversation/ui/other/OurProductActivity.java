/*
 * Loads the news list through the data repository and shows it in rvProduct. The activity itself
 * is the adapter's select listener, and it opens the tapped item's link with an ACTION_VIEW
 * intent. The layout manager is set in onCreate, so the list is ready when the adapter arrives
 * asynchronously.
 */
package com.norrinia.conversation.ui.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.other.adapter.NewsAdapter;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.List;

/**
 * The maker's other products from the news list; a tap opens the product's link.
 */
public class OurProductActivity extends BaseActivity implements NewsAdapter.NewsSelectListener {
    @BindView(R.id.rvProduct)
    RecyclerView rvProduct;

    public static Intent createIntent(Context context) {
        return new Intent(context, OurProductActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_our_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before the lines below, which use rvProduct.
        setUnbinder(ButterKnife.bind(this));
        setBackEnabled(true);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        getDataManager().loadNewsList(new ResultCallback<List<News>>() {
            @Override
            public void onSuccess(List<News> newsList) {
                // An adapter is set only on success; on error the list stays empty and a message
                // shows.
                rvProduct.setAdapter(new NewsAdapter(newsList, OurProductActivity.this));
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    @Override
    public void onNewsSelected(News news) {
        // Uri.parse accepts any string; if no installed app handles the resulting URI,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(news.getLink())));
    }
}
