/*
 * Stand-in for ThinDownloadManager (com.mani:ThinDownloadManager), which the registry does not
 * serve. add() queues the request; up to threadPoolSize worker threads fetch with okhttp3 and
 * write the body to the destination path, and the listener hears progress, completion or failure
 * on the main thread.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Only add is offered here. The real manager also has cancel, cancelAll, query and release.
 */
public class ThinDownloadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final ThreadPoolExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ThinDownloadManager() {
        this(3);
    }

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "ThinDownloadManager");
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public int add(DownloadRequest request) {
        request.id = NEXT_ID.getAndIncrement();
        executor.execute(new Job(request));
        return request.id;
    }

    private class Job implements Runnable, Comparable<Job> {
        private final DownloadRequest request;

        Job(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(request.id, other.request.id);
        }

        @Override
        public void run() {
            DefaultRetryPolicy policy = request.retryPolicy;
            int timeout = policy.timeoutMs;
            for (int attempt = 0; ; attempt++) {
                try {
                    download(timeout);
                    tell(l -> l.onDownloadComplete(request.id));
                    return;
                } catch (HttpStatus e) {
                    tell(l -> l.onDownloadFailed(request.id, e.code, e.getMessage()));
                    return;
                } catch (IOException | IllegalArgumentException e) {
                    if (attempt >= policy.maxRetries) {
                        tell(l -> l.onDownloadFailed(request.id, 0, String.valueOf(e.getMessage())));
                        return;
                    }
                    timeout = (int) (timeout * policy.backoffMultiplier);
                }
            }
        }

        private void download(int timeoutMs) throws IOException {
            OkHttpClient client = CLIENT.newBuilder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
            Request get = new Request.Builder().url(request.uri.toString()).build();
            try (Response response = client.newCall(get).execute()) {
                if (!response.isSuccessful()) throw new HttpStatus(response.code(), response.message());
                ResponseBody body = response.body();
                long total = body.contentLength();
                File file = new File(request.destination.getPath());
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int shown = -2;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent != shown) {
                            shown = percent;
                            long soFar = done;
                            tell(l -> l.onProgress(request.id, total, soFar, percent));
                        }
                    }
                }
            }
        }

        private void tell(final Notice notice) {
            final DownloadStatusListener listener = request.listener;
            if (listener != null) main.post(() -> notice.on(listener));
        }
    }

    private interface Notice {
        void on(DownloadStatusListener listener);
    }

    private static class HttpStatus extends IOException {
        final int code;

        HttpStatus(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
