/*
 * Gives the app's generated resource ids a second, grouped home, so callers can import a short
 * nested class such as LayoutIds or Ids instead of reaching into R. Each nested class covers one
 * resource type and holds only public static final int copies of R fields; no code here runs
 * beyond those assignments. The shown fragments use it this way: RadioListFragment inflates
 * LayoutIds.fragment_radios and RadiosFragment looks up Ids.action_search. Because every value is
 * read from R, renaming or removing a resource means changing the matching field here as well, or
 * this class stops compiling.
 */
package pribefen.coreradio;

/**
 * Thin index over R: one nested class per resource group the code names, each field the R field
 * of the same name.
 */
public final class AppResources {

    /**
     * Ids of the bundled raw files; per the domain classes' comments, the station catalog that
     * Radio is read from and the city and genre lists behind Filter.
     */
    public static final class RawResources {
        /**
         * The city list, one entry per Filter with its station count.
         */
        public static final int radio_city = R.raw.radio_city;
        public static final int radio_genre = R.raw.radio_genre;
        /**
         * The station catalog itself.
         */
        public static final int radio_list = R.raw.radio_list;
    }

    /**
     * Ids of every string resource the code names, from menu labels to messages and download
     * addresses; each field holds R.string's id, not the text, so callers still need a Context to
     * resolve it.
     */
    public static final class StringIds {
        /**
         * Four ids for the alarm clock screen: its edit, remove, set and view texts.
         */
        public static final int alarm_clock_edit_alarm = R.string.alarm_clock_edit_alarm;
        public static final int alarm_clock_remove_message = R.string.alarm_clock_remove_message;
        public static final int alarm_clock_set_message = R.string.alarm_clock_set_message;
        public static final int alarm_clock_set_new_alarm = R.string.alarm_clock_set_new_alarm;
        public static final int alarm_clock_view_current_alarm = R.string.alarm_clock_view_current_alarm;
        /**
         * Status text for a stream that is loading.
         */
        public static final int buffering = R.string.buffering;
        public static final int cancel = R.string.cancel;
        public static final int dark_theme = R.string.dark_theme;
        /**
         * This run of short ids and the one at nafl are kept under R's own names.
         */
        public static final int iac = R.string.iac;
        public static final int ifl = R.string.ifl;
        public static final int iqr = R.string.iqr;
        public static final int irl = R.string.irl;
        public static final int ist = R.string.ist;
        public static final int itr = R.string.itr;
        /**
         * Singular and plural labels for a station count.
         */
        public static final int label_station = R.string.label_station;
        public static final int label_stations = R.string.label_stations;
        public static final int light_theme = R.string.light_theme;
        public static final int menu_select_theme = R.string.menu_select_theme;
        public static final int menu_settings = R.string.menu_settings;
        public static final int message_application_share = R.string.message_application_share;
        /**
         * Three load-failure messages: a general one, one for no connection and one for no Wi-Fi.
         */
        public static final int message_error_loading_radio = R.string.message_error_loading_radio;
        public static final int message_error_loading_radio_no_internet = R.string.message_error_loading_radio_no_internet;
        public static final int message_error_loading_radio_no_wifi = R.string.message_error_loading_radio_no_wifi;
        /**
         * Confirmations for adding a station to and removing it from the favorites, the same
         * favorites FavoriteRadiosFragment lists.
         */
        public static final int message_radio_player_added_favorites = R.string.message_radio_player_added_favorites;
        public static final int message_radio_player_removed_favorites = R.string.message_radio_player_removed_favorites;
        public static final int message_radio_share_header = R.string.message_radio_share_header;
        public static final int message_warning_alarm_clock = R.string.message_warning_alarm_clock;
        public static final int nafl = R.string.nafl;
        public static final int nafr = R.string.nafr;
        public static final int narp = R.string.narp;
        public static final int narr = R.string.narr;
        public static final int natr = R.string.natr;
        /**
         * The pair of accessibility texts a drawer toggle takes for opening and closing.
         */
        public static final int navigation_drawer_close = R.string.navigation_drawer_close;
        public static final int navigation_drawer_open = R.string.navigation_drawer_open;
        /**
         * Label that goes with menu_navigation_drawer_without_search_options in MenuIds.
         */
        public static final int navigation_drawer_without_search_options = R.string.navigation_drawer_without_search_options;
        public static final int order_select_option = R.string.order_select_option;
        public static final int pause = R.string.pause;
        public static final int play = R.string.play;
        public static final int share = R.string.share;
        /**
         * Sleep timer title and the text shown about stopping it.
         */
        public static final int sleep_timer = R.string.sleep_timer;
        public static final int sleep_timer_message_stop_information = R.string.sleep_timer_message_stop_information;
        public static final int stop = R.string.stop;
        /**
         * These three fields hold string ids whose values are addresses; the addresses live in the
         * string resources, not here.
         */
        public static final int url_pribefen_list_download = R.string.url_pribefen_list_download;
        public static final int url_radio_list_download = R.string.url_radio_list_download;
        public static final int url_update_app = R.string.url_update_app;
        /**
         * Tab titles of the view pager, one for the favorites tab and one for the radios tab.
         */
        public static final int view_pager_favorite_radios = R.string.view_pager_favorite_radios;
        public static final int view_pager_radios = R.string.view_pager_radios;
    }

