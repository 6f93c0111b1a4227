/*
 * Non-cancelable progress dialog. On creation it starts a CategoryDownloader for the chosen
 * category and passes itself as the listener. Each progress report sets the bar and is then passed
 * to the outer listener, and so is the finished category. setCategory and setDownloadListener must
 * be called before show(), because onCreate reads the category.
 */
package com.norrinia.conversation.ui._dialog;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.utils.CategoryDownloader;
import com.norrinia.conversationjapanese.R;

/**
 * Progress dialog over a category's audio download; hands the result on to its listener.
 */
public class DownloadFragment extends AppCompatDialog implements CategoryDownloader.DownloadListener {

    private BaseActivity activity;
    private Category category;
    private CategoryDownloader.DownloadListener downloadListener;
    private ProgressBar progressBar;

    public DownloadFragment(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Must be called before show(): onCreate hands this category to the downloader.
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    public void setDownloadListener(CategoryDownloader.DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        // Back and outside taps cannot close the dialog while the download runs.
        setCancelable(false);
        progressBar = findViewById(R.id.progressDownload);
        // This dialog is given to the downloader twice, once through setListener and once as the
        // second argument to checkAndDownload.
        new CategoryDownloader(activity).setListener(this).checkAndDownload(category, this);
    }

    @Override
    public void onProgress(int current, long length) {
        // ProgressBar takes an int maximum, so the long total is narrowed. The maximum is set
        // again on each report, before the current value.
        progressBar.setMax((int) length);
        progressBar.setProgress(current);
        if (downloadListener != null) {
            downloadListener.onProgress(current, length);
        }
    }

    @Override
    public void onDownloaded(Category category) {
        if (downloadListener != null) {
            downloadListener.onDownloaded(category);
        }
    }
}
