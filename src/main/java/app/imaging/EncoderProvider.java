/*
 * A Glide ResourceEncoder for resources of T that can also return an Encoder picked from this
 * package's Options.
 */
package app.imaging;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

public interface EncoderProvider<T> extends ResourceEncoder<Resource<T>> {
    Encoder getEncoder(final Options options);
}
