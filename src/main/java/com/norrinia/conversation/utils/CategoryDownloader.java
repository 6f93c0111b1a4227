/*
 * Makes sure a category's audio is on disk, then notifies a DownloadListener. checkAndDownload
 * tests on an IO thread whether the folder audio_new/cate_<id> exists under the download
 * directory. If it does, the listener hears onDownloaded at once. Otherwise, when a network is
 * available, download fetches cate_<id>.zip from the base URL into the same audio directory. On
 * completion, unzip extracts it on an IO thread into cate_<id>, and onDownloadComplete either
 * deletes the zip and notifies the listener or removes the partial folder. Every outcome shown
 * here dismisses the given DownloadFragment, and the failure paths show a Toast.
 */
package com.norrinia.conversation.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui._dialog.DownloadFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CategoryDownloader {

    private static String TAG = CategoryDownloader.class.getName();

    private Context context;

    private DownloadListener listener;

    public CategoryDownloader(Context context) {
        this.context = context;
    }

    /**
     * For catId 3 and id 12 the key is "record_ja_category_3_conversation_12".
     */
    public static String getRecordKey(Conversation conversation) {
        return "record_ja_category_" + conversation.getCatId() + "_conversation_" + conversation.getId();
    }

    public static String getDatabaseDir(Context context) {
        // From Android 10 (Q) the path is built under the app's external cache directory, and on
        // earlier versions under the shared external storage root. Both end in
        // "/Android/data/<package>/databases/".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return context.getExternalCacheDir().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/databases/";
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/databases/";
        }
    }

    public static String getDownloadDir(Context context) {
        // When StorageUtils returns no directory, the database directory is used instead. Either
        // way the result ends with a separator, so file names can be appended directly.
        File file = StorageUtils.getStorageDir(context, ".appvendor.conversationjapan", 1024 * 1024 * 5, true);
        if (file == null) {
            return getDatabaseDir(context);
        }
        return file.getAbsolutePath() + File.separator;
    }

    public static String getAudioDir(Context context) {
        // The existence check, the download target, the extraction and the cleanup all build their
        // paths from this, so they agree on one folder.
        return getDownloadDir(context) + "audio_new" + File.separator;
    }

    private void checkDownloaded(Category category, ObservableEmitter emitter) throws Exception {
        try {
            // Only the folder's existence is tested, not its contents, so a failed extraction has
            // to remove the folder, as onDownloadComplete does.
            File file = new File(getAudioDir(context) + String.format("%s%s", "cate_", category.getId()));
            if (file.exists()) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        } catch (Exception e) {
            if (!emitter.isDisposed()) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        }
    }

    private void onConfirmDownload(Category category, DownloadFragment fragment, Object downloaded) throws Exception {
        // downloaded is the Boolean emitted by checkDownloaded.
        if ((Boolean) downloaded) {
            if (listener != null) {
                listener.onDownloaded(category);
            }
            fragment.dismiss();
        } else {
            // The URL is the Nav base URL followed by "cate_<id>.zip", for example base +
            // "cate_7.zip" for id 7.
            if (NetworkUtils.isNetworkAvailable(context)) {
                download(new Nav().getBaseUrl(context) + String.format("%s%s", "cate_", category.getId()) + ".zip", category, fragment);
            } else {
                fragment.dismiss();
                Toast.makeText(context, "Xin hãy kiểm tra internet", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void onDownloadError(DownloadFragment fragment, Throwable throwable) throws Exception {
        fragment.dismiss();
        Toast.makeText(context, "Down Error : ", Toast.LENGTH_SHORT).show();
    }

    private void onDownloadProgress(long progress, long max) {
        if (listener != null) {
            // The counts are converted to float so the division is not truncated: 512 of 2048
            // bytes gives 0.25, reported as onProgress(25, 100).
            float current = progress;
            float total = max;
            listener.onProgress((int) ((current / total) * 100), 100);
        }
    }

    public Disposable checkAndDownload(Category category, DownloadFragment fragment) {
        // The check runs on an IO thread and its result arrives on the main thread, where the
        // dialog and the Toast are touched. The returned Disposable belongs to the caller, who
        // disposes it if the dialog goes away first.
        return Observable.create(e -> checkDownloaded(category, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloaded -> onConfirmDownload(category, fragment, downloaded), error -> onDownloadError(fragment, error));
    }

    public void download(String path, Category category, DownloadFragment fragment) {
        Toast.makeText(context, "Tải Dữ Liệu", Toast.LENGTH_LONG).show();
        // The zip is saved under the audio directory as cate_<id>.zip, next to the folder it will
        // be extracted into.
        final ANRequest.DownloadBuilder request = AndroidNetworking.download(path, getAudioDir(context),  "cate_" + String.format("%s", category.getId()) + ".zip");
        // The tag groups this request under "downdatabase" in AndroidNetworking, which can cancel
        // requests by tag.
        request.setTag("downdatabase");
        request.setPriority(Priority.HIGH);
        request.build()
                .setDownloadProgressListener(this::onDownloadProgress)
                .startDownload(new com.androidnetworking.interfaces.DownloadListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onDownloadComplete() {
                        // Extraction moves to an IO thread, and its result comes back to the main
                        // thread for the file cleanup, the listener and the dialog.
                        Observable.create(e -> unzipCategory(category, e))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(unzipped -> handleResult(category, fragment, unzipped), error -> showDownloadError(fragment, error));
                    }

                    // CategoryDownloader.this is needed because this listener's own
                    // onDownloadComplete hides the outer method of the same name.
                    private void handleResult(Category category, DownloadFragment fragment, Object value) throws Exception {
                        CategoryDownloader.this.onDownloadComplete(value, category, fragment);
                    }

                    private void showDownloadError(DownloadFragment fragment, Throwable throwable) throws Exception {
                        fragment.dismiss();
                        Toast.makeText(context, "Down Error : ", Toast.LENGTH_SHORT).show();
                    }

                    // Extracts into the sibling "cate_<id>" folder, which checkDownloaded tests
                    // later. unzip returns false on I/O failure, which onDownloadComplete handles;
                    // other exceptions become errors that dismiss the dialog.
                    private void unzipCategory(Category category, ObservableEmitter emitter) throws Exception {
                        try {
                            String path = getAudioDir(context) + "cate_" + category.getId() + ".zip";
                            File outputDir = new File(getAudioDir(context) + String.format("%s%s", "cate_", category.getId()));
                            if (!emitter.isDisposed()) {
                                emitter.onNext(unzip(path, outputDir.getAbsolutePath()));
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        fragment.dismiss();
                        Toast.makeText(context, "Error : " + anError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns true only if every entry was written. Any IOException, including a path refused by
     * the check below, is logged and gives false after the stream is closed.
     */
    public static Boolean unzip(String zipFileLocation, String outputFolder) {
        InputStream is;
        ZipInputStream zis = null;
        try {
            String filename;
            is = new BufferedInputStream(new FileInputStream(zipFileLocation));
            zis = new ZipInputStream(is);
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            int count;
            String basePath = new File(outputFolder).getCanonicalPath();

            while ((entry = zis.getNextEntry()) != null) {

                // drop the leading folder of the entry path
                filename = entry.getName();
                // Everything up to the first "/" is dropped, so "cate_7/a/b.mp3" becomes
                // "a/b.mp3". A name without "/" stays whole, because indexOf gives -1 and
                // substring(0) returns it unchanged.
                filename = filename.substring(filename.indexOf("/") + 1);

                // Need to create directories if not exists, or
                // it will generate an Exception...
                File entryFile = new File(outputFolder, filename);
                // Canonical paths resolve ".." and links, so an entry such as "x/../../f" that
                // lands outside outputFolder is refused. The base folder itself is allowed, which
                // covers a top-level directory entry stripped to an empty name.
                String entryPath = entryFile.getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator))
                    throw new FileNotFoundException("Invalid path: " + entryFile.getAbsolutePath());
                // A directory entry creates itself and a file entry creates its parent, so files
                // may come before their folder's own entry.
                File dir = entry.isDirectory() ? entryFile : entryFile.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());

                if (entry.isDirectory()) continue;

                FileOutputStream fout = new FileOutputStream(entryFile);

                try {
                    // zis.read returns -1 at the end of the current entry, not of the whole
                    // archive, so each file receives only its own bytes.
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    // Closing in finally releases the file even when a write fails partway through
                    // an entry.
                    fout.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            return false;
        } finally {
            // Closing zis also closes the buffered file stream it wraps.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Only a true result deletes the zip and notifies the listener. False removes the partly
     * extracted folder, so that the next check downloads again, and shows the error. Both close
     * the dialog.
     */
    public void onDownloadComplete(Object value, Category category, DownloadFragment fragment) {
        // value is the Boolean from unzip; equals(true) compares it with a boxed true.
        if (value.equals(true)) {
            File file = new File(getAudioDir(context) + String.format("%s%s", "cate_", category.getId()) + ".zip");
            file.delete();
            if (listener != null) {
                listener.onDownloaded(category);
            }
            fragment.dismiss();
        } else {
            File folder = new File(getAudioDir(context) + String.format("%s%s", "cate_", category.getId()));
            // listFiles returns null when the folder is missing or unreadable, hence the check.
            // File.delete removes a directory only when it is empty, so the children are deleted
            // first.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
            fragment.dismiss();
            Toast.makeText(context, "Down Error : ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CategoryDownloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onProgress receives a percentage, with 100 as the length, as computed in onDownloadProgress.
     */
    public interface DownloadListener {
        void onProgress(int current, long length);

        void onDownloaded(Category category);
    }
}
