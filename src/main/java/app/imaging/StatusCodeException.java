/*
 * An IOException whose message joins the response data and the code. For example, 404 with "Not
 * Found" gives "Not Found, status code: 404", and the first IOException is kept as the cause.
 */
package app.imaging;

import java.io.IOException;

public final class StatusCodeException extends IOException {

    public StatusCodeException(final int responseCode, final String responseData, final IOException originalIOException) {
        super(responseData + ", status code: " + responseCode, originalIOException);
    }
}
