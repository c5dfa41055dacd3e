/*
 * Declares a fixed table of int identifiers, one public constant per name, with no methods, no
 * instance state and no call order to respect. The values run without gaps from 2131296256 for ALT
 * up to 2131297286 for zxingView, so the 1031 names map to 1031 distinct numbers, each exactly one
 * above the constant before it. Names appear in plain character-code order: every name starting
 * with an uppercase letter precedes every name starting with a lowercase one, and a name that is a
 * prefix of another comes first. Other code reads these fields by name; nothing here reads or
 * changes them.
 */
package com.obvetro.supervisor;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one, and
 * an instance would carry no state because every member is static. Each field is a static final
 * int set to a literal, which makes it a constant variable in the Java sense: a reader gets the
 * number copied in where it is compiled, so a change here reaches such readers only once they are
 * rebuilt as well. The same property lets these fields serve as switch case labels, where two
 * labels with one value would be rejected; the distinct values here rule that out.
 */
public final class R$id {
    /**
     * ALT holds the lowest value, 2131296256. Subtracting that base from any constant gives its
     * zero-based position in the table, so BOTTOM at 2131296259 is position 3 and BOTTOM_END at
     * 2131296260 is position 4.
     */
    public static final int ALT = 2131296256;
    public static final int BLOCK = 2131296257;
    public static final int BOTH = 2131296258;
    public static final int BOTTOM = 2131296259;
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    /**
     * This name follows BOTTOM_START because names compare character by character on their codes:
     * the second characters are 'O' (79) and 'a' (97), and 79 is smaller, so BOTTOM_START takes
     * 2131296261 and this name the next value, 2131296262.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296262;
    public static final int BaseQuickAdapter_dragging_support = 2131296263;
    public static final int BaseQuickAdapter_swiping_support = 2131296264;
    public static final int BaseQuickAdapter_viewholder_support = 2131296265;
    /**
     * CTRL at 2131296266 is position 10; the four BaseQuickAdapter_ entries before it, ordered by
     * their third word (databinding, dragging, swiping, viewholder), fill positions 6 through 9.
     */
    public static final int CTRL = 2131296266;
    public static final int FUNCTION = 2131296267;
    /**
     * FixedBehind (2131296268) comes after FUNCTION (2131296267) because the second characters are
     * 'U' (85) and 'i' (105), and uppercase codes are all lower than lowercase ones.
     */
    public static final int FixedBehind = 2131296268;
    public static final int FixedFront = 2131296269;
    public static final int LEFT = 2131296270;
    public static final int META = 2131296271;
    /**
     * MatchLayout follows META for the same reason: at the second character 'E' (69) is below 'a'
     * (97), so META gets 2131296271 and MatchLayout 2131296272.
     */
    public static final int MatchLayout = 2131296272;
    /**
     * NONE (2131296273) and none (2131296874) are separate fields 601 positions apart, since Java
     * identifiers are case-sensitive; NORMAL and normal differ by the same 601, 2131296274 against
     * 2131296875.
     */
    public static final int NONE = 2131296273;
    public static final int NORMAL = 2131296274;
    public static final int NO_DEBUG = 2131296275;
    /**
     * RIGHT is 2131296276 while right is 2131296933, 657 positions later; picking the wrong case
     * still compiles but names a different id.
     */
    public static final int RIGHT = 2131296276;
    public static final int SELECT = 2131296277;
    public static final int SHIFT = 2131296278;
    public static final int SHOW_ALL = 2131296279;
    public static final int SHOW_PATH = 2131296280;
    public static final int SHOW_PROGRESS = 2131296281;
    public static final int SYM = 2131296282;
    /**
     * Scale (2131296283) and scale (2131296968) are distinct constants 685 apart; writing one
     * where the other is meant compiles without complaint and silently yields the other number.
     */
    public static final int Scale = 2131296283;
    /**
     * TOP is 2131296284 and top is 2131297088, so the two differ by 804; code comparing a value
     * against one will never match the other.
     */
    public static final int TOP = 2131296284;
    public static final int TOP_END = 2131296285;
    public static final int TOP_START = 2131296286;
    /**
     * TRIANGLE (2131296287) and triangle (2131297101) are 814 positions apart, another pair that
     * differs only by letter case.
     */
    public static final int TRIANGLE = 2131296287;
    /**
     * Translate at 2131296288, position 32, is the last name with an uppercase first letter, so
     * the 33 such names occupy positions 0 through 32.
     */
    public static final int Translate = 2131296288;
    /**
     * accelerate, at 2131296289 and position 33, is the first name with a lowercase first letter;
     * all lowercase-initial names sort after every uppercase-initial one.
     */
    public static final int accelerate = 2131296289;
    public static final int accessibility_action_clickable_span = 2131296290;
    /**
     * The 32 numbered accessibility_custom_action_ names sort as text, not as numbers: _0 is
     * 2131296291, _1 is 2131296292, then _10 through _19 run from 2131296293 to 2131296302 before
     * _2 appears at 2131296303.
     */
    public static final int accessibility_custom_action_0 = 2131296291;
    public static final int accessibility_custom_action_1 = 2131296292;
    public static final int accessibility_custom_action_10 = 2131296293;
    public static final int accessibility_custom_action_11 = 2131296294;
    public static final int accessibility_custom_action_12 = 2131296295;
    public static final int accessibility_custom_action_13 = 2131296296;
    public static final int accessibility_custom_action_14 = 2131296297;
    public static final int accessibility_custom_action_15 = 2131296298;
    public static final int accessibility_custom_action_16 = 2131296299;
    public static final int accessibility_custom_action_17 = 2131296300;
    public static final int accessibility_custom_action_18 = 2131296301;
    public static final int accessibility_custom_action_19 = 2131296302;
    /**
     * Because of that text order, adding a suffix number to the value of _0 does not reach the
     * matching name: 2131296291 + 2 gives 2131296293, which is _10, while _2 sits eleven positions
     * after _1.
     */
    public static final int accessibility_custom_action_2 = 2131296303;
    public static final int accessibility_custom_action_20 = 2131296304;
    public static final int accessibility_custom_action_21 = 2131296305;
    public static final int accessibility_custom_action_22 = 2131296306;
    public static final int accessibility_custom_action_23 = 2131296307;
    public static final int accessibility_custom_action_24 = 2131296308;
    public static final int accessibility_custom_action_25 = 2131296309;
    public static final int accessibility_custom_action_26 = 2131296310;
    public static final int accessibility_custom_action_27 = 2131296311;
    public static final int accessibility_custom_action_28 = 2131296312;
    public static final int accessibility_custom_action_29 = 2131296313;
    /**
     * _3 at 2131296314 follows _29 at 2131296313, and _30 and _31 come next, before _4 through _9
     * close the run at 2131296322.
     */
    public static final int accessibility_custom_action_3 = 2131296314;
    public static final int accessibility_custom_action_30 = 2131296315;
    public static final int accessibility_custom_action_31 = 2131296316;
    public static final int accessibility_custom_action_4 = 2131296317;
    public static final int accessibility_custom_action_5 = 2131296318;
    public static final int accessibility_custom_action_6 = 2131296319;
    public static final int accessibility_custom_action_7 = 2131296320;
    public static final int accessibility_custom_action_8 = 2131296321;
    public static final int accessibility_custom_action_9 = 2131296322;
    public static final int accordion = 2131296323;
    /**
     * action0 (2131296324) precedes action_bar (2131296325) because the digit '0' (48) has a lower
     * code than the underscore (95) at the same character position.
     */
    public static final int action0 = 2131296324;
    public static final int action_bar = 2131296325;
    public static final int action_bar_activity_content = 2131296326;
    public static final int action_bar_container = 2131296327;
    public static final int action_bar_root = 2131296328;
    public static final int action_bar_spinner = 2131296329;
    public static final int action_bar_subtitle = 2131296330;
    public static final int action_bar_title = 2131296331;
    public static final int action_container = 2131296332;
    public static final int action_context_bar = 2131296333;
    public static final int action_divider = 2131296334;
    public static final int action_image = 2131296335;
    public static final int action_menu_divider = 2131296336;
    public static final int action_menu_presenter = 2131296337;
    public static final int action_mode_bar = 2131296338;
    public static final int action_mode_bar_stub = 2131296339;
    public static final int action_mode_close_button = 2131296340;
    public static final int action_text = 2131296341;
    /**
     * actions (2131296342) comes after every action_ name because 's' (115) has a higher code than
     * '_' (95), so it follows action_text at 2131296341.
     */
    public static final int actions = 2131296342;
    public static final int activity_chooser_view_content = 2131296343;
    /**
     * ad_full_id (2131296344) and full_id (2131296576) are unrelated values 232 apart, as are
     * ad_small_id (2131296345) and small_id (2131297000).
     */
    public static final int ad_full_id = 2131296344;
    public static final int ad_small_id = 2131296345;
    public static final int ad_time = 2131296346;
    public static final int add = 2131296347;
    public static final int addCheckList = 2131296348;
    public static final int agentweb_webview_id = 2131296349;
    public static final int album_cover = 2131296350;
    public static final int album_media_count = 2131296351;
    public static final int album_name = 2131296352;
    public static final int alertTitle = 2131296353;
    public static final int aligned = 2131296354;
    public static final int all = 2131296355;
    public static final int alpha = 2131296356;
    public static final int always = 2131296357;
    public static final int animateToEnd = 2131296358;
    public static final int animateToStart = 2131296359;
    /**
     * appBarLayout precedes the app_video_ names because 'B' (66) is below '_' (95) at the fourth
     * character, giving it 2131296360 and them 2131296361 through 2131296363.
     */
    public static final int appBarLayout = 2131296360;
    public static final int app_video_brightness = 2131296361;
    public static final int app_video_brightness_box = 2131296362;
    public static final int app_video_brightness_icon = 2131296363;
    public static final int asConfigured = 2131296364;
    public static final int async = 2131296365;
    public static final int attachPopupContainer = 2131296366;
    public static final int auto = 2131296367;
    public static final int autoComplete = 2131296368;
    public static final int autoCompleteToEnd = 2131296369;
    public static final int autoCompleteToStart = 2131296370;
    /**
     * back (2131296371) precedes back_tiny (2131296372) because a name that is a prefix of a
     * longer one always sorts first.
     */
    public static final int back = 2131296371;
    public static final int back_tiny = 2131296372;
    public static final int bannerView = 2131296373;
    public static final int banner_indicatorId = 2131296374;
    public static final int barrier = 2131296375;
    public static final int baseline = 2131296376;
    public static final int beginOnFirstDraw = 2131296377;
    public static final int beginning = 2131296378;
    public static final int bgaqrcode_camera_preview = 2131296379;
    public static final int blocking = 2131296380;
    /**
     * bottom at 2131296381 is 122 positions past BOTTOM at 2131296259; bottom_to_top (2131296384)
     * and top_to_bottom (2131297090) are also separate values.
     */
    public static final int bottom = 2131296381;
    public static final int bottomPopupContainer = 2131296382;
    public static final int bottom_progressbar = 2131296383;
    public static final int bottom_to_top = 2131296384;
    public static final int bottom_toolbar = 2131296385;
    public static final int bounce = 2131296386;
    /**
     * The eighteen btn names with camel-case suffixes, btnAddExamine through btnSubmit (2131296387
     * to 2131296404), all sort before btn_cancel and btn_ok because uppercase letters have lower
     * codes than '_'.
     */
    public static final int btnAddExamine = 2131296387;
    public static final int btnAgree = 2131296388;
    public static final int btnCancel = 2131296389;
    public static final int btnChange = 2131296390;
    public static final int btnConfirm = 2131296391;
    public static final int btnEmptyButton = 2131296392;
    public static final int btnJoin = 2131296393;
    public static final int btnLogin = 2131296394;
    public static final int btnLoginOut = 2131296395;
    public static final int btnNext = 2131296396;
    public static final int btnPlayRecord = 2131296397;
    public static final int btnRecordPlay = 2131296398;
    public static final int btnRefuse = 2131296399;
    public static final int btnRegister = 2131296400;
    public static final int btnReset = 2131296401;
    public static final int btnRightMenu = 2131296402;
    public static final int btnSave = 2131296403;
    public static final int btnSearch = 2131296404;
    public static final int btnSubmit = 2131296405;
    /**
     * btn_cancel (2131296406), btnCancel (2131296389), cancel_action (2131296413), cancel_button
     * (2131296414), imgCancel, txtCancel and tv_cancel are all distinct ids; a near-miss spelling
     * compiles and returns a different number.
     */
    public static final int btn_cancel = 2131296406;
    public static final int btn_ok = 2131296407;
    public static final int buttonPanel = 2131296408;
    public static final int button_apply = 2131296409;
    public static final int button_back = 2131296410;
    public static final int button_preview = 2131296411;
    public static final int cache_measures = 2131296412;
    public static final int cancel_action = 2131296413;
    public static final int cancel_button = 2131296414;
    /**
     * center (2131296415), centerPopupContainer (2131296416), center_horizontal (2131296417) and
     * center_vertical (2131296418) are consecutive, with the camel-case name between because 'P'
     * (80) is below '_' (95).
     */
    public static final int center = 2131296415;
    public static final int centerPopupContainer = 2131296416;
    public static final int center_horizontal = 2131296417;
    public static final int center_vertical = 2131296418;
    public static final int chain = 2131296419;
    public static final int chains = 2131296420;
    /**
     * check_view (2131296421) precedes checkbox (2131296422) since at the sixth character '_' (95)
     * is lower than 'b' (98); checked at 2131296423 and unchecked at 2131297250 are unrelated.
     */
    public static final int check_view = 2131296421;
    public static final int checkbox = 2131296422;
    public static final int checked = 2131296423;
    public static final int chip = 2131296424;
    /**
     * chip1 through chip3 (2131296425 to 2131296427) sit between chip and chip_group because
     * digits have lower codes than the underscore.
     */
    public static final int chip1 = 2131296425;
    public static final int chip2 = 2131296426;
    public static final int chip3 = 2131296427;
    public static final int chip_group = 2131296428;
    public static final int chronometer = 2131296429;
    public static final int circle_center = 2131296430;
    public static final int circularProgressBar = 2131296431;
    public static final int clamp = 2131296432;
    public static final int clear_text = 2131296433;
    public static final int clip_horizontal = 2131296434;
    public static final int clip_vertical = 2131296435;
    public static final int clockwise = 2131296436;
    public static final int clyRecordBox = 2131296437;
    public static final int collapseActionView = 2131296438;
    public static final int confirm_button = 2131296439;
    /**
     * container (2131296441) precedes content (2131296442) because 'a' is below 'e' at the fifth
     * character, and content precedes contentPanel (2131296443) as its prefix.
     */
    public static final int constraintLayout = 2131296440;
    public static final int container = 2131296441;
    public static final int content = 2131296442;
    public static final int contentPanel = 2131296443;
    public static final int contiguous = 2131296444;
    public static final int coordinator = 2131296445;
    public static final int cos = 2131296446;
    public static final int counterclockwise = 2131296447;
    public static final int cube = 2131296448;
    public static final int current = 2131296449;
    public static final int custom = 2131296450;
    public static final int customPanel = 2131296451;
    public static final int cut = 2131296452;
    /**
     * date_picker_actions (2131296453) precedes day (2131296454) since 't' (116) is below 'y'
     * (121) at the third character.
     */
    public static final int date_picker_actions = 2131296453;
    public static final int day = 2131296454;
    public static final int decelerate = 2131296455;
    public static final int decelerateAndComplete = 2131296456;
    public static final int decor_content_parent = 2131296457;
    public static final int defaultEffect = 2131296458;
    public static final int default_activity_button = 2131296459;
    public static final int deltaRelative = 2131296460;
    public static final int dependency_ordering = 2131296461;
    public static final int depth = 2131296462;
    /**
     * The five design_ names hold 2131296463 through 2131296467 in a contiguous run; no other name
     * falls between them.
     */
    public static final int design_bottom_sheet = 2131296463;
    public static final int design_menu_item_action_area = 2131296464;
    public static final int design_menu_item_action_area_stub = 2131296465;
    public static final int design_menu_item_text = 2131296466;
    public static final int design_navigation_view = 2131296467;
    public static final int dialog_button = 2131296468;
    public static final int dimensions = 2131296469;
    public static final int direct = 2131296470;
    public static final int disableHome = 2131296471;
    public static final int disablePostScroll = 2131296472;
    public static final int disableScroll = 2131296473;
    public static final int disjoint = 2131296474;
    /**
     * The six drag names run from dragDown at 2131296475 to dragUp at 2131296480, ordered by the
     * direction word: Down, End, Left, Right, Start, Up.
     */
    public static final int dragDown = 2131296475;
    public static final int dragEnd = 2131296476;
    public static final int dragLeft = 2131296477;
    public static final int dragRight = 2131296478;
    public static final int dragStart = 2131296479;
    public static final int dragUp = 2131296480;
    public static final int drawerContentContainer = 2131296481;
    public static final int drawerLayout = 2131296482;
    public static final int dropdown_menu = 2131296483;
    public static final int duration_image_tip = 2131296484;
    public static final int duration_progressbar = 2131296485;
    /**
     * easeIn (2131296486), easeInOut (2131296487) and easeOut (2131296488) follow the prefix rule:
     * easeIn is a prefix of easeInOut, so it comes first.
     */
    public static final int easeIn = 2131296486;
    public static final int easeInOut = 2131296487;
    public static final int easeOut = 2131296488;
    /**
     * The 31 edit names with camel-case suffixes run contiguously from editAccepter at 2131296489
     * to editUse at 2131296519; edit_query follows at 2131296520 because '_' outranks every
     * uppercase letter.
     */
    public static final int editAccepter = 2131296489;
    public static final int editAccount = 2131296490;
    public static final int editBatchNo = 2131296491;
    public static final int editCertificateName = 2131296492;
    public static final int editCertificateNo = 2131296493;
    public static final int editCode = 2131296494;
    public static final int editComment = 2131296495;
    public static final int editConclusion = 2131296496;
    public static final int editContent = 2131296497;
    public static final int editDocName = 2131296498;
    public static final int editInNumber = 2131296499;
    public static final int editInfo = 2131296500;
    public static final int editItemDetail = 2131296501;
    public static final int editItemName = 2131296502;
    public static final int editModel = 2131296503;
    public static final int editName = 2131296504;
    public static final int editPhone = 2131296505;
    public static final int editProducers = 2131296506;
    public static final int editProjectNumber = 2131296507;
    public static final int editProveName = 2131296508;
    /**
     * editPwd (2131296509) and editPwdAgen (2131296510) are adjacent and differ by one, so a slip
     * between them is easy to make and gives no compile error.
     */
    public static final int editPwd = 2131296509;
    public static final int editPwdAgen = 2131296510;
    public static final int editQuote = 2131296511;
    public static final int editRemark = 2131296512;
    public static final int editSearch = 2131296513;
    public static final int editTemplateName = 2131296514;
    public static final int editThemeName = 2131296515;
    public static final int editTimeLength = 2131296516;
    public static final int editTitle = 2131296517;
    public static final int editTutelage = 2131296518;
    public static final int editUse = 2131296519;
    public static final int edit_query = 2131296520;
    public static final int elastic = 2131296521;
    /**
     * emptyView (2131296523) and empty_view (2131296524) are one apart, distinct from lyEmpty
     * (2131296755), imgEmpty (2131296676) and btnEmptyButton (2131296392); only the exact spelling
     * picks the intended id.
     */
    public static final int emptyProgressBar = 2131296522;
    public static final int emptyView = 2131296523;
    public static final int empty_view = 2131296524;
    public static final int empty_view_content = 2131296525;
    /**
     * end (2131296526), endToStart (2131296527) and end_padder (2131296528) are consecutive: the
     * bare prefix first, then 'T' (84), then '_' (95).
     */
    public static final int end = 2131296526;
    public static final int endToStart = 2131296527;
    public static final int end_padder = 2131296528;
    public static final int enterAlways = 2131296529;
    public static final int enterAlwaysCollapsed = 2131296530;
    public static final int et_input = 2131296531;
    public static final int exitUntilCollapsed = 2131296532;
    /**
     * The 24 exo_ names run contiguously from exo_ad_overlay at 2131296533 to exo_vr at
     * 2131296556.
     */
    public static final int exo_ad_overlay = 2131296533;
    public static final int exo_artwork = 2131296534;
    public static final int exo_buffering = 2131296535;
    public static final int exo_content_frame = 2131296536;
    public static final int exo_controller = 2131296537;
    public static final int exo_controller_placeholder = 2131296538;
    public static final int exo_duration = 2131296539;
    public static final int exo_error_message = 2131296540;
    public static final int exo_ffwd = 2131296541;
    public static final int exo_next = 2131296542;
    public static final int exo_overlay = 2131296543;
    public static final int exo_pause = 2131296544;
    public static final int exo_play = 2131296545;
    public static final int exo_position = 2131296546;
    public static final int exo_prev = 2131296547;
    public static final int exo_progress = 2131296548;
    public static final int exo_progress_placeholder = 2131296549;
    public static final int exo_repeat_toggle = 2131296550;
    public static final int exo_rew = 2131296551;
    public static final int exo_shuffle = 2131296552;
    public static final int exo_shutter = 2131296553;
    public static final int exo_subtitles = 2131296554;
    public static final int exo_track_selection_view = 2131296555;
    public static final int exo_vr = 2131296556;
    public static final int expand_activities_button = 2131296557;
    public static final int expanded_menu = 2131296558;
    /**
     * fade, fill, fill_horizontal, fill_vertical and filled take 2131296559 to 2131296563; filled
     * comes after fill_vertical because 'e' (101) is above '_' (95).
     */
    public static final int fade = 2131296559;
    public static final int fill = 2131296560;
    public static final int fill_horizontal = 2131296561;
    public static final int fill_vertical = 2131296562;
    public static final int filled = 2131296563;
    /**
     * fit (2131296564) precedes fitToContents (2131296565), and fixed (2131296566) precedes
     * fixed_height and fixed_width, each by the prefix rule.
     */
    public static final int fit = 2131296564;
    public static final int fitToContents = 2131296565;
    public static final int fixed = 2131296566;
    public static final int fixed_height = 2131296567;
    public static final int fixed_width = 2131296568;
    public static final int flip = 2131296569;
    public static final int floating = 2131296570;
    /**
     * flyContext (2131296571) and fly_content (2131296573) are different ids; flyVideo sits
     * between them because 'V' (86) is below '_' (95).
     */
    public static final int flyContext = 2131296571;
    public static final int flyVideo = 2131296572;
    public static final int fly_content = 2131296573;
    public static final int forever = 2131296574;
    public static final int fragment_container_view_tag = 2131296575;
    /**
     * full_id (2131296576) precedes fullscreen (2131296577) because '_' (95) is below 's' (115) at
     * the fifth character.
     */
    public static final int full_id = 2131296576;
    public static final int fullscreen = 2131296577;
    /**
     * The 52 getui_ names run contiguously from 2131296578 to 2131296629; none of the values
     * inside that range belongs to a name without that prefix.
     */
    public static final int getui_big_bigtext_defaultView = 2131296578;
    public static final int getui_big_bigview_defaultView = 2131296579;
    public static final int getui_big_defaultView = 2131296580;
    public static final int getui_big_default_Content = 2131296581;
    public static final int getui_big_imageView_headsup = 2131296582;
    public static final int getui_big_imageView_headsup2 = 2131296583;
    public static final int getui_big_notification = 2131296584;
    public static final int getui_big_notification_content = 2131296585;
    public static final int getui_big_notification_date = 2131296586;
    public static final int getui_big_notification_icon = 2131296587;
    public static final int getui_big_notification_icon2 = 2131296588;
    public static final int getui_big_notification_title = 2131296589;
    public static final int getui_big_notification_title_center = 2131296590;
    public static final int getui_big_text_headsup = 2131296591;
    public static final int getui_bigview_banner = 2131296592;
    public static final int getui_bigview_expanded = 2131296593;
    public static final int getui_headsup_banner = 2131296594;
    public static final int getui_icon_headsup = 2131296595;
    public static final int getui_message_headsup = 2131296596;
    /**
     * getui_notification_L at 2131296597 precedes getui_notification_bg at 2131296606 because 'L'
     * (76) has a lower code than 'b' (98), so the L-suffixed names cluster together first.
     */
    public static final int getui_notification_L = 2131296597;
    public static final int getui_notification_L_context = 2131296598;
    public static final int getui_notification_L_icon = 2131296599;
    public static final int getui_notification_L_line1 = 2131296600;
    public static final int getui_notification_L_line2 = 2131296601;
    public static final int getui_notification_L_line3 = 2131296602;
    public static final int getui_notification_L_right_icon = 2131296603;
    public static final int getui_notification_L_time = 2131296604;
    /**
     * This name carries a doubled underscore and so sorts between the L names and the lowercase
     * ones: '_' (95) is above 'L' (76) and below 'b' (98), placing it at 2131296605.
     */
    public static final int getui_notification__style2_title = 2131296605;
    public static final int getui_notification_bg = 2131296606;
    public static final int getui_notification_date = 2131296607;
    /**
     * Within the download names the bare _L form comes first at 2131296608 because 'L' is below
     * 'c' in the following download_content at 2131296609.
     */
    public static final int getui_notification_download_L = 2131296608;
    public static final int getui_notification_download_content = 2131296609;
    public static final int getui_notification_download_content_L = 2131296610;
    public static final int getui_notification_download_info_L = 2131296611;
    /**
     * download_progressBar_L (2131296612) precedes download_progressbar (2131296613) because 'B'
     * (66) is below 'b' (98); the two differ only by case and suffix.
     */
    public static final int getui_notification_download_progressBar_L = 2131296612;
    public static final int getui_notification_download_progressbar = 2131296613;
    public static final int getui_notification_download_title_L = 2131296614;
    public static final int getui_notification_headsup = 2131296615;
    public static final int getui_notification_icon = 2131296616;
    public static final int getui_notification_icon2 = 2131296617;
    public static final int getui_notification_l_layout = 2131296618;
    public static final int getui_notification_style1 = 2131296619;
    public static final int getui_notification_style1_content = 2131296620;
    public static final int getui_notification_style1_title = 2131296621;
    public static final int getui_notification_style2 = 2131296622;
    public static final int getui_notification_style3 = 2131296623;
    public static final int getui_notification_style3_content = 2131296624;
    public static final int getui_notification_style4 = 2131296625;
    public static final int getui_notification_title_L = 2131296626;
    public static final int getui_root_view = 2131296627;
    public static final int getui_time_headsup = 2131296628;
    public static final int getui_title_headsup = 2131296629;
    /**
     * ghost_view (2131296630) and ghost_view_holder (2131296631) are adjacent by the prefix rule.
     */
    public static final int ghost_view = 2131296630;
    public static final int ghost_view_holder = 2131296631;
    public static final int gif = 2131296632;
    public static final int glide_custom_view_target_tag = 2131296633;
    public static final int gone = 2131296634;
    public static final int graph = 2131296635;
    public static final int graph_wrap = 2131296636;
    public static final int group_divider = 2131296637;
    public static final int grouping = 2131296638;
    public static final int groups = 2131296639;
    public static final int gsyVideoPlayer = 2131296640;
    public static final int guideline = 2131296641;
    /**
     * header (2131296642) and header_title (2131296643) are adjacent; header_title and title
     * (2131297078) are unrelated values.
     */
    public static final int header = 2131296642;
    public static final int header_title = 2131296643;
    public static final int hideable = 2131296644;
    public static final int hint = 2131296645;
    public static final int home = 2131296646;
    public static final int homeAsUp = 2131296647;
    public static final int honorRequest = 2131296648;
    public static final int hour = 2131296649;
    /**
     * icon (2131296650) precedes icon_group (2131296651) by the prefix rule; imgIcon at 2131296679
     * is another separate id.
     */
    public static final int icon = 2131296650;
    public static final int icon_group = 2131296651;
    public static final int ifRoom = 2131296652;
    public static final int ignore = 2131296653;
    public static final int ignoreRequest = 2131296654;
    /**
     * image (2131296655), imageLogo (2131296656) and image_view (2131296657) are consecutive, with
     * the uppercase 'L' before the underscore.
     */
    public static final int image = 2131296655;
    public static final int imageLogo = 2131296656;
    public static final int image_view = 2131296657;
    /**
     * imbRecord (2131296658) comes before img (2131296659) because 'b' (98) is below 'g' (103) at
     * the third character.
     */
    public static final int imbRecord = 2131296658;
    /**
     * img, img1 and img2 (2131296659 to 2131296661) precede imgAddPhoto because digits have lower
     * codes than any letter.
     */
    public static final int img = 2131296659;
    public static final int img1 = 2131296660;
    public static final int img2 = 2131296661;
    /**
     * The 46 names starting with img run from img at 2131296659 to imgVol at 2131296704, ordered
     * by the word after the prefix.
     */
    public static final int imgAddPhoto = 2131296662;
    public static final int imgAddTaskConference = 2131296663;
    public static final int imgAddTaskDev = 2131296664;
    public static final int imgAddTaskSafe = 2131296665;
    public static final int imgAddVideo = 2131296666;
    public static final int imgArrow = 2131296667;
    public static final int imgBack = 2131296668;
    public static final int imgBg = 2131296669;
    public static final int imgCancel = 2131296670;
    public static final int imgCheckType = 2131296671;
    public static final int imgClear = 2131296672;
    public static final int imgCode = 2131296673;
    public static final int imgDel = 2131296674;
    public static final int imgDot = 2131296675;
    public static final int imgEmpty = 2131296676;
    public static final int imgExplainType = 2131296677;
    public static final int imgHead = 2131296678;
    public static final int imgIcon = 2131296679;
    public static final int imgLevel = 2131296680;
    /**
     * imgLogo (2131296681), imageLogo (2131296656), rlLogo (2131296950), txtLogo (2131297170) and
     * useLogo (2131297257) are five separate values despite the shared word.
     */
    public static final int imgLogo = 2131296681;
    public static final int imgMenu = 2131296682;
    public static final int imgMsg = 2131296683;
    public static final int imgMsgDot = 2131296684;
    public static final int imgNotPass = 2131296685;
    public static final int imgPass = 2131296686;
    public static final int imgPhoto = 2131296687;
    public static final int imgPhotoAdd = 2131296688;
    public static final int imgPhotoClick = 2131296689;
    public static final int imgPlayer = 2131296690;
    public static final int imgQr = 2131296691;
    public static final int imgQuestion = 2131296692;
    public static final int imgRecord = 2131296693;
    public static final int imgRecordCancel = 2131296694;
    public static final int imgRefresh = 2131296695;
    public static final int imgRightMenu = 2131296696;
    public static final int imgScan = 2131296697;
    public static final int imgSearch = 2131296698;
    public static final int imgSelect = 2131296699;
    public static final int imgTextHead = 2131296700;
    public static final int imgType = 2131296701;
    public static final int imgVideo = 2131296702;
    public static final int imgVideoDel = 2131296703;
    public static final int imgVol = 2131296704;
    public static final int include = 2131296705;
    public static final int info = 2131296706;
    public static final int inside = 2131296707;
    public static final int invisible = 2131296708;
    public static final int inward = 2131296709;
    public static final int italic = 2131296710;
    /**
     * item_touch_helper_previous_elevation holds 2131296711; like every value here it is unique
     * across the whole table.
     */
    public static final int item_touch_helper_previous_elevation = 2131296711;
    public static final int iv_image = 2131296712;
    public static final int iv_tab_icon = 2131296713;
    /**
     * jumpToEnd (2131296714), jumpToStart (2131296715) and jump_ad (2131296716) are consecutive,
     * uppercase before underscore.
     */
    public static final int jumpToEnd = 2131296714;
    public static final int jumpToStart = 2131296715;
    public static final int jump_ad = 2131296716;
    public static final int labelGroup = 2131296717;
    public static final int labeled = 2131296718;
    public static final int largeLabel = 2131296719;
    public static final int layout = 2131296720;
    public static final int layout_bottom = 2131296721;
    public static final int layout_top = 2131296722;
    /**
     * left (2131296723), leftToRight (2131296724) and left_to_right (2131296725) are adjacent
     * values, 453 positions after LEFT at 2131296270.
     */
    public static final int left = 2131296723;
    public static final int leftToRight = 2131296724;
    public static final int left_to_right = 2131296725;
    /**
     * line3 (2131296728) precedes linear (2131296729) because the digit '3' (51) is below 'a' (97)
     * at the fifth character.
     */
    public static final int line = 2131296726;
    public static final int line1 = 2131296727;
    public static final int line3 = 2131296728;
    public static final int linear = 2131296729;
    public static final int linear_wheel = 2131296730;
    public static final int listMode = 2131296731;
    public static final int list_item = 2131296732;
    public static final int literal = 2131296733;
    public static final int ll_tap = 2131296734;
    /**
     * The three load_more_ names take 2131296735 to 2131296737 and are followed by loading at
     * 2131296738, since '_' (95) is below 'i' (105).
     */
    public static final int load_more_load_end_view = 2131296735;
    public static final int load_more_load_fail_view = 2131296736;
    public static final int load_more_loading_view = 2131296737;
    public static final int loading = 2131296738;
    public static final int loading_progress = 2131296739;
    public static final int loading_text = 2131296740;
    public static final int lock_screen = 2131296741;
    /**
     * The 42 ly names run contiguously from lyAccepter at 2131296742 to lyWorkbench at 2131296783.
     */
    public static final int lyAccepter = 2131296742;
    public static final int lyAddMember = 2131296743;
    public static final int lyBatchNo = 2131296744;
    public static final int lyCertificate = 2131296745;
    public static final int lyCertificateNo = 2131296746;
    public static final int lyCheckItem = 2131296747;
    public static final int lyCheckTime = 2131296748;
    public static final int lyCheckType = 2131296749;
    public static final int lyConclusion = 2131296750;
    public static final int lyContent = 2131296751;
    public static final int lyCustom = 2131296752;
    public static final int lyDeviceCheckItems = 2131296753;
    public static final int lyDoc = 2131296754;
    public static final int lyEmpty = 2131296755;
    public static final int lyHead = 2131296756;
    public static final int lyImage = 2131296757;
    public static final int lyInNumber = 2131296758;
    public static final int lyInfo = 2131296759;
    public static final int lyMemberName = 2131296760;
    public static final int lyMenu = 2131296761;
    public static final int lyModel = 2131296762;
    public static final int lyMonth = 2131296763;
    public static final int lyName = 2131296764;
    public static final int lyPeople = 2131296765;
    public static final int lyPeopleTime = 2131296766;
    public static final int lyPhone = 2131296767;
    public static final int lyPhoto = 2131296768;
    public static final int lyProducers = 2131296769;
    public static final int lyProject = 2131296770;
    public static final int lyProjectName = 2131296771;
    public static final int lyProve = 2131296772;
    public static final int lyQr = 2131296773;
    public static final int lyQuote = 2131296774;
    public static final int lyRecordAndLevel = 2131296775;
    public static final int lyRegisterProtocol = 2131296776;
    public static final int lySearchKey = 2131296777;
    public static final int lyTime = 2131296778;
    public static final int lyTimeLength = 2131296779;
    public static final int lyType = 2131296780;
    public static final int lyUse = 2131296781;
    public static final int lyVideo = 2131296782;
    public static final int lyWorkbench = 2131296783;
    /**
     * mainframe_error_container_id and mainframe_error_viewsub_id are adjacent at 2131296784 and
     * 2131296785.
     */
    public static final int mainframe_error_container_id = 2131296784;
    public static final int mainframe_error_viewsub_id = 2131296785;
    public static final int masked = 2131296786;
    /**
     * The 18 material_ names fill 2131296787 to 2131296804 without any other name between them.
     */
    public static final int material_clock_display = 2131296787;
    public static final int material_clock_face = 2131296788;
    public static final int material_clock_hand = 2131296789;
    public static final int material_clock_period_am_button = 2131296790;
    public static final int material_clock_period_pm_button = 2131296791;
    public static final int material_clock_period_toggle = 2131296792;
    public static final int material_hour_text_input = 2131296793;
    public static final int material_hour_tv = 2131296794;
    public static final int material_label = 2131296795;
    public static final int material_minute_text_input = 2131296796;
    public static final int material_minute_tv = 2131296797;
    public static final int material_textinput_timepicker = 2131296798;
    public static final int material_timepicker_cancel_button = 2131296799;
    public static final int material_timepicker_container = 2131296800;
    public static final int material_timepicker_edit_text = 2131296801;
    public static final int material_timepicker_mode_button = 2131296802;
    public static final int material_timepicker_ok_button = 2131296803;
    public static final int material_timepicker_view = 2131296804;
    public static final int material_value_index = 2131296805;
    /**
     * The 19 md_ names fill 2131296806 to 2131296824; md_title (2131296823) is distinct from
     * title, txtTitle and tv_title.
     */
    public static final int md_button_layout = 2131296806;
    public static final int md_button_negative = 2131296807;
    public static final int md_button_neutral = 2131296808;
    public static final int md_button_positive = 2131296809;
    public static final int md_checkbox_prompt = 2131296810;
    public static final int md_content_layout = 2131296811;
    public static final int md_control = 2131296812;
    public static final int md_grid_icon = 2131296813;
    public static final int md_grid_title = 2131296814;
    public static final int md_icon_title = 2131296815;
    public static final int md_recyclerview_content = 2131296816;
    public static final int md_root = 2131296817;
    public static final int md_root_bottom_sheet = 2131296818;
    public static final int md_scrollview_content = 2131296819;
    public static final int md_scrollview_frame_content = 2131296820;
    public static final int md_text_message = 2131296821;
    public static final int md_text_title = 2131296822;
    public static final int md_title = 2131296823;
    public static final int md_title_layout = 2131296824;
    public static final int media_actions = 2131296825;
    public static final int media_thumbnail = 2131296826;
    public static final int message = 2131296827;
    public static final int middle = 2131296828;
    public static final int mini = 2131296829;
    public static final int minute = 2131296830;
    public static final int mirror = 2131296831;
    /**
     * month (2131296832) precedes month_grid and the month_navigation_ names by the prefix rule;
     * lyMonth (2131296763) and pickerMonth (2131296899) are unrelated values.
     */
    public static final int month = 2131296832;
    public static final int month_grid = 2131296833;
    public static final int month_navigation_bar = 2131296834;
    public static final int month_navigation_fragment_toggle = 2131296835;
    public static final int month_navigation_next = 2131296836;
    public static final int month_navigation_previous = 2131296837;
    public static final int month_title = 2131296838;
    public static final int motion_base = 2131296839;
    /**
     * The 23 mtrl_ names fill 2131296840 to 2131296862 contiguously.
     */
    public static final int mtrl_anchor_parent = 2131296840;
    public static final int mtrl_calendar_day_selector_frame = 2131296841;
    public static final int mtrl_calendar_days_of_week = 2131296842;
    public static final int mtrl_calendar_frame = 2131296843;
    public static final int mtrl_calendar_main_pane = 2131296844;
    public static final int mtrl_calendar_months = 2131296845;
    public static final int mtrl_calendar_selection_frame = 2131296846;
    public static final int mtrl_calendar_text_input_frame = 2131296847;
    public static final int mtrl_calendar_year_selector_frame = 2131296848;
    public static final int mtrl_card_checked_layer_id = 2131296849;
    public static final int mtrl_child_content_container = 2131296850;
    public static final int mtrl_internal_children_alpha_tag = 2131296851;
    public static final int mtrl_motion_snapshot_view = 2131296852;
    public static final int mtrl_picker_fullscreen = 2131296853;
    public static final int mtrl_picker_header = 2131296854;
    public static final int mtrl_picker_header_selection_text = 2131296855;
    public static final int mtrl_picker_header_title_and_selection = 2131296856;
    public static final int mtrl_picker_header_toggle = 2131296857;
    public static final int mtrl_picker_text_input_date = 2131296858;
    public static final int mtrl_picker_text_input_range_end = 2131296859;
    public static final int mtrl_picker_text_input_range_start = 2131296860;
    public static final int mtrl_picker_title_text = 2131296861;
    public static final int mtrl_view_tag_bottom_padding = 2131296862;
    public static final int multiply = 2131296863;
    /**
     * nav_view (2131296864) precedes every navigation_ name because '_' (95) is below 'i' (105) at
     * the fourth character.
     */
    public static final int nav_view = 2131296864;
    public static final int navigation_empty = 2131296865;
    public static final int navigation_header_container = 2131296866;
    public static final int navigation_home = 2131296867;
    public static final int navigation_member = 2131296868;
    public static final int navigation_my = 2131296869;
    public static final int navigation_statistics = 2131296870;
    public static final int nestedScrollView = 2131296871;
    public static final int never = 2131296872;
    public static final int noScroll = 2131296873;
    public static final int none = 2131296874;
    public static final int normal = 2131296875;
    /**
     * The notification_ names (2131296876 to 2131296878) are separate from the getui_notification_
     * names earlier in the table.
     */
    public static final int notification_background = 2131296876;
    public static final int notification_main_column = 2131296877;
    public static final int notification_main_column_container = 2131296878;
    /**
     * off (2131296879), on (2131296880) and one (2131296881) follow the prefix rule: on precedes
     * one.
     */
    public static final int off = 2131296879;
    public static final int on = 2131296880;
    public static final int one = 2131296881;
    public static final int original = 2131296882;
    public static final int originalLayout = 2131296883;
    public static final int outline = 2131296884;
    public static final int outward = 2131296885;
    public static final int packed = 2131296886;
    public static final int pager = 2131296887;
    public static final int parallax = 2131296888;
    /**
     * parent (2131296889), parentPanel, parentRelative and parent_matrix (2131296892) run in order
     * P, R, underscore, by their codes 80, 82 and 95.
     */
    public static final int parent = 2131296889;
    public static final int parentPanel = 2131296890;
    public static final int parentRelative = 2131296891;
    public static final int parent_matrix = 2131296892;
    public static final int password_toggle = 2131296893;
    public static final int path = 2131296894;
    public static final int pathRelative = 2131296895;
    public static final int peekHeight = 2131296896;
    public static final int percent = 2131296897;
    public static final int photoViewContainer = 2131296898;
    public static final int pickerMonth = 2131296899;
    public static final int pickerYear = 2131296900;
    public static final int pin = 2131296901;
    public static final int placeholderView = 2131296902;
    public static final int position = 2131296903;
    public static final int postLayout = 2131296904;
    public static final int preview_layout = 2131296905;
    /**
     * progress (2131296906) precedes progress_bar_parent, progress_circular and
     * progress_horizontal; circularProgressBar (2131296431) and emptyProgressBar (2131296522) are
     * separate ids.
     */
    public static final int progress = 2131296906;
    public static final int progress_bar_parent = 2131296907;
    public static final int progress_circular = 2131296908;
    public static final int progress_horizontal = 2131296909;
    public static final int radio = 2131296910;
    public static final int ratio = 2131296911;
    public static final int recordButton = 2131296912;
    public static final int rectangles = 2131296913;
    /**
     * recyclerView (2131296914) and recyclerview (2131296921) are seven positions apart. When
     * either is passed to View.findViewById and no view in the searched hierarchy carries it, the
     * call returns null instead of throwing, so a case slip surfaces only at run time.
     */
    public static final int recyclerView = 2131296914;
    public static final int recyclerViewCertificate = 2131296915;
    public static final int recyclerViewCheckItems = 2131296916;
    public static final int recyclerViewDeviceInfo = 2131296917;
    public static final int recyclerViewExplain = 2131296918;
    public static final int recyclerViewPhoto = 2131296919;
    public static final int recyclerViewProve = 2131296920;
    public static final int recyclerview = 2131296921;
    /**
     * refreshLayout holds 2131296922 and imgRefresh 2131296695; they are not interchangeable.
     */
    public static final int refreshLayout = 2131296922;
    public static final int repeat = 2131296923;
    public static final int reverseSawtooth = 2131296924;
    /**
     * rgpLevel and rgpResult (2131296925, 2131296926) precede the six rib names (2131296927 to
     * 2131296932), ordered Danger, Normal, Pass, Rectify, Usually, Verbal.
     */
    public static final int rgpLevel = 2131296925;
    public static final int rgpResult = 2131296926;
    public static final int ribDanger = 2131296927;
    public static final int ribNormal = 2131296928;
    public static final int ribPass = 2131296929;
    public static final int ribRectify = 2131296930;
    public static final int ribUsually = 2131296931;
    public static final int ribVerbal = 2131296932;
    /**
     * right (2131296933), rightToLeft, right_icon, right_side and right_to_left (2131296937) form
     * one run; rightToLeft and right_to_left are different ids four apart.
     */
    public static final int right = 2131296933;
    public static final int rightToLeft = 2131296934;
    public static final int right_icon = 2131296935;
    public static final int right_side = 2131296936;
    public static final int right_to_left = 2131296937;
    public static final int rivHead = 2131296938;
    /**
     * The 21 rl names run from rlAbarbeitungName at 2131296939 to rlVideo at 2131296959;
     * rlAbarbeitungName and txtAbarbeitungName (2131297114) are different values.
     */
    public static final int rlAbarbeitungName = 2131296939;
    public static final int rlAbarbeitungTime = 2131296940;
    public static final int rlAddItem = 2131296941;
    public static final int rlAddTemplate = 2131296942;
    public static final int rlAssignedTo = 2131296943;
    public static final int rlCall = 2131296944;
    public static final int rlCheck = 2131296945;
    public static final int rlClear = 2131296946;
    public static final int rlContent = 2131296947;
    public static final int rlHead = 2131296948;
    public static final int rlHeadImg = 2131296949;
    public static final int rlLogo = 2131296950;
    public static final int rlMsg = 2131296951;
    public static final int rlNewApply = 2131296952;
    public static final int rlNotAddProject = 2131296953;
    public static final int rlProject = 2131296954;
    public static final int rlRole = 2131296955;
    public static final int rlSeeExamine = 2131296956;
    public static final int rlSetting = 2131296957;
    public static final int rlToolBar = 2131296958;
    public static final int rlVideo = 2131296959;
    /**
     * root, rotate, rounded and row_index_key take 2131296960 to 2131296963 in plain letter order.
     */
    public static final int root = 2131296960;
    public static final int rotate = 2131296961;
    public static final int rounded = 2131296962;
    public static final int row_index_key = 2131296963;
    public static final int rtv_msg_tip = 2131296964;
    public static final int save_non_transition_alpha = 2131296965;
    public static final int save_overlay_view = 2131296966;
    /**
     * sawtooth (2131296967) and reverseSawtooth (2131296924) are separate ids despite the shared
     * word.
     */
    public static final int sawtooth = 2131296967;
    public static final int scale = 2131296968;
    public static final int screen = 2131296969;
    public static final int scroll = 2131296970;
    public static final int scrollIndicatorDown = 2131296971;
    public static final int scrollIndicatorUp = 2131296972;
    public static final int scrollView = 2131296973;
    public static final int scrollable = 2131296974;
    /**
     * searchEditText (2131296975) precedes search_badge (2131296976) because 'E' (69) is below '_'
     * (95); btnSearch, editSearch and imgSearch are further distinct values.
     */
    public static final int searchEditText = 2131296975;
    public static final int search_badge = 2131296976;
    public static final int search_bar = 2131296977;
    public static final int search_button = 2131296978;
    public static final int search_close_btn = 2131296979;
    public static final int search_edit_frame = 2131296980;
    public static final int search_go_btn = 2131296981;
    public static final int search_mag_icon = 2131296982;
    public static final int search_plate = 2131296983;
    public static final int search_src_text = 2131296984;
    public static final int search_voice_btn = 2131296985;
    /**
     * select_dialog_listview (2131296986) precedes selected (2131296987) since '_' (95) is below
     * 'e' (101), and selected_album precedes selection_type because 'd' is below 'i'.
     */
    public static final int select_dialog_listview = 2131296986;
    public static final int selected = 2131296987;
    public static final int selected_album = 2131296988;
    public static final int selection_type = 2131296989;
    public static final int shortcut = 2131296990;
    public static final int showCustom = 2131296991;
    public static final int showHome = 2131296992;
    public static final int showTitle = 2131296993;
    public static final int sin = 2131296994;
    public static final int size = 2131296995;
    public static final int skipCollapsed = 2131296996;
    public static final int slide = 2131296997;
    public static final int smallLabel = 2131296998;
    /**
     * small_close (2131296999), small_id (2131297000) and smarkLayout (2131297001) are
     * consecutive; small_id and ad_small_id are different values.
     */
    public static final int small_close = 2131296999;
    public static final int small_id = 2131297000;
    public static final int smarkLayout = 2131297001;
    public static final int snackbar_action = 2131297002;
    public static final int snackbar_text = 2131297003;
    public static final int snap = 2131297004;
    public static final int snapMargins = 2131297005;
    public static final int socialize_image_view = 2131297006;
    public static final int socialize_text_view = 2131297007;
    public static final int spacer = 2131297008;
    public static final int special_effects_controller_view_tag = 2131297009;
    public static final int spherical_view = 2131297010;
    public static final int spline = 2131297011;
    public static final int split_action_bar = 2131297012;
    public static final int spread = 2131297013;
    public static final int spread_inside = 2131297014;
    public static final int square = 2131297015;
    public static final int src_atop = 2131297016;
    public static final int src_in = 2131297017;
    public static final int src_over = 2131297018;
    /**
     * The five srl_classics_ names hold 2131297019 through 2131297023.
     */
    public static final int srl_classics_arrow = 2131297019;
    public static final int srl_classics_center = 2131297020;
    public static final int srl_classics_progress = 2131297021;
    public static final int srl_classics_title = 2131297022;
    public static final int srl_classics_update = 2131297023;
    public static final int stack = 2131297024;
    public static final int standard = 2131297025;
    /**
     * start (2131297026), startHorizontal, startToEnd and startVertical run in order H, T, V;
     * textStart and dragStart are separate ids.
     */
    public static final int start = 2131297026;
    public static final int startHorizontal = 2131297027;
    public static final int startToEnd = 2131297028;
    public static final int startVertical = 2131297029;
    public static final int staticLayout = 2131297030;
    public static final int staticPostLayout = 2131297031;
    /**
     * status_bar_latest_event_content (2131297032) precedes the statusbarutil_ names because '_'
     * (95) is below 'b' (98) at the seventh character.
     */
    public static final int status_bar_latest_event_content = 2131297032;
    public static final int statusbarutil_fake_status_bar_view = 2131297033;
    public static final int statusbarutil_translucent_view = 2131297034;
    public static final int stop = 2131297035;
    public static final int stretch = 2131297036;
    public static final int submenuarrow = 2131297037;
    public static final int submit_area = 2131297038;
    public static final int surface_container = 2131297039;
    public static final int surface_view = 2131297040;
    public static final int switchCompat = 2131297041;
    public static final int switchPush = 2131297042;
    public static final int tabLayout = 2131297043;
    public static final int tabMode = 2131297044;
    /**
     * The eight tag_ names hold 2131297045 to 2131297052. View.setTag(int, Object) rejects keys
     * whose top byte is below 2; every value here is at least 2131296256, and 2131296256 >>> 24 is
     * 127, so any of them passes that check.
     */
    public static final int tag_accessibility_actions = 2131297045;
    public static final int tag_accessibility_clickable_spans = 2131297046;
    public static final int tag_accessibility_heading = 2131297047;
    public static final int tag_accessibility_pane_title = 2131297048;
    public static final int tag_screen_reader_focusable = 2131297049;
    public static final int tag_transition_group = 2131297050;
    public static final int tag_unhandled_key_event_manager = 2131297051;
    public static final int tag_unhandled_key_listeners = 2131297052;
    /**
     * The four test_ names take 2131297053 to 2131297056 in a contiguous run.
     */
    public static final int test_checkbox_android_button_tint = 2131297053;
    public static final int test_checkbox_app_button_tint = 2131297054;
    public static final int test_radiobutton_android_button_tint = 2131297055;
    public static final int test_radiobutton_app_button_tint = 2131297056;
    /**
     * text (2131297057) and text2 (2131297058) come first; text_input_ names (2131297066 to
     * 2131297068) precede textinput_ names (2131297069 to 2131297074) because '_' (95) is below
     * 'i' (105).
     */
    public static final int text = 2131297057;
    public static final int text2 = 2131297058;
    public static final int textDocName = 2131297059;
    public static final int textDocTitle = 2131297060;
    public static final int textEnd = 2131297061;
    public static final int textSpacerNoButtons = 2131297062;
    public static final int textSpacerNoTitle = 2131297063;
    public static final int textStart = 2131297064;
    public static final int textTop = 2131297065;
    public static final int text_input_end_icon = 2131297066;
    public static final int text_input_error_icon = 2131297067;
    public static final int text_input_start_icon = 2131297068;
    public static final int textinput_counter = 2131297069;
    public static final int textinput_error = 2131297070;
    public static final int textinput_helper_text = 2131297071;
    public static final int textinput_placeholder = 2131297072;
    public static final int textinput_prefix_text = 2131297073;
    public static final int textinput_suffix_text = 2131297074;
    public static final int texture_view = 2131297075;
    public static final int thumb = 2131297076;
    public static final int time = 2131297077;
    /**
     * title (2131297078), titleDividerNoCustom and title_template are adjacent; tv_title
     * (2131297113), txtTitle (2131297222), txt_title (2131297235) and editTitle (2131296517) are
     * all different.
     */
    public static final int title = 2131297078;
    public static final int titleDividerNoCustom = 2131297079;
    public static final int title_template = 2131297080;
    /**
     * to_left (2131297081) and to_right (2131297082) precede toggle (2131297083) because '_' (95)
     * is below 'g' (103) at the third character.
     */
    public static final int to_left = 2131297081;
    public static final int to_right = 2131297082;
    public static final int toggle = 2131297083;
    /**
     * toolBar (2131297084), toolBarBack, toolBarRecyclerView and toolbar (2131297087) differ by
     * case or suffix; toolBar and toolbar are three apart and not interchangeable.
     */
    public static final int toolBar = 2131297084;
    public static final int toolBarBack = 2131297085;
    public static final int toolBarRecyclerView = 2131297086;
    public static final int toolbar = 2131297087;
    public static final int top = 2131297088;
    public static final int topPanel = 2131297089;
    public static final int top_to_bottom = 2131297090;
    public static final int top_toolbar = 2131297091;
    public static final int total = 2131297092;
    public static final int touch_outside = 2131297093;
    /**
     * The transition names take 2131297094 to 2131297100; transitionToEnd and transitionToStart
     * precede the transition_ forms because uppercase codes are below '_'.
     */
    public static final int transitionToEnd = 2131297094;
    public static final int transitionToStart = 2131297095;
    public static final int transition_current_scene = 2131297096;
    public static final int transition_layout_save = 2131297097;
    public static final int transition_position = 2131297098;
    public static final int transition_scene_layoutid_cache = 2131297099;
    public static final int transition_transform = 2131297100;
    public static final int triangle = 2131297101;
    /**
     * The twelve tv_ names run from tv_cancel at 2131297102 to tv_title at 2131297113, separate
     * from the txt and btn names of similar meaning.
     */
    public static final int tv_cancel = 2131297102;
    public static final int tv_confirm = 2131297103;
    public static final int tv_content = 2131297104;
    public static final int tv_current = 2131297105;
    public static final int tv_duration = 2131297106;
    public static final int tv_pager_indicator = 2131297107;
    public static final int tv_prompt = 2131297108;
    public static final int tv_save = 2131297109;
    public static final int tv_sure = 2131297110;
    public static final int tv_tab_title = 2131297111;
    public static final int tv_text = 2131297112;
    public static final int tv_title = 2131297113;
    /**
     * The 120 txt names with camel-case suffixes run contiguously from txtAbarbeitungName at
     * 2131297114 to txtWeCat at 2131297233.
     */
    public static final int txtAbarbeitungName = 2131297114;
    public static final int txtAbarbeitungTime = 2131297115;
    public static final int txtAbout = 2131297116;
    public static final int txtAdd = 2131297117;
    public static final int txtAddTemplate = 2131297118;
    public static final int txtAddress = 2131297119;
    public static final int txtBatchNoTip = 2131297120;
    public static final int txtCalendar = 2131297121;
    public static final int txtCancel = 2131297122;
    public static final int txtCertificateName = 2131297123;
    public static final int txtChangeProject = 2131297124;
    public static final int txtCheckAdd = 2131297125;
    public static final int txtCheckItem = 2131297126;
    public static final int txtCheckList = 2131297127;
    public static final int txtCheckPeople = 2131297128;
    public static final int txtCheckTime = 2131297129;
    public static final int txtCheckType = 2131297130;
    public static final int txtComment = 2131297131;
    /**
     * The txtConference names come in pairs one apart, for example txtConferenceName at 2131297132
     * and txtConferenceNameContent at 2131297133, since each shorter name is a prefix of its
     * longer partner.
     */
    public static final int txtConferenceName = 2131297132;
    public static final int txtConferenceNameContent = 2131297133;
    public static final int txtConferencePeople = 2131297134;
    public static final int txtConferencePeopleContent = 2131297135;
    public static final int txtConferenceTime = 2131297136;
    public static final int txtConferenceTimeContent = 2131297137;
    public static final int txtContent = 2131297138;
    public static final int txtCount = 2131297139;
    public static final int txtCustody = 2131297140;
    public static final int txtDel = 2131297141;
    /**
     * The txtDevice pairs follow the same prefix pattern: txtDeviceAddress is 2131297142 and
     * txtDeviceAddressContent is 2131297143.
     */
    public static final int txtDeviceAddress = 2131297142;
    public static final int txtDeviceAddressContent = 2131297143;
    public static final int txtDeviceName = 2131297144;
    public static final int txtDeviceNameContent = 2131297145;
    public static final int txtDeviceNumber = 2131297146;
    public static final int txtDeviceNumberContent = 2131297147;
    public static final int txtDown = 2131297148;
    public static final int txtEdit = 2131297149;
    public static final int txtEditPwd = 2131297150;
    public static final int txtEmptyDetail = 2131297151;
    public static final int txtEmptyTitle = 2131297152;
    public static final int txtError = 2131297153;
    public static final int txtExplain = 2131297154;
    public static final int txtForget = 2131297155;
    public static final int txtGetCode = 2131297156;
    public static final int txtImage = 2131297157;
    public static final int txtIndex = 2131297158;
    public static final int txtInfo = 2131297159;
    public static final int txtIntro = 2131297160;
    public static final int txtInvite = 2131297161;
    public static final int txtItem = 2131297162;
    public static final int txtJobName = 2131297163;
    public static final int txtJobRole = 2131297164;
    public static final int txtLastItem = 2131297165;
    public static final int txtLength = 2131297166;
    public static final int txtLevel = 2131297167;
    public static final int txtLinkTips = 2131297168;
    public static final int txtLocal = 2131297169;
    public static final int txtLogo = 2131297170;
    public static final int txtLogoff = 2131297171;
    /**
     * The txtMaterial pairs repeat that pattern from txtMaterialAddress at 2131297172 to
     * txtMaterialNumberContent at 2131297177.
     */
    public static final int txtMaterialAddress = 2131297172;
    public static final int txtMaterialAddressContent = 2131297173;
    public static final int txtMaterialName = 2131297174;
    public static final int txtMaterialNameContent = 2131297175;
    public static final int txtMaterialNumber = 2131297176;
    public static final int txtMaterialNumberContent = 2131297177;
    public static final int txtMemberName = 2131297178;
    public static final int txtModelTip = 2131297179;
    public static final int txtName = 2131297180;
    public static final int txtNameTip = 2131297181;
    public static final int txtNames = 2131297182;
    public static final int txtNotJoin = 2131297183;
    public static final int txtNumber = 2131297184;
    public static final int txtPeople = 2131297185;
    public static final int txtPeopleTime = 2131297186;
    public static final int txtPeopleValue = 2131297187;
    public static final int txtPercentage = 2131297188;
    public static final int txtPhone = 2131297189;
    public static final int txtPrivate = 2131297190;
    public static final int txtProjectId = 2131297191;
    public static final int txtProjectName = 2131297192;
    public static final int txtProjectNameDetail = 2131297193;
    public static final int txtProjectSize = 2131297194;
    public static final int txtProveName = 2131297195;
    /**
     * txtQQ (2131297196) precedes txtQrTitle (2131297197) because uppercase 'Q' (81) is below
     * lowercase 'r' (114) at the fifth character.
     */
    public static final int txtQQ = 2131297196;
    public static final int txtQrTitle = 2131297197;
    public static final int txtRecordTips = 2131297198;
    public static final int txtRegister = 2131297199;
    public static final int txtRemain = 2131297200;
    public static final int txtRemark = 2131297201;
    public static final int txtRepeat = 2131297202;
    public static final int txtReset = 2131297203;
    public static final int txtResult = 2131297204;
    public static final int txtResultValue = 2131297205;
    public static final int txtRole = 2131297206;
    public static final int txtSave = 2131297207;
    public static final int txtSearchKey = 2131297208;
    public static final int txtSelected = 2131297209;
    public static final int txtShare = 2131297210;
    public static final int txtSignIn = 2131297211;
    public static final int txtStartTime = 2131297212;
    public static final int txtState = 2131297213;
    public static final int txtSubmit = 2131297214;
    public static final int txtTalk = 2131297215;
    public static final int txtTheme = 2131297216;
    public static final int txtTime = 2131297217;
    public static final int txtTimeCheck = 2131297218;
    public static final int txtTimeLength = 2131297219;
    public static final int txtTimeValue = 2131297220;
    public static final int txtTips = 2131297221;
    public static final int txtTitle = 2131297222;
    public static final int txtToggleProject = 2131297223;
    public static final int txtTutelage = 2131297224;
    public static final int txtType = 2131297225;
    public static final int txtTypeName = 2131297226;
    public static final int txtTypeNeed = 2131297227;
    public static final int txtUrl = 2131297228;
    public static final int txtValue = 2131297229;
    public static final int txtVersion = 2131297230;
    public static final int txtVideo = 2131297231;
    public static final int txtVideoInfo = 2131297232;
    public static final int txtWeCat = 2131297233;
    /**
     * txt_privacy (2131297234) and txt_title (2131297235) follow txtWeCat because '_' (95) is
     * above every uppercase letter.
     */
    public static final int txt_privacy = 2131297234;
    public static final int txt_title = 2131297235;
    /**
     * The 14 umeng_ names run contiguously from umeng_back at 2131297236 to umeng_web_title at
     * 2131297249.
     */
    public static final int umeng_back = 2131297236;
    public static final int umeng_del = 2131297237;
    public static final int umeng_image_edge = 2131297238;
    public static final int umeng_share_btn = 2131297239;
    public static final int umeng_share_icon = 2131297240;
    public static final int umeng_socialize_follow = 2131297241;
    public static final int umeng_socialize_follow_check = 2131297242;
    public static final int umeng_socialize_share_bottom_area = 2131297243;
    public static final int umeng_socialize_share_edittext = 2131297244;
    public static final int umeng_socialize_share_titlebar = 2131297245;
    public static final int umeng_socialize_share_word_num = 2131297246;
    public static final int umeng_socialize_titlebar = 2131297247;
    public static final int umeng_title = 2131297248;
    public static final int umeng_web_title = 2131297249;
    /**
     * unchecked through upper take 2131297250 to 2131297256; underline precedes underlineTextView,
     * and up precedes upper, by the prefix rule.
     */
    public static final int unchecked = 2131297250;
    public static final int underline = 2131297251;
    public static final int underlineTextView = 2131297252;
    public static final int uniform = 2131297253;
    public static final int unlabeled = 2131297254;
    public static final int up = 2131297255;
    public static final int upper = 2131297256;
    public static final int useLogo = 2131297257;
    /**
     * video_duration (2131297258) and video_play_button (2131297259) are distinct from
     * duration-named ids such as tv_duration and exo_duration.
     */
    public static final int video_duration = 2131297258;
    public static final int video_play_button = 2131297259;
    /**
     * viewPager (2131297261) and viewPager2 (2131297262) are one apart; the camel-case view names
     * all precede view_offset_helper and the view_tree_ names because uppercase sorts below '_'.
     */
    public static final int viewLeft = 2131297260;
    public static final int viewPager = 2131297261;
    public static final int viewPager2 = 2131297262;
    public static final int viewRight = 2131297263;
    public static final int view_offset_helper = 2131297264;
    public static final int view_tree_lifecycle_owner = 2131297265;
    public static final int view_tree_saved_state_registry_owner = 2131297266;
    public static final int view_tree_view_model_store_owner = 2131297267;
    public static final int visible = 2131297268;
    public static final int visible_removing_fragment_view_tag = 2131297269;
    public static final int volume_progressbar = 2131297270;
    /**
     * webView (2131297271) precedes web_parent_layout_id (2131297272) because 'V' (86) is below
     * '_' (95).
     */
    public static final int webView = 2131297271;
    public static final int web_parent_layout_id = 2131297272;
    public static final int when_playing = 2131297273;
    public static final int widget_container = 2131297274;
    public static final int withText = 2131297275;
    public static final int withinBounds = 2131297276;
    /**
     * wrap (2131297277) precedes wrap_content (2131297278) by the prefix rule.
     */
    public static final int wrap = 2131297277;
    public static final int wrap_content = 2131297278;
    /**
     * xpopup_divider, year and zero_corner_chip take 2131297279 to 2131297281 in letter order.
     */
    public static final int xpopup_divider = 2131297279;
    public static final int year = 2131297280;
    public static final int zero_corner_chip = 2131297281;
    /**
     * zoom (2131297282) precedes zoomCenter, zoomFade and zoomStack, which run in order C, F, S.
     */
    public static final int zoom = 2131297282;
    public static final int zoomCenter = 2131297283;
    public static final int zoomFade = 2131297284;
    public static final int zoomStack = 2131297285;
    /**
     * zxingView holds the highest value, 2131297286, which is the base 2131296256 plus 1030,
     * placing it at position 1030 as the last of the 1031 names.
     */
    public static final int zxingView = 2131297286;
}
