/*
 * Gathers, as public static final constants, the names used to reach a remote buyer API: test and
 * production hosts, path prefixes, client and version tags, and one constant per remote operation.
 * Operations use two naming schemes. Dotted method names starting with dhnew sit under the api
 * list, and hyphenated module-Controller-action.do paths sit under the new api list. Several
 * operations, such as order cancel and order count, have a constant in each scheme. Many
 * operations are followed by a *_PARAM array giving that call's request parameter names in a fixed
 * order. The class has no methods, and only WAP_URL_MESSAGE and NEW_APP_INVITE_FRIENDS_LINK are
 * assembled here, both from NEWAPI_DEFAULT_HOST_PRO_HTTPS.
 */
package com.garrinex.buyermob.config;

/**
 * String fields set from literals or other constants are compile-time constants, which Java copies
 * into every class that reads them, so after changing a value each class that uses it must be
 * recompiled, not just this one.
 */
public class ApiConfig {
	/**************** default config ****************/
	// security api host config
	public static final String API_DEFAULT_HOST_TEST = "192.168.222.114";
	/**
	 * The production host is a bare name with no scheme or path, so whatever uses it has to add
	 * both.
	 */
	public static final String API_DEFAULT_HOST_PRO = "api.marketplace.example";

	/**
	 * The newer API has its own test and production hosts, separate from the API_DEFAULT_HOST_*
	 * pair above; changing one pair leaves the other untouched.
	 */
	public static final String NEWAPI_DEFAULT_HOST_TEST = "192.168.222.118";
	/**
	 * Holds the same text as NEWAPI_DEFAULT_HOST_PRO below, but only this one feeds the two https
	 * links built in this class.
	 */
	public static final String NEWAPI_DEFAULT_HOST_PRO_HTTPS = "m.marketplace.example";
	/**
	 * Not referenced anywhere in this class; changing it does not alter WAP_URL_MESSAGE or
	 * NEW_APP_INVITE_FRIENDS_LINK.
	 */
	public static final String NEWAPI_DEFAULT_HOST_PRO = "m.marketplace.example";

	/**
	 * A separate value from API_VERSION ("1.1") declared further down; neither is derived from the
	 * other.
	 */
	public static final String API_NEW_VERSION = "3.2.2";

	// api host config
	public static final String API_DEFAULT_HOST_APP = "apiWeb/mobileapp.do";
	/**
	 * Ends in a slash, so a new-scheme path can follow it directly, e.g. "mobileApiWeb/" +
	 * NEW_API_GETCARTLIST gives "mobileApiWeb/cart-Cart-getCartList.do".
	 */
	public static final String API_DEFAULT_HOST_APP2 = "mobileApiWeb/";

	/**
	 * Has the form of a query key with its equals sign, so text appended to it becomes the value;
	 * followed by API_LOGIN it reads "method=dhnew.User.Login".
	 */
	public static final String API_DEFAULT_HOST_APP_BUSINESS = "method=";

	/**
	 * Unlike the other host constants, this is a complete URL with scheme, host and the
	 * API_DEFAULT_HOST_APP path written out. It is not built from API_DEFAULT_HOST_TEST, so
	 * editing that host does not change it.
	 */
	public static final String api_test = "http://192.168.50.11/apiWeb/mobileapp.do";

	public static final String WAP_URL_MESSAGE = "https://" + NEWAPI_DEFAULT_HOST_PRO_HTTPS + "/leaveMsg.do";

	/**
	 * Ends with a query key and "=", so the value for that key is appended directly after it.
	 */
	public static final String TRACK_API = "https://secure.marketplace.example/track/clicklogapp.jsp?tttt=";
	// track post format json
	public static final String API_FORMAT_JSON = "JSON";
	// security config
	public static final String SECURIT_PWD = "YOUR_SECURIT_PWD";
	/**
	 * SECURIT_PWD, SECURIT_PRO and SECURIT_TEST are three independent values; nothing in this
	 * class chooses between the production and test one.
	 */
	public static final String SECURIT_PRO = "YOUR_SECURIT_PRO";
	/**
	 * The test counterpart of SECURIT_PRO; the name matches the *_TEST hosts, but nothing in this
	 * class links them.
	 */
	public static final String SECURIT_TEST = "YOUR_SECURIT_TEST";
	// app key config
	public static final String APPKEY = "YOUR_APP_KEY";
	// api client type
	public static final String API_CLIENT = "android";
	/**
	 * The tablet counterpart of API_CLIENT; the two values differ only by the "pad" suffix.
	 */
	public static final String API_CLIENT_TABLET = "androidpad";
	// api version
	public static final String API_VERSION = "1.1";
	// request success code
	public static final String successCode = "0x0000";