    /**
     * Ids of drawable resources named by the code.
     */
    public static final class Drawables {
        /**
         * Divider backgrounds in a dark and a light variant, matching the two themes in Styles.
         */
        public static final int bg_generic_dark_line_divider = R.drawable.bg_generic_dark_line_divider;
        public static final int bg_generic_light_line_divider = R.drawable.bg_generic_light_line_divider;
        public static final int ic_clear = R.drawable.ic_clear;
        /**
         * Off and on variants of the favorite icon.
         */
        public static final int ic_favorite_white_off = R.drawable.ic_favorite_white_off;
        public static final int ic_favorite_white_on = R.drawable.ic_favorite_white_on;
        /**
         * Icons for the player controls: pause, play, share and stop.
         */
        public static final int ic_pause = R.drawable.ic_pause;
        public static final int ic_play = R.drawable.ic_play;
        public static final int ic_share = R.drawable.ic_share;
        public static final int ic_status_bar = R.drawable.ic_status_bar;
        public static final int ic_stop = R.drawable.ic_stop;
        /**
         * Image for a station that has none of its own.
         */
        public static final int radio_placeholder_white = R.drawable.radio_placeholder_white;
    }

    /**
     * Primary colors of the two themes, one per entry in Styles.
     */
    public static final class Colors {
        public static final int dark_color_primary = R.color.dark_color_primary;
        public static final int light_color_primary = R.color.light_color_primary;
    }

    /**
     * The two app themes; the dark_theme and light_theme strings name them.
     */
    public static final class Styles {
        public static final int ThemeDark = R.style.ThemeDark;
        public static final int ThemeLight = R.style.ThemeLight;
    }

