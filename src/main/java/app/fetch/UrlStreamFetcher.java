package app.fetch;

import a6.i_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import w5.a0_2;
import w5.e_2;
import w5.l_2;
import w5.q_2;
import w5.r_2;
import w5.t_2;
import w5.v_2;
import w5.w_2;
import w5.y_2;

import x1.f_2;

import x5.b_2;

/**
 * A DataFetcher that retrieves an {@link InputStream} for a Url.
 */
public final class UrlStreamFetcher implements DataFetcher<InputStream>, e_2 {
    public final w5.d_2.a_2 clientFactory;
    public final f_2 glideUrl;
    public volatile v_2 call;
    public DataFetcher.DataCallback<? super InputStream> callback;
    public n2.c_2 stream;
    public a0_2 responseBody;

    public UrlStreamFetcher(w5.d_2.a_2 clientFactory, f_2 glideUrl) {
        this.clientFactory = clientFactory;
        this.glideUrl = glideUrl;
    }

    @Override public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        w_2.a_2 requestBuilder = new w_2.a_2();

        String url = glideUrl.d();
        // A null URL is rejected before the scheme checks run.
        if (url == null) throw new NullPointerException("url == null");

        // Silently replace web socket URLs with HTTP URLs.
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }

        // Parse the URL.
        r_2 httpUrl = null;
        r_2.a_2 httpUrlBuilder = new r_2.a_2();

        // Only a result of 1 from b counts as parsed. Any other result leaves httpUrl null, which
        // is rejected below.
        if (httpUrlBuilder.b(null, url) == 1) {
            httpUrl = httpUrlBuilder.a();
        }
        if (httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);

        requestBuilder.a = (httpUrl);
        Map<String, String> headers = glideUrl.b.a();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            q_2.a_2 headersBuilder = requestBuilder.c;
            q_2.a_2.b(key, value);
            headersBuilder.a(key, value);
        }
        // Build the request.
        w_2 request = requestBuilder.a();
        // The callback is stored before the call is queued, so the response handler c can reach
        // it.
        this.callback = callback;
        t_2 client = (t_2) clientFactory;
        v_2 newCall = new v_2(client, request, false);
        newCall.d = client.g.a;
        // Published to the volatile field before dispatch, so a cancel on another thread sees this
        // call.
        this.call = newCall;
        v_2 realCall = this.call;

        // The flag is checked and set under the call's own lock, so a second execution of the same
        // call throws.
        synchronized (realCall) {
            if (realCall.g) throw new IllegalStateException("Already Executed");
            realCall.g = true;
        }

        realCall.c.d = d6.d_2.a.h();

        l_2 dispatcher = realCall.b.b;
        v_2.a_2 asyncCall = realCall.new a_2(this);

        synchronized (dispatcher) {
            // The call starts at once only while fewer than 64 calls run and d(asyncCall) is below
            // 5. Otherwise it waits in dispatcher.b.
            if (dispatcher.c.size() < 64 && dispatcher.d(asyncCall) < 5) {
                dispatcher.c.add(asyncCall);
                ((ThreadPoolExecutor) dispatcher.a()).execute(asyncCall);
            } else {
                dispatcher.b.add(asyncCall);
            }
        }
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
        v_2 realCall = this.call;
        if (realCall != null) {
            i_2 interceptor = realCall.c;
            interceptor.e = true;
            z5.f_2 allocation = interceptor.c;
            if (allocation != null) {
                a6.c_2 codec;
                z5.c_2 connection;
                // The flag is set and codec/connection read under allocation.d; the cancel itself
                // runs outside that lock.
                synchronized (allocation.d) {
                    allocation.l = true;
                    codec = allocation.m;
                    connection = allocation.i;
                }
                if (codec != null) {
                    codec.cancel();
                } else if (connection != null) {
                    // The raw socket is closed only when no codec exists yet.
                    b_2.d(connection.d);
                }
            }
        }
    }

    @Override public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override public r1.a_2 getDataSource() {
        return r1.a_2.REMOTE;
    }

    /**
     * A 2xx status hands a stream of the body, sized by its content length, to the callback. Any
     * other status reports the code and e as a load failure.
     */
    public final void c(final y_2 response) {
        responseBody = response.h;
        int code = response.d;
        if (code >= 200 && code < 300) {
            j3.a_2.q(responseBody);
            long contentLength = responseBody.i();
            stream = new n2.c_2(responseBody.o().m(), contentLength);
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new r1.e_2(response.d, response.e, null));
        }
    }


}