	/**************** api list ****************/
	// privacy declare from
	public static final String API_CLIENTUSER = "dhnew.App.ClientUser.Save";
	// country(zone) array
	public static final String API_COUNTRY_ZONE = "dhnew.Zones.Get";
	// register api
	public static final String API_REGISTER = "dhnew.User.Register";

	// personal center: order count
	public static final String API_ORDER_COUNT = "dhnew.Orders.Count";
	// order list: all
	public static final String API_ORDER_ALL = "dhnew.Orders.Get.New";
	// order detail api
	public static final String API_ORDER_DETAIL = "dhnew.Order.Get.New";
	// login api
	public static final String API_LOGIN = "dhnew.User.Login";
	// thirdsite login api
	public static final String API_LOGIN_THIRD = "dhnew.User.ThirdSiteLogin";

	// subsite version info
	public static final String API_VERSIONINFO = "dhnew.App.VersionInfo.Get";
	// packages top categories info
	public static final String API_CATEGORY_API = ".marketplace.example/activities/mb-app-categories.html";
	/**
	 * API_CATEGORY_API starts with a dot and holds a host suffix plus page path, so a prefix must
	 * come before it to form a URL; its parameter list has the single key "url".
	 */
	public static final String API_CATEGORY_PARAM[] = { "url" };

	// cms data api
	public static final String API_CMS = "dhnew.cms.data.Get";
	// switch shipping method
	public static final String API_CHANGEFORSHIPPING = "dhnew.Item.ChangeForShipping";
	// logout api
	public static final String API_LOGOUT = "dhnew.User.Logout";
	/* invite friends */
	// invite get
	public static final String API_INVITEINFO = "user-InviteFriends-getInviteFriendsInfo.do";
	// home module activity
	public static final String API_INVITEACTIVITY = "dhnew.App.Home.ModuleActivity";

	/* last activity */
	public static final String API_LASTACTIVITY = "dhnew.App.Activity.Last";
	/* address list */
	// address(select) list
	public static final String API_ADDRESS_ALL = "dhnew.User.Addresses.Get";
	// address default
	public static final String API_DEFAULT_ADDRESS = "dhnew.Order.Address.select";
	/**
	 * Parameter names are kept in a fixed order, with "session" last. Any code that pairs these
	 * names with values by index depends on that order.
	 */
	public static final String API_DEFAULT_ADDRESS_PARAM[] = { "ship_address_book_id", "cart_items_id", "session" };
	// cart number
	public static final String API_ORDER_CATE_NUMBER = "dhnew.Order.ItemSize.Update";
	/**
	 * Holds both "cart_item_id" and "cart_items_id" as separate keys, so the singular and plural
	 * forms must not be merged.
	 */
	public static final String API_ORDER_CATE_NUMBER_PARAM[] = { "cart_item_id", "item_count", "cart_items_id",
			"session" };
	// order remark
	public static final String API_ORDER_REMARK = "dhnew.Order.Remark.Update";
	/**
	 * Three keys: the cart item, its remark text and the session.
	 */
	public static final String API_ORDER_REMARK_PARAM[] = { "cart_item_id", "remark", "session" };
	// checkout
	public static final String API_ORDER_CHECKOUT = "dhnew.Order.Checkout";
	/**
	 * Checkout needs only the session key.
	 */
	public static final String API_ORDER_CHECKOUT_PARAM[] = { "session" };
	// buy now
	public static final String API_ORDER_BUYNOW = "dhnew.Item.BuyNow";
	/**
	 * Five keys in order: item, sku, count, supplier and session.
	 */
	public static final String API_ORDER_BUYNOW_PARAM[] = { "item_id", "skuid", "item_count", "supplierid", "session" };
	// shipping methods
	public static final String API_SELECT_SHIPPING = "dhnew.Order.ShippingMethod.select";
	/**
	 * Same shape as API_ORDER_CATE_NUMBER_PARAM, with the shipping method id in place of the item
	 * count.
	 */
	public static final String API_SELECT_SHIPPING_PARAM[] = { "cart_item_id", "shipping_method_id", "cart_items_id",
			"session" };
	// select coupon
	public static final String API_SELECT_COUPON = "dhnew.Order.Coupon.Apply";
	/**
	 * Keyed by "order_id" rather than a cart item id, unlike most of the order calls above.
	 */
	public static final String API_SELECT_COUPON_PARAM[] = { "order_id", "coupon_id", "session" };
	// preview page
	public static final String API_ORDER_PREVIEW = "dhnew.ShoppingCart.Checkout.Detail";
	/**
	 * Here "session" comes first, not last as in the neighbouring lists, so an index-based pairing
	 * cannot assume a shared position for it.
	 */
	public static final String API_ORDER_PREVIEW_PARAM[] = { "session", "cart_items_id" };
	// add coupon
	public static final String API_COUPON_ADD = "dhnew.User.Coupon.Add";
	/**
	 * Pairs the coupon code with an "rfx_id" key and the session.
	 */
	public static final String API_COUPON_ADD_PARAM[] = { "coupon_code", "rfx_id", "session" };

