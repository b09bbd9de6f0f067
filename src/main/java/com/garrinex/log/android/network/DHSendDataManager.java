/*
 * Builds and sends an upload of tracked events. sendEvents asks DHDeviceManager for device and app
 * details, attaches the current user id and the given events, and turns the result into JSON
 * through parseData2Json. The JSON text is gzip-compressed with ZipUtils, URL-encoded as UTF-8 and
 * handed to DHNetworkUtility.Get along with Constants.URL_EVENT. The only state kept between calls
 * is the Android Context given to the constructor. Exceptions from encoding and sending are caught
 * and printed, not thrown, and a send that throws yields false.
 */
package com.garrinex.log.android.network;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.log.android.client.DHAndroidLogAgent;
import com.garrinex.log.android.data.DHAnalysisData;
import com.garrinex.log.android.data.DHDeviceManager;
import com.garrinex.log.android.event.DHEvent;
import com.garrinex.log.android.utils.Constants;
import com.garrinex.log.android.utils.ZipUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitoring service =>DataManager
 */
public class DHSendDataManager {

    /**
     * Used only to build a fresh DHDeviceManager on each sendEvents call.
     */
    private Context context;

    public DHSendDataManager(Context context) {
        this.context = context;
    }

    /**
     * 传递点击事件
     * 
     * @param events 事件数组
     * @return 是否发送成功
     */
    public boolean sendEvents(ArrayList<DHEvent> events) {
        DHDeviceManager dm = new DHDeviceManager(context);
        DHAnalysisData data = new DHAnalysisData();
        // A new DHDeviceManager is created per call, and the data object it returns is the one
        // that gets filled with the user id and events and then serialised.
        data = dm.getAnalysisData();
        // The user id is read from the static DHAndroidLogAgent.USER_ID when this line runs, so
        // whatever value it holds at that moment goes into the client block.
        data.setUserId(DHAndroidLogAgent.USER_ID);
        data.setEvent(events);

        for (DHEvent event : events) {
            System.out.println("event: " + event);
        }

        JSONObject json = parseData2Json(data);
        String jsonStr = json.toString();

        // Compress first, then URL-encode the compressed string. If gzip returns null,
        // urlEncodeResult stays null, and that null is what reaches DHNetworkUtility.Get.
        String gzipres = ZipUtils.gzip(jsonStr);
        String urlEncodeResult = null;
        System.out.println("gzipres: " + gzipres);

        if (gzipres != null) {
            try {
                urlEncodeResult = URLEncoder.encode(gzipres, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        boolean bPost = false;

        // Nothing is sent for an empty list and bPost stays false, so a caller sees an empty batch
        // the same way as a failed send.
        if (events != null && events.size() > 0) {
            System.out.println("events to send: " + events.get(0).toString());

            // Any exception from the request is caught here, which leaves bPost false.
            try {
                bPost = DHNetworkUtility.Get(Constants.URL_EVENT, urlEncodeResult);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return bPost;
    }

    /**
     * 格式化数据
     * 
     * @param data 日志信息
     * @return Json对象
     */
    private JSONObject parseData2Json(DHAnalysisData data) {
        JSONObject jsonObject = new JSONObject();
        JSONObject client = new JSONObject();
        try {
            client.put("appid", data.getAppid());
            client.put("appver", data.getAppver());
            client.put("channel", data.getChannel());
            client.put("sdkver", data.getSdkver());
            client.put("userid", data.getUserId());
            client.put("guid", data.getGuid());
            client.put("imei", data.getImei());
            client.put("module", data.getModule());
            client.put("sr", data.getSr());
            client.put("density", data.getDensity());
            client.put("mac", data.getMac());
            client.put("udid", data.getUdid());
            client.put("advertid", data.getAdvertid());
            client.put("vendorid", data.getVendorid());
            client.put("ismobile", data.getIsmobile());
            client.put("isp", data.getIsp());
            client.put("ip", data.getIp());
            client.put("nettype", data.getNetType());
            client.put("netstatus", data.getNetStatus());
            client.put("sim", data.getSim());
            client.put("tel", data.getTel());
            client.put("longitude", data.getLongitude());
            client.put("latitude", data.getLatitude());
            client.put("locprov", data.getLocatprov());
            client.put("platform", data.getPlatform());
            client.put("os", data.getOs());
            client.put("iscrack", data.getIscrack());
            client.put("ln", data.getLn());
            client.put("timezone", data.getTimezone());
            // requesttime is Unix time in whole seconds, stored as a string. Integer division
            // drops the milliseconds, so 12345678 ms gives "12345".
            client.put("requesttime", String.valueOf(System.currentTimeMillis() / 1000));

            jsonObject.put("client", client);

            JSONArray events = new JSONArray();

            ArrayList<DHEvent> eventArray = data.getEvents();
            if (eventArray != null && eventArray.size() > 0) {
                // Events whose defineid is "ack" are left out of the JSON, yet they still count
                // toward the size check in sendEvents. A batch holding only ack events is
                // therefore still sent, with an empty events array.
                for (DHEvent event : eventArray) {
                    // skip ack
                    if ("ack".equals(event.getDefineId())) {
                        continue;
                    }
                    JSONObject eventObj = new JSONObject();
                    eventObj.put("currevent", event.getCurrentEvent());
                    eventObj.put("isfirst", event.getIsFirst());
                    eventObj.put("eventtime", event.getEventTime());
                    eventObj.put("duration", event.getDuration());
                    eventObj.put("defineid", event.getDefineId());
                    eventObj.put("pageid", event.getPageid());
                    eventObj.put("sessionid", event.getSessionId());
                    eventObj.put("userid", event.getUserid());
                    eventObj.put("eventid", event.getEventId());

                    String params = event.getParams();
                    // Null or empty params are written as an empty string rather than null.
                    if (TextUtils.isEmpty(params)) {
                        eventObj.put("params", "");
                    } else {
                        eventObj.put("params", params);
                    }

                    eventObj.put("pagedur", event.getPagedur());
                    eventObj.put("prepageid", event.getPrepageid());
                    eventObj.put("moduleid", event.getModuleid());

                    String modulecnt = event.getModulecnt();
                    // modulecnt is nested as a JSON object when its text parses as one, so
                    // "{\"a\":1}" becomes an object. Any other text, such as "abc", fails to parse
                    // and is stored as the plain string.
                    try {
                        JSONObject cntJson = new JSONObject(modulecnt);
                        eventObj.put("modulecnt", cntJson);
                    } catch (Exception e) {
                        eventObj.put("modulecnt", modulecnt);
                    }

                    eventObj.put("firstvt", event.getFirstVisitTime());
                    eventObj.put("lastvt", event.getLastVisitTime());
                    eventObj.put("tpvn", event.getTotalPageViewCnt());
                    eventObj.put("svum", event.getSessionPageViewCnt());
                    eventObj.put("tclk", event.getTotalClick());
                    eventObj.put("sclk", event.getSessionClick());
                    events.put(eventObj);
                }
            }

            jsonObject.put("events", events);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
