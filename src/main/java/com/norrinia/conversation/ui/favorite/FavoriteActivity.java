/*
 * Lists saved conversations and lets the user replay, delete or open each one's category.
 * onInitData creates the shared Audio, with text-to-speech and a player, that the adapter uses,
 * then loads the list through the data manager while a loading overlay is shown. The result goes
 * to showFavorites, which either shows the empty view or builds the adapter on first use and swaps
 * its list afterwards. The adapter calls back into this activity for category taps and deletes,
 * and each of these goes through the data manager. A one-time tutorial overlay stays up until its
 * done button records completion in preferences.
 */
package com.norrinia.conversation.ui.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.favorite.adapter.FavoriteAdapter;
import com.norrinia.conversation.utils.PreferenceHelper;
import com.norrinia.conversationjapanese.R;
import com.squareup.picasso.Picasso;
import com.tubb.smrv.SwipeMenuRecyclerView;

import app.translation.ResultCallback;

import java.util.List;

public class FavoriteActivity extends BaseActivity implements FavoriteAdapter.FavoriteListener{
    @BindView(R.id.rvFavorite)
    SwipeMenuRecyclerView rvFavorite;
    @BindView(R.id.unitLoading)
    FrameLayout unitLoading;
    @BindView(R.id.view_empty)
    View viewEmpty;
    @BindView(R.id.view_tutorial)
    View viewTutorial;
    @BindView(R.id.img_tutorial)
    ImageView imgTutorial;
    @BindView(R.id.btn_done)
    Button btnTutorialDone;
    /**
     * Null until the first non-empty result arrives, which is why the delete handler checks it.
     */
    FavoriteAdapter favoriteAdapter;
    private Audio audio;

    private void showFavorites(List<Conversation> list) {
        // A null result is handled the same as an empty list.
        if (list == null || list.size() == 0) {
            viewEmpty.setVisibility(View.VISIBLE);
            rvFavorite.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
            rvFavorite.setVisibility(View.VISIBLE);
            // The adapter is built and attached only once. Later results replace its list in
            // place, so the same adapter, audio and listener stay attached.
            if (favoriteAdapter == null){
                favoriteAdapter = new FavoriteAdapter(this);
                favoriteAdapter.setConversations(list);
                favoriteAdapter.setAudio(audio);
                favoriteAdapter.setListener(this);
                rvFavorite.setAdapter(favoriteAdapter);
            }else {
                favoriteAdapter.updateConversations(list);
                favoriteAdapter.notifyDataSetChanged();
            }

        }
    }

    private void loadFavorites() {
        // Both callbacks hide this overlay, so it does not stay up after a reply of either kind.
        unitLoading.setVisibility(View.VISIBLE);
        getDataManager().loadConversations(new ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                unitLoading.setVisibility(View.GONE);
                showFavorites(result);
            }

            @Override
            public void onError() {
                unitLoading.setVisibility(View.GONE);
                showMessage(R.string.message_error);
            }
        });
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, FavoriteActivity.class);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Audio must exist before showFavorites hands it to the adapter, because the adapter
        // ignores sound taps while its audio is null.
        audio = new Audio(this);
        audio.initTts(this);
        rvFavorite.setHasFixedSize(false);
        rvFavorite.setLayoutManager(new LinearLayoutManager(this));
        loadFavorites();

        if (!PreferenceHelper.isFavoriteTutorialDone(this)) {
            // If tutorial setup throws, for example while loading the image, the overlay is hidden
            // rather than left partly shown.
            try {
                viewTutorial.setVisibility(View.VISIBLE);
                btnTutorialDone.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.home_5).into(imgTutorial);
            } catch (Exception e) {
                e.printStackTrace();
                viewTutorial.setVisibility(View.GONE);
            }
        } else {
            viewTutorial.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the annotated view fields here, and the returned unbinder goes to the
        // base class so the bindings can be released later.
        setUnbinder(ButterKnife.bind(this));
        setShowAds(false);
    }

    @Override
    protected void onDestroy() {
        // Audio is null if onInitData never ran. TTS and the player are released before the base
        // class tears down.
        if (audio != null) {
            audio.shutdownTts();
            audio.releasePlayer();
        }
        super.onDestroy();
    }


    @Override
    public void onCategoryClick(Conversation conversation) {
        getDataManager().loadCategory(conversation.getCatId(), new ResultCallback<Category>() {
            @Override
            public void onSuccess(Category result) {
                // An id of 0 is treated as no category found, so nothing is opened.
                if (result.getId() != 0) {
                    // Passes the category together with its level to the conversation screen.
                    startActivity(ConversationActivity.newIntent(FavoriteActivity.this, result, result.getLevel()));
                } else {
                    showMessage(R.string.message_error);
                }
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    @Override
    public void onDeleteClick(Conversation conversation, int position) {
        getDataManager().deleteConversation(conversation, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (favoriteAdapter != null){
                    favoriteAdapter.notifyItemRemoved(position);
                    favoriteAdapter.getConversations().remove(position);
                    // Rebinding every row refreshes the position that each row's delete handler
                    // captured at bind time. Example: deleting row 1 of 3 moves the former row 2
                    // to index 1, and this rebind makes its delete report 1.
                    favoriteAdapter.notifyItemRangeChanged(0 , favoriteAdapter.getConversations().size());
                    // Switches to the empty view once the last favorite is gone.
                    if (favoriteAdapter.getConversations().size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                        rvFavorite.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });


    }

    @OnClick(R.id.btn_done)
    protected void onClickDoneTutorial(){
        // Saved in preferences so the tutorial stays hidden on later visits.
        PreferenceHelper.setFavoriteTutorialDone(this, true);
        viewTutorial.setVisibility(View.GONE);
    }
    public void onNavBackPressed(View view){
        onBackPressed();
    }
}
