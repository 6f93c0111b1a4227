// Stand-in for the Android networking library's request and its builders; not the real library.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One GET request, built and then run: a JSON request (get(), then getAsJSONObject(listener)) or a
 * download (download(), then setDownloadProgressListener(progress) and startDownload(listener)). It
 * runs on its own thread over HttpURLConnection and calls back on the main thread. The priority is
 * accepted and not used.
 */
public class ANRequest {

    private static final List<ANRequest> RUNNING = new ArrayList<>();
    private static final Pattern OPTIONAL = Pattern.compile("(&?)\\[([^\\]]*)\\]");
    private static final Pattern PARAM = Pattern.compile("\\{([^}]*)\\}");

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Object tag;
    private DownloadProgressListener progress;
    private volatile boolean cancelled;

    public ANRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static class GetRequestBuilder {
        private final ANRequest request;

        public GetRequestBuilder(ANRequest request) {
            this.request = request;
        }

        /** Path parameter: replaces {name} in the URL. */
        public GetRequestBuilder addPathParameter(String name, String value) {
            request.params.put(name, value);
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            request.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return request;
        }
    }

    public static class DownloadBuilder {
        private final ANRequest request;

        public DownloadBuilder(ANRequest request) {
            this.request = request;
        }

        public DownloadBuilder setTag(Object tag) {
            request.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return request;
        }
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progress = listener;
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        start(() -> {
            try {
                JSONObject json = new JSONObject(new String(readAll(open().getInputStream()), "UTF-8"));
                post(() -> listener.onResponse(json));
            } catch (Exception e) {
                post(() -> listener.onError(e instanceof ANError ? (ANError) e : new ANError(e)));
            }
        });
    }

    public void startDownload(DownloadListener listener) {
        start(() -> {
            try {
                HttpURLConnection connection = open();
                long total = connection.getContentLengthLong();
                File dir = new File(dirPath);
                dir.mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while (!cancelled && (count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        long bytes = done;
                        if (progress != null) post(() -> progress.onProgress(bytes, total));
                    }
                }
                post(listener::onDownloadComplete);
            } catch (Exception e) {
                post(() -> listener.onError(e instanceof ANError ? (ANError) e : new ANError(e)));
            }
        });
    }

    public static void cancel(Object tag) {
        synchronized (RUNNING) {
            for (ANRequest request : RUNNING) {
                if (tag != null && tag.equals(request.tag)) request.cancelled = true;
            }
        }
    }

    private void start(Runnable work) {
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
        new Thread(() -> {
            try {
                work.run();
            } finally {
                synchronized (RUNNING) {
                    RUNNING.remove(this);
                }
            }
        }).start();
    }

    private void post(Runnable callback) {
        main.post(() -> {
            if (!cancelled) callback.run();
        });
    }

    private HttpURLConnection open() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
        int code = connection.getResponseCode();
        // A non-2xx answer becomes an error that carries only this message text, whereas the
        // library's error also exposes the HTTP status code and the response body.
        if (code < 200 || code > 299) throw new ANError("HTTP " + code + " for " + url);
        return connection;
    }

    /**
     * Fills {name} with the encoded value. An optional part "[...]" (with the '&' before it) stays,
     * without its brackets, only when it names parameters and all of them are given.
     */
    String buildUrl() throws UnsupportedEncodingException {
        Matcher optional = OPTIONAL.matcher(url);
        StringBuffer result = new StringBuffer();
        while (optional.find()) {
            Matcher names = PARAM.matcher(optional.group(2));
            boolean keep = false;
            while (names.find() && (keep = params.containsKey(names.group(1)))) {
            }
            optional.appendReplacement(result, keep ? Matcher.quoteReplacement(optional.group(1) + optional.group(2)) : "");
        }
        optional.appendTail(result);
        String filled = result.toString();
        for (Map.Entry<String, String> param : params.entrySet()) {
            filled = filled.replace("{" + param.getKey() + "}",
                    URLEncoder.encode(param.getValue(), "UTF-8").replace("+", "%20"));
        }
        return filled;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) out.write(buffer, 0, count);
            return out.toByteArray();
        }
    }
}
