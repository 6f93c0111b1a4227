/*
 * Assigns SearchActivity's search field, result list and empty view from the root view. Clicks on
 * the search button, which is held only in this object, go to onClickSearch. unbind removes that
 * listener and clears every field, and throws on a second call.
 */
package com.norrinia.conversation.ui.search;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SearchActivity target;

    /**
     * The activity has no field for the button, so this reference is kept to remove the listener
     * in unbind.
     */
    private View viewBtnSearch;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        super(target, source);
        this.target = target;
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
        viewBtnSearch = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClickSearch'");
        // A debouncing listener drops a second tap that arrives before the first is handled, so
        // one double tap starts one search.
        viewBtnSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearch();
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.edtSearch = null;
        target.rvSearch = null;
        target.viewEmpty = null;
        // The listener is removed before the reference is cleared.
        viewBtnSearch.setOnClickListener(null);
        viewBtnSearch = null;
        super.unbind();
    }
}
