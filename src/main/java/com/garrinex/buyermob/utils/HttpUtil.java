/*
 * Builds signed request parameters and full URLs for the buyer app's API, and sends requests
 * through the shared RestClient.client. The public legalize variants copy common fields such as
 * client type, language, channel and version into the caller's map, sign the map with getSign, and
 * wrap it in RequestParams. Each get and post overload picks a URL builder, logs the URL and
 * parameters, and then hands the URL, parameters and response handler to the client. Session state
 * is kept in a persistent cookie store: setSession stores the token as a cookie, and
 * setRequestHeaders reads the first cookie back into the XToken header.
 */
package com.garrinex.buyermob.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.net.RestClient;
import com.garrinex.libs.utils.Md5GarriNex;
import com.garrinex.libs.utils.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Names of the common request parameters that the legalize methods add; the HEADERS_ names are
     * HTTP header names used by setRequestHeaders.
     */
    static final String APPKEY = "app_key";// 申请该appkey的第三方唯一标识
    static final String APPVERSION_NEW = "version";// 客户端的版本
    static final String APPV = "v";// 协议版本
    static final String APPSIGN = "sign";// 参数签名
    static final String APPFORMATE = "format";// 当需要JSON格式返回时，传入JSON。
    static final String CLIENT = "client";
    static final String LANGUAGE = "language";
    static final String CHANNEL = "channel";
    static final String DEVICEID = "deviceId";// Android平台唯一标识
    static final String ADID = "adid";// Google AD唯一设备id
    static final String SESSION = "sessionKey";// 当请求需要用于身份认证时，需要传入此参数（具体的请求会在文档中指定）
    static final String HEADERS_SESSION = "XToken";// 当请求需要用于身份认证时，需要传入此参数（具体的请求会在文档中指定）
    static final String HEADERS_ENCODING = "Accept-Encoding";
    static final String HEADERS_DEVICE = "XDevice";

    /**
     * Evaluated when the class is first loaded, so BuyerApplication must already be able to supply
     * a user agent before any HttpUtil member is touched.
     */
    static final String APPLICATION_USER_AGENT = BuyerApplication.getUserAgent();

    /**
     * Lazily created shared instance. HttpUtil has no instance fields, so all network state lives
     * in RestClient.client and the persistent cookie store.
     */
    static HttpUtil httpUtil;

    public static HttpUtil httpUtil() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }


    /**
     * Decodes the stream as UTF-8 and joins the lines with their line breaks removed, so "a\nb"
     * yields "ab". Both readers are closed at the end, which also closes the given stream.
     */
    public final String readString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        BufferedReader br = new BufferedReader(isr);

        String buffer;
        while ((buffer = br.readLine()) != null) {
            sb.append(buffer);
        }

        isr.close();
        br.close();

        return sb.toString();
    }

    /**
     * Uses the platform default charset and writes "\n" after every line, including the last, so
     * "a\nb" yields "a\nb\n". The stream is left open; the caller owns it.
     */
    public String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        return sb.toString();
    }

    /**
     * Opens the file, reads it through convertStreamToString, and closes the file stream after a
     * successful read.
     */
    public String getStringFromFile(File file) throws Exception {
        FileInputStream fin = new FileInputStream(file);
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }

    /**
     * Sorts the keys, then concatenates key and value for each entry and appends the API secret.
     * The result is MD5-hashed and upper-cased. For example, {v=1.1, format=JSON} becomes
     * "formatJSONv1.1" followed by the secret before hashing.
     */
    private static String getSign(Map<String, String> params) {
        String sign = "";
        // A null or empty map yields an empty sign rather than a hash of the secret alone.
        if (params != null && !params.isEmpty()) {
            Set<String> keySet = (Set) params.keySet();
            List<String> myKeyList = new ArrayList<String>(keySet);
            Collections.sort(myKeyList);
            StringBuffer param = new StringBuffer();
            for (String key : myKeyList) {
                String values = (String) params.get(key);
                // An entry with a null value adds nothing, so it signs exactly as if the key were
                // absent.
                if (values != null) {
                    param.append(key);
                    param.append(values);
                }
            }
            // The secret always goes last, after the sorted pairs. Changing the sort, the
            // concatenation order or the upper-casing changes every sign value this produces.
            param.append(DebugUtil.getApiSecurity());
            LogUtil.getInstance().info("ApiHostSecurity", R.id.APP_NOTICE, "===Request Params Start====>");
            sign = Md5GarriNex.getMd5(param.toString()).toUpperCase();
        }
        return sign;
    }

    private void setUserAgent(String agent) {
        RestClient.client.setUserAgent(agent);
    }

    /**
     * The token is the value of the first cookie in the persistent store, or an empty string if
     * there are none. All three headers are added to the shared client either way.
     */
    private void setRequestHeaders() {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(BuyerApplication.getInstance());
        String token = "";
        if (myCookieStore.getCookies() != null && myCookieStore.getCookies().size() > 0) {
            token = myCookieStore.getCookies().get(0).getValue();
        }
        RestClient.client.addHeader(HEADERS_SESSION, token);
        RestClient.client.addHeader(HEADERS_ENCODING, "Accept-Encoding:gzip,deflate,sdch");
        RestClient.client.addHeader(HEADERS_DEVICE, BuyerApplication.getImei());
    }

    /**
     * Binds a persistent cookie store to the shared client and saves the token as a cookie's
     * value. setRequestHeaders later reads the first stored cookie back as the XToken header.
     */
    public void setSession(String token) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(BuyerApplication.getInstance());
        RestClient.client.setCookieStore(myCookieStore);
        BasicClientCookie newCookie = new BasicClientCookie("cookiesare", "awesome");
        newCookie.setValue(token);
        myCookieStore.addCookie(newCookie);
    }

    // 选择如何访问Android API接口
    private String formatUrl(String url) {
        // A host H becomes "H/apiWeb/mobileapp.do?", a single endpoint whose query string carries
        // the parameters.
        return url + "/apiWeb/mobileapp.do?";
    }

    // 选择如何访问Android API接口
    private String formatUrl2(String host, String url) {
        // A host H with url "order/list" becomes "H/mobileApiWeb/order/list?", so each API name
        // maps to its own path.
        return host + "/mobileApiWeb/" + url + "?";
    }

    private String getAbsoluteUrl(String relativeUrl) {
        // The URL is built from DebugUtil.getApiHost() alone and passed through UrlUtil.getApiUrl.
        // Every call on this path therefore hits the same endpoint, and the operation is named by
        // the "method" parameter that legalize adds.
        return UrlUtil.getApiUrl(formatUrl(DebugUtil.getApiHost()));
    }

    private String getAbsoluteUrl2(String relativeUrl) {
        // Joins the new API host with the relative path and passes the result through
        // UrlUtil.getApiUrl.
        return UrlUtil.getApiUrl(formatUrl2(DebugUtil.getNewApiHost(), relativeUrl));
    }

    /**
     * The same new API host setting as getAbsoluteUrl2.
     */
    private String getAbsoluteUrlHTTPS(String relativeUrl) {
        // Same path layout as getAbsoluteUrl2, but the result goes through UrlUtil.getHTTPSUrl
        // instead of getApiUrl.
        String head = DebugUtil.getNewApiHost();

        return UrlUtil.getHTTPSUrl(formatUrl2(head, relativeUrl));
    }

    /**
     * 组装公共参数
     */
    public RequestParams legalize(String method, Map<String, String> params) {
        // A non-null map is changed in place, so the keys added here stay in the caller's map
        // after the call returns.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // The replace removes the "=", leaving the key "method", whose value is the API name.
        params.put("method=".replace("=", ""), method);
        // Fixed app key, protocol version "1.1" and JSON response format, sent with every request
        // that goes through this method.
        params.put(APPKEY, "YOUR_APP_KEY");
        params.put(APPV, "1.1");
        params.put(APPFORMATE, "JSON");

        // Tablets report "androidpad" and other devices report "android".
        if (BuyerApplication.isTablet()) {
            params.put(CLIENT, "androidpad");
        } else {
            params.put(CLIENT, "android");
        }
        params.put(LANGUAGE, BuyerApplication.getBuyerAppLanguage());
        // If reading the channel or version throws, the error is printed and whichever keys were
        // not yet put are left out. The request is still built and signed.
        try {
            params.put(CHANNEL, BuyerApplication.getChannelId());
            params.put(APPVERSION_NEW, BaseUtil.getVersionCode().versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sign covers the map before the sign itself is added, and the sign goes only into
        // RequestParams, never into the map. A second call on the same map therefore puts the same
        // values again and yields the same sign.
        RequestParams requestParams = new RequestParams(params);
        requestParams.put(APPSIGN, getSign(params));
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "=============Request Params Start================");
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "Request Legalize Params>>>>>" + requestParams.toString());
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "=============Request Params End================");
        return requestParams;
    }

    /**
     * Builds the same fields as legalize2, then attaches an upload file as a multipart part named
     * "img".
     */
    public RequestParams legalize3SendMsg(String method, Map<String, String> params, File uploadFile) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        if (BuyerApplication.isTablet()) {
            params.put(CLIENT, "androidpad");
        } else {
            params.put(CLIENT, "android");
        }
        params.put(DEVICEID, BaseUtil.getUUID());
        params.put(LANGUAGE, BuyerApplication.getBuyerAppLanguage());
        // An ad id of "0" is treated as having no ad id, and the key is omitted.
        String adid = BaseUtil.getGoogleADID();
        if (!"0".equals(adid)) {
            params.put(ADID, adid);
        }

        try {
            params.put(CHANNEL, BuyerApplication.getChannelId());
            params.put(APPVERSION_NEW, BaseUtil.getVersionCode().versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The session key is added only while a login DTO exists. Any exception while reading it
        // is swallowed, and the key is simply left out.
        if (BuyerApplication.getLoginDto() != null) {
            try {
                params.put(SESSION, BuyerApplication.getLoginDto().getSessionkey());
            } catch (Exception e) {
            }
        }

        RequestParams requestParams = new RequestParams(params);
        requestParams.put(APPSIGN, getSign(params));

        // The file is attached after signing, so it never takes part in the sign. If the file
        // cannot be opened, the error is printed and the request is returned without it.
        if (uploadFile != null) {
            try {
                requestParams.put("img", uploadFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "=============Request Params Start================");
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "Request Legalize Params>>>>>" + requestParams.toString());
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "=============Request Params End================");
        return requestParams;
    }

    /**
     * Unlike legalize(method, params), this adds no method, app key, protocol version or format.
     * It does add the device id, ad id and session key before signing.
     */
    public RequestParams legalize2(String method, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        if (BuyerApplication.isTablet()) {
            params.put(CLIENT, "androidpad");
        } else {
            params.put(CLIENT, "android");
        }
        params.put(DEVICEID, BaseUtil.getUUID());
        params.put(LANGUAGE, BuyerApplication.getBuyerAppLanguage());
        String adid = BaseUtil.getGoogleADID();
        if (!"0".equals(adid)) {
            params.put(ADID, adid);
        }

        try {
            params.put(CHANNEL, BuyerApplication.getChannelId());
            params.put(APPVERSION_NEW, BaseUtil.getVersionCode().versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BuyerApplication.getLoginDto() != null) {
            try {
                params.put(SESSION, BuyerApplication.getLoginDto().getSessionkey());
            } catch (Exception e) {
            }
        }

        RequestParams requestParams = new RequestParams(params);
        requestParams.put(APPSIGN, getSign(params));
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "=============Request Params Start================");
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "Request Legalize Params>>>>>" + requestParams.toString());
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "=============Request Params End================");
        return requestParams;
    }

    /**
     * Wraps the map as given, with no common fields and no sign. getNtalk uses it for requests to
     * a caller-supplied URL.
     */
    private RequestParams legalize(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        RequestParams rt = new RequestParams(params);
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "=============Request Params Start================");
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "Request Legalize Params>>>>>" + rt.toString());
        LogUtil.getInstance().info("Http Params", R.id.http_params,
                "=============Request Params End================");
        return rt;
    }

    /**
     * Sends a GET request to the single-endpoint URL with no parameters.
     */
    public void get(String url, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request Start================");
        if (!TextUtils.isEmpty(url)) {
            LogUtil.getInstance().error("Http Get", R.id.http_get, "Request Url>>>>>" + getAbsoluteUrl(url));
        }
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request End================");
        RestClient.client.get(getAbsoluteUrl(url), asyncHttpResponseHandler);
    }

    /**
     * When api is non-empty, legalize runs once for the log line and again for the request. Both
     * runs give the same parameters and sign.
     */
    public void get(String api, Map<String, String> params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Get", R.id.http_get,
                    "Request Url>>>>>" + getAbsoluteUrl(api) + legalize(api, params));
        }
        // By this point legalize has already filled a non-null map, so the logged params include
        // the common fields. A null map stays null and is not logged.
        if (params != null && !params.isEmpty()) {
            LogUtil.getInstance().info("Http Get", R.id.http_get, "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request End================");
        RestClient.client.get(getAbsoluteUrl(api), legalize(api, params), asyncHttpResponseHandler);
    }

    /**
     * Sends a GET request to the caller's URL unchanged, with the params unsigned and no common
     * fields added.
     */
    public void getNtalk(String url, Map<String, String> params,
                         AsyncHttpResponseHandler asyncHttpResponseHandler) {
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request Start================");
        if (!TextUtils.isEmpty(url)) {
            LogUtil.getInstance().error("Http Get", R.id.http_get,
                    "Ntalk Request Url>>>>>" + url + legalize(params));
        }
        if (params != null && !params.isEmpty()) {
            LogUtil.getInstance().info("Http Get", R.id.http_get,
                    "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request End================");
        RestClient.client.get(url, legalize(params), asyncHttpResponseHandler);
    }

    /**
     * Same as the plain GET above, but the response is delivered to a JSON handler.
     */
    public void get(String api, JsonHttpResponseHandler jsonHttpResponseHandler) {
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Get", R.id.http_get,
                    "Request Url>>>>>" + getAbsoluteUrl(api));
        }
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request End================");
        RestClient.client.get(getAbsoluteUrl(api), jsonHttpResponseHandler);
    }

    /**
     * Same flow as the signed GET above, with the response delivered to a JSON handler.
     */
    public void get(String api, Map<String, String> params,
                    JsonHttpResponseHandler jsonHttpResponseHandler) {
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Get", R.id.http_get,
                    "Request Url>>>>>" + getAbsoluteUrl(api) + legalize(api, params));
        }
        if (params != null && !params.isEmpty()) {
            LogUtil.getInstance().info("Http Get", R.id.http_get, "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request End================");
        RestClient.client.get(getAbsoluteUrl(api), legalize(api, params), jsonHttpResponseHandler);
    }

    /**
     * Sends a GET request to the single-endpoint URL with no parameters and hands the raw response
     * bytes to the binary handler.
     */
    public void get(String api, BinaryHttpResponseHandler binaryHttpResponseHandler) {
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Get", R.id.http_get,
                    "Request Url>>>>>" + getAbsoluteUrl(api));
        }
        LogUtil.getInstance().info("Http Get", R.id.http_get, "=============Request End================");
        RestClient.client.get(getAbsoluteUrl(api), binaryHttpResponseHandler);
    }

    /**
     * Sends a signed POST request to the single endpoint. As with the signed GET, legalize also
     * runs for the log when api is non-empty.
     */
    public void post(String api, Map<String, String> params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Post", R.id.http_post,
                    "Request Url>>>>>" + getAbsoluteUrl(api) + legalize(api, params));
        }
        // An empty map is logged here too; only null is skipped.
        if (params != null) {
            LogUtil.getInstance().info("Http Post", R.id.http_post, "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request End================");
        RestClient.client.post(getAbsoluteUrl(api), legalize(api, params), asyncHttpResponseHandler);
    }

    /**
     * Posts to the per-path URL with multipart parameters that include the optional upload file.
     */
    public void postSendMsg(String api, Map<String, String> params, AsyncHttpResponseHandler asyncHttpResponseHandler, File uploadFile) {
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Post", R.id.http_post,
                    "Request Url>>>>>" + getAbsoluteUrl(api) + legalize(api, params));
        }
        if (params != null) {
            LogUtil.getInstance().info("Http Post", R.id.http_post, "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request End================");
        // When api is non-empty, the earlier legalize call for the log has already put the method,
        // app key, version and format into a non-null map. Those keys are then signed and sent
        // along with the legalize3SendMsg fields.
        RestClient.client.post(getAbsoluteUrl2(api), legalize3SendMsg(api, params, uploadFile),
                asyncHttpResponseHandler);
    }

    /**
     * Sends a POST request to the per-path URL, signed with the legalize2 field set.
     */
    public void post2(String api, Map<String, String> params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Post", R.id.http_post,
                    "Request Url>>>>>" + getAbsoluteUrl2(api) + legalize2(api, params));
        }
        if (params != null) {
            LogUtil.getInstance().info("Http Post", R.id.http_post, "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request End================");
        RestClient.client.post(getAbsoluteUrl2(api), legalize2(api, params), asyncHttpResponseHandler);
    }

    /**
     * Posts to a caller-supplied full URL, using the legalize2 field set and sign.
     */
    public void post_URL(String url, Map<String, String> params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request Start================");
        if (!TextUtils.isEmpty(url)) {
            LogUtil.getInstance().error("Http Post", R.id.http_post,
                    "Request Url>>>>>" + url + legalize2(url, params));
        }
        if (params != null) {
            LogUtil.getInstance().info("Http Post", R.id.http_post, "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request End================");
        // A "?" is appended to the caller's URL before sending.
        RestClient.client.post(url + "?", legalize2(url, params), asyncHttpResponseHandler);
    }

    // GET请求直接访问完整url；params只用于日志，不随请求发送
    public void get_URL(String api, Map<String, String> params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        LogUtil.getInstance().info("Http Get", R.id.http_post, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            // legalize2 still runs for this log line, so a non-null map gains the device, language
            // and session keys, even though none of them are sent.
            LogUtil.getInstance().error("Http Get", R.id.http_post,
                    "Request Url>>>>>" + api + legalize2(api, params));
        }
        if (params != null) {
            LogUtil.getInstance().info("Http Get", R.id.http_post, "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Get", R.id.http_post, "=============Request End================");
        RestClient.client.get(api, asyncHttpResponseHandler);
    }

    /**
     * Same flow as post2, but the URL is built by getAbsoluteUrlHTTPS.
     */
    public void postHTTPS(String api, Map<String, String> params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Post", R.id.http_post,
                    "Request Url>>>>>" + getAbsoluteUrlHTTPS(api) + legalize2(api, params));
        }
        if (params != null) {
            LogUtil.getInstance().info("Http Post", R.id.http_post, "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request End================");
        RestClient.client.post(getAbsoluteUrlHTTPS(api), legalize2(api, params), asyncHttpResponseHandler);
    }

    /**
     * Same flow as the signed POST above, but the response goes to a JSON handler. Params are
     * logged only when the map is non-empty.
     */
    public void post(String api, Map<String, String> params,
                     JsonHttpResponseHandler jsonHttpResponseHandler) {
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Post", R.id.http_post,
                    "Request Url>>>>>" + getAbsoluteUrl(api) + legalize(api, params));
        }
        if (params != null && !params.isEmpty()) {
            LogUtil.getInstance().info("Http Post", R.id.http_post,
                    "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request End================");
        RestClient.client.post(getAbsoluteUrl(api), legalize(api, params), jsonHttpResponseHandler);
    }

    /**
     * Sends a signed POST request to the single endpoint and hands the raw response bytes to the
     * binary handler.
     */
    public void post(String api, Map<String, String> params, BinaryHttpResponseHandler binaryHttpResponseHandler) {
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request Start================");
        if (!TextUtils.isEmpty(api)) {
            LogUtil.getInstance().error("Http Post", R.id.http_post,
                    "Request Url>>>>>" + getAbsoluteUrl(api));
        }
        if (params != null && !params.isEmpty()) {
            LogUtil.getInstance().info("Http Post", R.id.http_post,
                    "Request Params>>>>>" + params.toString());
        }
        LogUtil.getInstance().info("Http Post", R.id.http_post, "=============Request End================");
        // Sends through getAbsoluteUrl, to the same absolute form the log above prints.
        RestClient.client.post(getAbsoluteUrl(api), legalize(api, params), binaryHttpResponseHandler);
    }

    /**
     * Cancels every request on the shared client that is tied to this context; true allows
     * requests already running to be interrupted.
     */
    public void closeAll(Context context) {
        RestClient.client.cancelRequests(context, true);
    }

    /**
     * Sends an HTTP DELETE request to api exactly as given, with no host added. Nothing is sent
     * when api is empty.
     */
    public void closeAt(String api, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (!TextUtils.isEmpty(api)) {
            RestClient.client.delete(api, asyncHttpResponseHandler);
        }
    }
}
