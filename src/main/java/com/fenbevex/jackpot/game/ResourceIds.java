/*
 * Maps view and attribute names to int identifiers, all held in the nested Id class. The values
 * run one apart in declaration order, from 2131230720 for ALT to 2131230950 for wrap_content, so
 * no two fields share a value. Fifteen fields have no initializer where they are declared and get
 * their value in the static block. The rest take a literal in place. Callers read both kinds the
 * same way, but only the literal ones are compile-time constants.
 */
package com.fenbevex.jackpot.game;

/**
 * Serves only as a namespace: it declares no fields or methods of its own and carries everything
 * in Id, so callers write ResourceIds.Id followed by the name.
 */
public final class ResourceIds {
   /**
    * Because Id is a static nested class, it needs no ResourceIds instance. Its static block runs
    * on the first active use of Id, such as reading one of the fifteen fields assigned there;
    * reading a literal constant does not trigger it.
    */
   public static final class Id {
      /**
       * Each field set from a literal is a compile-time constant, so javac copies the number into
       * every class that reads it. A changed value here reaches only classes that are recompiled,
       * and these fields may serve as switch case labels.
       */
      public static final int ALT = 2131230720;
      public static final int CTRL = 2131230721;
      public static final int FUNCTION = 2131230722;
      public static final int META = 2131230723;
      public static final int SHIFT = 2131230724;
      public static final int SYM = 2131230725;
      public static final int action0 = 2131230726;
      public static final int action_bar = 2131230727;
      public static final int action_bar_activity_content = 2131230728;
      public static final int action_bar_container = 2131230729;
      public static final int action_bar_root = 2131230730;
      public static final int action_bar_spinner = 2131230731;
      public static final int action_bar_subtitle = 2131230732;
      public static final int action_bar_title = 2131230733;
      public static final int action_container = 2131230734;
      public static final int action_context_bar = 2131230735;
      public static final int action_divider = 2131230736;
      public static final int action_image = 2131230737;
      public static final int action_menu_divider = 2131230738;
      public static final int action_menu_presenter = 2131230739;
      public static final int action_mode_bar = 2131230740;
      public static final int action_mode_bar_stub = 2131230741;
      public static final int action_mode_close_button = 2131230742;
      public static final int action_text = 2131230743;
      public static final int actions = 2131230744;
      public static final int activity_chooser_view_content = 2131230745;
      public static final int add = 2131230746;
      public static final int alertTitle = 2131230747;
      public static final int all = 2131230748;
      public static final int always = 2131230749;
      public static final int appBarLayout = 2131230750;
      public static final int async = 2131230751;
      public static final int auto = 2131230752;
      /**
       * Assigned in the static block to 2131230753, the slot between auto (2131230752) and barrier
       * (2131230754). Since the value arrives at class initialization, this is not a constant
       * expression: it cannot be a switch case label, and readers fetch it at run time instead of
       * having it copied in. The same holds for the other fourteen blank fields.
       */
      public static final int autoPlayButton;
      public static final int barrier = 2131230754;
      public static final int beginning = 2131230755;
      public static final int bet_view;
      public static final int blocking = 2131230757;
      public static final int bottom = 2131230758;
      public static final int buttonPanel = 2131230759;
      public static final int cancel_action = 2131230760;
      public static final int cells_background_layout;
      public static final int cells_layout;
      public static final int center = 2131230763;
      public static final int center_horizontal = 2131230764;
      public static final int center_vertical = 2131230765;
      public static final int chains = 2131230766;
      public static final int checkbox = 2131230767;
      public static final int chronometer = 2131230768;
      public static final int clip_horizontal = 2131230769;
      public static final int clip_vertical = 2131230770;
      public static final int collapseActionView = 2131230771;
      public static final int constraintLayout = 2131230772;
      public static final int constraintLayout2 = 2131230773;
      public static final int constraintLayout3 = 2131230774;
      public static final int container = 2131230775;
      public static final int contentPanel = 2131230776;
      public static final int coordinator = 2131230777;
      public static final int custom = 2131230778;
      public static final int customPanel = 2131230779;
      public static final int decor_content_parent = 2131230780;
      /**
       * decrease_bet_button (2131230781) and increase_bet_button (2131230817) are far apart
       * because values follow declaration position, not meaning. Both are set in the static block.
       */
      public static final int decrease_bet_button;
      public static final int default_activity_button = 2131230782;
      public static final int design_bottom_sheet = 2131230783;
      public static final int design_menu_item_action_area = 2131230784;
      public static final int design_menu_item_action_area_stub = 2131230785;
      public static final int design_menu_item_text = 2131230786;
      public static final int design_navigation_view = 2131230787;
      public static final int dimensions = 2131230788;
      public static final int direct = 2131230789;
      public static final int disableHome = 2131230790;
      public static final int edit_query = 2131230791;
      public static final int end = 2131230792;
      public static final int end_padder = 2131230793;
      public static final int enterAlways = 2131230794;
      public static final int enterAlwaysCollapsed = 2131230795;
      public static final int error_message_view;
      public static final int exitUntilCollapsed = 2131230797;
      public static final int expand_activities_button = 2131230798;
      public static final int expanded_menu = 2131230799;
      public static final int fill = 2131230800;
      public static final int fill_horizontal = 2131230801;
      public static final int fill_vertical = 2131230802;
      public static final int fixed = 2131230803;
      public static final int forever = 2131230804;
      public static final int fragmentContainer = 2131230805;
      public static final int gameButton;
      public static final int ghost_view = 2131230807;
      public static final int gone = 2131230808;
      public static final int guideline3 = 2131230809;
      public static final int home = 2131230810;
      public static final int homeAsUp = 2131230811;
      public static final int icon = 2131230812;
      public static final int icon_group = 2131230813;
      public static final int ifRoom = 2131230814;
      public static final int image = 2131230815;
      public static final int imageView = 2131230816;
      public static final int increase_bet_button;
      public static final int info = 2131230818;
      public static final int invisible = 2131230819;
      public static final int italic = 2131230820;
      public static final int item_touch_helper_previous_elevation = 2131230821;
      public static final int largeLabel = 2131230822;
      public static final int left = 2131230823;
      public static final int line1 = 2131230824;
      public static final int line3 = 2131230825;
      public static final int linearLayout = 2131230826;
      public static final int listMode = 2131230827;
      public static final int list_item = 2131230828;
      /**
       * PopupDialog looks up the market_popup names through com.selbenor.popups.R.Ids, not through
       * this class.
       */
      public static final int market_popup_button = 2131230829;
      public static final int market_popup_message_view = 2131230830;
      public static final int market_popup_title_view = 2131230831;
      public static final int masked = 2131230832;
      public static final int media_actions = 2131230833;
      public static final int message = 2131230834;
      public static final int middle = 2131230835;
      public static final int mini = 2131230836;
      public static final int money_view;
      public static final int multiply = 2131230838;
      public static final int navigation_header_container = 2131230839;
      public static final int never = 2131230840;
      public static final int none = 2131230841;
      public static final int normal = 2131230842;
      public static final int notification_background = 2131230843;
      public static final int notification_main_column = 2131230844;
      public static final int notification_main_column_container = 2131230845;
      public static final int packed = 2131230846;
      public static final int parallax = 2131230847;
      public static final int parent = 2131230848;
      public static final int parentPanel = 2131230849;
      public static final int parent_matrix = 2131230850;
      public static final int percent = 2131230851;
      public static final int pin = 2131230852;
      public static final int popup_review_layout = 2131230853;
      public static final int progressBar;
      public static final int progress_circular = 2131230855;
      public static final int progress_horizontal = 2131230856;
      public static final int radio = 2131230857;
      public static final int reload_button;
      public static final int review_action_description_view = 2131230859;
      public static final int review_text_copy_hint_view = 2131230860;
      public static final int review_text_view = 2131230861;
      public static final int right = 2131230862;
      public static final int right_icon = 2131230863;
      public static final int right_side = 2131230864;
      /**
       * rootView and root_view are two separate fields with adjacent values: 2131230865, assigned
       * in the static block, and 2131230866, a literal. Only root_view is a constant, so swapping
       * one for the other inside a switch decides whether the code compiles.
       */
      public static final int rootView;
      public static final int root_view = 2131230866;
      public static final int save_image_matrix = 2131230867;
      public static final int save_non_transition_alpha = 2131230868;
      public static final int save_scale_type = 2131230869;
      public static final int screen = 2131230870;
      public static final int scroll = 2131230871;
      public static final int scrollIndicatorDown = 2131230872;
      public static final int scrollIndicatorUp = 2131230873;
      public static final int scrollView = 2131230874;
      public static final int scrollable = 2131230875;
      public static final int search_badge = 2131230876;
      public static final int search_bar = 2131230877;
      public static final int search_button = 2131230878;
      public static final int search_close_btn = 2131230879;
      public static final int search_edit_frame = 2131230880;
      public static final int search_go_btn = 2131230881;
      public static final int search_mag_icon = 2131230882;
      public static final int search_plate = 2131230883;
      public static final int search_src_text = 2131230884;
      public static final int search_voice_btn = 2131230885;
      public static final int select_dialog_listview = 2131230886;
      public static final int shortcut = 2131230887;
      public static final int showCustom = 2131230888;
      public static final int showHome = 2131230889;
      public static final int showTitle = 2131230890;
      public static final int smallLabel = 2131230891;
      public static final int snackbar_action = 2131230892;
      public static final int snackbar_text = 2131230893;
      public static final int snap = 2131230894;
      public static final int spacer = 2131230895;
      public static final int split_action_bar = 2131230896;
      public static final int spread = 2131230897;
      public static final int spread_inside = 2131230898;
      public static final int src_atop = 2131230899;
      public static final int src_in = 2131230900;
      public static final int src_over = 2131230901;
      public static final int standard = 2131230902;
      public static final int start = 2131230903;
      public static final int status_bar_latest_event_content = 2131230904;
      public static final int submenuarrow = 2131230905;
      public static final int submit_area = 2131230906;
      public static final int tabMode = 2131230907;
      public static final int tag_slot_number = 2131230908;
      public static final int tag_transition_group = 2131230909;
      public static final int text = 2131230910;
      public static final int text2 = 2131230911;
      public static final int textSpacerNoButtons = 2131230912;
      public static final int textSpacerNoTitle = 2131230913;
      public static final int textView = 2131230914;
      public static final int textView2 = 2131230915;
      public static final int textView3 = 2131230916;
      public static final int textView8 = 2131230917;
      public static final int textView9 = 2131230918;
      public static final int text_input_password_toggle = 2131230919;
      public static final int textinput_counter = 2131230920;
      public static final int textinput_error = 2131230921;
      public static final int time = 2131230922;
      public static final int title = 2131230923;
      public static final int titleDividerNoCustom = 2131230924;
      public static final int title_template = 2131230925;
      public static final int toolbarMenuButton;
      public static final int top = 2131230927;
      public static final int topPanel = 2131230928;
      public static final int touch_outside = 2131230929;
      public static final int transition_current_scene = 2131230930;
      public static final int transition_layout_save = 2131230931;
      public static final int transition_position = 2131230932;
      public static final int transition_scene_layoutid_cache = 2131230933;
      public static final int transition_transform = 2131230934;
      public static final int uniform = 2131230935;
      public static final int up = 2131230936;
      public static final int useLogo = 2131230937;
      public static final int view_offset_helper = 2131230938;
      public static final int visible = 2131230939;
      public static final int web_view;
      /**
       * The three image and view pairs take 2131230941 to 2131230946, with the image before the
       * view in each pair.
       */
      public static final int win_1_image = 2131230941;
      public static final int win_1_view = 2131230942;
      public static final int win_2_image = 2131230943;
      public static final int win_2_view = 2131230944;
      public static final int win_3_image = 2131230945;
      public static final int win_3_view = 2131230946;
      public static final int wins_table_recycler_view;
      public static final int withText = 2131230948;
      public static final int wrap = 2131230949;
      public static final int wrap_content = 2131230950;

      static {
         // Each value here is the one its field's declared position calls for. For example,
         // gameButton sits after fragmentContainer (2131230805) and before ghost_view
         // (2131230807), so it gets 2131230806. Every blank final must be assigned exactly once in
         // this block or the class fails to compile, so dropping a line means giving that field an
         // initializer instead.
         autoPlayButton = 2131230753;
         bet_view = 2131230756;
         cells_background_layout = 2131230761;
         cells_layout = 2131230762;
         decrease_bet_button = 2131230781;
         error_message_view = 2131230796;
         gameButton = 2131230806;
         increase_bet_button = 2131230817;
         money_view = 2131230837;
         progressBar = 2131230854;
         reload_button = 2131230858;
         rootView = 2131230865;
         toolbarMenuButton = 2131230926;
         web_view = 2131230940;
         // With this last assignment, the fifteen blank fields fill exactly the values the literal
         // fields skip. Together the fields then cover every int from 2131230720 to 2131230950.
         wins_table_recycler_view = 2131230947;
      }
   }
}
