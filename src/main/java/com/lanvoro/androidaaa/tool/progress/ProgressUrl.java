/*
 * Glide asks the loader for a fetcher for each request. ProgressFetcher opens an
 * HttpURLConnection, rejects responses outside 2xx, and wraps the body in ProgressInputStream. As
 * Glide reads that stream, each read adds to a running byte count, and a message goes to the
 * handler only when the whole percentage changes, however small the reads are. Glide later calls
 * cleanup to close the stream and disconnect, while cancel only sets a flag that is checked once,
 * right after connecting.
 */
package com.lanvoro.androidaaa.tool.progress;

import android.os.Handler;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Glide loader for image URLs that reports the download's progress to a handler, used as
 * Glide.with(..).using(new ProgressUrl(handler)).load(url). Each report is a message with what 1,
 * arg1 the bytes read so far and arg2 the content length; nothing is reported when the server
 * sends no length.
 */
public class ProgressUrl implements StreamModelLoader<String> {

    private static final int MSG_PROGRESS = 1;
    /**
     * In milliseconds, so the connect and read timeouts are both 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    private final Handler handler;

    public ProgressUrl(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new ProgressFetcher(model, handler);
    }

    private static class ProgressFetcher implements DataFetcher<InputStream> {
        private final String url;
        private final Handler handler;
        private HttpURLConnection connection;
        private InputStream stream;
        /**
         * volatile so that a cancel made on another thread is seen by the thread running loadData.
         */
        private volatile boolean cancelled;

        ProgressFetcher(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.connect();
            // Cancellation is only checked here; returning null gives Glide no stream and leaves
            // the open connection for cleanup to disconnect.
            if (cancelled) {
                return null;
            }
            // Integer division keeps only the status class: 200 and 206 give 2 and pass, while 304
            // gives 3 and 404 gives 4, and both throw.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("Request failed " + connection.getResponseCode() + ": " + url);
            }
            // getContentLength is -1 when the server sends no length; report then still counts
            // bytes but sends nothing.
            stream = new ProgressInputStream(connection.getInputStream(), connection.getContentLength(), handler);
            return stream;
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    // The stream is closed before the connection is disconnected.
                    stream.close();
                } catch (IOException e) {
                    // nothing left to release
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public String getId() {
            return url;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Counts the bytes read and sends a report whenever the whole percent changes.
     */
    private static class ProgressInputStream extends FilterInputStream {
        private final int total;
        private final Handler handler;
        private int read;
        private int lastPercent = -1;

        ProgressInputStream(InputStream in, int total, Handler handler) {
            super(in);
            this.total = total;
            this.handler = handler;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b != -1) {
                report(1);
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int n = super.read(buffer, offset, count);
            if (n > 0) {
                report(n);
            }
            return n;
        }

        private void report(int count) {
            read += count;
            // read is updated before this check, so bytes are counted even when no message can be
            // sent.
            if (total <= 0 || handler == null) {
                return;
            }
            // The long multiply avoids int overflow for bodies past about 21 MB; for example, 512
            // of 2048 bytes gives 25.
            int percent = (int) (read * 100L / total);
            if (percent != lastPercent) {
                lastPercent = percent;
                handler.obtainMessage(MSG_PROGRESS, read, total).sendToTarget();
            }
        }
    }
}
