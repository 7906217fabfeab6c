package app.fetch;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A DataFetcher that retrieves an {@link InputStream} for a Url.
 */
public final class UrlStreamFetcher implements DataFetcher<InputStream>, Callback {
    public final Call.Factory clientFactory;
    public final GlideUrl glideUrl;
    public volatile Call call;
    public DataFetcher.DataCallback<? super InputStream> callback;
    public InputStream stream;
    public ResponseBody responseBody;

    public UrlStreamFetcher(Call.Factory clientFactory, GlideUrl glideUrl) {
        this.clientFactory = clientFactory;
        this.glideUrl = glideUrl;
    }

    @Override public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder();

        String url = glideUrl.toStringUrl();
        // A null URL is rejected before the scheme checks run.
        if (url == null) throw new NullPointerException("url == null");

        // Silently replace web socket URLs with HTTP URLs.
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }

        // Parse the URL.
        // A URL that does not parse leaves httpUrl null, which is rejected below.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);

        requestBuilder.url(httpUrl);
        Map<String, String> headers = glideUrl.getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            requestBuilder.addHeader(key, value);
        }
        // Build the request.
        Request request = requestBuilder.build();
        // The callback is stored before the call is queued, so the response handler onResponse can
        // reach it.
        this.callback = callback;
        Call newCall = clientFactory.newCall(request);
        // Published to the volatile field before dispatch, so a cancel on another thread sees this
        // call.
        this.call = newCall;

        // A second execution of the same call throws. The client's dispatcher starts the call or
        // queues it.
        newCall.enqueue(this);
    }

    /**
     * An IOException from the stream is swallowed so the response body is still closed and the
     * callback cleared.
     */
    @Override public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    // Marks the call as canceled and aborts its codec or closes its raw socket.
    @Override public void cancel() {
        Call realCall = this.call;
        if (realCall != null) {
            realCall.cancel();
        }
    }

    @Override public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    /**
     * A 2xx status hands a stream of the body, sized by its content length, to the callback. Any
     * other status reports the code and message as a load failure.
     */
    @Override public final void onResponse(Call call, final Response response) {
        responseBody = response.body();
        int code = response.code();
        if (code >= 200 && code < 300) {
            Preconditions.checkNotNull(responseBody);
            long contentLength = responseBody.contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code(), null));
        }
    }

    @Override public void onFailure(Call call, IOException e) {
        callback.onLoadFailed(e);
    }
}
