package app.imaging;

import t1.w_2;

/**
 * A resource encoder that also picks an Encoder from the given Options.
 */
public interface EncoderProvider<T> extends ResourceEncoder<w_2<T>> {
    Encoder getEncoder(final Options options);
}
