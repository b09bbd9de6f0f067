/*
 * Declares only public static final string labels and two five-entry string arrays, with no
 * methods and no mutable state, grouped by screen: home, category and search lists, cart, order,
 * payment, the account page, item detail, sign-in and sign-up, and the spin game. Most values
 * follow a lower-case "screen_action" pattern, with a "_PV" suffix on each screen's page-view
 * entry. The sign-in, sign-up and spin groups use upper-case names with an APP_ prefix instead.
 */
package com.garrinex.buyermob;

/**
 * Each String field is initialised from a literal, so it is a compile-time constant that Java
 * copies into any class reading it; changing a value here reaches those classes only when they are
 * recompiled too, while the two arrays are read at run time.
 */
public class FlurryCode {

	/**
	 * home
	 */
	// show_pv
	public static final String index = "home_PV";
	// clk_category
	public static final String index_categories = "home_categories";
	// clk_menu
	public static final String index_slide = "home_sidebar";
	// clk_categorepvbtn
	public static final String index_allcategories = "home_all categories";
	// clk_search
	public static final String index_search = "home_search";
	// clk_searxhpvbtn
	public static final String index_vipprogram = "home_vipprogram";
	// clk_vippvbtn
	public static final String index_message = "home_message";
	// clk_messagepvbtn
	public static final String index_cart = "home_cart";
	// show_category
	public static final String index_bestSelling = "home_best selling";
	// clk_specific
	public static final String index_dailydeals = "home_daily deals";
	/**
	 * Differs from index_dailydeals only by the space inside "daily deals", so these are two
	 * distinct labels and a count kept under one will not include the other.
	 */
	public static final String index_dd = "home_dailydeals";
	// clk_dailydealspvbtn
	public static final String category_parent_search = "category_search";
	// 打开关闭广告
	public static final String index_close_popup = "home_close pop up";
	/**
	 * Together with index_close_popup and index_image_link this forms the pop-up trio: show, close
	 * and tap all use the "home_" prefix and differ only in the action words.
	 */
	public static final String index_show_popup = "home_show pop up";
	public static final String index_image_link = "home_tap pop up";
	// 下拉到底部点击返回顶部
	public static final String intro_backtop = "home_back to top";
	// 点击推送的url
	public static final String push_ = "home_tap push";
	// lp
	public static final String lp_display = "lp_display";
	/**
	 * Both lp labels use their own "lp_" screen prefix rather than "home_", and the tap label adds
	 * " item" after the verb.
	 */
	public static final String lp_tap = "lp_tap item";

	/**
	 * The promotion labels move from tapping a promotion, to listing promotions, to tapping an
	 * item inside one.
	 */
	public static final String intro_tap_promotion = "home_tap promotion";
	public static final String intro_list_promotions = "home_list promotions";
	public static final String intro_promotion_tapitem = "home_tap promotion item";
	/**
	 * Sits in the home group but carries the "item details_" screen prefix, and its string is
	 * identical to item_addtocart_before in the item-detail group, so values from either land
	 * under one label.
	 */
	public static final String intro_promotion_tapitem_detail = "item details_tap recommended item";

	/**
	 * category parent
	 */
	// show_pv
	public static final String category_parent = "category_PV";
	/**
	 * Unlike its neighbours this value ends in the "_" separator and names no action, so on its
	 * own it supplies only the screen part of a label.
	 */
	public static final String category_parent_sub = "category_";

	/**
	 * [category] Commodity page
	 */
	// show_pv
	public static final String category_commodity = "list_PV";
	// clk_bs,shd,vui,rt,ft
	public static final String[] category_commodity_sort = {
			"list_best macth", "list_price", "list_item sold",
			"list_recently", "list_feedback", };
	// clk_category
	public static final String category_commodity_category = "list_categories";
	// clk_layout
	public static final String category_commodity_options = "list_layout";
	// clk_search
	public static final String category_commodity_search = "list_search";
	// clk_filter
	public static final String category_commodity_filter = "list_filter";

	/**
	 * [search] Commodity page
	 */
	public static final String search_done = "search_done";
	/**
	 * The recent and hot labels have no source tag above them, unlike most entries in the file;
	 * they keep the plain "search_" screen prefix, not the "search list_" prefix used further
	 * down.
	 */
	public static final String search_recent = "search_recent";
	public static final String search_hot = "search_hot";
	/**
	 * This is the search screen's page-view label, keeping the "_PV" suffix that marks each page
	 * view, while its field name ends in oncreate like cart_oncreate.
	 */
	public static final String search_oncreate = "search_PV";
	public static final String search_cancel = "search_cancel";
	/**
	 * Cancel and arrow complete the search-input labels; everything after this point belongs to
	 * the result list and uses "search list_".
	 */
	public static final String search_arrow = "search_arrow";
	// show_pv
	public static final String search_commodity = "search list_PV";
	// clk_bs,shd,vui,rt,ft
	public static final String[] search_commodity_sort = {
			"search list_best macth", "search list_price",
			"search list_item sold", "search list_recently",
			"search list_feedback", };
	// clk_category
	public static final String search_commodity_category = "search list_categories";
	// clk_layout
	public static final String search_commodity_options = "search list_layout";
	// clk_filter
	public static final String search_commodity_filter = "search list_filter";
	// clk_search
	public static final String search_commodity_search = "search list_search";

