package com.garrinex.buyermob;

/**
 * Holds only string constants and is never instantiated. Each field is a compile-time constant, so
 * javac copies its value into every class that reads it. After changing a value, rebuild those
 * classes too, or they keep the old string. All values in the class are distinct, so no two
 * constants produce the same event string. Keep any new value distinct as well.
 */
public class FireBaseTrackCode {

    /******************* about goto page **************************/
    public static final String fire_search = "search";
    public static final String fire_deals = "deals";
    public static final String fire_cart = "cart";
    public static final String fire_account = "account";
    public static final String fire_store = "store";
    public static final String fire_scan = "scan";
    /**
     * The value is the name without the "fire_" prefix. Other entries follow the same pattern.
     */
    public static final String fire_cart_save_for_later = "cart_save_for_later"; //cart_save_for_later
    public static final String fire_cart_check_out = "cart_check_out"; //cart_check_out


    /*************************   about  item detail   **********************************/
    public static final String item_detail_like = "item_detail_like";//Item Detail Page: Like from Item Detail page
    public static final String item_detail_contact_seller = "item_detail_contact_seller";//Item Detail Page: Contact Seller
    public static final String item_detail_item_description = "item_detail_item_description";//Item Detail: "Item Description
    public static final String item_detail_item_specifics = "item_detail_item_specifics";//Item Detail: "Item specifics"
    public static final String item_detail_reviews = "item_detail_reviews";//Item Detail: "Reviews"
    public static final String item_detail_share = "item_detail_share";//Item Detail Page: Tap Share Button
    public static final String item_detail_share_this_item = "item_detail_share_this_item";//Item Detail Page: Share this item
    public static final String item_detail_visit_store = "item_detail_visit_store";//detail Page: "ViSit Store"

    /**
     * The name and the value differ. The name is 41 characters, while
     * "item_detail_appexclu_sellerdis" is 30. Anything matching on the string must use the value,
     * not the Java name.
     */
    public static final String item_detail_app_exclusive_seller_discount = "item_detail_appexclu_sellerdis"; //detail Page: "App Exclusive Seller Discount"
    public static final String item_detail_get_sellercoupon = "item_detail_get_sellercoupon"; //detail Page: "Seller Coupon"
    public static final String item_detail_buy_it_now = "item_detail_buy_it_now"; //Item Detail Page: Buy it now but not complete payment
    public static final String item_detail_add_to_cart = "item_detail_add_to_cart"; //Item Detail Page: Add to Cart

    /**
     * The value shortens the "youmaylike_visit_items" part of the name to "yml_viitems", 23
     * characters instead of 32. The "view_more" entry below keeps the long form in its value.
     */
    public static final String item_detail_youmaylike_visit_items = "item_detail_yml_viitems"; //Item Detail Page: "You may like" Visit Items
    public static final String item_detail_youmaylike_view_more = "item_detail_youmaylike_view_more";//Item Detail Page: "You may like" View more

    /**
     * The value shortens "related_item_visit_items" to "relateditem_viitems".
     */
    public static final String item_detail_related_item_visit_items = "item_detail_relateditem_viitems"; //Item Detail Page: "Related Item" Visit Items
    /**
     * The value shortens "view_more" to "vimo". This is not the "viewmore" form used by several
     * homepage entries.
     */
    public static final String item_detail_related_item_view_more = "item_detail_relateditem_vimo";//Item Detail Page: "Related Item" View more

    /*************************  homepage **********************************/
    public static final String guide_B = "first_open_b";
    public static final String guide_C = "first_open_c";
    /**
     * "personalize_b" and "personalize_c" are separate from account_personalize
     * ("account_personalize"), which has no variant suffix.
     */
    public static final String change_B = "personalize_b";
    public static final String change_C = "personalize_c";

    //-------------unlogin--------B
    public static final String unlogin_B_toolbar1 = "unlogin_B_toolbar1";//Homepage
    public static final String unlogin_B_toolbar2 = "unlogin_B_toolbar2";//Categories
    public static final String unlogin_B_toolbar3 = "unlogin_B_toolbar3";//Cart
    public static final String unlogin_B_toolbar4 = "unlogin_B_toolbar4";//Account

