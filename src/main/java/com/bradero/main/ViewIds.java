/*
 * Declares a fixed table of named int constants and nothing else: no methods, no mutable state,
 * and nothing that needs an instance, so other code reads each value directly through the class
 * name. Each field is public static final and set from a literal, which makes it a compile-time
 * constant. Code that uses one gets the number inlined when it is compiled, and the value is legal
 * as a switch case label. A changed number therefore reaches a caller only after that caller is
 * recompiled as well. Fields are ordered by name, not by value, so neighbouring lines rarely hold
 * neighbouring numbers.
 */
package com.bradero.main;

/**
 * This class lists all the resource IDs contained in the layouts of the app.
 */
public final class ViewIds {
    /**
     * Capitalized names such as this one sort ahead of every lowercase name because uppercase
     * letters have lower character codes. A new field should keep that name ordering so the list
     * stays searchable by eye. The values are not sorted: ClearButton is 2131230922, while
     * DateTimePicker, listed third, is 2131230919.
     */
    public static final int ClearButton = 2131230922;
    public static final int DatePicker = 2131230920;
    /**
     * DateTimePicker, DatePicker, TimePicker, ClearButton and SendButton hold the five consecutive
     * values 2131230919 through 2131230923, in that order, which differs from their listing order.
     * Nothing in this class enforces that adjacency; it is only a property of the current
     * literals.
     */
    public static final int DateTimePicker = 2131230919;
    public static final int SendButton = 2131230923;
    public static final int TimePicker = 2131230921;
    /**
     * The abs__ group shares names with unprefixed fields further down, yet the values differ.
     * abs__checkbox is 2131230791 and checkbox is 2131230930; abs__title is 2131230790 and title
     * is 2131230825. A caller must use the exact name, because a similar-looking one compiles just
     * as well and yields a different number.
     */
    public static final int abs__action_bar = 2131230795;
    public static final int abs__action_bar_container = 2131230794;
    /**
     * abs__action_bar_title and this subtitle field are one apart (2131230779 and 2131230780),
     * with the subtitle holding the larger value even though it is listed first.
     */
    public static final int abs__action_bar_subtitle = 2131230780;
    public static final int abs__action_bar_title = 2131230779;
    public static final int abs__action_context_bar = 2131230796;
    public static final int abs__action_menu_divider = 2131230763;
    public static final int abs__action_menu_presenter = 2131230764;
    public static final int abs__action_mode_bar = 2131230800;
    public static final int abs__action_mode_bar_stub = 2131230799;
    public static final int abs__action_mode_close_button = 2131230783;
    public static final int abs__activity_chooser_view_content = 2131230784;
    public static final int abs__checkbox = 2131230791;
    public static final int abs__content = 2131230797;
    public static final int abs__default_activity_button = 2131230787;
    public static final int abs__expand_activities_button = 2131230785;
    public static final int abs__home = 2131230761;
    public static final int abs__icon = 2131230789;
    public static final int abs__image = 2131230786;
    public static final int abs__imageButton = 2131230781;
    public static final int abs__list_item = 2131230788;
    public static final int abs__progress_circular = 2131230765;
    public static final int abs__progress_horizontal = 2131230766;
    public static final int abs__radio = 2131230792;
    /**
     * The ten abs__search_ fields, together with abs__submit_area at 2131230810, cover every value
     * from 2131230802 (abs__search_bar) to 2131230812 (abs__search_voice_btn). Alphabetical
     * listing scatters them: abs__search_badge comes first yet holds 2131230803.
     */
    public static final int abs__search_badge = 2131230803;
    public static final int abs__search_bar = 2131230802;
    public static final int abs__search_button = 2131230804;
    public static final int abs__search_close_btn = 2131230809;
    public static final int abs__search_edit_frame = 2131230805;
    public static final int abs__search_go_btn = 2131230811;
    public static final int abs__search_mag_icon = 2131230806;
    public static final int abs__search_plate = 2131230807;
    public static final int abs__search_src_text = 2131230808;
    public static final int abs__search_voice_btn = 2131230812;
    public static final int abs__shortcut = 2131230793;
    public static final int abs__split_action_bar = 2131230798;
    public static final int abs__submit_area = 2131230810;
    public static final int abs__textButton = 2131230782;
    public static final int abs__title = 2131230790;
    public static final int abs__up = 2131230762;
    public static final int action_icon = 2131230881;
    public static final int action_items = 2131230959;
    public static final int action_remove = 2131231140;
    public static final int action_settings = 2131231141;
    public static final int action_title = 2131230882;
    public static final int addItemButtom = 2131230822;
    public static final int add_address = 2131231037;
    public static final int add_bluetooth = 2131231039;
    public static final int add_extension_label = 2131231032;
    public static final int add_reminder = 2131231119;
    public static final int add_subitems = 2131231053;
    public static final int add_wifi = 2131231038;
    public static final int address_autocomplete = 2131230926;
    public static final int alertTitle = 2131230848;
    /**
     * center_view 2131231092, hour_space 2131231093, separator 2131231094, hours 2131231095,
     * minutes_space 2131231096, minutes 2131231097, this field 2131231098 and ampm_label
     * 2131231099 form one unbroken run. In the listing, those eight names are spread across the
     * whole file.
     */
    public static final int ampm_hitspace = 2131231098;
    public static final int ampm_label = 2131231099;
    public static final int animator = 2131230859;
    /**
     * answer_1 to answer_4 hold 2131230935 to 2131230938, so answer_n equals 2131230934 + n for n
     * from 1 to 4. math_question holds 2131230934 itself. Deriving one of these by adding an
     * offset would depend on that spacing, which only these literals keep.
     */
    public static final int answer_1 = 2131230935;
    public static final int answer_2 = 2131230936;
    public static final int answer_3 = 2131230937;
    public static final int answer_4 = 2131230938;
    public static final int arrow_left = 2131231121;
    public static final int auto = 2131230749;
    public static final int background = 2131230837;
    public static final int bottom = 2131230738;
    public static final int button_additem = 2131231000;
    public static final int button_as_spinner = 2131230862;
    public static final int button_call = 2131231110;
    public static final int button_confirm_alert_spoken = 2131231103;
    public static final int button_confirm_all_alert_spoken = 2131231107;
    public static final int button_language_settings = 2131230826;
    public static final int button_link = 2131231104;
    public static final int button_more_options = 2131230863;
    public static final int button_pick_date = 2131230889;
    public static final int button_pick_end_time = 2131230877;
    public static final int button_pick_initial_time = 2131230876;
    public static final int button_pick_time = 2131230890;
    public static final int button_share = 2131231108;
    public static final int button_sms = 2131231109;
    public static final int buttons = 2131231054;
    public static final int calendar_icon = 2131231063;
    public static final int calendar_items = 2131230954;
    public static final int cancel_button = 2131230820;
    public static final int carousel_tab_alpha_overlay = 2131230961;
    /**
     * center_vertical 2131230767 through none 2131230775 are nine consecutive values, assigned in
     * an order unrelated to the listing. For example, center_vertical has the lowest value,
     * fill_vertical is 2131230768, center_horizontal 2131230769, and center sits in the middle at
     * 2131230771.
     */
    public static final int center = 2131230771;
    public static final int center_horizontal = 2131230769;
    public static final int center_vertical = 2131230767;
    public static final int center_view = 2131231092;
    /**
     * Each weather value field here sits exactly one above its _title partner:
     * chance_of_rain_title is 2131230972 and chance_of_rain is 2131230973. Humidity
     * (2131230975/2131230976), cloud_cover, visibility, dew_point, wind_speed and wind_direction
     * follow the same one-step rule.
     */
    public static final int chance_of_rain = 2131230973;
    public static final int chance_of_rain_title = 2131230972;
    public static final int checkBoxDoNotShow = 2131231004;
    public static final int checkbox = 2131230930;
    public static final int checked_textview = 2131230864;
    /**
     * clickRemove 2131230720, flingRemove 2131230721, onDown 2131230722, onMove 2131230723 and
     * onLongPress 2131230724 are consecutive. onMove is the smaller of the last two, even though
     * it is listed after onLongPress.
     */
    public static final int clickRemove = 2131230720;
    public static final int clip_horizontal = 2131230774;
    public static final int clip_vertical = 2131230773;
    public static final int cloud_cover = 2131230979;
    public static final int cloud_cover_title = 2131230978;
    public static final int color_box_container = 2131231111;
    public static final int content_container = 2131230824;
    public static final int custom_fragment = 2131230950;
    public static final int date = 2131230914;
    public static final int date_keyboard = 2131230731;
    public static final int date_month_int = 2131230732;
    public static final int date_picker = 2131230908;
    public static final int date_picker_day = 2131230857;
    /**
     * date_picker_header 2131230853, day_picker_selected_date_layout 2131230854,
     * date_picker_month_and_day 2131230855, date_picker_month 2131230856, date_picker_day
     * 2131230857 and date_picker_year 2131230858 run in that order. The day_ field belongs to the
     * run despite its different prefix and its later place in the listing.
     */
    public static final int date_picker_header = 2131230853;
    public static final int date_picker_month = 2131230856;
    public static final int date_picker_month_and_day = 2131230855;
    public static final int date_picker_year = 2131230858;
    public static final int date_text = 2131230912;
    public static final int day_picker_selected_date_layout = 2131230854;
    public static final int day_title = 2131230883;
    public static final int decimal = 2131231088;
    public static final int decimal_separator = 2131231087;
    public static final int delete = 2131230916;
    public static final int deleteAfterComplete = 2131231008;
    public static final int description = 2131231003;
    public static final int dew_point = 2131230985;
    public static final int dew_point_title = 2131230984;
    public static final int digital_clock = 2131230849;
    public static final int disableHome = 2131230760;
    public static final int dismiss_button = 2131230932;
    public static final int divider = 2131230818;
    public static final int divider_1 = 2131230909;
    public static final int divider_2 = 2131230910;
    public static final int done = 2131230852;
    public static final int done_button = 2131231102;
    public static final int download = 2131231042;
    public static final int drag_handle = 2131231040;
    public static final int editTextInput = 2131230816;
    public static final int editTextNumRepeat = 2131230896;
    public static final int edit_query = 2131230801;
    public static final int empty_add_extension_button = 2131230945;
    public static final int end = 2131230740;
    public static final int error = 2131231090;
    public static final int event_time_location = 2131230886;
    public static final int event_title = 2131230885;
    public static final int expandable = 2131230734;
    public static final int expandable_toggle_button = 2131230733;
    public static final int expiration_picker = 2131230939;
    /**
     * Spellings such as expiration_seperator and hours_seperator are part of each field's name,
     * and callers must use them exactly. Renaming any field here stops every referencing class
     * from compiling until it is updated.
     */
    public static final int expiration_seperator = 2131230940;
    public static final int extra_info_repeat = 2131230898;
    public static final int fill = 2131230772;
    public static final int fill_horizontal = 2131230770;
    public static final int fill_vertical = 2131230768;
    /**
     * first through fourth hold 2131231028 through 2131231031 in ordinal order, and
     * add_extension_label follows directly at 2131231032. The listing places them far apart,
     * ordered by spelling rather than by sequence.
     */
    public static final int first = 2131231028;
    public static final int flingRemove = 2131230721;
    public static final int footer = 2131230819;
    public static final int fourth = 2131231031;
    public static final int fragment_container = 2131231017;
    public static final int generic_imageview = 2131230873;
    public static final int generic_spinner = 2131230874;
    public static final int glow_pad_view = 2131230933;
    public static final int hashtag_autocomplete = 2131230927;
    public static final int header = 2131231013;
    public static final int helper_items = 2131230827;
    public static final int hms_picker = 2131231018;
    public static final int hms_text = 2131231019;
    public static final int holder = 2131230951;
    /**
     * useLogo 2131230755, showHome 2131230756, homeAsUp 2131230757, showTitle 2131230758,
     * showCustom 2131230759 and disableHome 2131230760 are adjacent values. Just below them sit
     * listMode 2131230753 and tabMode 2131230754.
     */
    public static final int homeAsUp = 2131230757;
    public static final int horizontal_scroll_view = 2131231084;
    public static final int hour_space = 2131231093;
    public static final int hours = 2131231095;
    public static final int hours_label = 2131231021;
    /**
     * hours_ones is 2131231020, directly after hms_text at 2131231019, but hours_tens is
     * 2131231117 and hours_seperator 2131231118, far from it. By contrast, minutes_tens,
     * minutes_ones, minutes_label, seconds_tens, seconds_ones and seconds_label hold the
     * contiguous values 2131231022 to 2131231027.
     */
    public static final int hours_ones = 2131231020;
    public static final int hours_seperator = 2131231118;
    public static final int hours_tens = 2131231117;
    public static final int humidity = 2131230976;
    public static final int humidity_title = 2131230975;
    public static final int hybrid = 2131230778;
    public static final int icon = 2131231047;
    public static final int imageWizard = 2131231005;
    public static final int image_alarm = 2131231120;
    public static final int image_button = 2131230865;
    public static final int image_repeat = 2131230903;
    public static final int image_weather = 2131231133;
    public static final int info_start_inactive = 2131230830;
    public static final int initialViewInactive = 2131230829;
    public static final int item = 2131231034;
    public static final int item_calendar = 2131231062;
    public static final int item_day = 2131231066;
    public static final int item_hour = 2131231071;
    public static final int key_left = 2131231113;
    public static final int key_middle = 2131231114;
    public static final int key_right = 2131231115;
    public static final int keyboard_indicator = 2131230917;
    public static final int keyboard_pager = 2131230918;
    public static final int label = 2131231076;
    public static final int layout_ads = 2131231112;
    public static final int layout_alarm = 2131230846;
    public static final int layout_buttons = 2131231106;
    public static final int layout_calendar_title = 2131230952;
    public static final int layout_chance_of_rain_item = 2131230971;
    public static final int layout_cloud_cover_item = 2131230977;
    public static final int layout_custom_message_with_actions = 2131230958;
    public static final int layout_dew_point_item = 2131230983;
    public static final int layout_fragments = 2131231016;
    public static final int layout_horizontal = 2131230866;
    public static final int layout_humidity_item = 2131230974;
    public static final int layout_main = 2131231105;
    public static final int layout_repeat = 2131230895;
    public static final int layout_sunrise_item = 2131230995;
    public static final int layout_sunset_item = 2131230997;
    public static final int layout_visibility_item = 2131230980;
    public static final int layout_weather_info = 2131230964;
    public static final int layout_wind_direction_item = 2131230989;
    /**
     * left 2131230735, top 2131230736, right 2131230737, bottom 2131230738, start 2131230739 and
     * end 2131230740 run in that order: the sides in clockwise order from left, followed by start
     * and end, not in alphabetical order.
     */
    public static final int left = 2131230735;
    public static final int line1 = 2131231079;
    public static final int linear_layout = 2131230847;
    public static final int list = 2131230828;
    public static final int listMode = 2131230753;
    public static final int listView1 = 2131230823;
    public static final int listViewActions = 2131230941;
    public static final int listViewConditions = 2131230942;
    public static final int list_item = 2131231033;
    public static final int listview = 2131230815;
    public static final int location_text_v10 = 2131230892;
    public static final int location_text_v14 = 2131230893;
    public static final int location_trigger_view1 = 2131230878;
    public static final int main_clock = 2131230924;
    public static final int main_layout = 2131231009;
    public static final int main_temperature = 2131230967;
    public static final int map_wrapper = 2131230955;
    public static final int math_question = 2131230934;
    public static final int mdActiveViewPosition = 2131230746;
    /**
     * mdContent (2131230741) and md__content (2131230743) are separate constants, as are mdMenu
     * (2131230742) and md__menu (2131230744). The names differ only in the underscore part, so a
     * caller can mistake one for the other without any compile error.
     */
    public static final int mdContent = 2131230741;
    public static final int mdMenu = 2131230742;
    public static final int md__content = 2131230743;
    public static final int md__drawer = 2131230745;
    public static final int md__menu = 2131230744;
    public static final int md__translationX = 2131230747;
    public static final int md__translationY = 2131230748;
    /**
     * The menu_ fields hold 2131231139 for menu_new, then 2131231142 through 2131231156 for the
     * rest. action_remove (2131231140) and action_settings (2131231141) sit between menu_new and
     * menu_notifications. The order of values there is new, notifications, more, enable_talker,
     * manage_places, settings and so on, not alphabetical.
     */
    public static final int menu_about = 2131231149;
    public static final int menu_add_place = 2131231156;
    public static final int menu_buy_pro = 2131231147;
    public static final int menu_custom_rule = 2131231153;
    public static final int menu_debug_see_locations = 2131231155;
    public static final int menu_debug_set_alarm = 2131231154;
    public static final int menu_download_voices = 2131231152;
    public static final int menu_enable_talker = 2131231144;
    public static final int menu_manage_extensions = 2131231151;
    public static final int menu_manage_places = 2131231145;
    public static final int menu_more = 2131231143;
    public static final int menu_new = 2131231139;
    public static final int menu_new_calendar_alarm = 2131231150;
    public static final int menu_notifications = 2131231142;
    public static final int menu_settings = 2131231146;
    /**
     * Each literal must fit in an int. The values here lie roughly sixteen million below
     * Integer.MAX_VALUE (2147483647); a literal above that limit would not compile, and widening
     * to long would stop these from being usable where an int is required.
     */
    public static final int menu_share_app = 2131231148;
    public static final int message_body = 2131230957;
    public static final int message_label = 2131230962;
    public static final int message_near_place = 2131230956;
    public static final int middle = 2131230750;
    public static final int minus_label = 2131231089;
    public static final int minutes = 2131231097;
    public static final int minutes_label = 2131231024;
    public static final int minutes_ones = 2131231023;
    public static final int minutes_picker = 2131230929;
    public static final int minutes_space = 2131231096;
    public static final int minutes_tens = 2131231022;
    public static final int month = 2131230913;
    public static final int month_text_view = 2131230860;
    public static final int more_info_layout = 2131230999;
    public static final int nextAlarm = 2131230925;
    public static final int next_button = 2131230834;
    public static final int none = 2131230775;
    public static final int normal = 2131230752;
    public static final int notification_player = 2131231078;
    /**
     * np__increment (2131230728) is one lower than np__decrement (2131230729), although decrement
     * is listed first. Pairing them by listing position would swap them.
     */
    public static final int np__decrement = 2131230729;
    public static final int np__increment = 2131230728;
    public static final int np__numberpicker_input = 2131231091;
    public static final int number = 2131231086;
    public static final int number_picker = 2131231082;
    public static final int number_text = 2131231085;
    public static final int number_view_container = 2131231083;
    public static final int numbers_key = 2131230730;
    public static final int ok_button = 2131230839;
    public static final int onDown = 2131230722;
    public static final int onLongPress = 2131230724;
    public static final int onMove = 2131230723;
    public static final int overflow_button = 2131231041;
    public static final int pager = 2131230832;
    public static final int photo = 2131230960;
    public static final int pick_place = 2131230869;
    public static final int pick_rule_fragment = 2131230838;
    public static final int pick_rule_title = 2131230840;
    public static final int place_identifiers = 2131230817;
    public static final int places_autocomplete = 2131230928;
    public static final int places_edittext = 2131230870;
    public static final int places_listview = 2131230871;
    public static final int plus_one_button = 2131230814;
    public static final int prev_button = 2131230833;
    /**
     * radioAction 2131230841, radioToggle 2131230842, radioEnable 2131230843, radioDisable
     * 2131230844 and radioRun 2131230845 form one run. Their value order differs from the
     * alphabetical order of the five lines.
     */
    public static final int radioAction = 2131230841;
    public static final int radioDisable = 2131230844;
    public static final int radioEnable = 2131230843;
    public static final int radioRun = 2131230845;
    public static final int radioToggle = 2131230842;
    public static final int relative_layout = 2131230867;
    public static final int reminder = 2131230861;
    public static final int remove_identifier = 2131231048;
    public static final int remove_place = 2131231043;
    public static final int repeat_days = 2131230899;
    public static final int repeat_onoff = 2131230902;
    public static final int repeat_options = 2131230901;
    public static final int repeat_weekdays = 2131231125;
    public static final int right = 2131230737;
    public static final int right_icon = 2131231081;
    public static final int right_layout = 2131230868;
    public static final int root_view = 2131230835;
    public static final int satellite = 2131230776;
    public static final int save_button = 2131230821;
    public static final int second = 2131231029;
    public static final int seconds_label = 2131231027;
    public static final int seconds_ones = 2131231026;
    public static final int seconds_tens = 2131231025;
    public static final int separator = 2131231094;
    public static final int set_button = 2131230911;
    public static final int showCustom = 2131230759;
    public static final int showHome = 2131230756;
    public static final int showTitle = 2131230758;
    public static final int slidingLayerEditRule = 2131231012;
    public static final int snooze_button = 2131230931;
    public static final int snooze_dismiss_options = 2131230850;
    public static final int snooze_not_available = 2131230851;
    public static final int spinner = 2131230872;
    public static final int spinnerTypeRepeat = 2131230894;
    public static final int spinner_pick_date = 2131230887;
    public static final int spinner_pick_time = 2131230888;
    public static final int start = 2131230739;
    public static final int status_bar_layout = 2131231010;
    public static final int status_bar_text = 2131231011;
    public static final int strip = 2131230831;
    public static final int sub_temp_max = 2131230906;
    public static final int sub_temp_min = 2131230907;
    public static final int subitem = 2131231035;
    public static final int subitem_calendar = 2131231061;
    public static final int subitem_weather = 2131231065;
    public static final int subtitle = 2131231075;
    public static final int summary = 2131230970;
    /**
     * sunrise and sunset break the one-step title rule of the other weather fields. sunrise is
     * 2131230992 but sunrise_title is 2131230996; sunset is 2131230993 against sunset_title
     * 2131230998. weather_next_days (2131230994) and the two layout_ item fields fall in between.
     */
    public static final int sunrise = 2131230992;
    public static final int sunrise_title = 2131230996;
    public static final int sunset = 2131230993;
    public static final int sunset_title = 2131230998;
    public static final int tabMode = 2131230754;
    public static final int temp_max = 2131230968;
    public static final int temp_min = 2131230969;
    public static final int terrain = 2131230777;
    public static final int text = 2131231077;
    public static final int text2 = 2131231080;
    public static final int textViewRepeat = 2131231006;
    public static final int text_action = 2131231049;
    public static final int text_calendar_description = 2131231064;
    public static final int text_calendar_title = 2131230953;
    /**
     * text_cancel 2131231055, text_delete 2131231056, text_edit 2131231057, text_skip 2131231058
     * and text_play 2131231059 are consecutive. text_play holds the largest value of the five,
     * though alphabetically it falls between edit and skip.
     */
    public static final int text_cancel = 2131231055;
    public static final int text_city = 2131230965;
    public static final int text_condition = 2131231051;
    public static final int text_creation_date = 2131231052;
    public static final int text_date = 2131231122;
    public static final int text_delete = 2131231056;
    public static final int text_edit = 2131231057;
    public static final int text_event_description = 2131231137;
    public static final int text_event_none = 2131231138;
    public static final int text_event_time = 2131231136;
    public static final int text_like = 2131230813;
    public static final int text_no_weather = 2131230963;
    public static final int text_play = 2131231059;
    public static final int text_repeat = 2131231124;
    public static final int text_skip = 2131231058;
    public static final int text_subtitle = 2131231060;
    /**
     * text_subtitle_address, text_subtitle_wifi and text_subtitle_bluetooth hold 2131231044,
     * 2131231045 and 2131231046. This matches add_address, add_wifi and add_bluetooth at
     * 2131231037 to 2131231039, where wifi also precedes bluetooth despite being listed after it.
     */
    public static final int text_subtitle_address = 2131231044;
    public static final int text_subtitle_bluetooth = 2131231046;
    public static final int text_subtitle_wifi = 2131231045;
    public static final int text_temp_max = 2131231134;
    public static final int text_temp_min = 2131231135;
    public static final int text_time = 2131231123;
    public static final int text_title = 2131231036;
    public static final int text_trigger = 2131231050;
    public static final int text_view_repeat_type = 2131230897;
    public static final int text_weather_date = 2131231072;
    /**
     * weather_day_icon 2131231067, then text_weather_day_date, text_weather_day_description and
     * text_weather_day_temperature at 2131231068 to 2131231070, form a run. item_hour (2131231071)
     * and the three text_weather_ fields (2131231072 to 2131231074) continue it.
     */
    public static final int text_weather_day_date = 2131231068;
    public static final int text_weather_day_description = 2131231069;
    public static final int text_weather_day_temperature = 2131231070;
    public static final int text_weather_description = 2131231073;
    public static final int text_weather_temperature = 2131231074;
    public static final int text_weekday_fri = 2131231131;
    public static final int text_weekday_mon = 2131231127;
    public static final int text_weekday_sat = 2131231132;
    /**
     * The seven text_weekday_ fields hold consecutive values starting with sun at 2131231126, then
     * mon, tue, wed, thu, fri, and sat at 2131231132, so the values run Sunday-first while the
     * lines are alphabetical. repeat_weekdays sits immediately below, at 2131231125.
     */
    public static final int text_weekday_sun = 2131231126;
    public static final int text_weekday_thu = 2131231130;
    public static final int text_weekday_tue = 2131231128;
    public static final int text_weekday_wed = 2131231129;
    public static final int third = 2131231030;
    public static final int time_picker = 2131231101;
    public static final int time_picker_dialog = 2131231100;
    public static final int time_trigger_view1 = 2131230879;
    public static final int timer_time_text = 2131231116;
    public static final int title = 2131230825;
    public static final int title_edit = 2131230949;
    public static final int title_group = 2131230880;
    public static final int title_image = 2131231014;
    public static final int title_options = 2131231007;
    public static final int title_text = 2131231015;
    public static final int top = 2131230736;
    public static final int trigger_icon = 2131230891;
    /**
     * twofortyfouram_locale_menu_help 2131230725, dontsave 2131230726 and save 2131230727 are
     * consecutive. This is again an order unrelated to the alphabetical listing, where dontsave
     * comes first.
     */
    public static final int twofortyfouram_locale_menu_dontsave = 2131230726;
    public static final int twofortyfouram_locale_menu_help = 2131230725;
    public static final int twofortyfouram_locale_menu_save = 2131230727;
    /**
     * undobar 2131230946, undobar_message 2131230947 and undobar_button 2131230948 are adjacent
     * values. The message comes before the button in value order, the reverse of the listing.
     */
    public static final int undobar = 2131230946;
    public static final int undobar_button = 2131230948;
    public static final int undobar_message = 2131230947;
    public static final int update_time = 2131230900;
    public static final int useLogo = 2131230755;
    public static final int visibility = 2131230982;
    public static final int visibility_title = 2131230981;
    public static final int weather_day_icon = 2131231067;
    public static final int weather_icon = 2131230905;
    public static final int weather_next_days = 2131230994;
    /**
     * layout_weather_info 2131230964, text_city 2131230965, this field 2131230966,
     * main_temperature 2131230967, temp_max 2131230968, temp_min 2131230969 and summary 2131230970
     * are one consecutive run. It leads directly into the weather title and value pairs.
     */
    public static final int webViewIcon = 2131230966;
    public static final int weekday = 2131230904;
    public static final int weekday_title = 2131230884;
    public static final int welcome_extension_description = 2131230944;
    public static final int welcome_extension_title = 2131230943;
    public static final int widget_preview = 2131230836;
    public static final int wind_direction = 2131230991;
    public static final int wind_direction_title = 2131230990;
    public static final int wind_speed = 2131230988;
    public static final int wind_speed_title = 2131230987;
    public static final int wind_title = 2131230986;
    public static final int wizard_title = 2131230875;
    public static final int wrap_content = 2131230751;
    public static final int year_label = 2131230915;
    public static final int your_email = 2131231002;
    /**
     * button_additem 2131231000, your_name 2131231001 and your_email 2131231002 are adjacent.
     * your_name holds the smaller value even though it is listed last. As with every field above,
     * only the name is meant to be relied on, not the position or the neighbouring numbers.
     */
    public static final int your_name = 2131231001;
}
