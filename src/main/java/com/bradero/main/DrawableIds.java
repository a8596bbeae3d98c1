/*
 * Defines a fixed table of 379 named int constants on one final class, with no methods, no mutable
 * state and no call order to respect. Values run from 2130837504 up to 2130837884. Almost every
 * field is exactly one higher than the field above it, so a field's position and its value line up
 * across long runs. Names are grouped by shared prefixes (abs__, ic_action_, ic_rule_, md__ and
 * others) and by suffix words for colour, size and state. A caller picks a variant by naming its
 * field directly; the numbers carry no structure that code should compute with.
 */
package com.bradero.main;

/**
 * Every field is a constant variable in the Java sense: static, final, primitive and set from a
 * literal. javac therefore copies the number into each class that reads it instead of loading it
 * at run time, so a changed value only reaches callers once they are recompiled too. The same
 * property lets any field serve as a case label in a switch. No constructor is declared, so the
 * default public one exists, but an instance would have no members of its own to use.
 */
public final class DrawableIds {
    /**
     * Entries with the abs__ prefix form one unbroken run from here to abs__toast_frame: 112
     * fields valued 2130837504 through 2130837615, each one higher than the previous. Worked
     * check: abs__ab_solid_dark_holo is the eighth entry, so 2130837504 + 7 = 2130837511, which is
     * what it holds.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 2130837504;
    public static final int abs__ab_bottom_solid_inverse_holo = 2130837505;
    public static final int abs__ab_bottom_solid_light_holo = 2130837506;
    public static final int abs__ab_bottom_transparent_dark_holo = 2130837507;
    public static final int abs__ab_bottom_transparent_light_holo = 2130837508;
    public static final int abs__ab_share_pack_holo_dark = 2130837509;
    public static final int abs__ab_share_pack_holo_light = 2130837510;
    public static final int abs__ab_solid_dark_holo = 2130837511;
    public static final int abs__ab_solid_light_holo = 2130837512;
    public static final int abs__ab_solid_shadow_holo = 2130837513;
    public static final int abs__ab_stacked_solid_dark_holo = 2130837514;
    public static final int abs__ab_stacked_solid_light_holo = 2130837515;
    public static final int abs__ab_stacked_transparent_dark_holo = 2130837516;
    public static final int abs__ab_stacked_transparent_light_holo = 2130837517;
    public static final int abs__ab_transparent_dark_holo = 2130837518;
    public static final int abs__ab_transparent_light_holo = 2130837519;
    public static final int abs__activated_background_holo_dark = 2130837520;
    public static final int abs__activated_background_holo_light = 2130837521;
    /**
     * The cab_done buttons come as dark/light pairs in the order default, focused, plain, pressed.
     * In these eight entries the dark member holds the even value (2130837522, 524, 526, 528) and
     * its light partner the next odd one. That parity is local to this block: the three
     * ab_bottom_solid entries at the top sit dark, inverse, light in a row. So no variant should
     * be derived from another by adding one.
     */
    public static final int abs__btn_cab_done_default_holo_dark = 2130837522;
    public static final int abs__btn_cab_done_default_holo_light = 2130837523;
    public static final int abs__btn_cab_done_focused_holo_dark = 2130837524;
    public static final int abs__btn_cab_done_focused_holo_light = 2130837525;
    public static final int abs__btn_cab_done_holo_dark = 2130837526;
    public static final int abs__btn_cab_done_holo_light = 2130837527;
    public static final int abs__btn_cab_done_pressed_holo_dark = 2130837528;
    public static final int abs__btn_cab_done_pressed_holo_light = 2130837529;
    public static final int abs__cab_background_bottom_holo_dark = 2130837530;
    public static final int abs__cab_background_bottom_holo_light = 2130837531;
    public static final int abs__cab_background_top_holo_dark = 2130837532;
    public static final int abs__cab_background_top_holo_light = 2130837533;
    public static final int abs__ic_ab_back_holo_dark = 2130837534;
    public static final int abs__ic_ab_back_holo_light = 2130837535;
    public static final int abs__ic_cab_done_holo_dark = 2130837536;
    public static final int abs__ic_cab_done_holo_light = 2130837537;
    public static final int abs__ic_clear = 2130837538;
    public static final int abs__ic_clear_disabled = 2130837539;
    public static final int abs__ic_clear_holo_light = 2130837540;
    public static final int abs__ic_clear_normal = 2130837541;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837542;
    public static final int abs__ic_clear_search_api_holo_light = 2130837543;
    public static final int abs__ic_commit_search_api_holo_dark = 2130837544;
    public static final int abs__ic_commit_search_api_holo_light = 2130837545;
    public static final int abs__ic_go = 2130837546;
    public static final int abs__ic_go_search_api_holo_light = 2130837547;
    public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837548;
    public static final int abs__ic_menu_moreoverflow_holo_light = 2130837549;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837550;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837551;
    public static final int abs__ic_menu_share_holo_dark = 2130837552;
    public static final int abs__ic_menu_share_holo_light = 2130837553;
    public static final int abs__ic_search = 2130837554;
    public static final int abs__ic_search_api_holo_light = 2130837555;
    public static final int abs__ic_voice_search = 2130837556;
    public static final int abs__ic_voice_search_api_holo_light = 2130837557;
    public static final int abs__item_background_holo_dark = 2130837558;
    public static final int abs__item_background_holo_light = 2130837559;
    public static final int abs__list_activated_holo = 2130837560;
    public static final int abs__list_divider_holo_dark = 2130837561;
    public static final int abs__list_divider_holo_light = 2130837562;
    public static final int abs__list_focused_holo = 2130837563;
    public static final int abs__list_longpressed_holo = 2130837564;
    public static final int abs__list_pressed_holo_dark = 2130837565;
    public static final int abs__list_pressed_holo_light = 2130837566;
    public static final int abs__list_selector_background_transition_holo_dark = 2130837567;
    public static final int abs__list_selector_background_transition_holo_light = 2130837568;
    public static final int abs__list_selector_disabled_holo_dark = 2130837569;
    public static final int abs__list_selector_disabled_holo_light = 2130837570;
    public static final int abs__list_selector_holo_dark = 2130837571;
    public static final int abs__list_selector_holo_light = 2130837572;
    public static final int abs__menu_dropdown_panel_holo_dark = 2130837573;
    public static final int abs__menu_dropdown_panel_holo_light = 2130837574;
    public static final int abs__progress_bg_holo_dark = 2130837575;
    public static final int abs__progress_bg_holo_light = 2130837576;
    public static final int abs__progress_horizontal_holo_dark = 2130837577;
    public static final int abs__progress_horizontal_holo_light = 2130837578;
    public static final int abs__progress_medium_holo = 2130837579;
    public static final int abs__progress_primary_holo_dark = 2130837580;
    public static final int abs__progress_primary_holo_light = 2130837581;
    public static final int abs__progress_secondary_holo_dark = 2130837582;
    public static final int abs__progress_secondary_holo_light = 2130837583;
    public static final int abs__search_dropdown_dark = 2130837584;
    public static final int abs__search_dropdown_light = 2130837585;
    public static final int abs__spinner_48_inner_holo = 2130837586;
    public static final int abs__spinner_48_outer_holo = 2130837587;
    public static final int abs__spinner_ab_default_holo_dark = 2130837588;
    public static final int abs__spinner_ab_default_holo_light = 2130837589;
    public static final int abs__spinner_ab_disabled_holo_dark = 2130837590;
    public static final int abs__spinner_ab_disabled_holo_light = 2130837591;
    public static final int abs__spinner_ab_focused_holo_dark = 2130837592;
    public static final int abs__spinner_ab_focused_holo_light = 2130837593;
    public static final int abs__spinner_ab_holo_dark = 2130837594;
    public static final int abs__spinner_ab_holo_light = 2130837595;
    public static final int abs__spinner_ab_pressed_holo_dark = 2130837596;
    public static final int abs__spinner_ab_pressed_holo_light = 2130837597;
    public static final int abs__tab_indicator_ab_holo = 2130837598;
    public static final int abs__tab_selected_focused_holo = 2130837599;
    public static final int abs__tab_selected_holo = 2130837600;
    public static final int abs__tab_selected_pressed_holo = 2130837601;
    public static final int abs__tab_unselected_pressed_holo = 2130837602;
    public static final int abs__textfield_search_default_holo_dark = 2130837603;
    public static final int abs__textfield_search_default_holo_light = 2130837604;
    public static final int abs__textfield_search_right_default_holo_dark = 2130837605;
    public static final int abs__textfield_search_right_default_holo_light = 2130837606;
    public static final int abs__textfield_search_right_selected_holo_dark = 2130837607;
    public static final int abs__textfield_search_right_selected_holo_light = 2130837608;
    public static final int abs__textfield_search_selected_holo_dark = 2130837609;
    public static final int abs__textfield_search_selected_holo_light = 2130837610;
    public static final int abs__textfield_searchview_holo_dark = 2130837611;
    public static final int abs__textfield_searchview_holo_light = 2130837612;
    public static final int abs__textfield_searchview_right_holo_dark = 2130837613;
    public static final int abs__textfield_searchview_right_holo_light = 2130837614;
    public static final int abs__toast_frame = 2130837615;
    /**
     * This is the first unprefixed name. Numbering continues at 2130837616, straight after
     * abs__toast_frame's 2130837615, so a change of prefix never restarts the count. The three
     * alarm_widget sizes hold 616, 617 and 618 in the order large, medium, small, which is
     * alphabetical rather than by size.
     */
    public static final int alarm_widget_large = 2130837616;
    public static final int alarm_widget_medium = 2130837617;
    public static final int alarm_widget_small = 2130837618;
    public static final int arrow_left = 2130837619;
    public static final int arrow_left_white = 2130837620;
    public static final int box_shadow = 2130837621;
    public static final int btn_colored = 2130837622;
    public static final int btn_colored_default = 2130837623;
    public static final int btn_colored_focused = 2130837624;
    public static final int btn_colored_pressed = 2130837625;
    public static final int button_background_dark = 2130837626;
    public static final int button_background_light = 2130837627;
    public static final int button_splash = 2130837628;
    public static final int call_circle = 2130837629;
    public static final int cancel_circle = 2130837630;
    /**
     * common_signin_btn splits into 12 icon entries (2130837631 to 2130837642) followed by 12 text
     * entries (2130837643 to 2130837654). Each half lists the same state words in the same order,
     * so in this table an icon field and its text twin are 12 apart. For example,
     * icon_pressed_light is 2130837642 and text_pressed_light is 2130837654.
     */
    public static final int common_signin_btn_icon_dark = 2130837631;
    public static final int common_signin_btn_icon_disabled_dark = 2130837632;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837633;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837634;
    public static final int common_signin_btn_icon_disabled_light = 2130837635;
    public static final int common_signin_btn_icon_focus_dark = 2130837636;
    public static final int common_signin_btn_icon_focus_light = 2130837637;
    public static final int common_signin_btn_icon_light = 2130837638;
    public static final int common_signin_btn_icon_normal_dark = 2130837639;
    public static final int common_signin_btn_icon_normal_light = 2130837640;
    public static final int common_signin_btn_icon_pressed_dark = 2130837641;
    public static final int common_signin_btn_icon_pressed_light = 2130837642;
    public static final int common_signin_btn_text_dark = 2130837643;
    public static final int common_signin_btn_text_disabled_dark = 2130837644;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837645;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837646;
    public static final int common_signin_btn_text_disabled_light = 2130837647;
    public static final int common_signin_btn_text_focus_dark = 2130837648;
    public static final int common_signin_btn_text_focus_light = 2130837649;
    public static final int common_signin_btn_text_light = 2130837650;
    public static final int common_signin_btn_text_normal_dark = 2130837651;
    public static final int common_signin_btn_text_normal_light = 2130837652;
    public static final int common_signin_btn_text_pressed_dark = 2130837653;
    public static final int common_signin_btn_text_pressed_light = 2130837654;
    public static final int configure_item_overflow_default = 2130837655;
    public static final int confirm_all_circle = 2130837656;
    public static final int confirm_circle = 2130837657;
    public static final int dialog_full_holo_dark = 2130837658;
    public static final int dialog_full_holo_light = 2130837659;
    public static final int divider_gradient = 2130837660;
    public static final int edittext_shadow = 2130837661;
    public static final int finish_background = 2130837662;
    public static final int hand = 2130837663;
    public static final int hand_large = 2130837664;
    /**
     * The ic_action_ run covers 54 fields, 2130837665 through 2130837718. Colour and size words
     * such as white, small, medium_blue and large_green are part of each name, so every tinted or
     * sized variant is its own id. For instance, ic_action_bell, _small, _white and _white_small
     * are four consecutive values, 2130837668 to 2130837671.
     */
    public static final int ic_action_add_extension = 2130837665;
    public static final int ic_action_add_extension_default = 2130837666;
    public static final int ic_action_add_extension_disabled = 2130837667;
    public static final int ic_action_bell = 2130837668;
    public static final int ic_action_bell_small = 2130837669;
    public static final int ic_action_bell_white = 2130837670;
    public static final int ic_action_bell_white_small = 2130837671;
    public static final int ic_action_bluetooth = 2130837672;
    public static final int ic_action_bluetooth_medium_blue = 2130837673;
    public static final int ic_action_calendar_day_white = 2130837674;
    public static final int ic_action_calendar_month = 2130837675;
    public static final int ic_action_cancel_holo_dark = 2130837676;
    public static final int ic_action_clock = 2130837677;
    public static final int ic_action_clock_small = 2130837678;
    public static final int ic_action_clock_white_small = 2130837679;
    public static final int ic_action_cloudy_white_small = 2130837680;
    public static final int ic_action_current_time_large_dark_green = 2130837681;
    public static final int ic_action_current_time_large_green = 2130837682;
    public static final int ic_action_current_time_large_holo = 2130837683;
    public static final int ic_action_custom_message_large_blue = 2130837684;
    public static final int ic_action_custom_message_large_holo = 2130837685;
    public static final int ic_action_disabled_large_red = 2130837686;
    public static final int ic_action_download = 2130837687;
    public static final int ic_action_gear = 2130837688;
    public static final int ic_action_globe_medium_grey = 2130837689;
    public static final int ic_action_greetings_large_holo = 2130837690;
    public static final int ic_action_greetings_white_small = 2130837691;
    public static final int ic_action_help = 2130837692;
    public static final int ic_action_info = 2130837693;
    public static final int ic_action_link = 2130837694;
    public static final int ic_action_location = 2130837695;
    public static final int ic_action_location_large_blue = 2130837696;
    public static final int ic_action_location_medium_blue = 2130837697;
    public static final int ic_action_location_medium_grey = 2130837698;
    public static final int ic_action_location_white_small = 2130837699;
    public static final int ic_action_lock_closed = 2130837700;
    public static final int ic_action_mic = 2130837701;
    public static final int ic_action_music_2 = 2130837702;
    public static final int ic_action_options = 2130837703;
    public static final int ic_action_options_2 = 2130837704;
    public static final int ic_action_playback_repeat = 2130837705;
    public static final int ic_action_puzzle = 2130837706;
    public static final int ic_action_settings = 2130837707;
    public static final int ic_action_skip = 2130837708;
    public static final int ic_action_sms_received_large_blue = 2130837709;
    public static final int ic_action_sms_received_large_holo = 2130837710;
    public static final int ic_action_tick_holo_dark = 2130837711;
    public static final int ic_action_time_interval = 2130837712;
    public static final int ic_action_umbrella = 2130837713;
    public static final int ic_action_umbrella_white = 2130837714;
    public static final int ic_action_wifi = 2130837715;
    public static final int ic_action_wifi_medium_blue = 2130837716;
    public static final int ic_action_wifi_medium_grey = 2130837717;
    public static final int ic_action_wizard = 2130837718;
    /**
     * The four alert parts (dismiss, outerring, snooze, touch_handle) take 2130837719 to
     * 2130837722. After them come ic_alarm_dashclock and ic_alarm_small, because the sequence
     * follows name order.
     */
    public static final int ic_alarm_alert_dismiss = 2130837719;
    public static final int ic_alarm_alert_outerring = 2130837720;
    public static final int ic_alarm_alert_snooze = 2130837721;
    public static final int ic_alarm_alert_touch_handle = 2130837722;
    public static final int ic_alarm_dashclock = 2130837723;
    public static final int ic_alarm_small = 2130837724;
    /**
     * Six backspace fields, 2130837725 to 2130837730, cover dark and light plus a disabled and a
     * normal form of each. Because they are ordered by name, the plain dark (725) and plain light
     * (728) are three apart rather than adjacent.
     */
    public static final int ic_backspace_dark = 2130837725;
    public static final int ic_backspace_disabled_dark = 2130837726;
    public static final int ic_backspace_disabled_light = 2130837727;
    public static final int ic_backspace_light = 2130837728;
    public static final int ic_backspace_normal_dark = 2130837729;
    public static final int ic_backspace_normal_light = 2130837730;
    public static final int ic_btn_speak_now = 2130837731;
    public static final int ic_button_red = 2130837732;
    public static final int ic_button_red_disabled_focused_holo_light = 2130837733;
    public static final int ic_button_red_disabled_holo_light = 2130837734;
    public static final int ic_button_red_focused_holo_light = 2130837735;
    public static final int ic_button_red_normal_holo_light = 2130837736;
    public static final int ic_button_red_pressed_holo_light = 2130837737;
    /**
     * The check fields put the state word after the colour (dark_disabled, light_disabled), while
     * the backspace fields above put it before (disabled_dark). Word order inside names therefore
     * differs between groups, and a search for a variant should try both shapes. Values run
     * 2130837738 to 2130837743.
     */
    public static final int ic_check_dark = 2130837738;
    public static final int ic_check_dark_disabled = 2130837739;
    public static final int ic_check_light = 2130837740;
    public static final int ic_check_light_disabled = 2130837741;
    public static final int ic_check_normal_dark = 2130837742;
    public static final int ic_check_normal_light = 2130837743;
    public static final int ic_input_add = 2130837744;
    public static final int ic_input_add_white = 2130837745;
    public static final int ic_launcher = 2130837746;
    /**
     * Snooze and wakeup each get an activated/normal pair, 2130837750/751 and 2130837752/753. They
     * follow the glowdot and pressed-handle entries in name order.
     */
    public static final int ic_lockscreen_alarm = 2130837747;
    public static final int ic_lockscreen_glowdot = 2130837748;
    public static final int ic_lockscreen_handle_pressed = 2130837749;
    public static final int ic_lockscreen_snooze_activated = 2130837750;
    public static final int ic_lockscreen_snooze_normal = 2130837751;
    public static final int ic_lockscreen_wakeup_activated = 2130837752;
    public static final int ic_lockscreen_wakeup_normal = 2130837753;
    /**
     * The ic_menu_ entries take 2130837754 to 2130837762. Play has both a plain and a white form,
     * while pause appears only as pause_white.
     */
    public static final int ic_menu_cancel = 2130837754;
    public static final int ic_menu_delete = 2130837755;
    public static final int ic_menu_edit = 2130837756;
    public static final int ic_menu_enable = 2130837757;
    public static final int ic_menu_less = 2130837758;
    public static final int ic_menu_more = 2130837759;
    public static final int ic_menu_pause_white = 2130837760;
    public static final int ic_menu_play = 2130837761;
    public static final int ic_menu_play_white = 2130837762;
    public static final int ic_message_to_show_blue = 2130837763;
    public static final int ic_message_to_show_white = 2130837764;
    /**
     * The four plusone sizes sit in alphabetical order (medium, small, standard, tall) at
     * 2130837765 to 2130837768, not in order of size.
     */
    public static final int ic_plusone_medium_off_client = 2130837765;
    public static final int ic_plusone_small_off_client = 2130837766;
    public static final int ic_plusone_standard_off_client = 2130837767;
    public static final int ic_plusone_tall_off_client = 2130837768;
    /**
     * The ic_rule_ run holds 31 fields, 2130837769 through 2130837799. Most rule words come as
     * blue, darkish_blue and holo triples of consecutive values. Reminder adds a red fourth,
     * sms_received has only darkish_blue, and timer has only blue and holo. A name built from a
     * rule word plus a colour word does not always match a field here.
     */
    public static final int ic_rule_alarm_blue_large = 2130837769;
    public static final int ic_rule_alarm_darkish_blue_large = 2130837770;
    public static final int ic_rule_alarm_holo_large = 2130837771;
    public static final int ic_rule_current_updates_blue_large = 2130837772;
    public static final int ic_rule_current_updates_darkish_blue_large = 2130837773;
    public static final int ic_rule_current_updates_holo_large = 2130837774;
    public static final int ic_rule_location_reminder_blue_large = 2130837775;
    public static final int ic_rule_location_reminder_darkish_blue_large = 2130837776;
    public static final int ic_rule_location_reminder_holo_large = 2130837777;
    public static final int ic_rule_notification_blue_large = 2130837778;
    public static final int ic_rule_notification_darkish_blue_large = 2130837779;
    public static final int ic_rule_notification_holo_large = 2130837780;
    public static final int ic_rule_pick_phone_blue_large = 2130837781;
    public static final int ic_rule_pick_phone_darkish_blue_large = 2130837782;
    public static final int ic_rule_pick_phone_holo_large = 2130837783;
    public static final int ic_rule_random_phrase_blue_large = 2130837784;
    public static final int ic_rule_random_phrase_darkish_blue_large = 2130837785;
    public static final int ic_rule_random_phrase_holo_large = 2130837786;
    public static final int ic_rule_reminder_blue_large = 2130837787;
    public static final int ic_rule_reminder_darkish_blue_large = 2130837788;
    public static final int ic_rule_reminder_holo_large = 2130837789;
    public static final int ic_rule_reminder_red_large = 2130837790;
    public static final int ic_rule_sms_received_darkish_blue_large = 2130837791;
    public static final int ic_rule_timer_blue_large = 2130837792;
    public static final int ic_rule_timer_holo_large = 2130837793;
    public static final int ic_rule_umbrella_blue_large = 2130837794;
    public static final int ic_rule_umbrella_darkish_blue_large = 2130837795;
    public static final int ic_rule_umbrella_holo_large = 2130837796;
    public static final int ic_rule_weather_blue_large = 2130837797;
    public static final int ic_rule_weather_darkish_blue_large = 2130837798;
    public static final int ic_rule_weather_holo_large = 2130837799;
    /**
     * ic_undobar_undo (2130837800) falls in the ic_ run by name. It is separate from the undobar
     * group near the end, which holds 2130837878 to 2130837882.
     */
    public static final int ic_undobar_undo = 2130837800;
    /**
     * The 14 weather fields, 2130837801 to 2130837814, are alphabetical. Conditions,
     * sunrise/sunset, temp_max/temp_min and wind are interleaved by name, and ic_weather_na lands
     * at 2130837804 between moon and partly_cloudy_day.
     */
    public static final int ic_weather_cloudy = 2130837801;
    public static final int ic_weather_fog = 2130837802;
    public static final int ic_weather_moon = 2130837803;
    public static final int ic_weather_na = 2130837804;
    public static final int ic_weather_partly_cloudy_day = 2130837805;
    public static final int ic_weather_partly_cloudy_night = 2130837806;
    public static final int ic_weather_rain = 2130837807;
    public static final int ic_weather_snow = 2130837808;
    public static final int ic_weather_sun = 2130837809;
    public static final int ic_weather_sunrise = 2130837810;
    public static final int ic_weather_sunset = 2130837811;
    public static final int ic_weather_temp_max = 2130837812;
    public static final int ic_weather_temp_min = 2130837813;
    public static final int ic_weather_wind = 2130837814;
    public static final int ic_whatsnew_bell = 2130837815;
    public static final int ic_whatsnew_globe = 2130837816;
    public static final int ic_whatsnew_more = 2130837817;
    public static final int ic_widget_alarm = 2130837818;
    public static final int ic_widget_alarm_disabled = 2130837819;
    /**
     * The item_background trio and item_focused/item_pressed take 2130837820 to 2130837824. These
     * are distinct from abs__item_background_holo_dark and _light (2130837558, 559), even though
     * the suffixes match.
     */
    public static final int item_background = 2130837820;
    public static final int item_background_holo_dark = 2130837821;
    public static final int item_background_holo_light = 2130837822;
    public static final int item_focused = 2130837823;
    public static final int item_pressed = 2130837824;
    public static final int key_background_dark = 2130837825;
    public static final int key_background_light = 2130837826;
    public static final int link_circle = 2130837827;
    /**
     * These unprefixed list_ fields share suffixes with the abs__ and md__ groups.
     * list_focused_holo is 2130837829, abs__list_focused_holo is 2130837563 and
     * md__list_focused_holo is 2130837837, three different values. The prefix alone decides which
     * one a caller gets.
     */
    public static final int list_divider_holo_light = 2130837828;
    public static final int list_focused_holo = 2130837829;
    public static final int list_longpressed_holo = 2130837830;
    public static final int list_pressed_holo_dark = 2130837831;
    public static final int list_pressed_holo_light = 2130837832;
    public static final int list_selector_background_transition_holo_dark = 2130837833;
    public static final int list_selector_background_transition_holo_light = 2130837834;
    public static final int list_selector_disabled_holo_dark = 2130837835;
    public static final int list_selector_disabled_holo_light = 2130837836;
    /**
     * The six md__ fields run 2130837837 to 2130837842. Each ends in holo or holo_dark; none
     * carries a light suffix.
     */
    public static final int md__list_focused_holo = 2130837837;
    public static final int md__list_longpressed_holo = 2130837838;
    public static final int md__list_pressed_holo_dark = 2130837839;
    public static final int md__list_selector_background_transition_holo_dark = 2130837840;
    public static final int md__list_selector_disabled_holo_dark = 2130837841;
    public static final int md__list_selector_holo_dark = 2130837842;
    public static final int menu_arrow_start = 2130837843;
    public static final int mindme_logo = 2130837844;
    public static final int mindme_logo_white_flat_hdpi = 2130837845;
    public static final int mindme_logo_white_flat_hdpi_small = 2130837846;
    /**
     * These two hold the largest values in the table, 2130837883 and 2130837884, though in name
     * order they sit between the mindme logos (ending 2130837846) and
     * np_numberpicker_selection_divider (2130837847). The step from
     * notification_template_icon_low_bg down to np_numberpicker_selection_divider is the only
     * place in the class where a field is smaller than the one above it.
     */
    public static final int notification_template_icon_bg = 2130837883;
    public static final int notification_template_icon_low_bg = 2130837884;
    public static final int np_numberpicker_selection_divider = 2130837847;
    public static final int padded_list_divider = 2130837848;
    public static final int picture_unknown = 2130837849;
    public static final int rounded_borders = 2130837850;
    public static final int rounded_borders_dark = 2130837851;
    public static final int rule_item_listview_selector = 2130837852;
    public static final int selectable_item_background = 2130837853;
    /**
     * The circle fields are spread by name rather than grouped. call_circle and cancel_circle are
     * 2130837629 and 630, confirm_all_circle and confirm_circle are 656 and 657, link_circle is
     * 827, share_circle is 854 and sms_circle is 856.
     */
    public static final int share_circle = 2130837854;
    public static final int sidebar_shadow = 2130837855;
    public static final int sms_circle = 2130837856;
    public static final int speech_bubble = 2130837857;
    public static final int speech_bubble_large = 2130837858;
    public static final int stat_notify_alarm = 2130837859;
    /**
     * The seven unprefixed tab_ fields (2130837860 to 2130837866) are a separate set from the five
     * abs__tab_ fields (2130837598 to 2130837602). Matching suffixes such as tab_selected_holo
     * still map to different numbers.
     */
    public static final int tab_indicator_default = 2130837860;
    public static final int tab_selected_focused_holo = 2130837861;
    public static final int tab_selected_holo = 2130837862;
    public static final int tab_selected_pressed_holo = 2130837863;
    public static final int tab_unselected_focused_holo = 2130837864;
    public static final int tab_unselected_holo = 2130837865;
    public static final int tab_unselected_pressed_holo = 2130837866;
    public static final int talker_launcher_reminder = 2130837867;
    /**
     * bradero_logo_text_xhdpi is out of alphabetical place, sitting between
     * talker_launcher_reminder and toggle_underline. Its value 2130837868 still falls between
     * their 2130837867 and 2130837869, which shows that values follow position in the file, not
     * the sort order of names.
     */
    public static final int bradero_logo_text_xhdpi = 2130837868;
    public static final int toggle_underline = 2130837869;
    public static final int toggle_underline_activated = 2130837870;
    public static final int toggle_underline_activated_mindme = 2130837871;
    public static final int toggle_underline_normal = 2130837872;
    /**
     * The three twofortyfouram_locale menu icons (dontsave, help, save) take 2130837873 to
     * 2130837875.
     */
    public static final int twofortyfouram_locale_ic_menu_dontsave = 2130837873;
    public static final int twofortyfouram_locale_ic_menu_help = 2130837874;
    public static final int twofortyfouram_locale_ic_menu_save = 2130837875;
    /**
     * The value steps from 2130837875 to 2130837878 here, so the undobar group cannot be located
     * by counting fields from the top. The five undobar fields (base, button, focused, pressed,
     * divider) run 2130837878 to 2130837882.
     */
    public static final int undobar = 2130837878;
    public static final int undobar_button = 2130837879;
    public static final int undobar_button_focused = 2130837880;
    public static final int undobar_button_pressed = 2130837881;
    /**
     * undobar_divider is the last field in the text but not the largest value; the two
     * notification_template fields hold 2130837883 and 2130837884. All 379 values are distinct and
     * positive, so a reverse lookup by value finds at most one name. The maximum is 16645763 below
     * Integer.MAX_VALUE (2147483647).
     */
    public static final int undobar_divider = 2130837882;
}