	/**
	 * [home] [cart] cart_page
	 */
	// show_pv
	public static final String cart_oncreate = "cart_PV";
	// clk_proceed
	public static final String cart_edit = "cart_edit";
	// clk_dailydealspvbtn
	public static final String cart_item = "cart_item";
	// clk_proceed
	public static final String cart_long_click = "cart_item slide or long tap";

	/**
	 * [home] [cart] order_page
	 */
	// show_pv
	public static final String order = "order_PV";
	// // clk_new
	public static final String order_address_list = "order_listadressbook";
	// // 2.AddressBookActivity click_country
	public static final String order_address_book_country = "order_county1";
	// // AddressBookActivity click_state
	public static final String order_address_book_state = "order_state1";
	// // clk_modify
	public static final String order_mody_detail = "order_detail";
	// // AddAddressActivity click_country
	public static final String order_mody_country = "order_county2";
	// // AddAddressActivity click_state
	public static final String order_mody_state = "order_state2";
	// // AddAddressActivity clk_realnewsave
	public static final String order_new_address = "order_newaddres";
	// clk_pv shipping cost
	public static final String order_shipping = "order_shipping cost";
	// clk_usecouponpvbtn
	public static final String order_coupon = "order_use coupon";
	// clk_proceedpv
	public static final String order_proceed_to_pay = "order_pay";
	// clk_continue successfully placed
	public static final String order_successfully = "order_successfully placed";

	/**
	 * [home] [cart] pay_page
	 */
	// show_pv
	public static final String pay_PV = "pay_PV";
	// click_payment_methods
	public static final String pay_switch = "pay_switch";
	// click_payment_new_btn
	public static final String pay_add_new_card = "pay_add new card";
	// 2.AddCardActivity cardnumber_success
	public static final String pay_success = "pay_success";
	// 3.AddCardActivity cardnumber_failed
	public static final String pay_failed = "pay_failed";
	// AddCardActivity click_success_back
	public static final String pay_add_card_failed = "pay_add card failed";
	/**
	 * All pay labels share the "pay_" prefix, so this delete-card label groups with them even
	 * though no source tag precedes it.
	 */
	public static final String pay_delete_card = "pay_delete card";

	/**
	 * [home] [mydhgate] mydhgate_page
	 */
	// show_pv
	public static final String mydhgate_show = "my dhagte_PV";
	// clk_signinpvbtn
	public static final String mydhgate_sign_in = "my dhagte_sign in";
	// clk_join
	public static final String mydhgate_join = "my dhagte_join";
	// clk_recentviewpvbtn
	public static final String mydhgate_recent_view = "my dhagte_recently viewed";
	// clk_mymessagepvbtn
	public static final String mydhgate_message = "my dhagte_message";
	// clk_lovelistpvbtn
	public static final String mydhgate_love_list = "my dhagte_my favorites";
	// clk_cartpvbtn
	public static final String mydhgate_cart = "my dhagte_cart";
	// clk_mycoupons
	public static final String mydhgate_my_coupon = "my dhagte_my coupons";
	// clk_add new
	public static final String mydhgate_address_book = "my dhagte_address book";
	// clk_my order
	public static final String mydhgate_my_order = "my dhagte_my orders";
	// clk_setting
	public static final String mydhgate_setting = "my dhagte_setting";
	// clk_homepage
	public static final String mydhgate_home = "my dhagte_home";
	// clk_C tap category
	public static final String setting_c_tap_category = "my dhagte_C tap category";
	// clk_Btap category
	public static final String setting_b_tap_category = "my dhagte_B tap category";
	// clk_Cswitch to c
	public static final String setting_c2b = "my dhagte_C2B";
	// clk_Bswitch to b
	public static final String setting_b2c = "my dhagte_B2C";
	// clk_edited categories
	public static final String setting_editcategories = "my dhagte_edit categories";
	// clk_done subscribtion
	public static final String setting_done_category = "my dhagte_done edit categories";