	// available coupon
	public static final String API_COUPON_ALL = "dhnew.User.AvailableCoupon.Get";

	/* favorite module */
	// favorite list
	public static final String API_FAVORITE = "dhnew.User.Favorites.Get";
	// favorite add or remove
	public static final String API_FAVORITE_ADD_REMOVE = "dhnew.User.Favorites.AddOrRemove";
	/**
	 * Takes only the item id, with no session key, unlike most cart and order lists.
	 */
	public static final String API_FAVORITE_ADD_REMOVE_PARAM[] = { "item_id" };

	/* dailydeals module */
	// daily deals list
	public static final String API_DAILYDEALS = "dhnew.dailydeals.data.Get";
	/* search module */
	// search hot keywords
	public static final String API_SEARCH_HOT = "dhnew.Search.TopKey.Query";
	// search suggestions of keyword
	public static final String API_SEARCH_SUGGEST = "dhnew.Search.SuggestWords.Get";
	/**
	 * Uses the one-letter keys "q" and "c" exactly as written.
	 */
	public static final String API_SUGGEST_PARAM[] = { "q", "c" };
	// search result list
	public static final String API_SEARCH = "dhnew.Items.Get";
	/**
	 * Fourteen keys. Paging uses snake_case "page_no" and "page_size", while several new-scheme
	 * lists below use camelCase "pageNo" or "pageNum", so each list must be copied as it stands.
	 */
	public static final String API_SEARCH_PARAM[] = { "query", "cid", "page_no", "page_size", "order_by", "min_order",
			"min_price", "max_price", "wholesale_only", "fs", "reviews", "m_only_deal", "session", "is_vip_buyer" };
	/* message module */
	// message box (inbox message)
	public static final String API_MESSAGE_BOX = "dhnew.Message.Get";
	// current order message
	public static final String API_MESSAGE_INFO = "dhnew.MessageDetail.Get";
	// message reply
	public static final String API_MESSAGE_REPLY = "dhnew.Message.Reply";
	// message send
	public static final String API_MESSAGE_SEND = "dhnew.Message.Send";
	// message unread count
	public static final String API_MESSAGE_UNREAD = "dhnew.MessageUread.Get";
	/* CustomerReview module */
	public static final String API_SPIN_INITSHAKE = "order-OrderReviews-initShake.do";
	/**
	 * Shares the order-OrderReviews controller with API_SPIN_INITSHAKE, and both are .do paths
	 * even though they sit in the dotted-name section.
	 */
	public static final String API_SPIN_SHAKE = "order-OrderReviews-Shake.do";
	/* Cancel Order module */
	// cancel order check
	public static final String API_ORDER_STATUS = "dhnew.Order.CanProceedToPay";
	// cancel order
	public static final String API_ORDER_CANCEL = "dhnew.Order.Cancel";
	// order has received
	public static final String API_ORDER_RECEIVED = "dhnew.Order.Complete";
	// Vat number
	public static final String API_VAT_NUMBER = "dhnew.VatNumCountry.Get";
	/**
	 * A full URL with http scheme and an explicit port that ends in "?", so query parameters are
	 * appended directly and no host prefix is needed.
	 */
	public static final String NTALK_HOST = "http://status.chat.example:88/status/?";
	/**
	 * Another hyphenated .do path placed among the dotted names.
	 */
	public static final String SEARCH_RECOMMEND_BY_VISIT = "search-Recommend-getRecomByVisit.do";

	/**************** new api list ****************/

	// remove cart item
	public static final String NEW_API_REMOVECARTITEMS = "cart-Cart-removeCartItems.do";
	// get cart list
	public static final String NEW_API_GETCARTLIST = "cart-Cart-getCartList.do";

	// get shipping method list
	public static final String NEW_API_SHIPPING_METHOD_LIST = "item-Item-shipCostAndWay.do";
	// get Coupon List ForOrder
	public static final String NEW_API_GETORDERAVALIABLECOUPONLIST = "order-Order2-getOrderAvailableCouponList.do";
	// get Coupon list for item
	public static final String NEW_GETCOUPONLIST4ITEM = "order-Order2-getCouponList4Item.do";
	// get order place info
	public static final String NEW_API_GETPLACEORDERINFO = "order-Order2-getPlaceOrderInfo.do";