    /**
     * View and menu item ids used with findViewById and Menu.findItem.
     */
    public static final class Ids {
        /**
         * Ids of options menu items; action_search is the item RadiosFragment makes visible and
         * wires to its SearchView.
         */
        public static final int action_alarm_clock = R.id.action_alarm_clock;
        public static final int action_close_application = R.id.action_close_application;
        public static final int action_order_list = R.id.action_order_list;
        public static final int action_search = R.id.action_search;
        public static final int action_settings = R.id.action_settings;
        public static final int action_share_app = R.id.action_share_app;
        public static final int action_sleep_timer = R.id.action_sleep_timer;
        public static final int action_support_app = R.id.action_support_app;
        /**
         * Alarm clock screen: its two buttons, one checkbox-like view per weekday, the days
         * container, the repeat switch and the time picker.
         */
        public static final int alarm_clock_button_remove_alarm = R.id.alarm_clock_button_remove_alarm;
        public static final int alarm_clock_button_set_alarm = R.id.alarm_clock_button_set_alarm;
        /**
         * Seven weekday ids, matching the seven Calendar day numbers AlarmRadio keeps in weekDays.
         */
        public static final int alarm_clock_day_friday = R.id.alarm_clock_day_friday;
        public static final int alarm_clock_day_monday = R.id.alarm_clock_day_monday;
        public static final int alarm_clock_day_saturday = R.id.alarm_clock_day_saturday;
        public static final int alarm_clock_day_sunday = R.id.alarm_clock_day_sunday;
        public static final int alarm_clock_day_thursday = R.id.alarm_clock_day_thursday;
        public static final int alarm_clock_day_tuesday = R.id.alarm_clock_day_tuesday;
        public static final int alarm_clock_day_wednesday = R.id.alarm_clock_day_wednesday;
        public static final int alarm_clock_days = R.id.alarm_clock_days;
        public static final int alarm_clock_repeat = R.id.alarm_clock_repeat;
        public static final int alarm_clock_time = R.id.alarm_clock_time;
        /**
         * Views of the activity and drawer frames.
         */
        public static final int collapsing_toolbar = R.id.collapsing_toolbar;
        public static final int content_settings = R.id.content_settings;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int filter_metadata = R.id.filter_metadata;
        public static final int filter_title = R.id.filter_title;
        /**
         * Views of the native ad layout; each id names one part of the ad.
         */
        public static final int layout_native_ad = R.id.layout_native_ad;
        public static final int native_ad = R.id.native_ad;
        public static final int native_ad_body = R.id.native_ad_body;
        public static final int native_ad_call_to_action_button = R.id.native_ad_call_to_action_button;
        public static final int native_ad_headline = R.id.native_ad_headline;
        public static final int native_ad_image = R.id.native_ad_image;
        public static final int native_ad_information = R.id.native_ad_information;
        public static final int native_ad_information_placeholder = R.id.native_ad_information_placeholder;
        /**
         * Items of the navigation drawer menus, one per destination or action.
         */
        public static final int navigation_alarm_clock = R.id.navigation_alarm_clock;
        public static final int navigation_city = R.id.navigation_city;
        public static final int navigation_close_application = R.id.navigation_close_application;
        public static final int navigation_genre = R.id.navigation_genre;
        public static final int navigation_home = R.id.navigation_home;
        public static final int navigation_settings = R.id.navigation_settings;
        public static final int navigation_sleep_timer = R.id.navigation_sleep_timer;
        public static final int navigation_switch_theme = R.id.navigation_switch_theme;
        public static final int navigation_view = R.id.navigation_view;
        /**
         * Views of the full player screen: seek bar, control buttons, header and the recent
         * stations strip.
         */
        public static final int player_audio_seek_bar = R.id.player_audio_seek_bar;
        public static final int player_controls_favorite = R.id.player_controls_favorite;
        public static final int player_controls_progress_bar = R.id.player_controls_progress_bar;
        public static final int player_controls_share = R.id.player_controls_share;
        public static final int player_header_blur_image = R.id.player_header_blur_image;
        public static final int player_header_image = R.id.player_header_image;
        public static final int player_header_metadata = R.id.player_header_metadata;
        public static final int player_header_name = R.id.player_header_name;
        public static final int player_play_action = R.id.player_play_action;
        public static final int player_recent_radios = R.id.player_recent_radios;
        public static final int player_recent_radios_recycle_view = R.id.player_recent_radios_recycle_view;
        public static final int player_stop_action = R.id.player_stop_action;
        /**
         * Items of the two row popup menus, for removing a favorite and a recent station.
         */
        public static final int popup_menu_remove_favorites = R.id.popup_menu_remove_favorites;
        public static final int popup_menu_remove_recent = R.id.popup_menu_remove_recent;
        /**
         * Progress bars and lists of the filter and filter result screens.
         */
        public static final int progress_bar_filter = R.id.progress_bar_filter;
        public static final int progress_bar_filter_result = R.id.progress_bar_filter_result;
        /**
         * Views of the small player bar: image, texts, buttons and progress bar.
         */
        public static final int quick_radio_player = R.id.quick_radio_player;
        public static final int quick_radio_player_image = R.id.quick_radio_player_image;
        public static final int quick_radio_player_metadata = R.id.quick_radio_player_metadata;
        public static final int quick_radio_player_play_button = R.id.quick_radio_player_play_button;
        public static final int quick_radio_player_progress_bar = R.id.quick_radio_player_progress_bar;
        public static final int quick_radio_player_stop_button = R.id.quick_radio_player_stop_button;
        public static final int quick_radio_player_title = R.id.quick_radio_player_title;
        /**
         * Views of one station row in the list adapters.
         */
        public static final int radio_image = R.id.radio_image;
        public static final int radio_image_text = R.id.radio_image_text;
        public static final int radio_metadata = R.id.radio_metadata;
        public static final int radio_name = R.id.radio_name;
        public static final int radio_pop_menu = R.id.radio_pop_menu;
        public static final int radio_sub_metadata = R.id.radio_sub_metadata;
        /**
         * Views of one recent station row.
         */
        public static final int recent_radio_image = R.id.recent_radio_image;
        public static final int recent_radio_image_text = R.id.recent_radio_image_text;
        public static final int recent_radio_layout = R.id.recent_radio_layout;
        public static final int recent_radio_more = R.id.recent_radio_more;
        public static final int recent_radio_name = R.id.recent_radio_name;
        /**
         * View shown when the recent stations list has nothing to list.
         */
        public static final int recent_radios_list_empty = R.id.recent_radios_list_empty;
        public static final int recent_radios_recycle_view = R.id.recent_radios_recycle_view;
        public static final int recycler_view_filter = R.id.recycler_view_filter;
        public static final int recycler_view_filter_result = R.id.recycler_view_filter_result;
        public static final int row_filter = R.id.row_filter;
        public static final int row_radio = R.id.row_radio;
        /**
         * Sleep timer list and its stop button.
         */
        public static final int sleep_timer_list_view = R.id.sleep_timer_list_view;
        public static final int sleep_timer_stop_button = R.id.sleep_timer_stop_button;
        /**
         * Tabs, toolbar and the view pager that holds the two station tabs.
         */
        public static final int tabLayout = R.id.tabLayout;
        public static final int toolbar = R.id.toolbar;
        public static final int viewpager = R.id.viewpager;
    }

