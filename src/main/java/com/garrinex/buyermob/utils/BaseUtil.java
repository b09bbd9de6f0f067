/*
 * Static helpers shared across the buyer app cover input checks (email, nickname, password, card
 * numbers), pixel and text measurement, screen queries, an APK download that drives a progress
 * dialog, and currency and number formatting. Most methods are get/save pairs over
 * PreferenceUtil.getPreferences(), each with a fixed key and a default (usually "0") that callers
 * treat as "not set". getUUID and getGoogleADID build on that default: when they see it, they
 * create or fetch the value and store it for later calls. Methods that call
 * BuyerApplication.getInstance() need the application object to exist first.
 */
package com.garrinex.buyermob.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseUtil {
    /**
     * Fixes both the size of the digit array in getCheckDigit and the index where isAECard reads
     * the check digit (14), so card input must be at most this many digits for the array and at
     * least this many for the substring.
     */
    private static int AE_PAN_NUMBER_LENGTH = 15; // American Express

    /**
     * 转为大写，非字母数字字符替换为_
     *
     * @param str
     * @return
     */
    public static String sanitize(String str) {
        // Upper-casing first means the class only has to keep ASCII letters and digits, so "a-b c"
        // becomes "A_B_C".
        return str.toUpperCase().replaceAll("[^A-Za-z0-9]", "_");
    }

    /**
     * 判断网络是否打开
     *
     * @param context
     * @return
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; otherwise the result is whether the active network
        // reports itself available.
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * 判断是否是邮箱
     *
     * @param email
     * @return
     */
    public static boolean checkEmail(String email) {
        if (email != null && !"".equals(email)) {
            Pattern p = Pattern
                    .compile("[A-Z0-9a-z._-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
            Matcher m = p.matcher(email);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * 判断是否是昵称
     *
     * @param nickname
     * @return
     */
    public static boolean checkNickname(String nickname) {
        if (nickname != null && !"".equals(nickname)) {
            // The * would accept an empty string, but the guard above already rejects it, so only
            // non-empty ASCII letter/digit strings pass: "ab12" passes, "ab_12" fails.
            Pattern p = Pattern.compile("^[0-9a-zA-Z]*$");
            Matcher m = p.matcher(nickname);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * 判断字符串是否有值，如果为null或是全为空格则返回false
     *
     * @param value
     * @return
     */
    public static boolean hasValue(String value) {
        // Trimming first means a string of only spaces counts as having no value.
        if (value == null || "".equals(value.trim())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断密码
     *
     * @param password
     * @return
     */
    public static boolean checkPassword(String password) {
        if (password != null && !"".equals(password)) {
            Pattern p = Pattern
                    .compile("^(?!\\D+$)(?![^a-zA-Z]+$)[\\S]{5,29}$");
            Matcher m = p.matcher(password);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * 获取assets目录下面的文件
     *
     * @param fileName
     * @param context
     * @return
     */
    public static String getFromAssets(String fileName, Context context) {
        // readLine strips line endings and lines are joined with nothing between them, so the
        // result is the asset text with its newlines removed. Any failure, including a missing
        // asset, yields "". The reader uses the platform default charset.
        String Result = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context
                    .getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 11 dp at
        // density 1.5 gives 16.5 + 0.5 = 17 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 17 px at density 1.5 gives 11.33 + 0.5, truncated to 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据sp转成像素
     *
     * @param context
     * @param sp
     * @return
     */
    public static float SpToPixels(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, and the result is left as an
        // unrounded float.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float pixels = sp
                * scaledDensity;
        return pixels;
    }

    /**
     * 算出某字体的基准线下默认的高度为多少
     *
     * @param textSize 以像素(px)为单位的字体大小
     * @param typeface 默认为null
     * @return
     */
    public static int measureSingleTextHeight(float textSize, Typeface typeface) {
        float mTextSize;
        TextPaint mTextPaint;

        mTextSize = textSize;
        // A fresh paint per call, set up like drawn text with anti-aliasing and subpixel
        // positioning, so measurements match rendering and no state is shared between calls.
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
        Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();
        mTextPaint.getFontMetrics(mFontMetrics);
        // FontMetrics.ascent is negative (distance above the baseline), so it is negated and
        // rounded up. An ascent of -18.4 gives 19. Descent below the baseline is not included.
        return (int) Math.ceil(0f - mFontMetrics.ascent);
    }

    /**
     * 获取一串字符的长度
     *
     * @param text
     * @param textSize
     * @param typeface
     * @return
     */
    public static int measureSingleTextWidth(CharSequence text, float textSize,
                                             Typeface typeface) {
        TextPaint mTextPaint;
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
        // Measures the whole sequence and rounds up so the last fractional pixel is not cut off;
        // text must not be null.
        return (int) Math.ceil(mTextPaint.measureText(text, 0, text.length()));
    }

    /**
     * 从服务器上获取文件
     *
     * @param filepath
     * @return
     * @throws Exception
     */
    public static File getFileFromServer(String filepath, ProgressDialog pd)
            throws Exception {

        // 如果相等的话表示sdcard可用
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // When external storage is not mounted, the method returns null without opening any
            // connection. Otherwise the download always goes to the same file name in the storage
            // root, replacing any earlier copy.
            URL url = new URL(filepath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
            // The timeout must be set before getContentLength, because that call is what opens the
            // connection.
            conn.setConnectTimeout(5000);
            // Maximum and progress are both integer KiB, so they stay on one scale. A missing
            // length (-1) gives a maximum of 0.
            pd.setMax(conn.getContentLength() / 1024);
            is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(),
                    "buyer-app.apk");
            fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Each chunk of up to 1 KiB is written, then the running total is pushed to the
            // dialog.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total / 1024);
            }
            // Streams are closed here on success and again in finally, which also runs when an
            // exception escapes to the caller.
            fos.close();
            bis.close();
            is.close();
            return file;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The connection is released after the streams on both the success and the failure
                // path.
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 获取设备的唯一标识
     *
     * @return
     */
    public static String getUUID() {
        // "0" marks an ID that has not been generated yet. The first call creates a random UUID
        // and commits it synchronously, so later calls and app restarts return the same value
        // until preferences are cleared.
        String uuid = PreferenceUtil.getPreferences().getString("uuid", "0");
        if ("0".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtil.getPreferences().edit().putString("uuid", uuid)
                    .commit();
        }

        return uuid;
    }

    /**
     * 获取用户类型
     */
    public static String getUserType() {
        String deviceUserType = PreferenceUtil.getPreferences().getString(
                "deviceUserType", "0");
        // The "0" default is turned into null, so saving "0" also reads back as null.
        return "0".equals(deviceUserType) ? null : deviceUserType;
    }

    /**
     * 保存用户类型
     */
    public static void saveUserType(String deviceUserType) {
        // commit() writes synchronously and returns whether it succeeded. That result is ignored
        // here and in every other save method of this class.
        PreferenceUtil.getPreferences().edit()
                .putString("deviceUserType", deviceUserType).commit();
    }

    /**
     * 保存clientId
     *
     * @param clientId
     */
    public static void saveClientId(String clientId) {
        PreferenceUtil.getPreferences().edit()
                .putString("clientId", clientId).commit();
    }


    /**
     * 获取clientId
     */
    public static String getClientId() {
        // Unlike getUserType, the "0" default is returned as is, so callers must compare against
        // "0" themselves.
        String clientId = PreferenceUtil.getPreferences().getString("clientId", "0");
        return clientId;
    }

    /**
     * 保存sex
     *
     * @param sex
     */
    public static void saveUserGender(String sex) {
        PreferenceUtil.getPreferences().edit()
                .putString("userGender", sex).commit();
    }

    /**
     * 获取性别
     */
    public static String getUserGender() {
        // Defaults to "-1" rather than the usual "0".
        String sex = PreferenceUtil.getPreferences().getString("userGender", "-1");
        return sex;
    }

    /**
     * 保存引导页条目的 ID
     */
    public static void saveGuidanceUrlId(String urlAction) {
        PreferenceUtil.getPreferences().edit()
                .putString("guidanceUrlId", urlAction).commit();
    }

    /**
     * 获取引导页条目的 ID
     */
    public static String getGuidanceUrlId() {
        String urlAction = PreferenceUtil.getPreferences().getString(
                "guidanceUrlId", "0");
        return urlAction;
    }

    /**
     * 保存引导页评论置顶的值
     */
    public static void saveGuidanceReview(String urlAction) {
        PreferenceUtil.getPreferences().edit()
                .putString("guidanceReviewTop", urlAction).commit();
    }

    /**
     * 获取引导页评论置顶的值
     */
    public static String getGuidanceReview() {
        String urlAction = PreferenceUtil.getPreferences().getString(
                "guidanceReviewTop", "0");
        return urlAction;
    }


    /**
     * 保存VipBuyerType
     */
    public static void saveVipBuyerType(String vipBuyerType) {
        PreferenceUtil.getPreferences().edit()
                .putString("vipBuyerType", vipBuyerType).commit();
    }

    /**
     * 获取VipBuyerType
     */
    public static String getVipBuyerType() {
        String vipBuyerType = PreferenceUtil.getPreferences().getString(
                "vipBuyerType", "0");
        return vipBuyerType;
    }

    /**
     * 保存箭头值
     */
    public static void saveVipArrow(String vip_arrow) {
        PreferenceUtil.getPreferences().edit()
                .putString("vip_arrow", vip_arrow).commit();
    }

    /**
     * 获取箭头值
     */
    public static String getVipArrow() {
        String vip_arrow = PreferenceUtil.getPreferences().getString(
                "vip_arrow", "1");
        // The default here is "1", not "0".
        return vip_arrow;
    }

    /**
     * 保存buyerId
     *
     * @param buyerId
     */
    public static void saveBuyerId(String buyerId) {
        PreferenceUtil.getPreferences().edit()
                .putString("buyerId", buyerId).commit();
    }

    /**
     * 保存是否为游客
     *
     * @param userGuest
     */
    public static void saveUserGuest(String userGuest) {
        PreferenceUtil.getPreferences().edit()
                .putString("user_isguest", userGuest).commit();
    }


    /**
     * 获取buyerId
     */
    public static String getBuyerId() {
        String vipBuyerType = PreferenceUtil.getPreferences().getString(
                "buyerId", "0");
        return vipBuyerType;
    }

    /**
     * 获取是否为游客
     */
    public static String getUserGuest() {
        String vipBuyerType = PreferenceUtil.getPreferences().getString(
                "user_isguest", "0");
        return vipBuyerType;
    }


    /**
     * 保存邀请好友的状态
     */
    public static void saveInviteStatus() {
        // Always stores "1"; nothing in this class writes any other value under this key.
        PreferenceUtil.getPreferences().edit()
                .putString("inviteStatus", "1").commit();
    }


    /**
     * 获取邀请好友的状态
     */
    public static String getInviteStatus() {
        String inviteStatus = PreferenceUtil.getPreferences().getString(
                "inviteStatus", "0");
        return inviteStatus;
    }

    /**
     * 保存PopViewDate
     */
    public static void savePopViewDate(String vip_arrow) {
        PreferenceUtil.getPreferences().edit()
                .putString("popViewDate", vip_arrow).commit();
    }

    /**
     * 获取PopViewDate
     */
    public static String getPopViewDate() {
        String popViewDate = PreferenceUtil.getPreferences().getString(
                "popViewDate", "0");
        return popViewDate;
    }

    /**
     * 保存googleADID
     */
    public static void saveGoogleADID(String value) {
        PreferenceUtil.getPreferences().edit().putString("google_adid", value)
                .commit();
    }

    /**
     * 获取googleADID
     */
    public static String getGoogleADID() {
        String adId = PreferenceUtil.getPreferences().getString("google_adid",
                "0");
        // With no cached ID, this returns "0" at once and starts a background fetch, so only a
        // later call sees the saved value. Each call made while the value is still "0" starts
        // another thread.
        if ("0".equals(adId)) {
            getIdThread();
        }
        return adId;
    }

    /**
     * 在后台线程中获取googleADID并保存
     */
    public static void getIdThread() {
        // The advertising-ID lookup blocks and is not allowed on the main thread, so it runs on a
        // new thread. The loop makes four attempts (i = 0..3) and keeps going after a success, so
        // the same ID can be saved more than once.
        new Thread() {
            @Override
            public void run() {
                /** 请求4次 */
                for (int i = 0; i <= 3; i++) {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient
                                .getAdvertisingIdInfo(BuyerApplication.getInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A null or empty ID is not saved, which leaves "0" in place so the next
                        // getGoogleADID call tries again.
                        if (adInfo != null
                                && !TextUtils.isEmpty(adInfo.getId())) {
                            saveGoogleADID(adInfo.getId());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 当前选中的类目
     *
     * @param category
     */
    public static void saveCategory(String category) {
        PreferenceUtil.getPreferences().edit().putString("category", category)
                .commit();
    }

    /**
     * 当前选中的类目
     *
     * @return
     */
    public static String getCategory() {
        String category = PreferenceUtil.getPreferences().getString("category",
                "0");
        return category;
    }

    /**
     * 筛选弹框中是否萌营养服饰
     *
     * @param filter_meng
     */
    public static void saveFilterMeng(String filter_meng) {
        PreferenceUtil.getPreferences().edit()
                .putString("filter_meng", filter_meng).commit();
    }

    /**
     * 筛选弹框中是否萌营养服饰
     *
     * @return
     */
    public static String getFilterMeng() {
        String category = PreferenceUtil.getPreferences().getString(
                "filter_meng", "0");
        return category;
    }

    /**
     * 100 以内直接显示原数3位数以上显示99+
     *
     * @param number
     * @return
     */
    public static String getNumberForString(int number) {
        // 99 gives "99"; 100 and above give "99+".
        return number < 100 ? (number + "") : "99+";
    }

    // 获取当前应用的PackageInfo
    public static PackageInfo getVersionCode() {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 request only basic package data. If the lookup fails, null is returned and
            // callers must check for it.
            packageInfo = BuyerApplication
                    .getInstance()
                    .getPackageManager()
                    .getPackageInfo(
                            BuyerApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 进行Luhn算法确定输入的是否是visa或者master卡卡号 Luhn算法 可以验证卡号是否合理，与银联无关 1.
     * 将未带校验位的 15（或 16）位卡号从右依次编号为 1 到 15（或 16），位于奇数位号上的数字乘以 2 2.
     * 将奇位乘积的个十位全部相加，再加上所有偶数位上的数字 3. 将加法和加上校验位能被 10 整除 4. 读出的卡号符合 Luhn 规则
     *
     * @param sCardNo 卡号
     * @return 是卡号 返回true，反之返回false
     */
    public static boolean isVisaOrMastercard(String sCardNo) {
        boolean bResult = false;
        int iOddSum = 0;
        int iEvenSum = 0;
        boolean bIsOdd = true;

        // Walks the digits from right to left. The rightmost digit and every second one after it
        // are added as they are; the others are doubled, and 9 is taken off when the result is
        // over 9. Example "79927398713": plain digits sum to 42, doubled ones to 28, total 70, so
        // the result is true. An empty string sums to 0 and returns true; a non-digit throws
        // NumberFormatException.
        for (int i = sCardNo.length() - 1; i >= 0; i--) {
            int iNum = Integer.parseInt(sCardNo.substring(i, i + 1));

            if (bIsOdd) {
                iOddSum += iNum;
            } else {
                iNum = iNum * 2;

                if (iNum > 9) {
                    iNum -= 9;
                }

                iEvenSum += iNum;
            }

            // Flips which sum the next digit goes to.
            bIsOdd = bIsOdd ? false : true;
        }

        bResult = (iEvenSum + iOddSum) % 10 != 0 ? false : true;
        return bResult;
    }

    /**
     * AE卡进行校验
     */
    public static boolean isAECard(String pan) {

        // substring(14) is everything from the 15th character on, which for a 15-digit number is
        // just its last digit; a shorter string throws.
        return getCheckDigit(pan).equals(pan.substring(AE_PAN_NUMBER_LENGTH - 1));
    }

    /**
     * 检测美国运通卡规则，将前14位从右依次编号1,2,3,4...。 奇偶交错，这14位奇偶位和为n. 修改偶位数字（*2，两位数则取个位数+十位）
     * 将奇偶位和相加，计作m。 和再加上第15位 得最值尾数应是0
     */
    public static String getCheckDigit(String pan) {

        // Every character of pan is parsed, so more than 15 characters overflow the array, and
        // fewer leave zeros at the end.
        int[] panNubmers = new int[AE_PAN_NUMBER_LENGTH];
        for (int i = 0; i < pan.length(); i++) {
            panNubmers[i] = Integer.parseInt("" + pan.charAt(i));
        }
        int sum = 0;
        // Starts at index 13 and skips the check digit at index 14. Odd indices are doubled, which
        // for a 15-digit number are the digits in even positions counted from the right of the
        // first 14.
        for (int i = AE_PAN_NUMBER_LENGTH - 2; i >= 0; --i) {

            if (1 == i % 2) {
                sum += sumInt(panNubmers[i] * 2);
            } else {
                sum += panNubmers[i];
            }
        }
        // 若尾数不是0则用10减去尾数获得 检验码
        int checkNumOfCaculate = 0;
        if (sum % 10 == 0) {
            checkNumOfCaculate = 0;
        } else {
            // The check digit tops the sum up to a multiple of 10: a sum of 67 gives 3, a sum of
            // 70 gives 0.
            checkNumOfCaculate = 10 - sum % 10;
        }
        return checkNumOfCaculate + "";
    }

    private static int sumInt(int number) {

        // Adds the two digits of a doubled value from 0 to 18: 14 gives 1 + 4 = 5, and values
        // under 10 stay as they are.
        return number >= 10 ? (number % 10) + (number / 10) : number;
    }

    /**
     * 判断当前时间是否在活动时间段内
     */
    public static boolean isShow11() {
        String start = "2015-7-15 00:00:00";
        String end = "2015-7-18 00:00:00";
        // Both bounds are parsed with this pattern in the default time zone, and the test includes
        // both ends. A parse failure returns false.
        SimpleDateFormat localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date sdate = localTime.parse(start);
            Date edate = localTime.parse(end);
            long time = System.currentTimeMillis();
            if (time >= sdate.getTime() && time <= edate.getTime())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 获取窗口的高度
     *
     * @return
     */
    public static int getScreenHeight() {
        // Uses the application context, so no Activity has to be passed in; the value is in
        // pixels.
        WindowManager manager = (WindowManager) BuyerApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * 获取窗口的宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        WindowManager manager = (WindowManager) BuyerApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * @return 获取当前国家默认语言 如：en
     */
    public static String getLocaleLanguage() {
        String language = "";
        // The two arrays are offset by one: a match at l_lans[i] returns lans[i + 1], and lans[0]
        // is the result when nothing matches. R.array.languages therefore needs one more entry
        // than getLanguages() returns. A match at i = 2 returns lans[3].
        String[] lans = BuyerApplication.mInstance.getResources()
                .getStringArray(R.array.languages);
        String[] l_lans = BaseActivity.getLanguages();
        for (int i = 0; i < l_lans.length; i++) {
            if (TextUtils.equals(l_lans[i], BuyerApplication.getAppLanguage())) {
                language = lans[i + 1];
                return language;
            }
        }
        return lans[0];
    }

    /**
     * 将美金金额按汇率转换为本币金额
     * 参数一：美金金额
     * 参数二：汇率
     * 参数三：本币标志
     * 返回值：String
     */
    public static String getLanguageAmount(double amountD, double exchangeRate, String upCurrency) {

        // The conversion is done in double, and new BigDecimal(double) keeps that binary value
        // exactly, so the rounding below works on it.
        amountD = amountD * exchangeRate;

        BigDecimal b = new BigDecimal(amountD);
        // An exact, case-sensitive match against this list selects whole-number output, so
        // upCurrency must already be upper-case.
        String[] decimalCurrency = {"AMD", "BIF", "BYR", "CLF", "CLP", "COP",
                "DJF", "GNF", "IDR", "IQD", "IRR", "ISK", "JPY", "KHR", "KMF",
                "KPW", "KRW", "LAK", "LBP", "MMK", "PYG", "RWF", "SLL", "STD",
                "UGX", "VND", "VUV", "XAF", "XOF", "XPF", "YER", "ZMK",
                "MGA", "MRO",};
        boolean isformate = false;
        for (String cur : decimalCurrency) {
            if (cur.equals(upCurrency)) {
                isformate = true;
                break;
            }
        }
        String temp = "";
        if (isformate) {
            // ROUND_UP at scale 0 rounds away from zero: 2.5 × 3 = 7.5 becomes "8". toPlainString
            // avoids exponent notation.
            temp = new StringBuilder("").append(b.setScale(0, BigDecimal.ROUND_UP).toPlainString()).toString();
        } else {
            // Every other currency rounds half up to two places: 7.5 becomes "7.50".
            temp = new StringBuilder("").append(b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()).toString();
        }
        return temp;
    }


    /**
     * 产生MD5
     *
     * @param payload
     * @return
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    public static String buildMD5(String payload)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md5Builder = MessageDigest.getInstance("md5");
        // The payload is upper-cased first, so "abc" and "ABC" give the same hash.
        md5Builder.update(payload.toUpperCase().getBytes("utf-8"));
        byte[] md5Rst = md5Builder.digest();
        // BigInteger with signum 1 reads the digest bytes as unsigned, and %032x pads with leading
        // zeros so the result is always 32 hex characters.
        String stMd5 = String.format("%032x", new BigInteger(1, md5Rst));
        return stMd5;
    }

    /**
     * 将数字类型加上逗号
     */
    public static String formatNumberByComma(int num) {
        String result = "";
        String strNum = String.valueOf(num);
        // n is the number of digits before the first full group of three. For 1234567, n is 1,
        // giving "1" + ",234,567" = "1,234,567". For 123456, n is 0, so the leading comma of
        // ",123,456" is cut off.
        int n = strNum.length() % 3;
        if (n == 0) {
            result = strNum.replaceAll("(\\d{3})", ",$1").substring(1);
        } else {
            result = strNum.substring(0, n)
                    + strNum.substring(n).replaceAll("(\\d{3})", ",$1");
        }
        return result;
    }

    /**
     * @return Returns true if the SD card is writable.
     */
    public static boolean isSdcardWritable() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 判断是否为pad
     *
     * @return
     */
    public static boolean isPad() {
        WindowManager wm = (WindowManager) BuyerApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dpi give physical inches on each axis. A 1200×1920 screen at 240 dpi
        // is 5 by 8 inches, with a diagonal of about 9.43, so it counts as a pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 不小于7.5英寸则为Pad
        if (screenInches >= 7.5) {
            return true;
        }
        return false;
    }

}