	// wish list
	public static final String NEW_API_GETSAVE4LATERLIST = "cart-Cart-getSave4LaterList.do";
	/**
	 * Pairs with NEW_API_GETSAVE4LATERLIST: one fetches the saved list and this one saves an item
	 * to it, both under cart-Cart.
	 */
	public static final String NEW_API_SAVE4LATER = "cart-Cart-save4Later.do";
	// move wishlist item to cart
	public static final String NEW_API_MOVETOCART = "cart-Cart-moveToCart.do";
	// save remarks
	public static final String NEW_API_SAVEREMARKS = "order-Order-saveRemarks.do";
	// get shipping list info
	public static final String NEW_API_GETSHIPPINGADDRESSLIST = "user-Shipping-getShippingAddressList.do";
	// save shipping address
	public static final String NEW_API_SAVESHIPPINGADDRESS = "user-Shipping-saveShippingAddress.do";
	// delete shipping address by id
	public static final String NEW_API_DELETESHIPPINGADDRESS = "user-Shipping-deleteShippingAddress.do";
	// set default shipping address
	public static final String NEW_API_SETDEFAULTSHIPPINGADDRESS = "user-Shipping-setDefaultShippingAddress.do";
	// get HomePage data
	public static final String NEW_API_GETHOMEDATA = "home-Home-getHomeDatas_Jul2015.do";
	// to place order
	public static final String NEW_API_TOPLACEORDER = "order-Order2-toPlaceOrder.do";
	// get category list
	public static final String NEW_API_GETCATEGORIES = "home-Home-getCategories.do";
	// get HomePage data (new)
	public static final String NEW_API_GETHOMEDATA_new = "home-Home-getHomeDatas_Sep2016.do";
	// get search suggestions
	public static final String NEW_API_SEARCH_SUGGESTIONS = "search-Search-suggest.do";
	// get popular word
	public static final String NEW_API_SEARCH_POPULAR_WORD = "search-Search-hotKeyword.do";
	// get wide word
	public static final String New_API_SEARCH_WIDE_WORD = "search-Search-highFreqCidList.do";
	// update cart item
	public static final String NEW_API_UPDATECARTITEM = "cart-Cart-updateCartItem.do";
	// save cart item
	public static final String NEW_API_ORDERUPDATECARTITEM = "order-Order-updateCartItem.do";
	// preview order to make payment
	public static final String NEW_API_SUBMITTOPAYMENT = "order-Order-submitToPayment.do";
	// preview pay now order to make payment
	public static final String NEW_API_BUYITNOW = "order-Order2-buyItNow.do";
	// add card coupon
	public static final String NEW_API_ADDCOUPON = "order-Order2-useCoupon.do";
	// remove card coupon
	public static final String NEW_API_UNBINDCOUPON = "order-Order-unbindCoupon.do";
	// get advertisement for home page
	public static final String NEW_API_ADVERTISEMENT = "home-Home-getAdvertisement.do";
	/**
	 * A new-scheme path under biz-WordBook with no comment or parameter list of its own.
	 */
	public static final String NEW_API_COUNTRYLIST = "biz-WordBook-countrylist.do";
	// get search result list for new api
	public static final String NEW_API_SEARCH_RESULT_4NEWCOMMODITY = "search-Search-search.do";
	/**
	 * Although named for items, this path goes to the search-Recommend controller.
	 */
	public static final String NEW_API_ITEM_GETITEM = "search-Recommend-getItems.do";
	/**
	 * Together with the review summary, description and base info paths below, this fetches item
	 * detail from the item-Item controller.
	 */
	public static final String NEW_API_GETDETAILITEMDTO = "item-Item-getDetailItemDto.do";
	/**
	 * The new-scheme counterpart of API_ORDER_CANCEL, under order-MyOrders.
	 */
	public static final String New_APP_ORDER_CANCEL = "order-MyOrders-cancelOrder.do";