	/**
	 * item detail
	 */
	// page onCreate
	public static final String item = "item details_PV";
	// clk_addtocart
	public static final String item_addtocart = "item details_add to cart";
	// clk_addtocart （before）
	public static final String item_addtocart_before = "item details_tap recommended item";
	// clk_love
	public static final String item_love = "item details_love";
	// clk_description
	public static final String item_description = "item details_description";
	// clk_specifics
	public static final String item_specifics = "item details_specifics";
	// clk_chat
	public static final String item_chat = "item details_chat";
	// clk_message
	public static final String item_message = "item details_message";
	// 分享 clk_facebook
	public static final String item_facebook = "item details_facebook";
	// 分享 clk_twitter
	public static final String item_twitter = "item details_twitter";
	// 分享 clk_google
	public static final String item_google = "item details_google+";
	// clk_image for detail part
	public static final String item_pic = "item details_picture";
	// clk_seamail （before）
	public static final String item_buyitnow_before = "item details_buy it now";
	// clk_seamail
	public static final String item_buyitnow = "item details_buy it now";
	// clk_shipping_coste
	public static final String item_shippingcost = "item details_shipping cost";
	/**
	 * This closes the item-detail group, where every value starts with "item details_", a prefix
	 * that contains a space.
	 */
	public static final String item_coupon = "item details_coupon";

	/**
	 * [sign in] [join]
	 */
	public static final String signin_page = "APP_SIGNIN_open";// 点击我要sign in
	/**
	 * The join tap is recorded under APP_SIGNIN_, not APP_SIGNUP_, so it counts among the sign-in
	 * screen's labels.
	 */
	public static final String signin_signin_page = "APP_SIGNIN_join";// 点击join
	public static final String signin_button = "APP_SIGNIN_signin";// 点击sign in
	/**
	 * This is the plain sign-up label; the social variants below keep the same APP_SIGNUP_ prefix.
	 */
	public static final String register_create_account = "APP_SIGNUP_create";// 点击create
																				// account

	public static final String signin_via_twitter = "APP_SIGNIN_twitter";// 登录按钮
	/**
	 * Each provider gets a pair: the button label and the same name with "_success" appended, so
	 * taps and completed sign-ins are counted under separate labels.
	 */
	public static final String signin_suc_via_twitter = "APP_SIGNIN_twitter_success";// 登录成功
	public static final String signin_via_facebook = "APP_SIGNIN_facebook";// 登录按钮
	public static final String signin_suc_via_facebook = "APP_SIGNIN_facebook_success";// 登录成功
	public static final String signin_via_google = "APP_SIGNIN_google";// 登录按钮
	public static final String signin_suc_via_google = "APP_SIGNIN_google_success";// 登录成功

	/**
	 * Sign-up mirrors the sign-in pairs with APP_SIGNUP_ in place of APP_SIGNIN_, giving six
	 * labels: one tap and one success for each of three providers.
	 */
	public static final String register_via_twitter = "APP_SIGNUP_twitter";// 注册按钮
	public static final String register_suc_via_twitter = "APP_SIGNUP_twitter_success";// 注册成功
	public static final String register_via_facebook = "APP_SIGNUP_facebook";// 注册按钮
	public static final String register_suc_via_facebook = "APP_SIGNUP_facebook_success";// 注册成功
	public static final String register_via_google = "APP_SIGNUP_google";// 注册按钮
	public static final String register_suc_via_google = "APP_SIGNUP_google_success";// 注册成功

	/**
	 * Starts with "home_sidebar", the exact string held by index_slide, then appends the action.
	 */
	public static final String invite_share = "home_sidebar_invite friend";

	/**
	 * [home]
	 */
	public static final String app_back = "switch_to_background";

	public final static String vip_club_item = "home_vippage_item";
	/**
	 * Holds the same string as vip_club_item, so values sent through either field arrive under one
	 * label.
	 */
	public final static String vip_club_banner = "home_vippage_item";

	// Spin
	public final static String spin = "APP_TURKEY_OPEN";
	/**
	 * Most spin labels share the APP_TURKEY_ prefix, with the verb in upper case after it.
	 */
	public final static String spin_tap = "APP_TURKEY_SPIN";
	public final static String spin_continue = "APP_TURKEY_CONTINUE";
	public final static String spin_close = "APP_TURKEY_CLOSEPOPUP";
	public final static String spin_back = "APP_TURKEY_BACK";
	public final static String spin_referfriend = "APP_TURKEY_REFERFRIEND";
	/**
	 * This is the only spin-group value that does not begin with APP_TURKEY_.
	 */
	public final static String spin_claimsuccess = "APP_CLAIM_SUCCESS";
	/**
	 * Three labels cover the give-up prompt: shown, confirmed with OK, and cancelled.
	 */
	public final static String spin_giveupwarning = "APP_TURKEY_GIVEUPPRIZEALERT";
	public final static String spin_giveupwarningok = "APP_TURKEY_GIVEUPPRIZEOK";
	public final static String spin_giveupwarningcancel = "APP_TURKEY_GIVEUPPRIZECANCEL";
	public final static String spin_letsplay = "APP_TURKEY_LETSPLAY";

}
