package app.imaging;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * A named setting with a default value and an Updater that writes the setting into a MessageDigest
 * for disk cache keys. Options stores values against these, falls back to the default when none is
 * set, and caches keyBytes on first digest use. Equality and hashing use only the key, so two
 * options with the same key but different defaults count as the same map entry.
 */
public final class Option<T> {

    public final T value;

    public final Updater<T> updater;

    public final String key;

    /**
     * Filled lazily by Options from the key. Racing threads would both store equal bytes.
     */
    public volatile byte[] keyBytes;

    public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(final byte[] keyBytes, final Object value,
                           final MessageDigest messageDigest) { /* Do nothing. */ }
    };

    public Option(final String key, final T value, final Updater<T> updater) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if(TextUtils.isEmpty(key)) throw new IllegalArgumentException("Must not be null or empty");
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + '\'' + '}';
    }

    /**
     * Takes the value first and the key second, the reverse of the constructor. With
     * EMPTY_UPDATER, the option adds nothing to a cache digest.
     */
    public static Option of(final Object value, final String key) {
        return new Option<>(key, value, EMPTY_UPDATER);
    }

    @Override
    public boolean equals(final Object o) {
        boolean returnVal = false;

        if(o instanceof Option) {
            final Option<?> other = (Option<?>) o;
            returnVal = key.equals(other.key);
        }

        return returnVal;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
