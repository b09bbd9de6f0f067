/*
 * Holds the string event codes that the app's analytics calls send when a page opens or a control
 * is tapped, grouped loosely by screen. Every member is a public static final field and there are
 * no methods, so callers read a code directly and pass it on. Many codes follow one stem scheme:
 * APP_U plus a four-digit page number marks a page view, and an added underscore with a four-digit
 * action number marks a tap on that page, as with APP_U0005 and APP_U0005_0001. Several fields
 * share one value, so events sent through them carry identical codes.
 */
package com.garrinex.buyermob;

/**
 * The String fields set from literals are compile-time constants, which Java copies into every
 * class that reads them, so a changed value only reaches callers once they are rebuilt; the
 * String[] fields are ordinary objects read at run time.
 */
public class TrackCode {
    /**
     * Its value equals index further down; both are the home page-view stem that the home action
     * codes, such as APP_U0001_0001, extend.
     */
    public static final String APP_MAIN_HOME = "APP_U0001";//home
    /**
     * The top-bar codes use the APP_TOP_ prefix although the field names say HEAD, so match logged
     * events against the values rather than the field names.
     */
    public static final String APP_HEAD_BACK = "APP_TOP_BACK";//标题栏左:退出
    public static final String APP_HEAD_SCAN = "APP_TOP_SCAN";//标题栏中,扫描二维码
    public static final String APP_HEAD_CART = "APP_TOP_CART";//标题栏右,点击图标,进入cart
    public static final String APP_HEAD_HAMMENU = "APP_TOP_HAMMENU";//标题栏有,点击头像,打开
    /**
     * Same value as intro_tabbar_home, so a home tab tap sent through either field arrives as one
     * code.
     */
    public static final String APP_TABBAR_HOME = "APP_TABBAR_HOME";//home
    public static final String APP_TABBAR_CAT = "APP_TABBAR_CATEGORY";//category
    public static final String APP_TABBAR_ACCOUNT = "APP_TABBAR_ACCOUNT";//account
    public static final String APP_TABBAR_VIP = "APP_TABBAR_VIP";//vip club
    public static final String APP_HAMBMENU_HOME = "APP_HAMBMENU_HOME";//home
    public static final String APP_HAMBMENU_CATEGORY = "APP_HAMBMENU_CATEGORY";//category
    public static final String APP_HAMBMENU_MYFAV = "APP_HAMBMENU_MYFAV";//my favorite
    public static final String APP_HAMBMENU_MESSAGE = "APP_HAMBMENU_MESSAGE";//message
    public static final String APP_HAMBMENU_ORDERS = "APP_HAMBMENU_ORDERS";//orders
    public static final String APP_HAMBMENU_ACCOUNT = "APP_HAMBMENU_ACCOUNT";//account
    /**
     * Codes are matched as exact, case-sensitive strings, so the mixed-case suffixes Customer and
     * Settings here differ from an all-capital spelling of the same words.
     */
    public static final String APP_HAMBURGER_CUSTOMER = "APP_HAMBMENU_Customer";//customer
    public static final String APP_HAMBURGER_SETTING = "APP_HAMBMENU_Settings";//settings
    public static final String APP_DEALS = " APP_U0001_Deals_0001";//deals
    public static final String APP_SHOP = " APP_U0001_STORES_0001";//shop
    //第一次下载打开,Android
    public static final String APP_LAUNCH = "APP_U0001_LOAD";
    //此时passcode true, 当网络OK,展示passcode
    public static final String APP_SIGNIN = "APP_SIGNIN_open";
    //home,点击menu的后退:
    public static final String app_back = "APP_U0010";
    //搜索的PV,搜索按钮点击
    public static final String search_oncreate = "APP_U0003";//搜索页面pv
    /**
     * Search page actions take consecutive numbers 0001 to 0005 under the search page-view stem
     * APP_U0003 defined just above.
     */
    public static final String search_hot = "APP_U0003_0001";//hot tag的点击
    public static final String search_recent = "APP_U0003_0002";//recent的右上角的点击
    public static final String search_arrow = "APP_U0003_0003";//输出文字时的menu中的右边的点击
    public static final String search_cancel = "APP_U0003_0004";//输出文字时的menu中的左边的点击
    public static final String search_done = "APP_U0003_0005";//输出文字后点击done
    /**
     * The category listing actions use numbers 0001, 0006, 0007 and 0008 under stem APP_U0004; the
     * search_commodity fields further down reuse 0001, 0006, 0007 and 0008 for the same actions
     * under stem APP_U0010.
     */
    public static final String category_commodity_search = "APP_U0004_0001";//点击右上角Search按钮进行搜索
    /**
     * This value has three digits after the stem where its neighbours have four, and it differs in
     * form from the matching search_commodity_sort, which uses APP_U0010_0002.
     */
    public static final String category_commodity_sort = "APP_U0004_000";//品类排序，传排序名称
    public static final String category_commodity_filter = "APP_U0004_0006";//过滤搜索
    public static final String category_commodity_category = "APP_U0004_0007";//点击分类
    public static final String category_commodity_options = "APP_U0004_0008";//切换视图
    public static final String category_commodity = "APP_U0004";//品类页面PV
    /**
     * Shares the value APP_U0002 with index_allcategories, so the parent category page view and
     * the all-categories page view send the same code.
     */
    public static final String category_parent = "APP_U0002";//父品类PV
    public static final String category_parent_search = "APP_U0002_0001";//搜索按钮
    /**
     * Like category_commodity_sort, this ends in three digits after the APP_U0002 stem rather than
     * a four-digit action number.
     */
    public static final String category_parent_sub = "APP_U0002_000";//	子品类名称
    /**
     * Duplicates APP_MAIN_HOME; both fields hold APP_U0001.
     */
    public static final String index = "APP_U0001";
    public static final String index_slide = "APP_U0001_0001";//滑动banner
    public static final String index_search = "APP_U0001_0002";//指定跳转到搜索页面 传值
    public static final String index_cart = "APP_U0001_0003";//点击购物车
    /**
     * Codes ending in _000 sit under a home action number: 0004 for the banner, 0005 for
     * categories, and 0006 and 0007 for the daily deals and best-selling titles below.
     */
    public static final String index_banner = "APP_U0001_0004_000";//首页banner component_name
    public static final String index_message = "APP_U0001_0008";//点击消息列表
    public static final String index_categories = "APP_U0001_0005_000";//categories组件标题,category_name 点击分类
    /**
     * The three popup codes share the APP_U0001_POPUP prefix, so filtering on that prefix catches
     * show, close and tap events together.
     */
    public static final String index_show_popup = "APP_U0001_POPUP";//首页popup: popup_name popup_source:1 2
    public static final String index_close_popup = "APP_U0001_POPUPCLOSE";//点击关闭popup popup_name popup_source
    public static final String index_image_link = "APP_U0001_POPUPTAP";//点击popup 图片链接  popup_name  popup_source
    public static final String index_allcategories = "APP_U0002";//行业板块页面
    /**
     * Same value as CLUB_VIPPAGE, which also serves as the stem of the VIP page's own codes such
     * as APP_U0001_VIPPAGE_REC_ITEM.
     */
    public static final String index_vipprogram = "APP_U0001_VIPPAGE";//stay时间
    public static final String lp_display = "APP_U0001_LP";//LP展示
    public static final String lp_tap = "APP_U0001_TAPLPITEM";//LP点击item time:play id
    public static final String push_ = "APP_U0001_TAPPUSH";//点击push
    public static final String index_bestSelling = "APP_U0001_0007_000";//Bestseeling组件标题
    public static final String index_dailydeals = "APP_U0001_0006_000";//Daily deals组件标题
    /**
     * Same value as APP_DAILY_DEALS_ENTER_PAGE; the daily deals codes with _0001, _0002, _more,
     * _TAPITEM and _000 suffixes all extend it.
     */
    public static final String index_dd = "APP_U0001_0006";//每日特价传值
    /**
     * Item detail page-view stem; its actions run from 0001 to 0015, and their order in this file
     * is not their numeric order, for example message 0008 appears before coupon 0006.
     */
    public static final String item = "APP_U0005";
    public static final String item_pic = "APP_U0005_0001";//点击商品图片，弹出大图模式
    public static final String item_love = "APP_U0005_0002";//点击爱心收藏或取消收藏
    public static final String item_shippingcost = "APP_U0005_0003";// 点击查看运费信息
    public static final String item_specifics = "APP_U0005_0004";//点击查看产品介绍特性
    public static final String item_description = "APP_U0005_0005";//点击查看产品介绍描述
    public static final String item_message = "APP_U0005_0008";// 点击给卖家发送消息
    public static final String item_coupon = "APP_U0005_0006";//Coupon按钮点击
    public static final String item_chat = "APP_U0005_0007";//买家点击聊天按钮
    public static final String item_facebook = "APP_U0005_0009";//facebook click
    public static final String item_twitter = "APP_U0005_0010";//twitter click
    public static final String item_google = "APP_U0005_0011";//google click
    public static final String item_buyitnow = "APP_U0005_0012";//Buy it now按钮点击
    public static final String item_addtocart = "APP_U0005_0013";//	Add to Cart按钮点击
    /**
     * The two sign-in codes pair with the buy and cart actions above: 0012 buy it now goes with
     * 0014, and 0013 add to cart goes with 0015.
     */
    public static final String item_buyitnow_before = "APP_U0005_0014"; //Sign In buy it now页面的埋点
    public static final String item_addtocart_before = "APP_U0005_0015"; //Sign In add to cart页面的埋点
    //运费弹层打开
    public static final String ITEM_OPENSHIPPINGMETHOD = "APP_U0007_0001_0004";
    //分享页-Done-coupon
    public static final String ADDREVIEW_coupon_play = "APP_REVIEW_coupon_play";
    //分享页-Done-coupon
    public static final String ADDREVIEW_coupon_review = "APP_REVIEW_coupon_review";
    //添加评论页UV
    public static final String ADDREVIEW_UV = "APP_REVIEW_0001";
    //推荐点击进入
    public static final String APP_APP_REC_TAPITEM = "APP_REC_TAPITEM";
    //添加评论提交按钮点击
    public static final String ADDREVIEW_submit = "APP_REVIEW_submit";
    //添加评论头像点击,若未登录,打开
    public static final String ADDREVIEW_upload = "APP_REVIEW_upload";
    //添加评论切换anny
    public static final String ADDREVIEW_anony = "APP_REVIEW_anony";
    //添加评论直接back
    public static final String ADDREVIEW_back = "APP_REVIEW_back";
    //添加评论弹层选择YES
    public static final String ADDREVIEW_yes = "APP_REVIEW_back_yes";
    //添加评论弹层选择NO
    public static final String ADDREVIEW_no = "APP_REVIEW_back_no";
    //添加评论Done-back
    public static final String ADDREVIEW_done_back = "APP_REVIEW_done_back";
    //积分商城入口
    public static final String ADDREVIEW_done_coupon = "APP_REVIEW_done_coupon";
    //其他
    public static final String ADDREVIEW_done_other = "APP_REVIEW_done_other";
    // 打开my_order,我的订单页面
    public static final String mydhgate_my_order = "APP_U0009_0007";//打开我的订单页面
    public static final String Contact_to_seller = "APP_MYORDERS_contact_seller";// 点击Contact_to_seller事件
    public static final String proceed_to_pay = "APP_MYORDERS_proceed_pay";
    /**
     * Each order-status tab has its own code here, running from awaiting payment to canceled at
     * the end of the group.
     */
    public static final String Awaiting_Payment = "APP_MYORDERS_await_pay";//选择Awaiting Payment状态卖家的订单
    public static final String Pending_Confirmation = "APP_MYORDERS_pend_confirm";//选择Pending Confirmation状态卖家的订单
    public static final String Awaiting_Shipment = "APP_MYORDERS_await_ship";//选择Awaiting Shipment状态卖家的订单
    public static final String Refund_Dispute = "APP_MYORDERS_refund_dispute";//选择Refund & Dispute状态卖家的订单
    public static final String Shipped = "APP_MYORDERS_shipped";//选择Shipped状态卖家的订单
    public static final String Track_item = "APP_MYORDERS_track_item";//点击Track item事件
    public static final String cancel_order = "APP_MYORDERS_cancel_order";//点击 Cancel order 切记 返回时候订单状态
    public static final String Re_order = "APP_MYORDERS_re_order";//点击ReOrder 切记 返回时候订单状态
    public static final String Awaiting_Reviews = "APP_MYORDERS_await_review";//选择Awaiting Reviews状态卖家的订单
    public static final String Completed = "APP_MYORDERS_completed";//选择Completed状态卖家的订单
    public static final String Order_post_review = "APP_MYORDERS_post_view";//点击Post Reviews事件
    /**
     * Its value starts APP_MY_ORDERS_ with an extra underscore, so a prefix filter on
     * APP_MYORDERS_ does not catch it.
     */
    public static final String order_Message_seller = "APP_MY_ORDERS_send_message";//点击Contact_to_seller事件
    public static final String order_Chat_seller = "APP_MYORDERS_chat_seller";//点击Chat to seller事件
    public static final String Order_detail_postview = "APP_MYORDERS_detail_postview";//进入查看订单的入口
    public static final String Order_has_been_received = "APP_MYORDERS_order_received";//点击order_has_ been _received事件
    public static final String Canceled = "APP_MYORDERS_canceled";//选择Canceled状态卖家的订单
    public static final String order_home = "APP_MYORDERS_click_hom";
    public static final String HAMMENU_RECENTLY_VIEWED = "APP_HAMBMENU_viewed";//从最近访问列表进入
    /**
     * Same value as APP_HOME_CUSTOME_RECENT_MORE, and RECENTLYVIEWED_CLICK below is that value
     * plus _TAPITEM.
     */
    public static final String RECENTLYVIEWED_ENTER = "APP_RECENTVIEWED";//进入页面（原“最近访问”）
    public static final String RECENTLYVIEWED_CLICK = "APP_RECENTVIEWED_TAPITEM";//点击
    /**
     * The message codes use mixed case, APP_Message plus a suffix, and every tab and send code
     * extends the page-view value on this line.
     */
    public static final String MESSAGE_PV = "APP_Message";//打开message
    public static final String MESSAGE_SELLER_TAB = "APP_Message_Seller";//点击SELLER_TAB事件
    public static final String MESSAGE_GARRINEX_TAB = "APP_Message_GarriNex";//点击 GARRINEX_TAB事件
    public static final String MESSAGE_SYSTEM_TAB = "APP_Message_System";//点击SYSTEM_TAB事件
    public static final String MESSAGE_SEND_BTN = "APP_Message_Send";//点击发送按钮
    //Cart页面PV
    public static final String cart_oncreate = "APP_U0006";
    //点击edit进入编辑状态
    public static final String cart_edit = "APP_U0006_0001";
    //点击item跳转到应用商品详情页,点击图目前无
    public static final String cart_item = "APP_U0006_0002";
    //底部C按钮点击
    public static final String cart_edit_down = "APP_U0006_0003";
    //list长按
    public static final String cart_long_click = "APP_U0006_0004";
    //订单页PV
    public static final String order = "APP_U0007";
    //点击进入 Order Information(Shipping Method)页面 Next 按钮)
    public static final String order_shipping = "APP_U0007_0003";
    //新增地址的pv
    public static final String order_new_address = "APP_U0007_0001";
    //选择地址进入订单,并点击进入
    public static final String order_address_list = "APP_U0007_0002";
    //删除某地址
    public static final String order_delete_address = "APP_U0007_0001_0003";
    //Coupon页
    public static final String order_coupon = "APP_U0007_0004";
    //订单确认
    public static final String order_proceed_to_pay = "APP_U0007_0005";
    //下单成功支付成功
    public static final String order_successfully = "APP_U0007_SUCCESS";
    /**
     * Holds the same APP_U0007_SUCCESS value as order_successfully, so the two fields are
     * interchangeable to any receiver of the event.
     */
    public static final String order_check_out = "APP_U0007_SUCCESS";
    //点击Store Name进入店铺页面
    public static final String item_store = "APP_U0005_STORE";
    //"点击Chat to seller"
    public static final String item_chat_seller = "APP_U0005_chat_seller";
    //点击Send a Message
    public static final String item_send_message = "APP_U0005_send_message";
    //点击商品详情页的、最下面bind
    public static final String item_bind_storecoupon = "APP_U0005_GET_COUPON";
    //点击Add to store Favorite
    public static final String item_addfavstore = "APP_U0005_ADDFAVSTORE";
    //点击Remove from Favorite List
    public static final String item_removefavstore = "APP_U0005_REMOVEFAVSTORE";
    //04.	我的dhgate，点击各个按钮进入不同的页面
    public static final String mydhgate_show = "APP_U0009";
    /**
     * Account page actions are numbered under the APP_U0009 stem; mydhgate_my_order above fills
     * 0007, between recent view 0006 and address book 0008 here.
     */
    public static final String mydhgate_home = "APP_U0009_0001";
    public static final String mydhgate_person = "APP_U0009_person";
    /**
     * mydhgate_invite is the account-page entry to invites, while invite and invite_share are the
     * invite page's own view and share codes under a separate APP_MYINVITES stem.
     */
    public static final String mydhgate_invite = "APP_U0009_invite";
    public static final String invite = "APP_MYINVITES";
    public static final String invite_share = "APP_MYINVITES_sharenow";
    public static final String mydhgate_message = "APP_U0009_0002";
    public static final String mydhgate_chat = "APP_U0009_0003";
    public static final String mydhgate_cart = "APP_U0009_0004";
    public static final String mydhgate_love_list = "APP_U0009_0005";
    public static final String mydhgate_recent_view = "APP_U0009_0006";
    public static final String mydhgate_address_book = "APP_U0009_0008";
    /**
     * These three address book detail codes sit under the order page stem APP_U0007_0008, not
     * under APP_U0009_0008 held by mydhgate_address_book.
     */
    public static final String mydhgate_address_book_country = "APP_U0007_0008_0001";
    public static final String mydhgate_address_book_state = "APP_U0007_0008_0002";
    public static final String mydhgate_address_book_detail = "APP_U0007_0008_0003";
    public static final String mydhgate_my_coupon = "APP_U0009_0009";
    /**
     * Its value APP_U0009_0010 is the stem that the settings codes below extend, such as
     * setting_b2c, ITEM_1STEPBUYSET and PROFILE_RECENTLY_CLICK.
     */
    public static final String mydhgate_setting = "APP_U0009_0010";
    public static final String mydhgate_join = "APP_U0009_0012";
    public static final String mydhgate_sign_in = "APP_U0009_0011";
    //05.	其他
    public static final String search_commodity_search = "APP_U0010_0001";//点击右上角Search按钮进行搜索
    public static final String search_commodity_sort = "APP_U0010_0002";//品类排序，传排序名称
    public static final String search_commodity_filter_search = "APP_U0010_0006";//过滤搜索
    public static final String search_commodity_category = "APP_U0010_0007";//点击分类
    public static final String search_commodity_options = "APP_U0010_0008";//切换视图
    /**
     * Shares APP_U0010 with app_back, so the menu back event and the search results page view send
     * the same code.
     */
    public static final String search_commodity = "APP_U0010";//PV
    //06.	支付
    public static final String pay_add_new_card = "APP_U0008_0001";//initiate, 新增支付
    public static final String pay_delete_card = "APP_U0008_0002";//delete, 删除一张卡
    public static final String pay_success = "APP_U0008_0003";//成功支付的信息
    public static final String pay_switch = "APP_U0008_0004";//switch
    public static final String pay_PV = "APP_U0008";//pv
    public static final String pay_add_card_failed = "APP_U0008_0008";//添加失败
    public static final String pay_failed = "APP_U0008_0009";
    /**
     * pay_error is itself the prefix of the four detailed error codes after it, so a prefix match
     * on it also catches them.
     */
    public static final String pay_error = "APP_U0008_ERROR";
    public static final String pay_error_succ = "APP_U0008_ERROR_successful";
    public static final String pay_error_issues = "APP_U0008_ERROR_issues";
    public static final String pay_error_nopay = "APP_U0008_ERROR_nopay";
    public static final String pay_error_else = "APP_U0008_ERROR_0004";
    //07.	Shop
    public static final String APP_SHOP_OPEN = "APP_U0001_FEATUREDSTORES";//进入shop by store的页面的PV
    /**
     * The store tap uses the APP_FEATUREDSTORES_ stem, distinct from the page view above, which
     * sits under the home stem APP_U0001.
     */
    public static final String APP_SHOP_GO_STORE = "APP_FEATUREDSTORES_tapstore";//点击进入store页面
    //Shop by store 三个tabs的点击
    public static final String[] APP_SHOP_TABS = {"APP_FEATUREDSTORES_sold", "APP_FEATUREDSTORES_rec", "APP_FEATUREDSTORES_follow"};
    //点击每个Tab内店铺列表进入Store页面，传值
    public static final String[] APP_SHOP_FILTER = {"APP_FEATUREDSTORES_sold_tapitem", "APP_FEATUREDSTORES_rec_tapitem", "APP_FEATUREDSTORES_follow_tapitem"};
    /**
     * These three short keys carry no APP_ prefix, unlike every other code here. The two arrays
     * above each hold three entries in the order sold, rec, follow, so index 0, 1 and 2 pick the
     * same tab in both, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] APP_SHOP_FILTER_TRACK = {"newarr", "apponly", "bestsell"};
    /**
     * Only the ONE variant has a BUTTON code; both ONE and MUL have a SKIP code.
     */
    public static final String KAIPING_STARTAD_ONE_BUTTON = "APP_U0001_STARTAD_ONE_BUTTON";
    public static final String KAIPING_STARTAD_ONE_SKIP = "APP_U0001_STARTAD_ONE_SKIP";
    public static final String KAIPING_STARTAD_MUL_SKIP = "APP_U0001_STARTAD_MUL_SKIP";
    // Related item you viewed
    public static final String HOME_RELATED_ITEM_YOU_VIEWED = "APP_U0001_relateditem";
    //   Inspired by your shopping trends
    public static final String HOME_INSPIRED_SHOPPING_TRENDS = "APP_U0001_trends";
    //	点击进入“You May Like”推荐组件
    public static final String PROFILE_YOU_MAY_LIKE = "APP_U0009_0010_YML";
    // 当前点击的ITEM: seller,itemid
    public static final String ITEM_YOU_MAY_LIKE = "APP_U0005_YML";
    /**
     * Item share codes sit under the item stem APP_U0005, while the store share code uses the
     * APP_STORE_ stem shared by the store page codes below.
     */
    public static final String APP_SHARE_ENCOURAGE_Item_SHARE = "APP_U0005_SHARE";
    public static final String APP_SHARE_ENCOURAGE_Item_SHARE_THIS_ITEM = "APP_U0005_SHAREITEM";
    public static final String APP_SHARE_ENCOURAGE_STORE_SHARE = "APP_STORE_SHARE";
    /**
     * Both codes share the APP_OPEN_TDCODE_ prefix and differ only in the suffix after it.
     */
    public static final String OPEN_APP = "APP_OPEN_TDCODE_GarriNex";
    public static final String SCAN_TDCODE = "APP_OPEN_TDCODE_fromdownload";
    public static final String NEW_BUYER_COUPON = "APP_U0001_NEWEXCOUPON";
    public static final String NEW_BUYER_COUPON_RULES = "APP_NEWEXCOUPON_RULES";
    /**
     * Each page here has an ENTER code and a CLICK code that is the same value plus _TAPITEM;
     * RELATEDITEM_ENTER and RELATEDITEM_CLICK also equal APP_PURCHASE_RELATED and
     * APP_PURCHASE_RELATED_ITEM.
     */
    public static final String RELATEDITEM_INSPIRED_ENTER = "APP_INSPIRED";
    public static final String RELATEDITEM_INSPIRED_CLICK = "APP_INSPIRED_TAPITEM";
    public static final String RELATEDITEM_ENTER = "APP_RELATEDITEM";
    public static final String RELATEDITEM_CLICK = "APP_RELATEDITEM_TAPITEM";
    public static final String YOUMAYLIKE_ENTER = "APP_YOUMAYLIKE";
    public static final String YOUMAYLIKE_CLICK = "APP_YOUMAYLIKE_TAPITEM";
    //best selling
    public static final String APP_BEST_SELLING_TAP_ENTER = "APP_U0001_BESTSELLING";
    /**
     * Built as the enter code above plus _TAPITEM, the same scheme the new arrivals pair below
     * follows.
     */
    public static final String APP_BEST_SELLING_PAGE_ITEMTAP = "APP_U0001_BESTSELLING_TAPITEM";
    //new_arrivals
    public static final String APP_NEW_ARRIVAL_TAP_ENTER = "APP_U0001_NEWARRIVALS";
    public static final String APP_NEW_ARRIVAL_PAGE_ITEMTAP = "APP_U0001_NEWARRIVALS_TAPITEM";
    //推荐补充
    public static final String APP_RECOMMEDITION_TAPITEM = "APP_RECOMMEND_TAPITEM";
    //店鋪黏貼uv数据
    public static final String STORE_OPEN = "APP_STORE_OPEN";
    /**
     * Store page codes all start APP_STORE_, as do the follow pair in STORE_FOLLOW and the store
     * share code, so one prefix filter covers the store page.
     */
    public static final String STORE_HOME = "APP_STORE_HOME";
    public static final String STORE_PRODUCT = "APP_STORE_PRODUCTS";
    public static final String STORE_ITEM = "APP_STORE_TAPITEM";
    public static final String STORE_MESSAGE = "APP_STORE_send_message";
    public static final String STORE_CHAT = "APP_STORE_chat_seller";
    public static final String STORE_BIND_Coupon = "APP_STORE_GET_COUPON";
    //店铺关注 / 取消关注
    public static final String[] STORE_FOLLOW = {"APP_STORE_ADDFAV", "APP_STORE_REMOVEFAV"};
    public static final String APP_CART_CHECK_OUT = "APP_U0006_CHECKOUT";
    public static final String APP_FAV_SEARCH = "APP_U0009_search";
    /**
     * Extends APP_LISTING_FINDSIM, APP_U0002_findsim, with _TAPITEM.
     */
    public static final String APP_FINDSIMILAR_TAPITEM = "APP_U0002_findsim_TAPITEM";
    /**
     * The home favourites codes sit under the home stem, while the favourites page codes use
     * APP_FAVORITE_, which FAVORITES_OPEN also uses.
     */
    public static final String APP_HOME_FAV_TAPITEM = "APP_U0001_FAVITEM";
    public static final String APP_HOME_FAV_MORE = "APP_U0001_MOREFAV";
    public static final String APP_HOME_FAV_STORE_STORE = "APP_FAVORITE_TAPSTORE";
    public static final String APP_HOME_FAV_STORE_ITEM = "APP_FAVORITE_TAPSTOREITEM";
    /**
     * Index 0 is the add code and index 1 the remove code, the same layout as STORE_FOLLOW; only
     * these two indexes exist.
     */
    public static final String[] APP_HOME_FAV_STORE_FOLLOW = {"APP_FAVORITE_ADDSTORE", "APP_FAVORITE_REMOVESTORE"};
    public static final String RELATEDITEM_YOUHAVEVIEWED_ENTER = "APP_RELATEDITEMVIEWED";
    public static final String RELATEDITEM_YOUHAVEVIEWED_CLICK = "APP_RELATEDITEMVIEWED_TAPITEM";
    public static final String FAVORITES_OPEN = "APP_FAVORITE_TAPITEM";
    //deeplink
    public static final String DEEP_LINK_CJ = "APP_OPEN_DEEPLINK";
    //start game
    public static final String spin_tap = "APP_TURKEY_SPIN";
    /**
     * The spin game codes share the APP_TURKEY_ prefix; spin_claimsuccess further down is the one
     * spin field whose value lacks it.
     */
    public static final String spin_referfriend = "APP_TURKEY_REFERFRIEND";
    public static final String spin_continue = "APP_TURKEY_CONTINUE";
    //back
    public static final String spin_back = "APP_TURKEY_BACK";
    //cancel--ok
    public static final String spin_giveupwarning = "APP_TURKEY_GIVEUPPRIZEALERT";
    /**
     * The ok and cancel codes record the two answers to the alert whose display is logged by
     * spin_giveupwarning just above.
     */
    public static final String spin_giveupwarningok = "APP_TURKEY_GIVEUPPRIZEOK";
    public static final String spin_giveupwarningcancel = "APP_TURKEY_GIVEUPPRIZECANCEL";
    public static final String spin_close = "APP_TURKEY_CLOSEPOPUP";
    //open
    public static final String spin = "APP_TURKEY_OPEN";
    //let's play
    public static final String spin_letsplay = "APP_TURKEY_LETSPLAY";
    //vip club
    public static final String CLUB_VIPPAGE = "APP_U0001_VIPPAGE";
    /**
     * VIP page codes extend CLUB_VIPPAGE, which equals index_vipprogram, with REC, PURCHASED and
     * editor suffixes; the editor pair is spelled Editor_ALL and EDITOR_ITEM, and each value must
     * be sent exactly as written.
     */
    public static final String CLUB_VIPPAGE_REC_ITEM = "APP_U0001_VIPPAGE_REC_ITEM";
    public static final String CLUB_VIPPAGE_REC_ALL = "APP_U0001_VIPPAGE_REC_ALL";
    public static final String CLUB_VIPPAGE_PURCHASED = "APP_U0001_VIPPAGE_PURCHASED";
    public static final String CLUB_VIPPAGE_Editor_ALL = "APP_U0001_VIPPAGE_Editor_ALL";
    public static final String CLUB_VIPPAGE_EDITOR_ITEM = "APP_U0001_VIPPAGE_EDITOR_ITEM";
    //Mobile Exclusive
    public static final String MOBILE_EXCLUSIVEPAGE = "APP_U0001_MOBILEEX";
    public static final String spin_claimsuccess = "APP_CLAIM_SUCCESS";
    //intro
    public static final String intro_open = "APP_INTRO_OPEN";
    /**
     * The INTROC and INTROB codes come in matching pairs, each with a continue code and a
     * tap-category code.
     */
    public static final String intro_customer = "APP_INTRO_CUSTOMER";
    public static final String intro_business = "APP_INTRO_BUSINESS";
    public static final String intro_c_continue = "APP_INTROC_CONTINUE";
    public static final String intro_c_tap_category = "APP_INTROC_TAPCATEGORY";
    public static final String intro_b_continue = "APP_INTROB_CONTINUE";
    public static final String intro_b_tap_category = "APP_INTROB_TAPCATEGORY";
    /**
     * The settings codes extend mydhgate_setting's value APP_U0009_0010 with B2C, C2B and category
     * suffixes.
     */
    public static final String setting_b2c = "APP_U0009_0010_B2C";
    public static final String setting_c2b = "APP_U0009_0010_C2B";
    public static final String setting_c_tap_category = "APP_U0009_0010_CTAPCATEGORY";
    public static final String setting_b_tap_category = "APP_U0009_0010_BTAPCATEGORY";
    public static final String setting_editcategories = "APP_U0009_0010_EDITCATEGORIES";
    public static final String setting_done_category = "APP_U0009_0010_DONECATEGORIES";
    /**
     * Same value as APP_TABBAR_HOME; the other three tab bar codes here have no twin.
     */
    public static final String intro_tabbar_home = "APP_TABBAR_HOME";
    public static final String intro_tabbar_search = "APP_TABBAR_SEARCH";
    public static final String intro_tabbar_cart = "APP_TABBAR_CART";
    public static final String intro_tabbar_profile = "APP_TABBAR_PROFILE";
    public static final String intro_promotion_tapitem = "APP_U0001_PROMOTION_TAPITEM";
    public static final String intro_tap_promotion = "APP_U0001_TAPPROMOTION";
    /**
     * Although grouped with the intro codes, this value sits under the item stem APP_U0005 with
     * action 0020.
     */
    public static final String intro_promotion_tapitem_detail = "APP_U0005_0020";
    public static final String intro_backtop = "APP_U0001_BACKTOP";
    public static final String intro_list_promotions = "APP_U0001_LISTPROMOTIONS";
    //vip club
    public static final String vip_club_banner = "APP_U0001_VIPPAGE_BANNER_000";
    public static final String vip_club_item = "APP_U0001_VIPPAGE_ITEM_000";
    //one step buy item
    public static final String ITEM_1STEPBUYSET = "APP_U0009_0010_1stepbuyset";
    public static final String ITEM_1STEPBUYSKU = "APP_U0005_1stepbuysku";
    public static final String ITEM_1STEPBUYCONF = "APP_U0005_1stepbuyconf";
    //one step buy
    public static final String OSB_SWITCH = "APP_1stepbuyset_onoff";
    public static final String OSB_ACTIVATE = "APP_1stepbuyset_activate";
    public static final String OSB_ACCOUNT = "APP_U0009_0010_1stepbuyset";
    public static final String OSB_HAMBURGER_MENU = "APP_HAMBMENU_1stepbuyset";
    /**
     * This value ends with an underscore and is the common start of the two payment method codes
     * after it, for example APP_U0008_ plus ideal gives pay_ideal_click.
     */
    public static final String pay_third_click = "APP_U0008_";
    public static final String pay_ideal_click = "APP_U0008_ideal";
    public static final String pay_third_hispay = "APP_U0008_hispay";
    /**
     * The home TAPITEM codes sit under stem APP_U0001, while each matching MORE code below is a
     * page-level code without the U stem.
     */
    public static final String APP_HOME_CUSTOME_RECOMMEDITION_TAPITEM = "APP_U0001_RECOMMEND";
    public static final String APP_HOME_CUSTOME_FAVREC_TAPITEM = "APP_U0001_INSFAV";
    public static final String APP_HOME_CUSTOME_RECENT_TAPITEM = "APP_U0001_RECENTVIEWEDITEM";
    public static final String APP_HOME_CUSTOME_CAT_TAPITEM = "APP_U0001_BROWSCATE";
    public static final String APP_HOME_CUSTOME_PURCHASED_TAPITEM = "APP_U0001_INSPURCHASE";
    public static final String APP_HOME_CUSTOME_CART_TAPITEM = "APP_U0001_INSTRENDS";
    public static final String APP_HOME_CUSTOME_RECOMMEDITION_MORE = "APP_RECOMMEND";
    public static final String APP_HOME_CUSTOME_FAVREC_MORE = "APP_INSPIREFAVE";
    /**
     * Same value as RECENTLYVIEWED_ENTER.
     */
    public static final String APP_HOME_CUSTOME_RECENT_MORE = "APP_RECENTVIEWED";
    public static final String APP_HOME_CUSTOME_CAT_MORE = "APP_BROWSERCATE";
    public static final String APP_HOME_CUSTOME_PURCHASED_MORE = "APP_INSPURCHASE";
    public static final String APP_HOME_CUSTOME_CART_MORE = "APP_INSPIRETRENDS";
    /**
     * These three are the matching MORE value plus _TAPITEM, for example APP_INSPURCHASE plus
     * _TAPITEM; the recent and recommend pages follow the same rule through RECENTLYVIEWED_CLICK
     * and APP_RECOMMEDITION_TAPITEM.
     */
    public static final String APP_INSPIRED_BY_PURCHASED_TAPITEM = "APP_INSPURCHASE_TAPITEM";
    public static final String APP_INSPIRE_BY_FAV_TAPITEM = "APP_INSPIREFAVE_TAPITEM";
    public static final String APP_CART_REC_PAGE_TAPITEM = "APP_INSPIRETRENDS_TAPITEM";
    /**
     * Differs from lp_tap, which is APP_U0001_TAPLPITEM under the home stem; the two are separate
     * codes.
     */
    public static final String APP_LP_TAPITEM = "APP_LP_TAPITEM";
    //other update
    public static final String APP_LISTING_POPKEY = "APP_U0002_pop";
    public static final String APP_LISTING_2ITEM = "APP_U0002_TAPITEM";
    public static final String APP_Listing_WIDE = "APP_U0002_wide";
    public static final String APP_LISTING_MIXED = "APP_U0002_mixed";
    public static final String APP_LISTING_FINDSIM = "APP_U0002_findsim";
    public static final String APP_LISTING_RECENT = "APP_U0002_recent";
    public static final String APP_LISTING_SUGGESTION = "APP_U0002_related";
    public static final String APP_LISTING_ZERORES = "APP_U0002_zerores";
    /**
     * The _more suffix on these and on the YML and related-item fields at the end marks the
     * view-more link of the code it extends, as with APP_U0001_relateditem plus _more.
     */
    public static final String HOME_RELATED_ITEM_YOU_VIEWED_VIEW_MORE = "APP_U0001_relateditem_more";
    public static final String HOME_INSPIRED_SHOPPING_TRENDS_VIEW_MORE = "APP_U0001_trends_more";
    public static final String APP_DAILY_DEALS_ENTER_PAGE = "APP_U0001_0006";
    /**
     * LEFT and RIGHT tap codes are actions 0001 and 0002 under the daily deals stem; the home
     * view-more and page tap codes append _more and _TAPITEM instead.
     */
    public static final String APP_DAILY_DEALS_LEFT_PRO_TAP_ITEM = "APP_U0001_0006_0001";
    public static final String APP_DAILY_DEALS_RIGHT_PRO_TAP_ITEM = "APP_U0001_0006_0002";
    public static final String APP_DAILY_DEALS_HOME_VIEW_MORE = "APP_U0001_0006_more";
    public static final String APP_DAILY_DEALS_PAGE_TAPITEM = "APP_U0001_0006_TAPITEM";
    /**
     * The recent purchase codes share APP_RECENTPURCH except the menu, reorder and related
     * entries, which use the hamburger menu, order list and related-item prefixes.
     */
    public static final String APP_PURCHASE_OPEN = "APP_RECENTPURCH";
    public static final String APP_PURCHASE_BUY_AGAIN = "APP_RECENTPURCH_buyagain";
    public static final String APP_PURCHASE_MENU = "APP_HAMBMENU_recent_purchase";
    public static final String APP_PURCHASE_REORDER = "APP_MYORDERS_REORDER";
    /**
     * Equal to RELATEDITEM_ENTER and RELATEDITEM_CLICK, so related-item events from the purchase
     * flow and elsewhere arrive under the same codes.
     */
    public static final String APP_PURCHASE_RELATED = "APP_RELATEDITEM";
    public static final String APP_PURCHASE_RELATED_ITEM = "APP_RELATEDITEM_TAPITEM";
    public static final String APP_PURCHASE_FIND_SIMMILAR = "APP_RECENTPURCH_relateditem";
    /**
     * Extends the settings stem APP_U0009_0010 like the profile You May Like codes.
     */
    public static final String PROFILE_RECENTLY_CLICK = "APP_U0009_0010_recentviewed";

    public static final String PROFILE_YOU_MAY_LIKE_MORE = "APP_U0009_0010_YML_more";
    public static final String ITEM_YOU_MAY_LIKE_MORE = "APP_U0005_YML_more";
    /**
     * The item page's related-items pair follows the same rule: the base code under APP_U0005,
     * then _more for its view-more link.
     */
    public static final String ITEM_RELATED_THIS = "APP_U0005_relateditem";
    public static final String ITEM_RELATED_THIS_MORE = "APP_U0005_relateditem_more";
}
