/*
 * Gives each drawable name its own int constant, so other code can refer to a drawable through a
 * field the compiler checks rather than through a string. Every field is public, static and final
 * with a literal value, which makes each a compile-time constant that Java copies into any class
 * that reads it; a changed value here reaches those classes only when they are recompiled. All
 * values share the upper bits 0x7f08 and differ only in the low 16 bits, which rise by exactly one
 * from each field to the next. The class declares no method and holds no changing state, so its
 * fields can be read in any order.
 */
package com.obvetro.supervisor;

/**
 * Being final, the class cannot be extended. It holds 469 int fields whose values run without a
 * gap from 0x7f080006 to 0x7f0801da: 0x1da is 474 and 0x6 is 6, and 474 - 6 + 1 = 469. Since no
 * two fields share a value, an int read back from a view or from saved state can be traced to
 * exactly one name here. In the usual Android resource ID layout the top byte, 0x7f, marks the
 * app's own package and the next byte, 0x08, the resource type.
 */
public final class R$drawable {
  /**
   * Names are ordered by character code, and '_' (0x5F) is lower than every lowercase letter, so
   * this underscore-led name comes before the first abc_ name and takes the lowest value,
   * 0x7f080006. In decimal that is 2130706432 + 524288 + 6 = 2131230726. The top byte is 0x7f,
   * below 0x80, so the sign bit is clear and every value in the class is a positive int.
   */
  public static final int _xpopup_round3_bg = 0x7f080006;
  public static final int _xpopup_round3_dark_bg = 0x7f080007;
  public static final int _xpopup_shadow = 0x7f080008;
  /**
   * The abc_ names fill one unbroken block from 0x7f080009 to 0x7f08005e, which is 94 - 9 + 1 = 86
   * fields. Inside it, a longer spelling that shares a start with a shorter one is still placed
   * strictly by character, which the next several fields show.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;
  public static final int abc_action_bar_item_background_material = 0x7f08000a;
  public static final int abc_btn_borderless_material = 0x7f08000b;
  public static final int abc_btn_check_material = 0x7f08000c;
  /**
   * A name that is a prefix of another sorts first. abc_btn_check_material takes 0x7f08000c and
   * abc_btn_check_material_anim takes 0x7f08000d, one more. The same rule puts ic_account before
   * ic_account_click and ic_home before ic_home_black_24dp further down.
   */
  public static final int abc_btn_check_material_anim = 0x7f08000d;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;
  public static final int abc_btn_colored_material = 0x7f080010;
  public static final int abc_btn_default_mtrl_shape = 0x7f080011;
  public static final int abc_btn_radio_material = 0x7f080012;
  public static final int abc_btn_radio_material_anim = 0x7f080013;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;
  /**
   * Numeric suffixes are compared character by character as text, not as numbers. 00001 comes
   * before 00012 because the first four characters match and the fifth is '0' in one and '1' in
   * the other, which gives 0x7f080016 and then 0x7f080017.
   */
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;
  public static final int abc_cab_background_internal_bg = 0x7f080018;
  public static final int abc_cab_background_top_material = 0x7f080019;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;
  public static final int abc_control_background_material = 0x7f08001b;
  public static final int abc_dialog_material_background = 0x7f08001c;
  public static final int abc_edit_text_material = 0x7f08001d;
  public static final int abc_ic_ab_back_material = 0x7f08001e;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;
  public static final int abc_ic_clear_material = 0x7f080020;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;
  public static final int abc_ic_go_search_api_material = 0x7f080022;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;
  public static final int abc_ic_menu_overflow_material = 0x7f080025;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;
  public static final int abc_ic_search_api_material = 0x7f080029;
  public static final int abc_ic_star_black_16dp = 0x7f08002a;
  public static final int abc_ic_star_black_36dp = 0x7f08002b;
  public static final int abc_ic_star_black_48dp = 0x7f08002c;
  /**
   * The three abc_ic_star_black sizes take 0x7f08002a, 0x7f08002b and 0x7f08002c. The star_half
   * names start only after them, at 0x7f08002d, because after abc_ic_star_ the letter 'b' in black
   * sorts before the 'h' in half.
   */
  public static final int abc_ic_star_half_black_16dp = 0x7f08002d;
  public static final int abc_ic_star_half_black_36dp = 0x7f08002e;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002f;
  public static final int abc_ic_voice_search_api_material = 0x7f080030;
  public static final int abc_item_background_holo_dark = 0x7f080031;
  public static final int abc_item_background_holo_light = 0x7f080032;
  public static final int abc_list_divider_material = 0x7f080033;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080034;
  public static final int abc_list_focused_holo = 0x7f080035;
  public static final int abc_list_longpressed_holo = 0x7f080036;
  public static final int abc_list_pressed_holo_dark = 0x7f080037;
  public static final int abc_list_pressed_holo_light = 0x7f080038;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080039;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003a;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003b;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08003c;
  public static final int abc_list_selector_holo_dark = 0x7f08003d;
  public static final int abc_list_selector_holo_light = 0x7f08003e;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003f;
  public static final int abc_popup_background_mtrl_mult = 0x7f080040;
  public static final int abc_ratingbar_indicator_material = 0x7f080041;
  public static final int abc_ratingbar_material = 0x7f080042;
  public static final int abc_ratingbar_small_material = 0x7f080043;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080044;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080045;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080046;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080047;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080048;
  public static final int abc_seekbar_thumb_material = 0x7f080049;
  public static final int abc_seekbar_tick_mark_material = 0x7f08004a;
  public static final int abc_seekbar_track_material = 0x7f08004b;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004c;
  public static final int abc_spinner_textfield_background_material = 0x7f08004d;
  public static final int abc_switch_thumb_material = 0x7f08004e;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004f;
  public static final int abc_tab_indicator_material = 0x7f080050;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080051;
  public static final int abc_text_cursor_material = 0x7f080052;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080053;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080054;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080055;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080056;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080057;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080058;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080059;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005a;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005b;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005c;
  public static final int abc_textfield_search_material = 0x7f08005d;
  public static final int abc_vector_test = 0x7f08005e;
  /**
   * The abc_ block ends at 0x7f08005e and this field takes the next value, 0x7f08005f. So the run
   * of numbers does not break where one name prefix gives way to the next; prefixes group names
   * only through their spelling, not through any gap in the values.
   */
  public static final int avd_hide_password = 0x7f08005f;
  public static final int avd_show_password = 0x7f080060;
  public static final int bga_banner_point_disabled = 0x7f080061;
  public static final int bga_banner_point_enabled = 0x7f080062;
  public static final int bga_banner_selector_point_hollow = 0x7f080063;
  public static final int bga_banner_selector_point_solid = 0x7f080064;
  public static final int brvah_sample_footer_loading = 0x7f080065;
  public static final int brvah_sample_footer_loading_progress = 0x7f080066;
  public static final int btn_checkbox_checked_mtrl = 0x7f080067;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080068;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f080069;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08006a;
  public static final int btn_radio_off_mtrl = 0x7f08006b;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08006c;
  public static final int btn_radio_on_mtrl = 0x7f08006d;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08006e;
  /**
   * A plain word with no group prefix still gets its place from its spelling. 'cancel' falls after
   * the btn_ names and before the design_ names because 'b' < 'c' < 'd'. It therefore takes
   * 0x7f08006f, one more than btn_radio_on_to_off_mtrl_animation at 0x7f08006e.
   */
  public static final int cancel = 0x7f08006f;
  public static final int design_bottom_navigation_item_background = 0x7f080070;
  public static final int design_fab_background = 0x7f080071;
  public static final int design_ic_visibility = 0x7f080072;
  public static final int design_ic_visibility_off = 0x7f080073;
  public static final int design_password_eye = 0x7f080074;
  public static final int design_snackbar_background = 0x7f080075;
  public static final int dialog_loading_bg = 0x7f080076;
  public static final int dianhua = 0x7f080077;
  public static final int empty_drawable = 0x7f080078;
  /**
   * The exo_ names fill 0x7f080079 through 0x7f080095: 149 - 121 + 1 = 29 fields. The controls_,
   * icon_ and notification_ sub-prefixes keep to that order (c, i, n), and each sub-run stays
   * contiguous inside the block.
   */
  public static final int exo_controls_fastforward = 0x7f080079;
  public static final int exo_controls_fullscreen_enter = 0x7f08007a;
  public static final int exo_controls_fullscreen_exit = 0x7f08007b;
  public static final int exo_controls_next = 0x7f08007c;
  public static final int exo_controls_pause = 0x7f08007d;
  public static final int exo_controls_play = 0x7f08007e;
  public static final int exo_controls_previous = 0x7f08007f;
  public static final int exo_controls_repeat_all = 0x7f080080;
  public static final int exo_controls_repeat_off = 0x7f080081;
  public static final int exo_controls_repeat_one = 0x7f080082;
  public static final int exo_controls_rewind = 0x7f080083;
  public static final int exo_controls_shuffle = 0x7f080084;
  public static final int exo_edit_mode_logo = 0x7f080085;
  public static final int exo_icon_fastforward = 0x7f080086;
  public static final int exo_icon_next = 0x7f080087;
  public static final int exo_icon_pause = 0x7f080088;
  public static final int exo_icon_play = 0x7f080089;
  public static final int exo_icon_previous = 0x7f08008a;
  public static final int exo_icon_rewind = 0x7f08008b;
  public static final int exo_icon_stop = 0x7f08008c;
  public static final int exo_icon_vr = 0x7f08008d;
  public static final int exo_notification_fastforward = 0x7f08008e;
  public static final int exo_notification_next = 0x7f08008f;
  public static final int exo_notification_pause = 0x7f080090;
  public static final int exo_notification_play = 0x7f080091;
  public static final int exo_notification_previous = 0x7f080092;
  public static final int exo_notification_rewind = 0x7f080093;
  public static final int exo_notification_small_icon = 0x7f080094;
  public static final int exo_notification_stop = 0x7f080095;
  public static final int get_code_color = 0x7f080096;
  /**
   * The four guide names take four consecutive values, 0x7f080097 to 0x7f08009a. That follows from
   * their spelling alone: digits sort before letters, and no other field's name falls between
   * guide1 and guide4.
   */
  public static final int guide1 = 0x7f080097;
  public static final int guide2 = 0x7f080098;
  public static final int guide3 = 0x7f080099;
  public static final int guide4 = 0x7f08009a;
  public static final int ic_account = 0x7f08009b;
  public static final int ic_account_click = 0x7f08009c;
  public static final int ic_add_checklist = 0x7f08009d;
  public static final int ic_add_examine = 0x7f08009e;
  public static final int ic_add_photo_new = 0x7f08009f;
  public static final int ic_add_task_close = 0x7f0800a0;
  public static final int ic_arrow_down_blue = 0x7f0800a1;
  public static final int ic_arrow_drop_down_white_24dp = 0x7f0800a2;
  public static final int ic_arrow_right_gray = 0x7f0800a3;
  public static final int ic_arrow_right_with = 0x7f0800a4;
  public static final int ic_back = 0x7f0800a5;
  public static final int ic_big_del = 0x7f0800a6;
  public static final int ic_calendar = 0x7f0800a7;
  public static final int ic_call = 0x7f0800a8;
  public static final int ic_check_white_18dp = 0x7f0800a9;
  public static final int ic_checkbox_normal = 0x7f0800aa;
  public static final int ic_checkbox_select = 0x7f0800ab;
  public static final int ic_clock_black_24dp = 0x7f0800ac;
  public static final int ic_code = 0x7f0800ad;
  public static final int ic_code_click = 0x7f0800ae;
  public static final int ic_comment = 0x7f0800af;
  public static final int ic_dashboard_black_24dp = 0x7f0800b0;
  public static final int ic_del_blue = 0x7f0800b1;
  public static final int ic_empty_dracula = 0x7f0800b2;
  public static final int ic_empty_zhihu = 0x7f0800b3;
  public static final int ic_error = 0x7f0800b4;
  public static final int ic_gif = 0x7f0800b5;
  public static final int ic_home = 0x7f0800b6;
  public static final int ic_home_black_24dp = 0x7f0800b7;
  /**
   * Each field is a constant expression, so it can serve as a case label in a switch on an int.
   * Two of these fields in one switch never collide because every value in the class is distinct;
   * for example, ic_home is 0x7f0800b6 and ic_home_select is 0x7f0800b8, with ic_home_black_24dp
   * at 0x7f0800b7 between them.
   */
  public static final int ic_home_select = 0x7f0800b8;
  public static final int ic_images = 0x7f0800b9;
  public static final int ic_info = 0x7f0800ba;
  public static final int ic_item_abarbeitung = 0x7f0800bb;
  public static final int ic_item_local = 0x7f0800bc;
  public static final int ic_item_message = 0x7f0800bd;
  public static final int ic_item_project = 0x7f0800be;
  public static final int ic_job = 0x7f0800bf;
  public static final int ic_keyboard_black_24dp = 0x7f0800c0;
  public static final int ic_launcher_background = 0x7f0800c1;
  public static final int ic_member = 0x7f0800c2;
  public static final int ic_member_select = 0x7f0800c3;
  public static final int ic_menu_add = 0x7f0800c4;
  public static final int ic_menu_switch = 0x7f0800c5;
  public static final int ic_more_dot = 0x7f0800c6;
  public static final int ic_msg = 0x7f0800c7;
  public static final int ic_mtrl_checked_circle = 0x7f0800c8;
  public static final int ic_mtrl_chip_checked_black = 0x7f0800c9;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800ca;
  public static final int ic_mtrl_chip_close_circle = 0x7f0800cb;
  public static final int ic_my = 0x7f0800cc;
  /**
   * ic_my at 0x7f0800cc is followed by ic_my_join_eme, ic_my_project and ic_my_select at
   * 0x7f0800cd, 0x7f0800ce and 0x7f0800cf. The shortest name goes first, and the longer ones
   * follow in the order of the letter after the underscore: j, p, s.
   */
  public static final int ic_my_join_eme = 0x7f0800cd;
  public static final int ic_my_project = 0x7f0800ce;
  public static final int ic_my_select = 0x7f0800cf;
  public static final int ic_name = 0x7f0800d0;
  public static final int ic_name_click = 0x7f0800d1;
  public static final int ic_not_pass_checked = 0x7f0800d2;
  public static final int ic_not_pass_unchecked = 0x7f0800d3;
  public static final int ic_notifications_black_24dp = 0x7f0800d4;
  public static final int ic_pass_checked = 0x7f0800d5;
  public static final int ic_pass_unchecked = 0x7f0800d6;
  public static final int ic_password = 0x7f0800d7;
  public static final int ic_password_click = 0x7f0800d8;
  public static final int ic_phone = 0x7f0800d9;
  public static final int ic_phone_click = 0x7f0800da;
  public static final int ic_photo_camera_white_24dp = 0x7f0800db;
  public static final int ic_play_circle_outline_white_48dp = 0x7f0800dc;
  public static final int ic_play_white = 0x7f0800dd;
  public static final int ic_player = 0x7f0800de;
  public static final int ic_preview_radio_off = 0x7f0800df;
  public static final int ic_preview_radio_on = 0x7f0800e0;
  public static final int ic_qr = 0x7f0800e1;
  public static final int ic_question = 0x7f0800e2;
  public static final int ic_record = 0x7f0800e3;
  public static final int ic_record_bg = 0x7f0800e4;
  public static final int ic_refiresh = 0x7f0800e5;
  public static final int ic_reset = 0x7f0800e6;
  public static final int ic_scan = 0x7f0800e7;
  public static final int ic_search = 0x7f0800e8;
  public static final int ic_search_close = 0x7f0800e9;
  public static final int ic_search_huise = 0x7f0800ea;
  public static final int ic_select = 0x7f0800eb;
  public static final int ic_setting = 0x7f0800ec;
  public static final int ic_share = 0x7f0800ed;
  public static final int ic_sheet_arrow = 0x7f0800ee;
  public static final int ic_statistics = 0x7f0800ef;
  public static final int ic_statistics_select = 0x7f0800f0;
  public static final int ic_switch = 0x7f0800f1;
  public static final int ic_take = 0x7f0800f2;
  public static final int ic_tutelage = 0x7f0800f3;
  public static final int ic_videos = 0x7f0800f4;
  public static final int ic_voice = 0x7f0800f5;
  public static final int ic_work_space_add_check = 0x7f0800f6;
  public static final int ic_work_space_check_item = 0x7f0800f7;
  public static final int ic_work_space_check_type = 0x7f0800f8;
  public static final int ic_work_space_conference = 0x7f0800f9;
  public static final int ic_work_space_dev = 0x7f0800fa;
  public static final int ic_work_space_material = 0x7f0800fb;
  public static final int ic_work_space_project = 0x7f0800fc;
  public static final int ic_work_space_sampling = 0x7f0800fd;
  public static final int ic_work_space_task = 0x7f0800fe;
  public static final int ic_workbench = 0x7f0800ff;
  /**
   * The ic_ names span 0x7f08009b to 0x7f0800ff, which is 255 - 155 + 1 = 101 fields. This img_
   * field is the first whose low 16 bits reach 0x0100. The carry stays inside the low 16 bits, so
   * the shared upper 0x7f08 is unchanged.
   */
  public static final int img_add_check = 0x7f080100;
  public static final int img_add_photo = 0x7f080101;
  public static final int img_add_task_conference = 0x7f080102;
  public static final int img_add_task_dev = 0x7f080103;
  public static final int img_add_task_safe = 0x7f080104;
  public static final int img_assigned_phone = 0x7f080105;
  public static final int img_assigned_qr = 0x7f080106;
  public static final int img_check = 0x7f080107;
  public static final int img_check_type = 0x7f080108;
  public static final int img_checklist_empty = 0x7f080109;
  public static final int img_comment_abarbeitung = 0x7f08010a;
  public static final int img_comment_check = 0x7f08010b;
  public static final int img_input_type1 = 0x7f08010c;
  public static final int img_input_type2 = 0x7f08010d;
  public static final int img_member_bg = 0x7f08010e;
  public static final int img_not_project = 0x7f08010f;
  public static final int img_over = 0x7f080110;
  public static final int img_project_public_bg = 0x7f080111;
  public static final int img_timeout = 0x7f080112;
  public static final int img_timeout_over = 0x7f080113;
  public static final int img_underway = 0x7f080114;
  public static final int leng_image = 0x7f080115;
  public static final int loading_progress_bar = 0x7f080116;
  public static final int lock = 0x7f080117;
  public static final int logo_radio = 0x7f080118;
  public static final int map = 0x7f080119;
  public static final int material_cursor_drawable = 0x7f08011a;
  public static final int material_ic_calendar_black_24dp = 0x7f08011b;
  public static final int material_ic_clear_black_24dp = 0x7f08011c;
  public static final int material_ic_edit_black_24dp = 0x7f08011d;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08011e;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08011f;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080120;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080121;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080122;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080123;
  public static final int md_btn_selected = 0x7f080124;
  /**
   * md_btn_selected (0x7f080124) and md_btn_selected_dark (0x7f080125) come before md_btn_selector
   * (0x7f080126). After the shared 'select', the 'e' of 'ed' sorts before the 'o' of 'or'. The
   * md_item_ names below repeat the same pattern from 0x7f080129 to 0x7f08012c.
   */
  public static final int md_btn_selected_dark = 0x7f080125;
  public static final int md_btn_selector = 0x7f080126;
  public static final int md_btn_selector_dark = 0x7f080127;
  public static final int md_btn_shape = 0x7f080128;
  public static final int md_item_selected = 0x7f080129;
  public static final int md_item_selected_dark = 0x7f08012a;
  public static final int md_item_selector = 0x7f08012b;
  public static final int md_item_selector_dark = 0x7f08012c;
  public static final int md_item_shape = 0x7f08012d;
  public static final int md_nav_back = 0x7f08012e;
  public static final int md_transparent = 0x7f08012f;
  public static final int mtrl_dialog_background = 0x7f080130;
  public static final int mtrl_dropdown_arrow = 0x7f080131;
  public static final int mtrl_ic_arrow_drop_down = 0x7f080132;
  public static final int mtrl_ic_arrow_drop_up = 0x7f080133;
  public static final int mtrl_ic_cancel = 0x7f080134;
  public static final int mtrl_ic_error = 0x7f080135;
  public static final int mtrl_popupmenu_background = 0x7f080136;
  public static final int mtrl_popupmenu_background_dark = 0x7f080137;
  public static final int mtrl_tabs_default_indicator = 0x7f080138;
  public static final int navigation_empty_icon = 0x7f080139;
  public static final int notification_action_background = 0x7f08013a;
  public static final int notification_bg = 0x7f08013b;
  public static final int notification_bg_low = 0x7f08013c;
  public static final int notification_bg_low_normal = 0x7f08013d;
  public static final int notification_bg_low_pressed = 0x7f08013e;
  public static final int notification_bg_normal = 0x7f08013f;
  public static final int notification_bg_normal_pressed = 0x7f080140;
  public static final int notification_icon_background = 0x7f080141;
  public static final int notification_template_icon_bg = 0x7f080142;
  public static final int notification_template_icon_low_bg = 0x7f080143;
  public static final int notification_tile_bg = 0x7f080144;
  public static final int notify_panel_notification_icon_bg = 0x7f080145;
  /**
   * player here, at 0x7f080146, and ic_player, at 0x7f0800de, are separate fields with separate
   * values. Only the full name sets a field's place, so sharing a word does not put two fields
   * next to each other or tie their values together.
   */
  public static final int player = 0x7f080146;
  public static final int progress_roundness = 0x7f080147;
  public static final int push = 0x7f080148;
  public static final int push_small = 0x7f080149;
  public static final int qq = 0x7f08014a;
  public static final int recorder = 0x7f08014b;
  public static final int ripple_bg = 0x7f08014c;
  public static final int ripple_white = 0x7f08014d;
  public static final int select_button = 0x7f08014e;
  public static final int select_button_not_radius = 0x7f08014f;
  public static final int select_button_red = 0x7f080150;
  public static final int select_button_red_not_radius = 0x7f080151;
  public static final int select_check_box = 0x7f080152;
  public static final int select_edit_line = 0x7f080153;
  public static final int select_icon_account = 0x7f080154;
  public static final int select_icon_code = 0x7f080155;
  public static final int select_icon_name = 0x7f080156;
  public static final int select_icon_password = 0x7f080157;
  public static final int select_icon_phone = 0x7f080158;
  public static final int select_menu_home = 0x7f080159;
  public static final int select_menu_member = 0x7f08015a;
  public static final int select_menu_my = 0x7f08015b;
  public static final int select_menu_statistics = 0x7f08015c;
  /**
   * The shape_ names fill 0x7f08015d through 0x7f080199: 409 - 349 + 1 = 61 fields, the largest
   * block after the ic_ and abc_ names. Names such as shape_radio_button_gary are kept exactly as
   * spelled, and each is placed by that spelling.
   */
  public static final int shape_arrow_right_blue = 0x7f08015d;
  public static final int shape_border_blue = 0x7f08015e;
  public static final int shape_border_bottom_blue = 0x7f08015f;
  public static final int shape_border_bottom_gray = 0x7f080160;
  public static final int shape_border_cyan = 0x7f080161;
  public static final int shape_border_gray = 0x7f080162;
  public static final int shape_border_green = 0x7f080163;
  public static final int shape_border_radio_baby_blue = 0x7f080164;
  public static final int shape_border_radio_blue = 0x7f080165;
  public static final int shape_border_radio_gray = 0x7f080166;
  public static final int shape_border_radio_pink = 0x7f080167;
  public static final int shape_border_red = 0x7f080168;
  public static final int shape_border_round_blue = 0x7f080169;
  public static final int shape_border_semicircle_gray = 0x7f08016a;
  public static final int shape_border_top_bottom_gray = 0x7f08016b;
  public static final int shape_border_top_bottom_red = 0x7f08016c;
  public static final int shape_border_top_gray = 0x7f08016d;
  public static final int shape_border_yellow = 0x7f08016e;
  public static final int shape_circle_gray = 0x7f08016f;
  public static final int shape_circle_white = 0x7f080170;
  public static final int shape_device_head_bg = 0x7f080171;
  public static final int shape_dot_blue = 0x7f080172;
  public static final int shape_dot_gray = 0x7f080173;
  public static final int shape_dotted_circle_blue = 0x7f080174;
  public static final int shape_home_search = 0x7f080175;
  public static final int shape_image_placeholder = 0x7f080176;
  public static final int shape_my_head_bg = 0x7f080177;
  public static final int shape_oval_bg = 0x7f080178;
  public static final int shape_oval_blue = 0x7f080179;
  public static final int shape_radio_border_top_white = 0x7f08017a;
  public static final int shape_radio_bottom_white = 0x7f08017b;
  public static final int shape_radio_bottom_white_gray = 0x7f08017c;
  public static final int shape_radio_button_blue = 0x7f08017d;
  public static final int shape_radio_button_blue_dark = 0x7f08017e;
  public static final int shape_radio_button_gary = 0x7f08017f;
  public static final int shape_radio_button_red = 0x7f080180;
  public static final int shape_radio_button_red_dark = 0x7f080181;
  public static final int shape_radio_cyan = 0x7f080182;
  public static final int shape_radio_darkgray = 0x7f080183;
  public static final int shape_radio_gray = 0x7f080184;
  public static final int shape_radio_green = 0x7f080185;
  public static final int shape_radio_pink = 0x7f080186;
  public static final int shape_radio_red_trans = 0x7f080187;
  public static final int shape_radio_top_white = 0x7f080188;
  public static final int shape_radio_white = 0x7f080189;
  /**
   * The suffix _12 comes before _bg and _trans because the digit '1' (0x31) sorts below every
   * lowercase letter. So shape_radio_white_12 takes 0x7f08018a, ahead of shape_radio_white_bg at
   * 0x7f08018b, and both follow plain shape_radio_white at 0x7f080189.
   */
  public static final int shape_radio_white_12 = 0x7f08018a;
  public static final int shape_radio_white_bg = 0x7f08018b;
  public static final int shape_radio_white_trans = 0x7f08018c;
  public static final int shape_radio_yellow = 0x7f08018d;
  public static final int shape_radius_dark_grey = 0x7f08018e;
  public static final int shape_record_bg = 0x7f08018f;
  public static final int shape_red_dot = 0x7f080190;
  public static final int shape_round_blue = 0x7f080191;
  public static final int shape_round_gray = 0x7f080192;
  public static final int shape_search = 0x7f080193;
  public static final int shape_search_item_normal = 0x7f080194;
  public static final int shape_search_item_select = 0x7f080195;
  public static final int shape_top_radio_bg = 0x7f080196;
  public static final int shape_top_radio_white_bg = 0x7f080197;
  public static final int shape_transparency = 0x7f080198;
  public static final int shape_underline_blue = 0x7f080199;
  public static final int test_custom_background = 0x7f08019a;
  public static final int timepicker_divider_line = 0x7f08019b;
  public static final int timepicker_sel_text_item = 0x7f08019c;
  public static final int tooltip_frame_dark = 0x7f08019d;
  public static final int tooltip_frame_light = 0x7f08019e;
  public static final int umeng_socialize_back_icon = 0x7f08019f;
  public static final int umeng_socialize_btn_bg = 0x7f0801a0;
  public static final int umeng_socialize_copy = 0x7f0801a1;
  public static final int umeng_socialize_copyurl = 0x7f0801a2;
  public static final int umeng_socialize_delete = 0x7f0801a3;
  public static final int umeng_socialize_edit_bg = 0x7f0801a4;
  public static final int umeng_socialize_fav = 0x7f0801a5;
  public static final int umeng_socialize_menu_default = 0x7f0801a6;
  public static final int umeng_socialize_more = 0x7f0801a7;
  public static final int umeng_socialize_qq = 0x7f0801a8;
  public static final int umeng_socialize_qzone = 0x7f0801a9;
  public static final int umeng_socialize_share_music = 0x7f0801aa;
  public static final int umeng_socialize_share_video = 0x7f0801ab;
  public static final int umeng_socialize_share_web = 0x7f0801ac;
  public static final int umeng_socialize_wechat = 0x7f0801ad;
  public static final int umeng_socialize_wxcircle = 0x7f0801ae;
  /**
   * unlock, at 0x7f0801af, sorts after the whole run of names that begin with 'um', because its
   * second letter 'n' follows 'm'. It comes one value after the last of that run, 0x7f0801ae.
   */
  public static final int unlock = 0x7f0801af;
  public static final int v1 = 0x7f0801b0;
  public static final int v2 = 0x7f0801b1;
  public static final int v3 = 0x7f0801b2;
  public static final int v4 = 0x7f0801b3;
  public static final int v5 = 0x7f0801b4;
  public static final int v6 = 0x7f0801b5;
  public static final int v7 = 0x7f0801b6;
  /**
   * The video_ names fill 0x7f0801b7 through 0x7f0801d3: 467 - 439 + 1 = 29 fields. Paired names
   * such as video_pause_normal and video_pause_pressed get neighbouring values, 0x7f0801c6 and
   * 0x7f0801c7, because 'n' sorts before 'p'.
   */
  public static final int video_back = 0x7f0801b7;
  public static final int video_backward_icon = 0x7f0801b8;
  public static final int video_brightness_6_white_36dp = 0x7f0801b9;
  public static final int video_click_error_selector = 0x7f0801ba;
  public static final int video_click_pause_selector = 0x7f0801bb;
  public static final int video_click_play_selector = 0x7f0801bc;
  public static final int video_dialog_progress = 0x7f0801bd;
  public static final int video_dialog_progress_bg = 0x7f0801be;
  public static final int video_enlarge = 0x7f0801bf;
  public static final int video_error_normal = 0x7f0801c0;
  public static final int video_error_pressed = 0x7f0801c1;
  public static final int video_forward_icon = 0x7f0801c2;
  public static final int video_jump_btn_bg = 0x7f0801c3;
  public static final int video_loading = 0x7f0801c4;
  public static final int video_loading_bg = 0x7f0801c5;
  public static final int video_pause_normal = 0x7f0801c6;
  public static final int video_pause_pressed = 0x7f0801c7;
  public static final int video_play_normal = 0x7f0801c8;
  public static final int video_play_pressed = 0x7f0801c9;
  public static final int video_progress = 0x7f0801ca;
  public static final int video_seek_progress = 0x7f0801cb;
  public static final int video_seek_thumb = 0x7f0801cc;
  public static final int video_seek_thumb_normal = 0x7f0801cd;
  public static final int video_seek_thumb_pressed = 0x7f0801ce;
  public static final int video_shrink = 0x7f0801cf;
  public static final int video_small_close = 0x7f0801d0;
  public static final int video_title_bg = 0x7f0801d1;
  public static final int video_volume_icon = 0x7f0801d2;
  public static final int video_volume_progress_bg = 0x7f0801d3;
  public static final int voice_to_short = 0x7f0801d4;
  public static final int wcat = 0x7f0801d5;
  public static final int wheel_bg = 0x7f0801d6;
  public static final int wheel_val = 0x7f0801d7;
  /**
   * The three yuyin names close the run at 0x7f0801da, which is 2131231194 in decimal and the
   * highest value in the class. Any int below 0x7f080006 or above 0x7f0801da matches no field
   * here.
   */
  public static final int yuyin1 = 0x7f0801d8;
  public static final int yuyin2 = 0x7f0801d9;
  public static final int yuyin3 = 0x7f0801da;
}
