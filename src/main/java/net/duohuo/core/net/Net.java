/*
 * Builds one HTTP request and runs it on a single daemon thread, so requests run one after another
 * in the order they were made. request merges commonParams with the call's params; a GET puts them
 * in the query and may read or write a disk cache, and a POST sends them as a form or as
 * multipart. execute shows and hides a progress dialog over the current activity and turns any
 * exception into onError. It posts the answer through a main-thread Handler, setting task.result
 * before onResult. download uses the same queue but sends no params.
 */
package net.duohuo.core.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.StrUtil;

/**
 * One request: {@code Net.url(..).param(..).get(task)}. The request runs on a worker thread and its
 * answer reaches the task on the main thread. A File param makes a POST multipart.
 */
public class Net {

    /**
     * The setting that sends every {@code http(s)://<host>/...} request to another server (the stand-in
     * server), keeping path and query; unset or empty, urls go as written.
     */
    public static final String SERVER_PROPERTY = "api.server";

    /**
     * Params sent with every request, such as the signed-in user's token.
     */
    public static final Map<String, String> commonParams = new LinkedHashMap<>();

    /**
     * One thread with an unbounded queue: requests wait in order and never run in parallel, and as
     * a daemon the thread does not keep the JVM alive.
     */
    static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread thread = new Thread(r, "net");
                thread.setDaemon(true);
                return thread;
            });

    String url;

    final Map<String, Object> params = new LinkedHashMap<>();

    /**
     * By default a request shows the progress dialog and toasts a failure message, and does not
     * answer from the cache.
     */
    boolean showProgress = true;

    boolean showToast = true;

    boolean cache;

    public static Net url(String url) {
        Net net = new Net();
        net.url = url;
        return net;
    }

    /**
     * The url as it is sent: with the server setting, its scheme and host are replaced by the setting.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null || !url.matches("(?s)^https?://.*")) {
            return url;
        }
        return url.replaceFirst("^https?://[^/?#]*", server.replaceAll("/+$", ""));
    }

    public Net param(String key, Object value) {
        // A null value is skipped, and a second value for the same key replaces the first.
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Net showProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public Net showToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    /**
     * Lets this GET be answered from the last stored successful answer of the same request.
     */
    public Net cache() {
        this.cache = true;
        return this;
    }

    public void get(Task<Result> task) {
        request(false, task);
    }

    public void post(Task<Result> task) {
        request(true, task);
    }

    /**
     * Saves the body of the url into the file at path.
     */
    public void download(String path, Task<File> task) {
        execute(task, () -> {
            HttpURLConnection connection = open(serverUrl(url));
            // A status of 400 or more throws, which execute turns into task.onError.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File file = new File(path);
            // Creates the missing parent directories so the FileOutputStream can open.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return file;
        }, null);
    }

    private void request(boolean post, Task<Result> task) {
        // commonParams are copied when the request is made, and the call's own params replace
        // common ones of the same name.
        Map<String, Object> all = new LinkedHashMap<>(commonParams);
        all.putAll(params);
        // encode skips File values, so files are sent only in the multipart body.
        String query = encode(all);
        // The cache file name comes from StrUtil.md5 over the url and full query, common params
        // included, so a different token uses a different file.
        File cacheFile = new File(FileUtil.getCacheDir(), "net/" + StrUtil.md5(url + "?" + query));
        execute(task, () -> {
            // Only a GET marked with cache() reads the stored answer, and it skips the network
            // entirely, however old the file is.
            if (!post && cache && cacheFile.exists()) {
                return new Result(new String(readFile(cacheFile), StandardCharsets.UTF_8));
            }
            HttpURLConnection connection;
            if (!post) {
                // Adds & when the url already has a query, e.g. "list?type=1" with "p=2" gives
                // "list?type=1&p=2".
                connection = open(serverUrl(url) + (query.isEmpty() ? "" : (url.contains("?") ? "&" : "?") + query));
            } else {
                connection = open(serverUrl(url));
                connection.setDoOutput(true);
                boolean multipart = false;
                // A single File value anywhere makes the whole POST multipart.
                for (Object value : all.values()) {
                    multipart |= value instanceof File;
                }
                if (multipart) {
                    writeMultipart(connection, all);
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            // For status 400 and above the body comes from the error stream, so the server's
            // message still reaches Result; that stream can be null, leaving the body empty.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    copy(stream, body);
                }
            }
            Result result = new Result(body.toString("UTF-8"));
            // Every successful GET is stored, whether or not cache() was set, so a later cache()
            // request can reuse it.
            if (!post && result.success()) {
                cacheFile.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(cacheFile)) {
                    out.write(body.toByteArray());
                }
            }
            return result;
        }, result -> {
            // Codes 10001 (sign in) and 1017 are the app's silent failures.
            if (showToast && !result.success() && !TextUtils.isEmpty(result.msg()) && !"10001".equals(result.code()) && !"1017".equals(result.code())) {
                Toast.makeText(Ioc.getApplicationContext(), result.msg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Work done on the worker thread; throwing from it ends in task.onError.
     */
    interface Call<T> {
        T run() throws Exception;
    }

    /**
     * Runs on the main thread for Result answers, before task.onResult.
     */
    interface Check<T> {
        void check(T t);
    }

    @SuppressWarnings("unchecked")
    private <T> void execute(Task<T> task, Call<T> call, Check<Result> onResult) {
        Handler main = new Handler(Looper.getMainLooper());
        Activity activity = Ioc.getCurrentActivity();
        // The dialog appears only when progress is asked for and a front activity exists and is
        // not finishing; progress is captured so the hide matches the show.
        boolean progress = showProgress && activity != null && !activity.isFinishing();
        if (progress) {
            // Shown before queuing, so it stays up while the request waits behind others.
            Ioc.get(IDialog.class).showProgressDialog(activity, "加载中...");
        }
        executor.execute(() -> {
            T value = null;
            try {
                value = call.run();
            } catch (Exception e) {
                // Any exception, and also a call that returns null, reaches the task as onError.
                value = null;
            }
            final T answer = value;
            main.post(() -> {
                // The dialog is hidden even when there is no task to notify.
                if (progress) {
                    Ioc.get(IDialog.class).hideProgressDialog();
                }
                if (task == null) {
                    return;
                }
                if (answer == null) {
                    task.onError();
                    return;
                }
                if (answer instanceof Result) {
                    // task.result is set before the check and onResult, so the task can read the
                    // Result there.
                    task.result = (Result) answer;
                    if (onResult != null) {
                        onResult.check((Result) answer);
                    }
                }
                task.onResult(answer);
            });
        });
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Gives up after 15 seconds connecting or 30 seconds waiting for data.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                // URLEncoder uses form encoding, so a space becomes "+"; each non-file value is
                // sent as its String.valueOf form.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    private static void writeMultipart(HttpURLConnection connection, Map<String, Object> params) throws IOException {
        // The boundary includes System.nanoTime, so each request gets its own.
        String boundary = "----net" + System.nanoTime();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                } else {
                    // A text part's body is the value's string form, written as UTF-8.
                    head.append("\r\n\r\n").append(entry.getValue());
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Every part ends with CRLF before the next boundary, and the closing boundary
                // ends with "--".
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; with a non-empty buffer
        // it never returns 0.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
