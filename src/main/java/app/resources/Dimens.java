/*
 * Holds one public static final int per named entry, an integer identifier that other code reads
 * by field name. Fields given a literal at their declaration are compile-time constants. The blank
 * finals get their values from the static initializer when the class is first initialized, so the
 * two kinds reach readers in different ways. Taken in declaration order, with the initializer's
 * values slotted into place, the identifiers are distinct and strictly ascending.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; it has no methods or instance state, and every use
 * goes through its static fields.
 */
public final class Dimens {
    /**
     * A field initialised with a literal is a constant variable, so javac copies 2131165844 into
     * every class that reads it; changing the value here has no effect on those readers until they
     * are recompiled too.
     */
    public static final int abc_action_bar_content_inset_material = 2131165844;
    public static final int abc_action_bar_content_inset_with_nav = 2131165845;
    public static final int abc_action_bar_default_height_material = 2131165846;
    public static final int abc_action_bar_default_padding_end_material = 2131165847;
    public static final int abc_action_bar_default_padding_start_material = 2131165848;
    public static final int abc_action_bar_elevation_material = 2131165849;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
    /**
     * Blank final: it has no value at compile time, and Java requires the static block below to
     * assign it exactly once. Code that reads it loads it at run time, which first initializes
     * this class. It cannot serve as a switch case label or an annotation value.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    /**
     * The sequence resumes after the two blank finals above: 2131165852, then 2131165853 and
     * 2131165854 from the static block, then 2131165855 here, so this step in the literals is
     * filled by exactly those two assignments.
     */
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
    public static final int abc_action_button_min_height_material = 2131165857;
    public static final int abc_action_button_min_width_material = 2131165858;
    public static final int abc_action_button_min_width_overflow_material = 2131165859;
    public static final int abc_alert_dialog_button_bar_height = 2131165860;
    public static final int abc_alert_dialog_button_dimen = 2131165861;
    public static final int abc_button_inset_horizontal_material = 2131165862;
    public static final int abc_button_inset_vertical_material = 2131165863;
    public static final int abc_button_padding_horizontal_material = 2131165864;
    public static final int abc_button_padding_vertical_material = 2131165865;
    /**
     * These two get 2131165866 and 2131165867 in the static block, which fills the step from
     * 2131165865 to 2131165868 between their neighbours.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165868;
    public static final int abc_control_inset_material = 2131165869;
    public static final int abc_control_padding_material = 2131165870;
    public static final int abc_dialog_corner_radius_material = 2131165871;
    public static final int abc_dialog_fixed_height_major = 2131165872;
    public static final int abc_dialog_fixed_height_minor = 2131165873;
    public static final int abc_dialog_fixed_width_major = 2131165874;
    public static final int abc_dialog_fixed_width_minor = 2131165875;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    public static final int abc_dialog_list_padding_top_no_title = 2131165877;
    public static final int abc_dialog_min_width_major = 2131165878;
    public static final int abc_dialog_min_width_minor = 2131165879;
    public static final int abc_dialog_padding_material = 2131165880;
    public static final int abc_dialog_padding_top_material = 2131165881;
    public static final int abc_dialog_title_divider_material = 2131165882;
    public static final int abc_disabled_alpha_material_dark = 2131165883;
    public static final int abc_disabled_alpha_material_light = 2131165884;
    /**
     * Two more blank finals; 2131165885 and 2131165886 belong here, between 2131165884 above and
     * 2131165887 below.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165887;
    public static final int abc_edit_text_inset_bottom_material = 2131165888;
    public static final int abc_edit_text_inset_horizontal_material = 2131165889;
    public static final int abc_edit_text_inset_top_material = 2131165890;
    public static final int abc_floating_window_z = 2131165891;
    public static final int abc_list_item_height_large_material = 2131165892;
    public static final int abc_list_item_height_material = 2131165893;
    public static final int abc_list_item_height_small_material = 2131165894;
    public static final int abc_list_item_padding_horizontal_material = 2131165895;
    public static final int abc_panel_menu_list_width = 2131165896;
    public static final int abc_progress_bar_height_material = 2131165897;
    /**
     * The preferred height and width pair gets the adjacent values 2131165898 and 2131165899 from
     * the static block.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165900;
    public static final int abc_seekbar_track_progress_height_material = 2131165901;
    public static final int abc_select_dialog_padding_start_material = 2131165902;
    public static final int abc_switch_padding = 2131165903;
    /**
     * The text size entries run contiguously from 2131165904 to 2131165921, eighteen identifiers
     * for eighteen fields, in the order declared.
     */
    public static final int abc_text_size_body_1_material = 2131165904;
    public static final int abc_text_size_body_2_material = 2131165905;
    public static final int abc_text_size_button_material = 2131165906;
    public static final int abc_text_size_caption_material = 2131165907;
    public static final int abc_text_size_display_1_material = 2131165908;
    public static final int abc_text_size_display_2_material = 2131165909;
    public static final int abc_text_size_display_3_material = 2131165910;
    public static final int abc_text_size_display_4_material = 2131165911;
    public static final int abc_text_size_headline_material = 2131165912;
    public static final int abc_text_size_large_material = 2131165913;
    public static final int abc_text_size_medium_material = 2131165914;
    public static final int abc_text_size_menu_header_material = 2131165915;
    public static final int abc_text_size_menu_material = 2131165916;
    public static final int abc_text_size_small_material = 2131165917;
    public static final int abc_text_size_subhead_material = 2131165918;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
    public static final int abc_text_size_title_material = 2131165920;
    public static final int abc_text_size_title_material_toolbar = 2131165921;
    /**
     * Values are not contiguous across groups: 2131165921 is followed here by 2131165929, so code
     * should not derive one identifier from another by adding an offset.
     */
    public static final int compat_button_inset_horizontal_material = 2131165929;
    public static final int compat_button_inset_vertical_material = 2131165930;
    public static final int compat_button_padding_horizontal_material = 2131165931;
    public static final int compat_button_padding_vertical_material = 2131165932;
    public static final int compat_control_corner_material = 2131165933;
    public static final int compat_notification_large_icon_max_height = 2131165934;
    public static final int compat_notification_large_icon_max_width = 2131165935;
    /**
     * Dark and light variants sit next to each other, here 2131165983 and 2131165984, and the same
     * holds for each dark/light pair below, ending with 2131165993 and 2131165994.
     */
    public static final int disabled_alpha_material_dark = 2131165983;
    public static final int disabled_alpha_material_light = 2131165984;
    public static final int highlight_alpha_material_colored = 2131165988;
    public static final int highlight_alpha_material_dark = 2131165989;
    public static final int highlight_alpha_material_light = 2131165990;
    public static final int hint_alpha_material_dark = 2131165991;
    public static final int hint_alpha_material_light = 2131165992;
    public static final int hint_pressed_alpha_material_dark = 2131165993;
    public static final int hint_pressed_alpha_material_light = 2131165994;
    /**
     * Fifteen notification entries take the unbroken range 2131166166 to 2131166180.
     */
    public static final int notification_action_icon_size = 2131166166;
    public static final int notification_action_text_size = 2131166167;
    public static final int notification_big_circle_margin = 2131166168;
    public static final int notification_content_margin_start = 2131166169;
    public static final int notification_large_icon_height = 2131166170;
    public static final int notification_large_icon_width = 2131166171;
    public static final int notification_main_column_padding_top = 2131166172;
    public static final int notification_media_narrow_margin = 2131166173;
    public static final int notification_right_icon_size = 2131166174;
    public static final int notification_right_side_padding_top = 2131166175;
    public static final int notification_small_icon_background_padding = 2131166176;
    public static final int notification_small_icon_size_as_large = 2131166177;
    public static final int notification_subtext_size = 2131166178;
    public static final int notification_top_pad = 2131166179;
    public static final int notification_top_pad_large_text = 2131166180;
    /**
     * The eight tooltip entries cover 2131166186 to 2131166193; four are literals here and four
     * are set in the static block, interleaved by value rather than grouped.
     */
    public static final int tooltip_corner_radius = 2131166186;
    public static final int tooltip_horizontal_padding = 2131166187;
    public static final int tooltip_margin = 2131166188;
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131166191;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Assigns each of the twelve blank finals of this class once, in the same order they are
        // declared; a missing or duplicated assignment is a compile error under Java's
        // definite-assignment rules.
        abc_action_bar_stacked_max_height = 2131165853;
        abc_action_bar_stacked_tab_max_width = 2131165854;
        abc_cascading_menus_min_smallest_width = 2131165866;
        abc_config_prefDialogWidth = 2131165867;
        abc_dropdownitem_icon_width = 2131165885;
        abc_dropdownitem_text_padding_left = 2131165886;
        abc_search_view_preferred_height = 2131165898;
        abc_search_view_preferred_width = 2131165899;
        // These four tooltip values fill 2131166189, 2131166190, 2131166192 and 2131166193 around
        // the literal 2131166191, completing the tooltip range.
        tooltip_precise_anchor_extra_offset = 2131166189;
        tooltip_precise_anchor_threshold = 2131166190;
        tooltip_y_offset_non_touch = 2131166192;
        tooltip_y_offset_touch = 2131166193;
    }
}