    //-------------unlogin--------C
    public static final String unlogin_C_toolbar1 = "unlogin_C_toolbar1";//Homepage
    public static final String unlogin_C_toolbar2 = "unlogin_C_toolbar2";//Categories
    public static final String unlogin_C_toolbar3 = "unlogin_C_toolbar3";//Cart
    public static final String unlogin_C_toolbar4 = "unlogin_C_toolbar4";//Account


    //---------visit------------B
    public static final String homepage_visit_bnew = "homepage_visit_bnew";//Visit Homepage
    public static final String homepage_visit_bold = "homepage_visit_bold";//Visit Homepage

    /**
     * Four toolbar slots for variant B. The "_new_" set below is a separate set of four values
     * with the same slot numbers.
     */
    public static final String homepage_b_toolbar1 = "homepage_b_toolbar1";//Homepage Toolbar
    public static final String homepage_b_toolbar2 = "homepage_b_toolbar2";//Homepage Toolbar
    public static final String homepage_b_toolbar3 = "homepage_b_toolbar3";//Homepage Toolbar
    public static final String homepage_b_toolbar4 = "homepage_b_toolbar4";//Homepage Toolbar

    public static final String homepage_b_new_toolbar1 = "homepage_b_new_toolbar1";//Homepage Toolbar
    public static final String homepage_b_new_toolbar2 = "homepage_b_new_toolbar2";//Homepage Toolbar
    public static final String homepage_b_new_toolbar3 = "homepage_b_new_toolbar3";//Homepage Toolbar
    public static final String homepage_b_new_toolbar4 = "homepage_b_new_toolbar4";//Homepage Toolbar


    //---------visit------------C
    public static final String homepage_visit_cnew = "homepage_visit_cnew";//Visit Homepage
    public static final String homepage_visit_cold = "homepage_visit_cold";//Visit Homepage
    
    /**
     * These mirror the B toolbar entries, with "c" in place of "b". Keep both sets in step when
     * adding a slot.
     */
    public static final String homepage_c_toolbar1 = "homepage_c_toolbar1";//Homepage Toolbar
    public static final String homepage_c_toolbar2 = "homepage_c_toolbar2";//Homepage Toolbar
    public static final String homepage_c_toolbar3 = "homepage_c_toolbar3";//Homepage Toolbar
    public static final String homepage_c_toolbar4 = "homepage_c_toolbar4";//Homepage Toolbar

    public static final String homepage_c_new_toolbar1 = "homepage_c_new_toolbar1";//Homepage Toolbar
    public static final String homepage_c_new_toolbar2 = "homepage_c_new_toolbar2";//Homepage Toolbar
    public static final String homepage_c_new_toolbar3 = "homepage_c_new_toolbar3";//Homepage Toolbar
    public static final String homepage_c_new_toolbar4 = "homepage_c_new_toolbar4";//Homepage Toolbar


    //-------------logged in user---B--C
    public static final String homepage_rotating_banner1 = "homepage_rotating_banner1";//Homepage Rotating Banner
    public static final String homepage_rotating_banner2 = "homepage_rotating_banner2";//Homepage Rotating Banner
    public static final String homepage_rotating_banner3 = "homepage_rotating_banner3";//Homepage Rotating Banner
    public static final String homepage_rotating_banner4 = "homepage_rotating_banner4";//Homepage Rotating Banner
    public static final String homepage_banner1 = "homepage_banner1";//Homepage Banner
    public static final String homepage_banner2 = "homepage_banner2";//Homepage Banner
    public static final String homepage_category = "homepage_category";//Homepage Category
    public static final String homepage_category_more = "homepage_category_more";//Homepage Category More

    /**
     * The value shortens "you_may_like_visit_items" to "yml_viitems". The "othercate" entry below
     * shortens further to "yml_otherca_viitems".
     */
    public static final String homepage_you_may_like_visit_items = "homepage_yml_viitems";//Homepage "You may like" Visit Items
    public static final String homepage_you_may_like_othercate_visit_items = "homepage_yml_otherca_viitems";//Homepage "You may like" other category Visit Items

    /**
     * Only "visit_items" is shortened to "viitems" here. The "more" entry keeps its full value.
     */
    public static final String homepage_recentlyviewed_visit_items = "homepage_recentlyviewed_viitems";//Homepage "Recently viewed" Visit Items (product name & productID)
    public static final String homepage_recentlyviewed_more = "homepage_recentlyviewed_more";//Homepage "Recently viewed” More

