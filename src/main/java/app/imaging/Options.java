/*
 * Maps Option keys to values and serves as a Glide Key. get returns a stored value or the option's
 * default. updateDiskCacheKey feeds every entry, in map order, to its option's updater. Equality
 * and hashing come from the map, so two Options with equal entries are equal keys.
 */
package app.imaging;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {

    public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // Walks the entries by index in the map's own order, so equal maps feed the digest in the
        // same sequence.
        for(int i = 0; i < values.size(); i++) {
            final Option<?> key = (Option<?>) values.keyAt(i);
            final Object value = values.valueAt(i);
            updateDiskCacheKey(key, value, messageDigest);
        }
    }

    public <T> T get(final Option<T> option) {
        // For example, an option with default 10 returns 10 until a value is stored under its key.
        // A stored null is returned as null, because containsKey decides rather than the value.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.value;
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }

    @Override
    public boolean equals(final Object o) {
        boolean returnVal = false;

        if(o instanceof Options) {
            Options other = (Options) o;
            returnVal = values.equals(other.values);
        }

        return returnVal;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    private static <T> void updateDiskCacheKey(final Option<T> option, final Object value, final MessageDigest messageDigest) {
        // The key bytes are computed once and cached on the option.
        if(option.keyBytes == null) {
            // Encoded with Key.CHARSET, the charset Glide keys use.
            option.keyBytes = option.key.getBytes(Key.CHARSET);
        }
        option.updater.update(option.keyBytes, (T) value, messageDigest);
    }
}
