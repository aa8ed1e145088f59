/*
 * Hands out integer identifiers for views, strings, drawables and dimensions from one shared
 * counter, so every constant across the four nested classes gets a distinct value. The values are
 * not compile-time constants: each nested class numbers its fields when that class is first
 * initialized, so the absolute numbers depend on which class the program touches first. Within a
 * class they are consecutive in source order.
 */
package com.zalnovel.apkwrap;

public class SIO {

	/**
	 * Shared counter that starts at 0 and is advanced once per field, by post-increment, as each
	 * nested class initializes; JVM class initialization runs once per class, so no value is
	 * handed out twice.
	 */
	private static int id_bit = 0;

	/**
	 * 26 view ids. If this class initializes first, content is 0 and btn_always is 25.
	 */
	public static final class id {
		public static final int content = id_bit++;
		public static final int titlebar = id_bit++;
		public static final int title = id_bit++;
		public static final int header = id_bit++;
		public static final int frame_window = id_bit++;
		public static final int maximize = id_bit++;
		public static final int minimize = id_bit++;
		public static final int close = id_bit++;
		public static final int line = id_bit++;
		public static final int body = id_bit++;
		public static final int left_drag_border = id_bit++;
		public static final int right_drag_border = id_bit++;
		public static final int top_drag_border = id_bit++;
		public static final int bottom_drag_border = id_bit++;
		public static final int left_top_drag_border = id_bit++;
		public static final int left_bottom_drag_border = id_bit++;
		public static final int right_top_drag_border = id_bit++;
		public static final int right_bottom_drag_border = id_bit++;
		public static final int dialog_space = id_bit++;
		public static final int dialog_btn_ok = id_bit++;
		public static final int dialog_btn_cancel = id_bit++;
		public static final int dialog_title = id_bit++;
		public static final int dialog_body = id_bit++;
		public static final int dialog_progress = id_bit++;
		public static final int btn_just_once = id_bit++;
		public static final int btn_always = id_bit++;
	}

	/**
	 * 15 string ids. If this class initializes right after id, window_icon is 26 and
	 * no_handling_apps is 40.
	 */
	public static final class string {
		public static final int window_icon = id_bit++;
		public static final int hide = id_bit++;
		public static final int close = id_bit++;
		public static final int quit = id_bit++;
		public static final int maximize = id_bit++;
		public static final int minimize = id_bit++;
		public static final int title = id_bit++;
		public static final int crash_message = id_bit++;
		public static final int overlay_permission_ask = id_bit++;
		public static final int manifest_permission_ask = id_bit++;
		public static final int cancel = id_bit++;
		public static final int okay = id_bit++;
		public static final int just_once = id_bit++;
		public static final int always = id_bit++;
		public static final int no_handling_apps = id_bit++;
	}

	/**
	 * 6 drawable ids, numbered from wherever the counter stands when this class first initializes.
	 */
	public static final class drawable {
		public static final int border_ninepatch = id_bit++;
		public static final int border_focused_ninepatch = id_bit++;
		public static final int exit_icon = id_bit++;
		public static final int maximize_app_icon = id_bit++;
		public static final int minimize_app_icon = id_bit++;
		public static final int windows_border_ninepatch = id_bit++;
	}

	/**
	 * 21 dimension ids; the numbering follows the same first-use order as the other classes.
	 */
	public static final class dimen {
		public static final int window_default_size_width = id_bit++;
		public static final int window_default_size_height = id_bit++;
		/**
		 * This field and the next three are not final, so they can be reassigned at runtime;
		 * reassigning one does not advance id_bit.
		 */
		public static int frame_window_padding = id_bit++;
		public static int window_corner = id_bit++;
		public static int elevation = id_bit++;
		public static int elevation_focused = id_bit++;
		public static final int window_boarder = id_bit++;
		public static final int window_app_icon_height = id_bit++;
		public static final int window_app_icon_margin_left = id_bit++;
		public static final int window_app_title_margin_left = id_bit++;
		public static final int window_app_title_padding_bottom = id_bit++;
		public static final int window_app_header_margin_right = id_bit++;
		public static final int window_top_button_width = id_bit++;
		public static final int window_top_button_padding_vertical = id_bit++;
		public static final int window_top_button_padding_horizontal = id_bit++;
		public static final int window_min_button_padding_top = id_bit++;
		public static final int window_min_button_padding_bottom = id_bit++;
		public static final int window_resize_icon_width = id_bit++;
		public static final int window_resize_icon_height = id_bit++;
		public static final int task_bar_full_height = id_bit++;
		public static final int task_bar_visible_height = id_bit++;
	}
}