	/**
	 * item-Item path for the review summary.
	 */
	public static final String NEW_API_GETREVIEWSUMMARYINFO = "item-Item-getReviewSummaryInfo.do";
	/**
	 * item-Item path for the description.
	 */
	public static final String NEW_API_GETDESCRIPTION = "item-Item-getDescription.do";
	/**
	 * item-Item path for the base info.
	 */
	public static final String NEW_API_GETITEMBASEINFO = "item-Item-getItemBaseInfo.do";
	/**
	 * Adds to the cart through cart-Cart, the same controller as the get, update and remove cart
	 * paths.
	 */
	public static final String NEW_API_ADDTOCART = "cart-Cart-addToCart.do";
	/**
	 * Read side of the user-Attention pair; NEW_API_SAVEUSERATTEN writes.
	 */
	public static final String NEW_API_GETUSERATTEN = "user-Attention-getUserAttention.do";
	/**
	 * The action name is used exactly as the string spells it.
	 */
	public static final String NEW_API_SAVEUSERATTEN = "user-Attention-savaOrUpdateUserAtten.do";
	/**
	 * Binding goes through order-Order2, while NEW_API_UNBINDCOUPON goes through order-Order, so
	 * the two halves of the pair use different controllers.
	 */
	public static final String NEW_API_BINDCOUPON = "order-Order2-bindCoupon.do";
	/**
	 * Loads a page of reviews, separate from the summary fetched by NEW_API_GETREVIEWSUMMARYINFO.
	 */
	public static final String NEW_API_LOADREVIEWPAGE = "item-Item-loadReviewPage.do";
	// get ship information by address
	public static final String NEW_GETSHIPPINGMETHORD = "item-Item-getShipCostAndWay.do";
	// update ship method
	public static final String NEW_API_CHAGEORDERSHIPPINGMETHOD = "order-Order-changeOrderShippingMethod.do";
	// get summary info
	public static final String NEW_API_GETSUMMARYINFO = "home-Common-getSummaryInfo.do";
	// get buy summary by coupons
	public static final String NEW_GETBUYSUMMARY = "item-Item-getBuySummaryByCoupons.do";
	// onestepbuy
	public static final String NEW_ONESTEPBUY = "pay-OneStepBuy-oneStepBuy2.do";
	// payment
	public static final String NEW_API_PAYCARDPAY = "pay-CardPay-pay.do";
	/**
	 * Same pay-CardPay controller as NEW_API_PAYCARDPAY, with the action "payment" instead of
	 * "pay"; both remain defined.
	 */
	public static final String NEW_API_PAYCARDPAY_NEW = "pay-CardPay-payment.do";
	/**
	 * Pays through pay-WalletPay rather than pay-CardPay.
	 */
	public static final String NEW_API_PAYDHPAYPAY = "pay-WalletPay-pay.do";

	/**
	 * pay-Account path with no parameter list here.
	 */
	public static final String NEW_API_PAYACCOUNTGET = "pay-Account-get.do";

	/**
	 * pay-Audit path with no parameter list here.
	 */
	public static final String NEW_API_AUDITVERIFY = "pay-Audit-verify.do";
	/**
	 * Although named with PAY, this path belongs to the coupon-Coupon controller.
	 */
	public static final String NEW_API_PAY_FIRSTORDERDAILYCOUPON = "coupon-Coupon-firstOrderDailyCoupon.do";
	/**
	 * Adds a card; NEW_API_PAYCARDDELETE removes one, both under pay-Card.
	 */
	public static final String NEW_API_PAYCARDADD = "pay-Card-add.do";
	/**
	 * Removes a card, the other half of the pay-Card pair.
	 */
	public static final String NEW_API_PAYCARDDELETE = "pay-Card-delete.do";

	// mobile or guest visitor
	public static final String NEW_API_GUEST_VISITOR_ENTER = "user-Visitor-enter.do";

	/**
	 * Follows NEW_API_GUEST_VISITOR_ENTER in the user-Visitor group.
	 */
	public static final String NEW_API_GUEST_VISITOR_REGISTER = "user-Visitor-register.do";

	/**
	 * Third user-Visitor action, after enter and register.
	 */
	public static final String NEW_API_GUEST_VISITOR_MODIFY = "user-Visitor-modify.do";

	/* onestepbuy new interface */

	// is open onestepbuy?
	public static final String NEW_API_OSB_GETACTIVE = "pay-OneStepBuy-ActiveOneStepBuy.do";

	// get cards
	public static final String NEW_API_OSB_GETCARDS = "pay-OneStepBuy-getCardList.do";
	/**
	 * Together with NEW_API_OSB_GETACTIVE and NEW_API_OSB_GETCARDS, makes up the pay-OneStepBuy
	 * set.
	 */
	public static final String NEW_API_OSB_UPDATE = "pay-OneStepBuy-OneStepBuySwitch.do";

	/* new api */

