/*
 * Holds int constants for attribute resource IDs, which other code reads by field name.
 */
package app.resources;

public final class AttributeIds {
    public static final int alpha = 2130968620;
    /**
     * Assigned in the static block rather than inline, so this is not a compile-time constant.
     * Readers load it from this class at run time instead of having the value inlined.
     */
    public static final int drawerLayoutStyle;
    public static final int elevation = 2130968940;
    public static final int font = 2130969022;
    public static final int fontProviderAuthority = 2130969024;
    public static final int fontProviderCerts = 2130969025;
    public static final int fontProviderFetchStrategy = 2130969026;
    public static final int fontProviderFetchTimeout = 2130969027;
    public static final int fontProviderPackage = 2130969028;
    public static final int fontProviderQuery = 2130969029;
    public static final int fontStyle = 2130969031;
    public static final int fontVariationSettings = 2130969032;
    public static final int fontWeight = 2130969033;
    public static final int ttcIndex = 2130969650;

    static {
        drawerLayoutStyle = 2130968932;
    }
}
