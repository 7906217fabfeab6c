/*
 * Holds int constants for dimension resource IDs, named with compat button, notification and
 * drawer prefixes.
 */
package app.resources;

public final class DimenIds {
    /**
     * Fields with an inline initializer are compile-time constants, so classes that read them
     * compile the number into their own code and keep it even if this class changes.
     */
    public static final int compat_button_inset_horizontal_material = 2131165277;
    public static final int compat_button_inset_vertical_material = 2131165278;
    public static final int compat_button_padding_horizontal_material = 2131165279;
    public static final int compat_button_padding_vertical_material = 2131165280;
    public static final int compat_control_corner_material = 2131165281;
    public static final int compat_notification_large_icon_max_height = 2131165282;
    public static final int compat_notification_large_icon_max_width = 2131165283;
    /**
     * Set in the static block, so unlike the fields around it this is not a constant expression.
     * Code that reads it fetches the value from this class once the class is loaded, rather than
     * having the number copied into its own class file.
     */
    public static final int def_drawer_elevation;
    public static final int notification_action_icon_size = 2131165822;
    public static final int notification_action_text_size = 2131165823;
    public static final int notification_big_circle_margin = 2131165824;
    public static final int notification_content_margin_start = 2131165825;
    public static final int notification_large_icon_height = 2131165826;
    public static final int notification_large_icon_width = 2131165827;
    public static final int notification_main_column_padding_top = 2131165828;
    public static final int notification_media_narrow_margin = 2131165829;
    public static final int notification_right_icon_size = 2131165830;
    public static final int notification_right_side_padding_top = 2131165831;
    public static final int notification_small_icon_background_padding = 2131165832;
    public static final int notification_small_icon_size_as_large = 2131165833;
    public static final int notification_subtext_size = 2131165834;
    public static final int notification_top_pad = 2131165835;
    public static final int notification_top_pad_large_text = 2131165836;

    static {
        def_drawer_elevation = 2131165284;
    }
}
