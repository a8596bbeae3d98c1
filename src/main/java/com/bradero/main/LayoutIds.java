/*
 * Names the integer ids of the layouts the app inflates, one public static final constant per
 * layout, so code such as MessageListAdapter can pass LayoutIds.menu_row_item to
 * LayoutInflater.inflate. The class has no state and no methods. Each value is a compile-time
 * constant, so Java copies it into every class that uses it, and a changed value only reaches
 * those classes once they are recompiled. The names are in alphabetical order, and each value is
 * one more than the value before it.
 */
package com.bradero.main;

/**
 * A change here must keep every value distinct. Two names sharing a value would inflate the same
 * layout.
 */
public final class LayoutIds {
    /**
     * The abs__ entries come first because their names sort before the rest. They run from
     * 0x7f030000 to 0x7f030014.
     */
    public static final int abs__action_bar_home = 0x7f030000;
    public static final int abs__action_bar_tab = 0x7f030001;
    public static final int abs__action_bar_tab_bar_view = 0x7f030002;
    public static final int abs__action_bar_title_item = 0x7f030003;
    public static final int abs__action_menu_item_layout = 0x7f030004;
    public static final int abs__action_menu_layout = 0x7f030005;
    public static final int abs__action_mode_bar = 0x7f030006;
    public static final int abs__action_mode_close_item = 0x7f030007;
    public static final int abs__activity_chooser_view = 0x7f030008;
    public static final int abs__activity_chooser_view_list_item = 0x7f030009;
    public static final int abs__list_menu_item_checkbox = 0x7f03000a;
    public static final int abs__list_menu_item_icon = 0x7f03000b;
    public static final int abs__list_menu_item_radio = 0x7f03000c;
    public static final int abs__popup_menu_item_layout = 0x7f03000d;
    public static final int abs__screen_action_bar = 0x7f03000e;
    public static final int abs__screen_action_bar_overlay = 0x7f03000f;
    public static final int abs__screen_simple = 0x7f030010;
    public static final int abs__screen_simple_overlay_action_mode = 0x7f030011;
    public static final int abs__search_dropdown_item_icons_2line = 0x7f030012;
    public static final int abs__search_view = 0x7f030013;
    public static final int abs__simple_dropdown_hint = 0x7f030014;
    /**
     * The activity_ entries follow directly after the last abs__ value, starting at 0x7f030015.
     * The three pick_alarm_widget entries differ only by a size suffix.
     */
    public static final int activity_about = 0x7f030015;
    public static final int activity_add_edit_place = 0x7f030016;
    public static final int activity_add_rule = 0x7f030017;
    public static final int activity_configure_extensions = 0x7f030018;
    public static final int activity_download_languages = 0x7f030019;
    public static final int activity_manage_places = 0x7f03001a;
    public static final int activity_new_simple_rule = 0x7f03001b;
    public static final int activity_pick_alarm_widget_large = 0x7f03001c;
    public static final int activity_pick_alarm_widget_medium = 0x7f03001d;
    public static final int activity_pick_alarm_widget_small = 0x7f03001e;
    public static final int activity_tasker_pick_alarm = 0x7f03001f;
    /**
     * alarm_alert stands alone between the activity_ and calendar_ groups, as the alphabetical
     * order puts it there.
     */
    public static final int alarm_alert = 0x7f030020;
    /**
     * The calendar_ entries run from 0x7f030021 to 0x7f030027.
     */
    public static final int calendar_date_picker_dialog = 0x7f030021;
    public static final int calendar_date_picker_done_button = 0x7f030022;
    public static final int calendar_date_picker_header_view = 0x7f030023;
    public static final int calendar_date_picker_selected_date = 0x7f030024;
    public static final int calendar_date_picker_view_animator = 0x7f030025;
    public static final int calendar_item = 0x7f030026;
    public static final int calendar_year_label_text_view = 0x7f030027;
    /**
     * The custom_item_ entries form the longest run before the fragment_ group, from 0x7f030028 to
     * 0x7f03003b. custom_view_ follows at 0x7f03003c.
     */
    public static final int custom_item_autocomplete_edittext = 0x7f030028;
    public static final int custom_item_button_as_spinner = 0x7f030029;
    public static final int custom_item_button_as_textview = 0x7f03002a;
    public static final int custom_item_checkbox = 0x7f03002b;
    public static final int custom_item_checkbox_with_image_button = 0x7f03002c;
    public static final int custom_item_layout_horizontal = 0x7f03002d;
    public static final int custom_item_layout_right_align = 0x7f03002e;
    public static final int custom_item_layout_vertical = 0x7f03002f;
    public static final int custom_item_listview_places_item = 0x7f030030;
    public static final int custom_item_pick_place_button = 0x7f030031;
    public static final int custom_item_places_autocomplete_edittext = 0x7f030032;
    public static final int custom_item_radiobutton = 0x7f030033;
    public static final int custom_item_spinner = 0x7f030034;
    public static final int custom_item_spinner_item_generic = 0x7f030035;
    public static final int custom_item_spinner_item_wizard = 0x7f030036;
    public static final int custom_item_spinner_with_imageview = 0x7f030037;
    public static final int custom_item_textview_wizard_title = 0x7f030038;
    public static final int custom_item_time_interval_edit_text = 0x7f030039;
    public static final int custom_item_trigger_location = 0x7f03003a;
    public static final int custom_item_trigger_time = 0x7f03003b;
    /**
     * The custom_view_trigger_ names mirror custom_item_trigger_location and
     * custom_item_trigger_time above, but they are separate layouts with their own ids.
     */
    public static final int custom_view_action_item = 0x7f03003c;
    public static final int custom_view_calendar_item = 0x7f03003d;
    public static final int custom_view_shadowy_line = 0x7f03003e;
    public static final int custom_view_trigger_location = 0x7f03003f;
    public static final int custom_view_trigger_time = 0x7f030040;
    public static final int custom_view_trigger_time_with_buttons = 0x7f030041;
    public static final int custom_view_weather_next_days = 0x7f030042;
    /**
     * The date_picker_ and date_time_ names sit between custom_view_ and day_button in sort order.
     */
    public static final int date_picker_dialog = 0x7f030043;
    public static final int date_picker_view = 0x7f030044;
    public static final int date_time_dialog = 0x7f030045;
    public static final int day_button = 0x7f030046;
    public static final int debug_activity_list_locations = 0x7f030047;
    public static final int desk_clock_saver = 0x7f030048;
    /**
     * Four dialog_ layouts, 0x7f030049 to 0x7f03004c. dialog_with_do_not_show_option follows at
     * 0x7f03004d.
     */
    public static final int dialog_pick_address = 0x7f030049;
    public static final int dialog_pick_calendar_hashtag = 0x7f03004a;
    public static final int dialog_pick_place = 0x7f03004b;
    public static final int dialog_snooze_length_picker = 0x7f03004c;
    public static final int dialog_with_do_not_show_option = 0x7f03004d;
    /**
     * Three dismiss_option_ layouts with consecutive ids, one for each suffix.
     */
    public static final int dismiss_option_button = 0x7f03004e;
    public static final int dismiss_option_glowpad = 0x7f03004f;
    public static final int dismiss_option_math_puzzle = 0x7f030050;
    /**
     * expiration_picker_dialog and expiration_picker_view follow the same _dialog and _view naming
     * pair as the other pickers in this class.
     */
    public static final int expiration_picker_dialog = 0x7f030051;
    public static final int expiration_picker_view = 0x7f030052;
    /**
     * The fragment_ entries are the largest group, from 0x7f030053 to 0x7f03006e. fragment_page_
     * and fragment_wizard_ are subgroups within it.
     */
    public static final int fragment_add_action = 0x7f030053;
    public static final int fragment_add_condition = 0x7f030054;
    public static final int fragment_configure_extensions = 0x7f030055;
    public static final int fragment_custom_edit = 0x7f030056;
    public static final int fragment_digital_clock = 0x7f030057;
    public static final int fragment_item_picker = 0x7f030058;
    public static final int fragment_list_extensions = 0x7f030059;
    public static final int fragment_main_rule_list = 0x7f03005a;
    public static final int fragment_message_alarm = 0x7f03005b;
    public static final int fragment_message_calendar = 0x7f03005c;
    public static final int fragment_message_current_location = 0x7f03005d;
    public static final int fragment_message_custom_message_with_actions = 0x7f03005e;
    public static final int fragment_message_sms = 0x7f03005f;
    public static final int fragment_message_weather = 0x7f030060;
    /**
     * The fragment_page_ entries run from 0x7f030061 to 0x7f030067.
     */
    public static final int fragment_page = 0x7f030061;
    public static final int fragment_page_custom_childs = 0x7f030062;
    public static final int fragment_page_customer_info = 0x7f030063;
    public static final int fragment_page_intro = 0x7f030064;
    public static final int fragment_page_reminder = 0x7f030065;
    public static final int fragment_page_text = 0x7f030066;
    public static final int fragment_page_time = 0x7f030067;
    public static final int fragment_pager_main = 0x7f030068;
    public static final int fragment_tabs_pager = 0x7f030069;
    public static final int fragment_tabs_show_actions = 0x7f03006a;
    /**
     * The fragment_wizard_ entries close the fragment_ group. fragment_wizard_template_item_dark
     * is a separate id from fragment_wizard_template_item.
     */
    public static final int fragment_wizard_fixed_list = 0x7f03006b;
    public static final int fragment_wizard_template = 0x7f03006c;
    public static final int fragment_wizard_template_item = 0x7f03006d;
    public static final int fragment_wizard_template_item_dark = 0x7f03006e;
    /**
     * hms_picker_dialog and hms_picker_view form another _dialog and _view pair.
     */
    public static final int hms_picker_dialog = 0x7f03006f;
    public static final int hms_picker_view = 0x7f030070;
    /**
     * Six keyboard layouts with consecutive ids. The _with_header names are separate layouts, not
     * flags on the plain ones.
     */
    public static final int keyboard = 0x7f030071;
    public static final int keyboard_right_drawable = 0x7f030072;
    public static final int keyboard_right_drawable_with_header = 0x7f030073;
    public static final int keyboard_text = 0x7f030074;
    public static final int keyboard_text_with_header = 0x7f030075;
    public static final int keyboard_with_header = 0x7f030076;
    /**
     * The list_item_ entries run from 0x7f030077 to 0x7f030080. The two list_subitem_ entries
     * follow.
     */
    public static final int list_item_about = 0x7f030077;
    public static final int list_item_add_extension = 0x7f030078;
    public static final int list_item_add_place_identifier = 0x7f030079;
    public static final int list_item_extension = 0x7f03007a;
    public static final int list_item_extension_install = 0x7f03007b;
    public static final int list_item_place = 0x7f03007c;
    public static final int list_item_place_identifier = 0x7f03007d;
    public static final int list_item_quick_rule = 0x7f03007e;
    public static final int list_item_review = 0x7f03007f;
    public static final int list_item_rule = 0x7f030080;
    public static final int list_subitem_calendar = 0x7f030081;
    public static final int list_subitem_weather = 0x7f030082;
    /**
     * The listview_ entries come after list_subitem_ because of the underscore and letter order of
     * the names.
     */
    public static final int listview_actions_row = 0x7f030083;
    public static final int listview_conditions_row = 0x7f030084;
    public static final int listview_divider = 0x7f030085;
    /**
     * MessageListAdapter inflates this layout and casts the views with ids ViewIds.title and
     * ViewIds.text to TextView. Both views must stay in this layout as TextViews, or its getView
     * fails.
     */
    public static final int menu_row_item = 0x7f030086;
    public static final int notification_player = 0x7f030087;
    /**
     * The number_picker_ group includes number_picker_with_selector_wheel as a third entry after
     * the dialog and view pair.
     */
    public static final int number_picker_dialog = 0x7f030088;
    public static final int number_picker_view = 0x7f030089;
    public static final int number_picker_with_selector_wheel = 0x7f03008a;
    public static final int preference_layout = 0x7f03008b;
    /**
     * radial_time_header_label and radial_time_picker_dialog are the only radial_ entries.
     */
    public static final int radial_time_header_label = 0x7f03008c;
    public static final int radial_time_picker_dialog = 0x7f03008d;
    /**
     * The two sherlock_spinner_ entries come between radial_ and show_talker_message in sort
     * order.
     */
    public static final int sherlock_spinner_dropdown_item = 0x7f03008e;
    public static final int sherlock_spinner_item = 0x7f03008f;
    /**
     * Three show_talker_message entries: the plain name, then the _activity and _fragment forms.
     */
    public static final int show_talker_message = 0x7f030090;
    public static final int show_talker_message_activity = 0x7f030091;
    public static final int show_talker_message_fragment = 0x7f030092;
    /**
     * Four three_keys_view layouts with consecutive ids, 0x7f030093 to 0x7f030096.
     */
    public static final int three_keys_view = 0x7f030093;
    public static final int three_keys_view_leftright = 0x7f030094;
    public static final int three_keys_view_right_drawable = 0x7f030095;
    public static final int three_keys_view_text = 0x7f030096;
    /**
     * time_picker_dialog and time_picker_view form the last _dialog and _view pair.
     */
    public static final int time_picker_dialog = 0x7f030097;
    public static final int time_picker_view = 0x7f030098;
    public static final int view_simple_textview = 0x7f030099;
    /**
     * The widget_layout_ entries close the class, ending at 0x7f03009d, the highest value here.
     */
    public static final int widget_layout_add_reminder = 0x7f03009a;
    public static final int widget_layout_alarm = 0x7f03009b;
    public static final int widget_layout_alarm_large = 0x7f03009c;
    public static final int widget_layout_alarm_medium = 0x7f03009d;
}