    public static final String homepage_relatedviewed_visit_items = "homepage_relatedviewed_viitems";//Homepage "RELATED VIEWED" Visit Items (product name & productID)
    public static final String homepage_relatedviewed_viewmore = "homepage_relatedviewed_viewmore";//Homepage "RELATED VIEWED” View More

    /**
     * Both recommendation values keep the full "recommendation" word. Only "visit_items" becomes
     * "viitems".
     */
    public static final String homepage_recommendation_visit_items = "homepage_recommendation_viitems";//Homepage REOMMENDATION(You may like) Visit Items (product Visit Items: product name & productID
    public static final String homepage_recommendation_viewmore = "homepage_recommendation_viewmore";//Homepage REOMMENDATION(You may like) View More

    /**
     * Both inspired-purchased values are shortened: "inspiredpur_viitems" and "inspiredpur_vimo".
     */
    public static final String homepage_inspiredpurchased_visit_items = "homepage_inspiredpur_viitems";//Homepage "INSPIRED DUE TO YOUR RECENTLY PURCHASED ITEMS" Visit Items: product name & productID
    public static final String homepage_inspiredpurchased_viewmore = "homepage_inspiredpur_vimo";//Homepage "INSPIRED DUE TO YOUR RECENTLY PURCHASED ITEMS" View More

    /**
     * The visit value shortens "favorite" to "fav", but the view-more value keeps
     * "inspiredfavorite". So the two do not share a prefix beyond "homepage_inspired".
     */
    public static final String homepage_inspiredfavorite_visit_items = "homepage_inspiredfav_viitems";//Homepage "INSPIRED DUE TO YOUR FAVORITE SELLER"(store icon)Items: product name & productID
    public static final String homepage_inspiredfavorite_viewmore = "homepage_inspiredfavorite_vimo";//Homepage "INSPIRED DUE TO YOUR FAVORITE SELLER" View More

    public static final String homepage_dailydeal_visit_items = "homepage_dailydeal_visit_items";//Homepage "DAILYDEAL" Visit items
    public static final String homepage_dailydeal_viewmore = "homepage_dailydeal_viewmore";//Homepage"DAILYDEAL" View More

    //--------not logged in----b--c
    public static final String homepage_visit_not_logged_in_B = "homepage_visit_not_logged_in_B";//Visit Homepage(not logged in)
    public static final String homepage_visit_not_logged_in_C = "homepage_visit_not_logged_in_C";//Visit Homepage(not logged in)

    //--------favorites----b--c
    public static final String homepage_favorities_more = "homepage_favorities_more";//Homepage "Your Favorites" More
    public static final String homepage_favorities_visit_items = "homepage_favorities_visit_items";//Homepage "Your Favorites" Visit Items

    /****************************** about deals****************************************/
    public static final String deals_visit_items = "deals_visit_items";

    public static final String deals_othercategories = "deals_othercategories";

    public static final String dailydeal_visit_items = "dailydeal_visit_items";

    public static final String newarrivals_visit_items = "newarrivals_visit_items";

    public static final String recommendation_visit_items = "recommendation_visit_items";

    public static final String recentlyviewed_visit_items = "recentlyviewed_visit_items";

    public static final String relatedviewed_visit_items = "relatedviewed_visit_items";

    public static final String inspiredpurchased_visit_items = "inspiredpurchased_visit_items";

    public static final String inspiredfavorite_visit_items = "inspiredfavorite_visit_items";

    public static final String inspiredtrends_visit_items = "inspiredtrends_visit_items";

    public static final String bestselling_visit_items = "bestselling_visit_items";

    /**
     * The visit value shortens "inspiredtrends" to "instrends". The view-more value below keeps
     * the full word.
     */
    public static final String homepage_inspiredtrends_visit_items = "homepage_instrends_viitems";//Homepage inspired trends Visit Items: product name & productID
    public static final String homepage_inspiredtrends_viewmore = "homepage_inspiredtrends_viewmore";//Homepage inspired trends View More

    public static final String homepage_bestselling = "homepage_bestselling";

