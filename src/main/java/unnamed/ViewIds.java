/*
 * Resource id constants for camera view, dialog and notification template resources. Each value is
 * a fixed integer.
 */
package unnamed;

public final class ViewIds {
    public static final int cameraview_gl_view;
    public static final int cameraview_layout_focus_marker = 2131558467;
    public static final int cameraview_surface_view;
    public static final int cameraview_texture_view;
    public static final int custom_dialog = 2131558470;
    public static final int notification_action = 2131558562;
    public static final int notification_action_tombstone = 2131558563;
    public static final int notification_template_custom_big = 2131558570;
    public static final int notification_template_icon_group = 2131558571;
    public static final int notification_template_part_chronometer = 2131558575;
    public static final int notification_template_part_time = 2131558576;

    static {
        // These three are final but set here instead of at declaration, so they are not
        // compile-time constants. Callers read them at run time instead of inlining their values.
        cameraview_gl_view = 2131558466;
        cameraview_surface_view = 2131558468;
        cameraview_texture_view = 2131558469;
    }


}