    /**
     * Layout ids passed to LayoutInflater or setContentView.
     */
    public static final class LayoutIds {
        /**
         * One layout per activity.
         */
        public static final int activity_alarm_clock = R.layout.activity_alarm_clock;
        public static final int activity_filter = R.layout.activity_filter;
        public static final int activity_filter_result = R.layout.activity_filter_result;
        public static final int activity_home = R.layout.activity_home;
        public static final int activity_radio_player = R.layout.activity_radio_player;
        public static final int activity_recent_radios = R.layout.activity_recent_radios;
        public static final int activity_settings = R.layout.activity_settings;
        public static final int activity_sleep_timer = R.layout.activity_sleep_timer;
        /**
         * Native ad layouts, plain and with a background.
         */
        public static final int native_ad = R.layout.native_ad;
        public static final int native_ad_with_background = R.layout.native_ad_with_background;
        /**
         * Row layouts for the list adapters, one per kind of list.
         */
        public static final int row_adapter_favorite_radios = R.layout.row_adapter_favorite_radios;
        public static final int row_adapter_filter = R.layout.row_adapter_filter;
        public static final int row_adapter_grid_recent_radios = R.layout.row_adapter_grid_recent_radios;
        public static final int row_adapter_radios = R.layout.row_adapter_radios;
        public static final int row_adapter_recent_radios = R.layout.row_adapter_recent_radios;
        /**
         * A bare RecyclerView; RadioListFragment casts the inflated root to RecyclerView, so the
         * root element must stay one.
         */
        public static final int fragment_radios = R.layout.fragment_radios;
    }

    /**
     * Menu resource ids for inflating options and popup menus.
     */
    public static final class MenuIds {
        public static final int menu_favorite_popup = R.menu.menu_favorite_popup;
        public static final int menu_filter_filter = R.menu.menu_filter_filter;
        /**
         * The home options menu; per RadiosFragment, it holds the search item hidden.
         */
        public static final int menu_home = R.menu.menu_home;
        public static final int menu_navigation_drawer = R.menu.menu_navigation_drawer;
        /**
         * Drawer menu variant without the search options, used with the string of the same name.
         */
        public static final int menu_navigation_drawer_without_search_options = R.menu.menu_navigation_drawer_without_search_options;
        public static final int menu_radio_player = R.menu.menu_radio_player;
        public static final int menu_recent_radios = R.menu.menu_recent_radios;
        /**
         * Popup menu of a recent station row.
         */
        public static final int menu_recent_radios_popup = R.menu.menu_recent_radios_popup;
    }

    /**
     * Array resource ids, read through Resources as whole arrays.
     */
    public static final class Arrays {
        /**
         * Colors for station image text.
         */
        public static final int image_text_colors = R.array.image_text_colors;
        /**
         * Sleep timer values and their entries; the two arrays are read side by side, so they must
         * keep the same length and order.
         */
        public static final int sleep_timer_default_values = R.array.sleep_timer_default_values;
        public static final int sleep_timer_entries = R.array.sleep_timer_entries;
        /**
         * Choices of the sort dialog.
         */
        public static final int sort_entries = R.array.sort_entries;
    }

    /**
     * The preference screen definition.
     */
    public static final class Xml {
        public static final int settings = R.xml.settings;
    }
}
