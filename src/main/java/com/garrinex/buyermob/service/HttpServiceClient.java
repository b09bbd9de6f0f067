/*
 * Static entry points that turn the app's request needs into calls on HttpUtil.httpUtil(). Many
 * methods build a fresh HashMap of parameters and leave out optional values that are null, empty
 * or equal to a sentinel such as "0" or "-1". Where needed they add the session key from
 * BuyerApplication's login data, then pass the map, an API name and the caller's handler to one of
 * HttpUtil's get, post or post2 variants. The class holds no fields, so session, cancellation and
 * transport live behind HttpUtil. appTrack alone builds a complete tracking URL and sends it
 * through RestClient.
 */
package com.garrinex.buyermob.service;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ShopHomeActivity;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.fragment.MyCouponListFragment;
import com.garrinex.buyermob.fragment.PurchaseFragment;
import com.garrinex.buyermob.model.BuyItNowDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.HttpUtil;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.net.RestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Http处理的逻辑
 */
public class HttpServiceClient {

    /**
     * 存储cookie
     */
    public static void saveCookie(String token) {
        // The token is kept by HttpUtil rather than here, since this class stores nothing itself.
        HttpUtil.httpUtil().setSession(token);
    }

    /**
     * 取消网络请求
     */
    public static void closeRequestAll(Context context) {
        // Cancellation is delegated to HttpUtil with the given Context; this class does not track
        // requests of its own.
        HttpUtil.httpUtil().closeAll(context);
    }

    /**
     * 取消网络请求
     */
    public static void closeRequestAt(String api, JsonHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().closeAt(api, responseHandler);
    }

    /**
     * 用户登录
     */
    public static void securityLogin(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        // The caller supplies the whole parameter map; no session key is added here.
        HttpUtil.httpUtil().post("dhnew.User.Login", params, responseHandler);
    }

    /**
     * 用户注册
     */
    public static void userRegister(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().post("dhnew.User.Register", params, responseHandler);
    }

    /**
     * 搜索热门入口
     */
    public static void getSearchHot(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().get("dhnew.Search.TopKey.Query", params, responseHandler);
    }

    public static void getSearchSuggest(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().get("dhnew.Search.TopKey.Query", params, responseHandler);
    }

    /**
     * 获取ntalk链接
     */
    public static void getNtalk(String cs_url, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        // Unlike the other calls, the target comes in as cs_url rather than an API name, and
        // HttpUtil.getNtalk decides how to use it.
        HttpUtil.httpUtil().getNtalk(cs_url, params, responseHandler);
    }