    public static final String homepage_newarrivals = "homepage_newarrivals";

    /*********************************about cart page*****************************************/
    public static final String cart_get_coupon = "cart_get_coupon";

    public static final String cart_del = "cart_del";

    public static final String cart_save_for_later_move_to_cart = "cart_save_for_later_move_to_cart";

    public static final String cart_quantity = "cart_quantity";

    public static final String cart_edit = "cart_edit";

    public static final String cart_visit_items = "cart_visit_items";

    /*******************************about categories paget***********************************/

    public static final String categories_first_level = "categories_first_level";
    public static final String categories_second_level = "categories_second_level";

    public static final String categories_list_visit_items = "categories_list_visit_items"; //Visit Items: product name & productID

    public static final String categories_list = "categories_list";//Enter Category List:

    public static final String categories_list_like_items = "categories_list_like_items"; //Category List:  like items

    public static final String categories = "categories";//Category List: Visit Categories Page

    /*******************************about search result page***********************************/
    public static final String search_result = "search_result";
    public static final String search_result_like_items = "search_result_like_items";
    public static final String search_result_no_match = "search_result_no_match";
    public static final String search_result_visit_items = "search_result_visit_items";

    /**************************************about  payment page ************************************/
    public static final String place_order_quantity = "place_order_quantity"; //Place Order Page: Edit Quantity

    public static final String place_order_choose_coupon = "place_order_choose_coupon"; //Place Order Page: Choose coupons

    public static final String place_order_place_order = "place_order_place_order"; //Place Order Page: place order

    public static final String payment_pay_now = "payment_pay_now"; //Payment Page: Pay Now

    public static final String payment_pay_success = "payment_pay_success"; //Payment Page: Payment Success

    /**************************************about store page ************************************/
    public static final String store_detail_share = "store_detail_share";// Store Detail: Share

    public static final String store_detail_free_shipping = "store_detail_free_shipping";//Store Detail: FREE SHIPPING

    public static final String store_detail_follow_seller = "store_detail_follow_seller";//Store Detail: FOLLOW seller

    public static final String store_detail_contact_seller = "store_detail_contact_seller";//Store Detail: Contact seller

    public static final String store_detail_get_sellercoupon = "store_detail_get_sellercoupon"; //Store Detail: Seller Coupon

    public static final String store_detail_new_arrivals = "store_detail_new_arrivals"; //Store Detail Page: New Arrivals View more

    public static final String store_detail_app_exclusive_store = "store_detail_app_exclusive_store"; //Store Detail Page: App Exclusive  View more

    public static final String store_detail_hot_items = "store_detail_hot_items"; //Store Detail Page: Hot Items View more

    public static final String store_detail_visit_items = "store_detail_visit_items"; //Store Detail Page: Visit Items


    /**
     * Per its comment, this event goes with a store name and store ID. The string itself holds
     * neither.
     */
    public static final String store_recommended = "store_recommended";// Store page: RECOMMENDED STORES (name & store ID)
    public static final String store_contact_seller = "store_contact_seller";
    public static final String store_follow_seller = "store_follow_seller";
    public static final String store_following = "store_following";
    public static final String store_visit_store = "store_visit_store";
    public static final String store_purchased_from = "store_purchased_from";
    public static final String store_best_selling = "store_best_selling";
    public static final String store_new_arrivals = "store_new_arrivals";
    public static final String store_app_only = "store_app_only";
    public static final String store_visit_items = "store_visit_items";

    /**
     * The seller coupon values have no page prefix, unlike "item_detail_get_sellercoupon" and
     * "store_detail_get_sellercoupon".
     */
    public static final String sellercoupon = "sellercoupon";
    public static final String sellercoupon_visit_store = "sellercoupon_visit_store";

    /**************************************about account page ************************************/
    public static final String myorder_visit_items = "myorder_visit_items";//My Order Page => ll orders

    public static final String myorder_track_items = "myorder_track_items";//Track Order Page