	// card pay order status
	public static final String NEW_API_APP_ORDER_GETORDERSTATUS = "pay-CardPay-getOrderStatus.do";
	/**
	 * order-Tracking path, separate from the order-MyOrders track path further down.
	 */
	public static final String NEW_API_APP_ORDER_TRACKING_GET = "order-Tracking-get.do";
	/**
	 * A dotted name without the dhnew prefix, although it sits among the .do paths;
	 * NEW_API_ORDER_TRACK_LIST_PARAM gives its keys.
	 */
	public static final String NEW_API_ORDER_TRACK_LIST = "Mobile.third.support.getTrackInfo";
	// message
	public static final String NEW_API_MESSAGE_LIST = "msg-Msg-getMsgList.do";
	/**
	 * msg-Msg reply action.
	 */
	public static final String NEW_API_MESSAGE_REPLY = "msg-Msg-replyMsg.do";
	/**
	 * msg-Msg send action.
	 */
	public static final String NEW_API_MESSAGE_SEND = "msg-Msg-sendMsg.do";
	/**
	 * msg-Msg path for one topic's detail.
	 */
	public static final String NEW_API_MESSAGE_DETAIL = "msg-Msg-getDetailTopic.do";
	/**
	 * msg-Msg path for the count info.
	 */
	public static final String NEW_API_MESSAGE_UNREAD_COUNT = "msg-Msg-getMsgCtInfo.do";
	/**
	 * msg-Msg path that updates a mark.
	 */
	public static final String NEW_API_MESSAGE_UPDATE_MARK = "msg-Msg-updateMark.do";
	// Custom Made
	public static final String NEW_APP_CUSTOM_MADE_HISTORY = "item-Item-getCustomInfo.do";
	/**
	 * Save side of the custom-made pair; NEW_APP_CUSTOM_MADE_HISTORY reads from the same item-Item
	 * controller.
	 */
	public static final String NEW_APP_CUSTOM_MADE_SUBMIT_SIZE_REMARK = "item-Item-saveCustomInfo.do";

	/* ---- home module --- */
	// recommendations
	public static final String NEW_API_CART_RECOMMEND = "search-Recommend-getHomeRecByCardList.do";
	/**
	 * The search-Recommend recommendation paths differ only in action name: viewed here, purchase
	 * and favorite below, card list above.
	 */
	public static final String NEW_API_APP_VIEWED_RESCENTLY = "search-Recommend-getRecomByViewed.do";
	/**
	 * search-Recommend recommendations by purchase.
	 */
	public static final String NEW_API_PURCHASED_RECOMMEND = "search-Recommend-getHomeRecByPurchase.do";
	/**
	 * search-Recommend recommendations for favorites.
	 */
	public static final String NEW_API_FAVORITE_RECOMMEND = "search-Recommend-getFavoriteRecList.do";
	// find similar
	public static final String NEW_API_FIND_SIMILAR = "search-Search-findSimilar.do";
	/**
	 * A separate search-Search action from findSimilar above, with its own path.
	 */
	public static final String NEW_API_CAN_FIND_SIMILAR = "search-Search-canFindSimilar.do";
	/* ---- end ---- */

	// recent purchase category
	public static final String NEW_API_PURCHASE_CATE = "order-RecentPurchase-getRecentPurchaseCategories.do";
	// recent purchase list
	public static final String NEW_API_PURCHASE_LIST = "order-RecentPurchase-getRecentPurchaseItems.do";
	/**
	 * Uses "pageNo" for the page key, not the "pageNum" used by the seller and favorite lists.
	 */
	public static final String NEW_API_PURCHASE_LIST_PARAM[] = { "cateDispId", "timeQuantum", "pageNo", "pageSize" };
	// order track list
	public static final String NEW_API_ORDER_TRACK_LIST_PARAM[] = { "rfx_id", "session", "language" };
	/**
	 * order-Order reorder path with no parameter list here.
	 */
	public static final String NEW_ORDER_RE = "order-Order-reorder.do";
	// Seller
	public static final String NEW_API_SELLER_INFO = "store-Store-getStoreInfo.do";
	/**
	 * All three seller lists start with "supplierseq"; only the product list adds paging keys.
	 */
	public static final String NEW_API_SELLER_INFO_PARAM[] = { "supplierseq" };
	/**
	 * store-Store home list.
	 */
	public static final String NEW_API_SELLER_HOME_LIST = "store-Store-getDisplayWinList.do";
	/**
	 * Same single key as NEW_API_SELLER_INFO_PARAM.
	 */
	public static final String NEW_API_SELLER_HOME_LIST_PARAM[] = { "supplierseq" };
	/**
	 * store-Store product list.
	 */
	public static final String NEW_API_SELLER_PRODUCT_LIST = "store-Store-getAllProduct.do";
	/**
	 * Adds "pageNum" and "pageSize" after the supplier key.
	 */
	public static final String NEW_API_SELLER_PRODUCT_LIST_PARAM[] = { "supplierseq", "pageNum", "pageSize" };
	/**
	 * Element 0 is the storeFavorite path and element 1 the unStoreFavorite path, so an index
	 * picks the action.
	 */
	public static final String NEW_API_SELLER_FOLLOW[] = { "favorite-Favorite-storeFavorite.do",
			"favorite-Favorite-unStoreFavorite.do" };
	// vip club
	public static final String NEW_API_VIPCLUB_GETALLEDITORPICKS = "promo-VipClub-getAllEditorPicks.do";
	/**
	 * promo-VipClub recommendation list.
	 */
	public static final String NEW_API_VIPCLUB_GETALLRECOM = "promo-VipClub-getAllRecom.do";
	/**
	 * promo-VipClub home.
	 */
	public static final String NEW_API_VIPCLUB_GETVIPCLUBHOME = "promo-VipClub-getVipClubHome.do";
	/**
	 * A single key list declared after the three vip club paths; its name ties it to none of them
	 * in particular.
	 */
	public static final String NEW_API_VIPCLUB_LIST_PARAM[] = { "buyerId", "categoryId", "pageNum", "pageSize" };
	// My Favorite
	public static final String NEW_API_FAVORITES_GET_LIST = "favorite-Favorite-getFavoriteList.do";
	/**
	 * favorite-Favorite info path.
	 */
	public static final String NEW_API_FAVORITES_GET_SIZE = "favorite-Favorite-getFavoriteInfo.do";
	/**
	 * favorite-Favorite path that adds a favorite.
	 */
	public static final String NEW_API_FAVORITES_FAVORITE = "favorite-Favorite-favorite.do";