    /**
     * Takes no caller parameters; the only value sent is a category page address derived from the
     * app language.
     */
    public static void getCategoryParent(AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        StringBuffer language_sb = new StringBuffer();
        language_sb.append("http://m");
        // English uses the bare m host label, while any other language code becomes its own label
        // after m, so "de" gives m.de. before the shared host and path. A null language falls into
        // the else branch, and StringBuffer writes it as the text null.
        if (TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "en")) {
            language_sb.append(".shop.example/activities/mb-app-categories.html");
        } else {
            language_sb.append('.').append(BuyerApplication.getBuyerAppLanguage())
                    .append(".shop.example/activities/mb-app-categories.html");
        }
        // The built address is sent as a parameter value under the first API_CATEGORY_PARAM key,
        // not used as the request target.
        params.put(ApiConfig.API_CATEGORY_PARAM[0], language_sb.toString().trim());
        HttpUtil.httpUtil().get("dhnew.cms.data.Get", params, responseHandler);
    }

    /**
     * These pass-through helpers serve callers that already have an API name and map; each maps
     * onto the HttpUtil method of matching name and adds no session key.
     */
    public static void defaultGet(String api, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().get(api, params, responseHandler);
    }

    public static void defaultPost(String api, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().post(api, params, responseHandler);
    }

    /**
     * The seller, VIP club, favorites, coupon, purchase, member and review calls below all go
     * through this post2 path.
     */
    public static void defaultPost2(String api, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().post2(api, params, responseHandler);
    }

    public static void defaultPost_URL(String api, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().post_URL(api, params, responseHandler);
    }

    public static void defaultGet_URL(String api, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().get_URL(api, params, responseHandler);
    }

    public static void defaultPostHTTPS(String api, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
        HttpUtil.httpUtil().postHTTPS(api, params, responseHandler);
    }

    /**
     * 下单首页
     */
    public static void getOrderPreview(String cartId, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // Here the session key is added only when it is non-empty, whereas the order calls below
        // put it unconditionally.
        if (!TextUtils.isEmpty(BuyerApplication.getLoginDto().getSessionkey())) {
            params.put(ApiConfig.API_ORDER_PREVIEW_PARAM[0], BuyerApplication.getLoginDto().getSessionkey());
        }
        // A cartId of "-1" is treated like a missing one and left out, so getOrderPreview("-1", h)
        // sends at most the session key.
        if (!TextUtils.isEmpty(cartId) && !TextUtils.equals(cartId, "-1")) {
            params.put(ApiConfig.API_ORDER_PREVIEW_PARAM[1], cartId);
        }
        HttpUtil.httpUtil().get("dhnew.ShoppingCart.Checkout.Detail", params, responseHandler);
    }

    /**
     * 下单地址更换
     */
    public static void setDefaultAddress(String aid, String cartId, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty is true for both null and "", so either kind of missing argument drops
        // that key instead of sending a blank value; the same pattern repeats in the methods
        // below.
        if (!TextUtils.isEmpty(aid)) {
            params.put(ApiConfig.API_DEFAULT_ADDRESS_PARAM[0], aid);
        }
        if (!TextUtils.isEmpty(cartId)) {
            params.put(ApiConfig.API_DEFAULT_ADDRESS_PARAM[1], cartId);
        }
        // The session key is put without an emptiness check, so this key is always in the map,
        // null value included. getLoginDto() must be non-null here or the call throws
        // NullPointerException.
        params.put(ApiConfig.API_DEFAULT_ADDRESS_PARAM[2], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("dhnew.Order.Address.select", params, responseHandler);
    }

    /**
     * 下单选择物流修改
     */
    public static void setOrderPreviewForShipping(String mid, String scid, String cartId,
                                                  AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mid)) {
            params.put(ApiConfig.API_SELECT_SHIPPING_PARAM[0], mid);
        }
        if (!TextUtils.isEmpty(scid)) {
            params.put(ApiConfig.API_SELECT_SHIPPING_PARAM[1], scid);
        }
        if (!TextUtils.isEmpty(cartId)) {
            params.put(ApiConfig.API_SELECT_SHIPPING_PARAM[2], cartId);
        }
        // Keys are taken from API_SELECT_SHIPPING_PARAM by position, with index 3 always carrying
        // the session key, so the order of each ApiConfig array must match the indexes used here.
        params.put(ApiConfig.API_SELECT_SHIPPING_PARAM[3], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("dhnew.Order.ShippingMethod.select", params, responseHandler);
    }

    /**
     * 下单选择优惠券修改
     */
    public static void setOrderPreviewForCoupon(String oid, String cpid, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(oid)) {
            params.put(ApiConfig.API_SELECT_COUPON_PARAM[0], oid);
        }
        if (!TextUtils.isEmpty(cpid)) {
            params.put(ApiConfig.API_SELECT_COUPON_PARAM[1], cpid);
        }
        params.put(ApiConfig.API_SELECT_COUPON_PARAM[2], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("dhnew.Order.Coupon.Apply", params, responseHandler);
    }

    /**
     * 物流跟踪信息
     */
    public static void getOrderTrackList(String id, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // The order id is optional, while the session key at index 1 is always put.
        if (!TextUtils.isEmpty(id)) {
            params.put(ApiConfig.NEW_API_ORDER_TRACK_LIST_PARAM[0], id);
        }
        params.put(ApiConfig.NEW_API_ORDER_TRACK_LIST_PARAM[1], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("Mobile.third.support.getTrackInfo", params, responseHandler);
    }

    /**
     * 查看订单前先下单
     */
    public static void orderBuyNow(BuyItNowDto bin, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // Each BuyItNowDto field is copied only when non-empty, so a missing sku or count is
        // omitted rather than sent blank; bin itself must not be null.
        if (!TextUtils.isEmpty(bin.getItem_id())) {
            params.put(ApiConfig.API_ORDER_BUYNOW_PARAM[0], bin.getItem_id());
        }
        if (!TextUtils.isEmpty(bin.getSkuid())) {
            params.put(ApiConfig.API_ORDER_BUYNOW_PARAM[1], bin.getSkuid());
        }
        if (!TextUtils.isEmpty(bin.getItem_count())) {
            params.put(ApiConfig.API_ORDER_BUYNOW_PARAM[2], bin.getItem_count());
        }
        if (!TextUtils.isEmpty(bin.getSupplierid())) {
            params.put(ApiConfig.API_ORDER_BUYNOW_PARAM[3], bin.getSupplierid());
        }
        params.put(ApiConfig.API_ORDER_BUYNOW_PARAM[4], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("dhnew.Item.BuyNow", params, responseHandler);
    }

    /**
     * buyNow之后才下单
     */
    public static void orderCheckOut(AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // The request names no item or cart: the session key is its only entry.
        params.put(ApiConfig.API_ORDER_CHECKOUT_PARAM[0], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("dhnew.Order.Checkout", params, responseHandler);
    }

    /**
     * 给订单添加新的优惠券
     */
    public static void addCouponForOrder(String cd, String oid, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cd)) {
            params.put(ApiConfig.API_COUPON_ADD_PARAM[0], cd);
        }
        if (!TextUtils.isEmpty(oid)) {
            params.put(ApiConfig.API_COUPON_ADD_PARAM[1], oid);
        }
        params.put(ApiConfig.API_COUPON_ADD_PARAM[2], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("dhnew.User.Coupon.Add", params, responseHandler);
    }

    /**
     * 给订单添加备注
     */
    public static void addRemarkForOrder(String cartid, String record, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cartid)) {
            params.put(ApiConfig.API_ORDER_REMARK_PARAM[0], cartid);
        }
        if (!TextUtils.isEmpty(record)) {
            // An empty or null record leaves the remark key out of the request altogether rather
            // than sending an empty string.
            params.put(ApiConfig.API_ORDER_REMARK_PARAM[1], record);
        }
        params.put(ApiConfig.API_ORDER_REMARK_PARAM[2], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("dhnew.Order.Remark.Update", params, responseHandler);
    }

    /**
     * 更改单个品项的个数或者尺寸
     */
    public static void changeNumberForOrder(String sizeStr, String cate_number, String cartId,
                                            AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(sizeStr)) {
            params.put(ApiConfig.API_ORDER_CATE_NUMBER_PARAM[0], sizeStr);
        }
        if (!TextUtils.isEmpty(cate_number)) {
            params.put(ApiConfig.API_ORDER_CATE_NUMBER_PARAM[1], cate_number);
        }
        if (!TextUtils.isEmpty(cartId)) {
            params.put(ApiConfig.API_ORDER_CATE_NUMBER_PARAM[2], cartId);
        }
        params.put(ApiConfig.API_ORDER_CATE_NUMBER_PARAM[3], BuyerApplication.getLoginDto().getSessionkey());
        HttpUtil.httpUtil().get("dhnew.Order.ItemSize.Update", params, responseHandler);
    }

    /**
     * seller信息
     **/
    public static void getSellerInfo(String sp_id, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(sp_id)) {
            params.put(ApiConfig.NEW_API_SELLER_INFO_PARAM[0], sp_id);
        }
        // Seller calls add no session key. With an empty sp_id the map stays empty and is still
        // posted.
        defaultPost2("store-Store-getStoreInfo.do", params, responseHandler);
    }

    /**
     * seller主页列表
     **/
    public static void getSellerHomeList(String sp_id, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(sp_id)) {
            params.put(ApiConfig.NEW_API_SELLER_HOME_LIST_PARAM[0], sp_id);
        }

        defaultPost2("store-Store-getDisplayWinList.do", params, responseHandler);
    }

    /**
     * seller产品列表
     **/
    public static void getSellerProductList(String sp_id, int page, int pagesize, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(sp_id)) {
            params.put(ApiConfig.NEW_API_SELLER_PRODUCT_LIST_PARAM[0], sp_id);
        }
        // Page values are always sent, turned into text by concatenation, so page 2 and pagesize
        // 20 become "2" and "20". No range check is done, and 0 or negative values go out as
        // written.
        params.put(ApiConfig.NEW_API_SELLER_PRODUCT_LIST_PARAM[1], "" + page);
        params.put(ApiConfig.NEW_API_SELLER_PRODUCT_LIST_PARAM[2], "" + pagesize);

        defaultPost2("store-Store-getAllProduct.do", params, responseHandler);
    }

    /**
     * vipClub recommend 列表
     **/
    public static void getVipClubRecommendList(String userid, String cj_id, int page, int pagesize,
                                               AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(userid)) {
            params.put(ApiConfig.NEW_API_VIPCLUB_LIST_PARAM[0], userid);
        }
        if (!TextUtils.isEmpty(cj_id)) {
            params.put(ApiConfig.NEW_API_VIPCLUB_LIST_PARAM[1], cj_id);
        }
        params.put(ApiConfig.NEW_API_VIPCLUB_LIST_PARAM[2], "" + page);
        params.put(ApiConfig.NEW_API_VIPCLUB_LIST_PARAM[3], "" + pagesize);

        defaultPost2("promo-VipClub-getAllRecom.do", params, responseHandler);
    }

    /**
     * vipClub pick列表
     **/
    public static void getVipClubPickList(String userid, String cj_id, int page, int pagesize,
                                          AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(userid)) {
            params.put(ApiConfig.NEW_API_VIPCLUB_LIST_PARAM[0], userid);
        }
        // Unlike getVipClubRecommendList, which sends a cj_id of "0", this method treats "0" like
        // an empty id and drops it.
        if (!TextUtils.isEmpty(cj_id) && !TextUtils.equals("0", cj_id)) {
            params.put(ApiConfig.NEW_API_VIPCLUB_LIST_PARAM[1], cj_id);
        }
        params.put(ApiConfig.NEW_API_VIPCLUB_LIST_PARAM[2], "" + page);
        params.put(ApiConfig.NEW_API_VIPCLUB_LIST_PARAM[3], "" + pagesize);

        defaultPost2("promo-VipClub-getAllEditorPicks.do", params, responseHandler);
    }

    /**
     * 收藏的分类列表
     **/
    public static void getFavoritesList(int p, int pz, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();

        // The favorites code is read from stored preferences rather than taken as an argument, and
        // it is sent only when non-empty.
        if (!TextUtils.isEmpty(PreferenceUtil.getFavoritesCode())) {
            params.put(ApiConfig.NEW_API_FAVORITES_GET_LIST_PARAM[0], PreferenceUtil.getFavoritesCode());
        }
        params.put(ApiConfig.NEW_API_FAVORITES_GET_LIST_PARAM[1], "" + p);
        params.put(ApiConfig.NEW_API_FAVORITES_GET_LIST_PARAM[2], "" + pz);

        defaultPost2("favorite-Favorite-getFavoriteList.do", params, responseHandler);
    }

    /**
     * 删除收藏item
     **/
    public static void removeFavoritesItem(String favId, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(favId)) {
            params.put(ApiConfig.NEW_API_FAVORITES_REMOVE_ITEM_PARAM[0], favId);
        }

        defaultPost2("favorite-Favorite-unFavorite.do", params, responseHandler);
    }

    /**
     * My Coupon 列表
     **/
    public static void getMyCouponList(int p, int pz, MyCouponListFragment.MyCouponFilter filter,
                                       AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // All four values are put unconditionally; filter must be non-null, and its getType and
        // getStatus results go straight into the map, null included.
        params.put(ApiConfig.NEW_API_MY_COUPON_GET_LIST_PARAM[0], String.valueOf(p));
        params.put(ApiConfig.NEW_API_MY_COUPON_GET_LIST_PARAM[1], String.valueOf(pz));
        params.put(ApiConfig.NEW_API_MY_COUPON_GET_LIST_PARAM[2], filter.getType());
        params.put(ApiConfig.NEW_API_MY_COUPON_GET_LIST_PARAM[3], filter.getStatus());
        defaultPost2("coupon-Coupon-getMyCouponsOfAllType.do", params, responseHandler);
    }

    /**
     * 店铺seller列表
     **/
    public static void getShopSellerList(ShopHomeActivity.ShopFilter filter, int p, int pz,
                                         AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ApiConfig.NEW_API_SHOP_SELLER_GET_LIST_PARAM[0], String.valueOf(p));
        params.put(ApiConfig.NEW_API_SHOP_SELLER_GET_LIST_PARAM[1], String.valueOf(pz));
        params.put(ApiConfig.NEW_API_SHOP_SELLER_GET_LIST_PARAM[2], filter.getType());
        // A tab of "0" is left out, while any other value, null included, is sent, since
        // TextUtils.equals treats null and "0" as unequal.
        if (!TextUtils.equals(filter.getTab(), "0")) {
            params.put(ApiConfig.NEW_API_SHOP_SELLER_GET_LIST_PARAM[3], filter.getTab());
        }
        // The endpoint comes from the filter, so the same parameter keys are posted to whichever
        // API the filter names.
        defaultPost2(filter.getApi(), params, responseHandler);
    }

    public static void getMemberInfo(AsyncHttpResponseHandler responseHandler) {
        // Passes null instead of a map, leaving HttpUtil.post2 to make the request without
        // parameters; getPurchaseFilter does the same.
        defaultPost2("user-User-getPrimeInfo.do", null, responseHandler);
    }

    public static void sendMessageWithFile(String api, Map<String, String> params, AsyncHttpResponseHandler responseHandler, File file) {
        // This is the only method here that takes a File; it goes to HttpUtil.postSendMsg together
        // with the map.
        HttpUtil.httpUtil().postSendMsg(api, params, responseHandler, file);
    }

    public static void getPurchaseFilter(AsyncHttpResponseHandler responseHandler) {
        defaultPost2("order-RecentPurchase-getRecentPurchaseCategories.do", null, responseHandler);
    }

    /**
     * my Purchase列表
     **/
    public static void getPurchaseList(int p, int pz, PurchaseFragment.MyPurchaseFilter filter,
                                       AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // Category "0" is omitted. The time value is always put, even when empty or null.
        if (!TextUtils.equals(filter.getCate(), "0")) {
            params.put(ApiConfig.NEW_API_PURCHASE_LIST_PARAM[0], filter.getCate());
        }
        params.put(ApiConfig.NEW_API_PURCHASE_LIST_PARAM[1], filter.getTime());
        params.put(ApiConfig.NEW_API_PURCHASE_LIST_PARAM[2], String.valueOf(p));
        params.put(ApiConfig.NEW_API_PURCHASE_LIST_PARAM[3], String.valueOf(pz));
        defaultPost2("order-RecentPurchase-getRecentPurchaseItems.do", params, responseHandler);
    }

    /**
     * my reviews列表
     **/
    public static void getReviewList(int o, int p, int z, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // An o of 0 is not sent, while p and z always are, so getReviewList(0, 1, 10) puts just
        // two entries, "1" and "10".
        if (o != 0) {
            params.put(ApiConfig.NEW_API_REVIEWS_LIST_PARAM[0], String.valueOf(o));
        }
        params.put(ApiConfig.NEW_API_REVIEWS_LIST_PARAM[1], String.valueOf(p));
        params.put(ApiConfig.NEW_API_REVIEWS_LIST_PARAM[2], String.valueOf(z));
        defaultPost2("order-OrderReviews-getMyReviews.do", params, responseHandler);
    }

    /**
     * 收藏的店铺列表
     **/
    public static void getFavoriteStoreList(int grid, int p, int pz, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> params = new HashMap<String, String>();

        // The stored favorites-store value goes out only when grid is 1 and the value is
        // non-empty, while grid itself is always sent. Grid 0 therefore yields three entries, and
        // grid 1 with a stored value yields four.
        if (!TextUtils.isEmpty(PreferenceUtil.getFavoritesStore()) && grid == 1) {
            params.put(ApiConfig.NEW_API_FAVORITES_GET_STORE_LIST_PARAM[0], PreferenceUtil.getFavoritesStore());
        }
        params.put(ApiConfig.NEW_API_FAVORITES_GET_STORE_LIST_PARAM[1], "" + grid);
        params.put(ApiConfig.NEW_API_FAVORITES_GET_STORE_LIST_PARAM[2], "" + p);
        params.put(ApiConfig.NEW_API_FAVORITES_GET_STORE_LIST_PARAM[3], "" + pz);

        defaultPost2("favorite-Favorite-getStoreFavList.do", params, responseHandler);
    }

    /**
     * Builds a GET URL whose one query value is a list of fields joined by %5E, the
     * percent-encoded caret. The fields run: device UUID, user id, encoded device and SDK info,
     * channel id, language, platform name, a fixed version label, a literal null, then id[0] with
     * the client id, then the remaining ids. It then fires the request.
     */
    public static void appTrack(String... id) {
        StringBuffer url = new StringBuffer();
        url.append("https://secure.shop.example/track/clicklogapp.jsp?tttt=");
        url.append(BaseUtil.getUUID()).append("%5E");
        // A missing login or user writes the text null, so the fields after it keep their
        // positions.
        if (BuyerApplication.getLoginDto() != null && BuyerApplication.getLoginDto().getUser() != null) {
            url.append(BuyerApplication.getLoginDto().getUser().getUserid()).append("%5E");
        } else {
            url.append("null").append("%5E");
        }
        try {
            // Device and SDK info are joined with an underscore and URL-encoded as UTF-8, so
            // spaces or separators inside them cannot break the caret-delimited list.
            url.append(
                    TextUtils.isEmpty(BuyerApplication.getDeviceInfo() + "_" + BuyerApplication.getSdkInfo()) ? "null"
                            : URLEncoder.encode(BuyerApplication.getDeviceInfo() + "_" + BuyerApplication.getSdkInfo(), "utf-8"))
                    .append("%5E");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch does not run in practice; if it did,
            // this field and its separator would be absent.
            e.printStackTrace();
        }
        url.append(BuyerApplication.getChannelId()).append("%5E");
        url.append(BuyerApplication.getBuyerAppLanguage()).append("%5E");
        // Tablets and phones write different platform names in the same position.
        if (BuyerApplication.isTablet()) {
            url.append("buyerAndroidPad").append("%5E");
        } else {
            url.append("buyerAndroid").append("%5E");
        }
        url.append("3.0.0beta").append("%5E");
        url.append("null").append("%5E");
        // With no ids, the URL ends after the literal null field. With one id, it ends with the
        // client id, or null when that is empty, and no trailing separator.
        if (id.length > 0) {
            url.append(id[0]).append("%5E");
            url.append(TextUtils.isEmpty(BaseUtil.getClientId()) ? "null" : BaseUtil.getClientId());
        }
        if (id.length > 1) {
            for (int ii = 1; ii < id.length; ii++) {
                // Index 5 becomes version=<versionName>, with ~ and id[5] appended unless id[5] is
                // the string "null". For example, appTrack("a","b","c","d","e","f","g") ends with
                // a%5E<clientId>%5Eb%5Ec%5Ed%5Ee%5Eversion=<versionName>~f%5Eg.
                if (ii == 5) {
                    url.append("%5E").append("version=" + BaseUtil.getVersionCode().versionName);
                    if (!"null".equals(id[ii])) {
                        url.append("~" + id[ii]);
                    }
                } else {
                    url.append("%5E").append(id[ii]);
                }
            }
        }
        LogUtil.getInstance();
        // The full URL is written through LogUtil.error, tagged with R.id.http_get, before it is
        // sent.
        LogUtil.error("Http Track", R.id.http_get, "Request Url>>>>>" + url.toString());
        // The URL goes through RestClient.client directly rather than HttpUtil, with a new plain
        // AsyncHttpResponseHandler, so the result is not passed back to any caller.
        RestClient.client.get(url.toString(), new AsyncHttpResponseHandler());
    }
}