    public static final String myorder_cancel_order = "myorder_cancel_order";//My Orders Page => Cancel Order
    public static final String myorder_canceled = "myorder_canceled";//My Orders Page => cancelled order
    public static final String myorder_contact_seller = "myorder_contact_seller";//My Orders Page=> contact seller
    public static final String myorder_proceed_to_pay = "myorder_proceed_to_pay";//My Orders Page=> proceed to pay
    public static final String myorder_post_review = "myorder_post_review";//My Orders Page=> post review
    public static final String myorder_refunddispute = "myorder_refunddispute";//My Orders Page=> RefundDispute
    public static final String myorder_review_submit = "myorder_review_submit";//My Orders Page=> ReviewSubmit
    public static final String myorder_orderhasbeenreceived = "myorder_orderhasbeenreceived";//My Orders Page=> OrderHasBeenReceived
    public static final String myorder_shipped = "myorder_shipped"; //My Orders=> shiped
    public static final String myorder_awaiting_payment = "myorder_awaiting_payment"; //My Orders Page: Awaiting payment
    public static final String myorder_awaiting_shipment = "myorder_awaiting_shipment"; //My Orders Page: Awaiting shipment
    public static final String myorder_awaiting_reviews = "myorder_awaiting_reviews"; //My Orders Page: Awaiting reviews
    public static final String myorder_completed = "myorder_completed"; //My Orders Page: Completed

    /**
     * "account_" values are separate from the "topbar_hambermenu_" values for the same
     * destinations. For example, "account_myorders" and "topbar_hambermenu_myorders" both exist.
     */
    public static final String account_membership = "account_membership"; //“Account” Page: “MEMBERSHIP”
    public static final String account_myorders = "account_myorders"; //Account Page "MY ORDERS"
    public static final String account_myfavorites = "account_myfavorites"; //Account Page "MY Favorites"
    public static final String account_recentlyviewed = "account_recentlyviewed"; //Account Page Recently Viewed

    public static final String account_mycoupons = "account_mycoupons"; //Account=> MyCoupons
    public static final String account_recentlypurchased = "account_recentlypurchased";//Account=> RecentlyPurchased
    public static final String account_messages = "account_messages";//Account=> Messages
    public static final String account_invitefriends = "account_invitefriends";//Account Page: INVITE FRIENDS
    public static final String account_setting = "account_setting";//Account Page: SETTINGS

    public static final String account_personalize = "account_personalize";//Account Page: Personalize


    public static final String account_1step = "account_1step";//Account Page: "1-STEP BUY SETTINGS“
    public static final String account_shippingaddress = "account_shippingaddress";//Account Page: "Shipping addres"
    public static final String account_youmaylike_view_more = "account_youmaylike_view_more";//Account Page: "You may like" View more

    public static final String account_youmaylike_visit_items = "account_youmaylike_visit_items";//Account Page: "You may like" Visit items
    /**
     * This pair splits launches by a user who is not logged in. "normal" means the app was not
     * woken by a push message, and "waken" means it was.
     */
    public static final String login_open_normal = "login_open_normal";//When not log in, user opens app without waken up from push ms
    public static final String login_open_waken = "login_open_waken";//“When not log in, user opens app with waken up from push ms

    public static final String share_campaignlp = "share_campaignlp"; //Share CAMPAIGN LP:

    public static final String invite_friends_share_now = "invite_friends_share_now"; //Invite Friends: Share now


    /**************************************about coupons and favorites page ************************************/
    public static final String mycoupons_visit_store = "mycoupons_visit_store";//My Coupons Page "Visit Store"
    public static final String my_favorities_visit_items = "my_favorities_visit_items"; //My Favorities Visit Items
    public static final String my_favorities_visit_store = "my_favorities_visit_store"; //My myorder =>  Favorities Visit Store

    /*********************************update identify******************************************/
    public static final String update_popup_click = "update_popup_click"; //Update Popup: Update
    public static final String update_popup_close = "update_popup_close";//Update Popup: close


    /*********************************coupon popup******************************************/
    public static final String coupon_popup_click = "coupon_popup_click";//Coupon popup:Coupon popup: Get Coupon
    public static final String coupon_popup_close = "coupon_popup_close"; //Coupon popup:Coupon popup: close


    /*********************************android rate popup******************************************/
    public static final String rate_popup_good = "rate_popup_good"; //Android Rate Popup: Good
    public static final String rate_popup_bad = "rate_popup_bad";//Android Rate Popup: Bad
    public static final String rate_popup_close = "rate_popup_close";//Android Rate Popup: Close