	/**
	 * Counterpart of NEW_API_FAVORITES_FAVORITE in the same controller.
	 */
	public static final String NEW_API_FAVORITES_REMOVE_ITEM = "favorite-Favorite-unFavorite.do";
	/**
	 * favorite-Favorite store list path.
	 */
	public static final String NEW_API_FAVORITES_GET_STORE_LIST = "favorite-Favorite-getStoreFavList.do";
	/**
	 * Starts with "itemCodes", then "pageNum" and "pageSize".
	 */
	public static final String NEW_API_FAVORITES_GET_LIST_PARAM[] = { "itemCodes", "pageNum", "pageSize" };
	/**
	 * Removal takes "itemCodes" alone.
	 */
	public static final String NEW_API_FAVORITES_REMOVE_ITEM_PARAM[] = { "itemCodes" };
	/**
	 * Holds both "pageNum" and "pageIndex" as separate keys, together with "pageSize".
	 */
	public static final String NEW_API_FAVORITES_GET_STORE_LIST_PARAM[] = { "supplierIds", "pageNum", "pageSize",
			"pageIndex" };
	// My coupon
	public static final String NEW_API_MY_COUPON_ADD = "coupon-Coupon-bindAllTypeCouponToBuyerByCouponCode.do";
	/**
	 * Lists coupons of all types, matching the bind-all-types path above it.
	 */
	public static final String NEW_API_MY_COUPON_GET_LIST = "coupon-Coupon-getMyCouponsOfAllType.do";
	/**
	 * The single camelCase key "couponCode", unlike the snake_case "coupon_code" in
	 * API_COUPON_ADD_PARAM.
	 */
	public static final String NEW_API_MY_COUPON_ADD_PARAM[] = { "couponCode" };
	/**
	 * Paging keys come first, then type and status filters.
	 */
	public static final String NEW_API_MY_COUPON_GET_LIST_PARAM[] = { "pageNum", "pageSize", "couponType",
			"couponStatus" };
	// register coupon
	public static final String NEW_API_REGIST_GET_COUPON = "coupon-Coupon-registCoupon.do";
	// Shop
	public static final String NEW_API_SHOP_SELLER_GET_LIST = "store-SellerView-getFeaturedStore.do";
	/**
	 * Paging keys first, then window type and label index.
	 */
	public static final String NEW_API_SHOP_SELLER_GET_LIST_PARAM[] = { "pageNum", "pageSize", "prodWinType",
			"labelIndex" };
	/**
	 * Element 0 adds and element 1 deletes a seller favorite, through store-SellerView rather than
	 * the favorite-Favorite paths in NEW_API_SELLER_FOLLOW.
	 */
	public static final String NEW_API_SHOP_FOLLOW[] = { "store-SellerView-addSellerFavorite.do",
			"store-SellerView-deleteSellerFavorite.do" };
	// store coupon
	public static final String NEW_API_STORE_COUPON_BIND_COUPON = "coupon-Coupon-bindCouponToBuyer.do";
	/**
	 * Reads seller coupons; NEW_API_STORE_COUPON_BIND_COUPON binds one to the buyer.
	 */
	public static final String NEW_API_STORE_COUPON_GET_LIST = "coupon-Coupon-getSellerCoupon.do";
	// daily dealse
	public static final String NEW_DAILY_DEALS_LIST = "search-Product-getDailyDeals.do";
	/**
	 * search-Product path for the deal categories, beside the deal list.
	 */
	public static final String NEW_DAILY_DEALS_BASE = "search-Product-getDailyDealsCates.do";
	// invite friends page
	public static final String NEW_APP_INVITE_FRIENDS_LINK = "https://" + NEWAPI_DEFAULT_HOST_PRO_HTTPS
			+ "/activities/promotion/app-invitefriend.html";
	// share info
	public static final String NEW_APP_SHARE_LINK = "user-InviteFriends-getShareInfo.do";
	// spin lottery
	public static final String NEW_SPIN_INIT = "order-OrderReviews-showLotteryTurntable.do";
	/**
	 * The draw step after NEW_SPIN_INIT, in the same order-OrderReviews controller as the older
	 * spin paths.
	 */
	public static final String NEW_SPIN_SHAKE = "order-OrderReviews-drawPrize.do";
	// Vat number in order preview
	public static final String NEW_APP_VAT_NUMBER = "user-Shipping-getVatNumberCountry.do";
	// EDM_SEND
	public static final String NEW_APP_EDM_SEND_REQUEST = "home-Common-sendConfirmEDMEmail.do";
	// BIND_UPDATECOUPON
	public static final String NEW_APP_BIND_UPDATECOUPON = "coupon-Coupon-appUpdateUserBindCoupon.do";
	// New Member Type
	public static final String NEW_MEMBER_INFO_LIST = "user-User-getPrimeInfo.do";
	/**
	 * user-User path, beside the prime info list.
	 */
	public static final String NEW_MEMBER_INFO = "user-User-getUserDim.do";
	/* Item feedback */
	public static final String NEW_ORDERREVIEWS_ADDREVIEWS = "order-OrderReviews-addReviews.do";
	/**
	 * Picture upload is a separate path from adding the review itself.
	 */
	public static final String NEW_ORDERREVIEWS_UPLOADREVIEWSPICTURE = "order-OrderReviews-uploadReviewsPicture.do";
	// my reviews
	public static final String NEW_API_REVIEWS_LIST = "order-OrderReviews-getMyReviews.do";
	/**
	 * Uses "pageNo", as in NEW_API_PURCHASE_LIST_PARAM.
	 */
	public static final String NEW_API_REVIEWS_LIST_PARAM[] = { "reviewType", "pageNo", "pageSize" };
	// account info
	public static final String NEW_APP_ACCOUNT_PROMOTION_ENTRANCE = "promo-Promo-proEntry4Account.do";
	/**
	 * The new-scheme counterpart of API_ORDER_COUNT, under order-MyOrders.
	 */
	public static final String NEW_APP_ORDER_COUNT = "order-MyOrders-getOrderCount.do";
	// order list: all
	public static final String NEW_APP_ORDER_ALL = "order-MyOrders-getOrderList.do";
	// order detail api
	public static final String NEW_APP_ORDER_DETAIL = "order-MyOrders-getOrderDetail.do";
	public static final String NEW_APP_ORDER_STATUS = "";
	// order track
	public static final String NEW_APP_ORDER_TRACK = "order-MyOrders-getOrderTrack.do";
	/**
	 * order-MyOrders path consulted for a cancel-order tip.
	 */
	public static final String NEW_APP_NEED_CANCEL_ORDER_TIP = "order-MyOrders-needCancelOrderTip.do";

	// order has received
	public static final String NEW_APP_ORDER_RECEIVED = "order-MyOrders-completeOrder.do";

	// Cancel order check
	public static final String NEW_APP_ORDER_PROCEEDPAY = "order-MyOrders-canProceedToPay.do";
	// feedback submit
	public static final String NEW_APP_FEEDBACK_SUBMIT = "order-OrderReviews-feedBack.do";

	// app exclusive_list
	public static final String NEW_API_APP_EXCLUSIVE_GET_LIST = "promo-AppExcDeals-getAppExcDeals.do";

	/**
	 * Despite the APP_EXCLUSIVE name, this points at search-Recommend's getRecomByLike action, not
	 * at the promo-AppExcDeals controller used by NEW_API_APP_EXCLUSIVE_GET_LIST.
	 */
	public static final String NEW_API_APP_EXCLUSIVE_GET_CATE = "search-Recommend-getRecomByLike.do";
	/**
	 * order-OrderReviews path, the same controller as the review and feedback actions.
	 */
	public static final String NEW_APP_trustpilot = "order-OrderReviews-trustPilot.do";

}