    /*********************************opening screen ad******************************************/
    public static final String opening_screen_ad_click = "opening_screen_ad_click";//opening screen ad: click
    public static final String opening_screen_ad_skip = "opening_screen_ad_skip";//opening screen ad: skip

    /*********************************top  bar search******************************************/

    public static final String topbar_hambermenu = "topbar_hambermenu";//direct topbar_hambermenu
    public static final String topbar_hambermenu_home = "topbar_hambermenu_home";//hambermenu_home
    public static final String topbar_hambermenu_account = "topbar_hambermenu_account";//hambermenu_account
    public static final String topbar_hambermenu_allcategories = "topbar_hambermenu_allcategories";//hambermenu_allcategories
    /**
     * The value shortens "hambermenu" to "hbmenu" and "recentlypurchased" to "recentpur". It is
     * the only hamburger-menu entry besides customerservice that does not keep the
     * "topbar_hambermenu_" prefix in its value.
     */
    public static final String topbar_hambermenu_recentlypurchased = "topbar_hbmenu_recentpur";//hambermenu_recentlypurchased
    /**
     * The value shortens both "hambermenu" and "customerservice", giving "topbar_hbmenu_cs".
     */
    public static final String topbar_hambermenu_customerservice = "topbar_hbmenu_cs";//hambermenu_customerservice
    public static final String topbar_hambermenu_1step = "topbar_hambermenu_1step";//hambermenu_1step
    public static final String topbar_hambermenu_recentlyviewed = "topbar_hambermenu_recentlyviewed";//hambermenu_recentlyviewed
    public static final String topbar_hambermenu_myfavorites = "topbar_hambermenu_myfavorites";//hambermenu_myfavorites

    public static final String topbar_hambermenu_myorders = "topbar_hambermenu_myorders";//hambermenu_myorders
    public static final String topbar_hambermenu_invitefriends = "topbar_hambermenu_invitefriends";//hambermenu_invitefriends
    public static final String topbar_hambermenu_message = "topbar_hambermenu_message";//hambermenu_message
    public static final String topbar_hambermenu_settings = "topbar_hambermenu_settings";//hambermenu_settings

    public static final String topbar_search_direct = "topbar_search_direct";//direct topbar_search
    public static final String topbar_search_associate = "topbar_search_associate";//associate topbar_search
    public static final String topbar_search_history = "topbar_search_history";//history topbar_search
    public static final String topbar_search_popular = "topbar_search_popular";//popular topbar_search


    /*********************************singin one step******************************************/

    public static final String _1step_buy_authorization = "1step_buy_authorization";//1step_buy_internal_authorization
    public static final String _1step_buy_cancel_authorization = "1step_buy_cancel_authorization";//step_authorization_cancellation

    /*********************************singin page******************************************/
    public static final String signin_hamber_menu = "signin_hamber_menu";//hamber_menu
    public static final String signin_sign_in = "signin_sign_in";//signin_sign_in
    public static final String signin_account = "signin_account";
    public static final String signin_sign_in_success = "signin_sign_in_success";//signin_sign_in_success
    public static final String signin_forgot_password = "signin_forgot_password";//forgot_password
    public static final String signin_creat_account = "signin_creat_account";//creat_account
    public static final String signin_like = "signin_like";//like_button
    public static final String signin_buy = "signin_buy";//buy_button
    public static final String signin_share = "signin_share";//Share_button

    public static final String creat_account_google = "creat_account_google";//google_account
    /**
     * Each "_authorization" name maps to a value ending "_auth". The plain account value differs
     * from it only by that suffix.
     */
    public static final String creat_account_google_authorization = "creat_account_google_auth"; //google_authorization
    public static final String creat_account_facebook = "creat_account_facebook";//facebook_account
    public static final String creat_account_facebook_authorization = "creat_account_facebook_auth"; //facebook_authorization
    public static final String creat_account_twitter = "creat_account_twitter";//twitter_account
    public static final String creat_account_twitter_authorization = "creat_account_twitter_auth"; //twitter_authorization
    /**
     * The value shortens "agree_create_account" to "agreecreate".
     */
    public static final String creat_account_agree_create_account = "creat_account_agreecreate";//Agree_create_an_account
    public static final String creat_account_create_success = "creat_account_create_success";//create_account_success

    /*********************************Interests******************************************/
    public static final String b_interests_wedding = "b_interests_wedding";//Wedding
    public static final String b_interests_shoes = "b_interests_shoes";//Shoes
    public static final String b_interests_bags = "b_interests_bags"; //Bags
    public static final String b_interests_apparel = "b_interests_apparel"; //Apparel
    public static final String b_interests_electronic = "b_interests_electronic"; //Electronic
    public static final String b_interests_computers = "b_interests_computers"; //Computers
    public static final String b_interests_cellphone = "b_interests_cellphone"; //Cellphone&Accesories
    public static final String b_interests_musicalinstryments = "b_interests_musicalinstryments"; //Musicalinstryments
    public static final String b_interests_babykids = "b_interests_babykids"; //Baby&Kids
    public static final String b_interests_fashion = "b_interests_fashion"; //Fashion
    public static final String b_interests_jewelry = "b_interests_jewelry";//jewelry
    public static final String b_interests_hair = "b_interests_hair";//Hair
    /**
     * This value and c_interests_healthy_beauty are the only values in the class with a character
     * other than letters, digits and underscores. The '&' is part of the string, so it must be
     * escaped wherever a value is placed into URL or form text.
     */
    public static final String b_interests_healthy_beauty = "b_interests_healthy&beauty"; //Healthy&Beauty
    public static final String b_interests_lights = "b_interests_lights";//Lights
    public static final String b_interests_watches = "b_interests_watches"; //watches
    public static final String b_interests_toysgifts = "b_interests_toysgifts"; //Toys&Gifts
    public static final String b_interests_homegarden = "b_interests_homegarden"; //Home&Garden
    public static final String b_interests_security = "b_interests_security"; //Security&Surveillance
    public static final String b_interests_cameras = "b_interests_cameras";//Cameras&Video Cameras
    public static final String b_interests_automobiles = "b_interests_automobiles"; //Automobiles&Parts
    public static final String b_interests_sportsoutdoor = "b_interests_sportsoutdoor"; //Sports&Outdoor
    public static final String b_interests_games = "b_interests_games"; //Games&Supplies
    public static final String b_interests_business = "b_interests_business"; //Business&Industrial

    /**
     * This mirrors the B interests list entry for entry, with "c_" in place of "b_".
     */
    public static final String c_interests_wedding = "c_interests_wedding";//Wedding
    public static final String c_interests_shoes = "c_interests_shoes";//Shoes
    public static final String c_interests_bags = "c_interests_bags"; //Bags
    public static final String c_interests_apparel = "c_interests_apparel"; //Apparel
    public static final String c_interests_electronic = "c_interests_electronic"; //Electronic
    public static final String c_interests_computers = "c_interests_computers"; //Computers
    public static final String c_interests_cellphone = "c_interests_cellphone"; //Cellphone&Accesories
    public static final String c_interests_musicalinstryments = "c_interests_musicalinstryments"; //Musicalinstryments
    public static final String c_interests_babykids = "c_interests_babykids"; //Baby&Kids
    public static final String c_interests_fashion = "c_interests_fashion"; //Fashion
    public static final String c_interests_jewelry = "c_interests_jewelry";//jewelry
    public static final String c_interests_hair = "c_interests_hair";//Hair
    public static final String c_interests_healthy_beauty = "c_interests_healthy&beauty"; //Healthy&Beauty
    public static final String c_interests_lights = "c_interests_lights";//Lights
    public static final String c_interests_watches = "c_interests_watches"; //watches
    public static final String c_interests_toysgifts = "c_interests_toysgifts"; //Toys&Gifts
    public static final String c_interests_homegarden = "c_interests_homegarden"; //Home&Garden
    public static final String c_interests_security = "c_interests_security"; //Security&Surveillance
    public static final String c_interests_cameras = "c_interests_cameras";//Cameras&Video Cameras
    public static final String c_interests_automobiles = "c_interests_automobiles"; //Automobiles&Parts
    public static final String c_interests_sportsoutdoor = "c_interests_sportsoutdoor"; //Sports&Outdoor
    public static final String c_interests_games = "c_interests_games"; //Games&Supplies
    public static final String c_interests_business = "c_interests_business"; //Business&Industrial

}
