/*
 * Handles the screen where the user confirms turning on one-step buy, or skips it, based on a flag
 * the server returns. Each resume posts a query. The reply's useOneStepBuy flag then does one of
 * three things: 0 disables the button and shows an error view, 1 enables the button, and 2 or 3
 * send the parsed OneStepBuyDto straight on to OneStepBuyConfigFragment. Tapping the enabled
 * button sends a null DTO to OneStepBuyAddressFragment through the host's OnOSBNextListener. Every
 * failed, unparsable or empty reply ends in emptyData(), and the refresh listener runs the query
 * again.
 */
package com.garrinex.buyermob.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnOSBNextListener;
import com.garrinex.buyermob.model.OneStepBuyDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.utils.SuperToastsUtil;

import org.json.JSONObject;

public class OneStepBuyActivateFragment extends BaseProgressFragment {
    public static final String TAG = OneStepBuyActivateFragment.class.getSimpleName();

    /**
     * Other steps pass this to onOSBNext to name this screen as the destination. It is built once
     * in the static block from scheme one_step_buy and authority activate.
     */
    public static final Uri HOME_URI;
    private static final String HOME_SCHEME = "one_step_buy";
    private static final String HOME_AUTHORITY = "activate";
    static {
        HOME_URI = new Uri.Builder()
                .scheme(HOME_SCHEME)
                .authority(HOME_AUTHORITY)
                .build();
    }

    private View mContentView;
    private Button bt_activate;
    private TextView error;
    /**
     * Set from the host context in onAttach. Every move away from this screen goes through it.
     */
    private OnOSBNextListener mListener;
    /**
     * Kept between calls so pullBuyerOSBData can consult the previous task's getStatus() before
     * building a new one.
     */
    private TaskString task_getOSB;
    /**
     * Filled from the data object of the last successful reply. It is forwarded only when the flag
     * is 2 or 3.
     */
    private OneStepBuyDto osb;

    private OnOSBNextListener getOSBNext() {
        return mListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnOSBNextListener. Otherwise the cast fails and is rethrown
            // with a message that names the context.
            mListener = (OnOSBNextListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnOSBNextListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requeries on every resume, so coming back from a later step reapplies the flag from a
        // fresh reply.
        pullBuyerOSBData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before super.onCreateView runs so that getConView() already has this view to
        // return.
        mContentView = inflater.inflate(R.layout.fragment_onestepbuy_activate, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View getConView() {
        return mContentView;
    }

    @Override
    protected void ensureUi() {
        bt_activate = (Button) mContentView.findViewById(R.id.bt_osb_activate);
        bt_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view also gates the click. Flag 0 makes it VISIBLE and flag 1 makes it
                // GONE, so after a reply the tap only proceeds for flag 1.
                if(error.getVisibility()== View.GONE){
                    // No DTO is sent. In OneStepBuyAddressFragment a null getOsb() makes the tap
                    // build a fresh OneStepBuyDto holding only the picked address.
                    getOSBNext().onOSBNext(null, OneStepBuyAddressFragment.HOME_URI);
                    //埋点
                    BuyerApplication.sendTrack("APP_1stepbuyset_activate", "null", "null", "null", "null", "null");
                    //Google Firebase
                    BuyerApplication.sendFireBaseTrack("1step_buy_authorization");
                }
            }
        });
        // Looked up after the click listener is attached. That works because the listener reads
        // this field only when a tap happens, by which time it is assigned.
        error = (TextView) mContentView.findViewById(R.id.bt_osb_activate_error);
    }

    private void pullBuyerOSBData() {
        // A new request is built only when no task exists or the last task's getStatus() is false.
        // Otherwise the call does nothing.
        if (task_getOSB == null || !task_getOSB.getStatus()) {
            task_getOSB = new TaskString<String>(getActivity(), null, null) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    // A parse failure is only printed. sp stays null and leads to the
                    // request_empty failure below.
                    ResultDto<String> sp = null;
                    try {
                        sp = ResultDto.get(ResultDto.class, s);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (sp == null) {
                        onFailed(res.getString(R.string.request_empty));
                    } else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
                        try {
                            JSONObject jo = new JSONObject(s);
                            // getJSONObject throws if data is missing or is not an object. The
                            // catch below turns that into a request_empty failure.
                            jo = jo.getJSONObject("data");
                            osb = OneStepBuyDto.get(OneStepBuyDto.class, jo.toString());
                            // An empty flag goes to emptyData() without touching the button.
                            if(!TextUtils.isEmpty(osb.getUseOneStepBuy())){
                            // Integer.valueOf throws NumberFormatException for a non-numeric flag,
                            // which ends in the request_empty failure. A numeric flag outside 0 to
                            // 3, for example 4, reaches default and leaves the screen unchanged.
                            switch (Integer.valueOf(osb.getUseOneStepBuy())) {
                                case 0:
                                    // Flag 0: the button is shown pressed, made unclickable and
                                    // given grey text, and the error view appears. The visible
                                    // error view also blocks the click handler.
                                    bt_activate.setPressed(true);
                                    bt_activate.setClickable(false);
                                    bt_activate.setTextColor(Color.parseColor("#c8c8c8"));
                                    error.setVisibility(View.VISIBLE);
                                    obtainData();
                                    break;
                                case 1:
                                    bt_activate.setPressed(false);
                                    bt_activate.setClickable(true);
                                    bt_activate.setTextColor(res.getColor(R.color.white));
                                    error.setVisibility(View.GONE);
                                    obtainData();
                                    break;
                                case 2:
                                case 3:
                                    // Flags 2 and 3 skip this screen and hand the parsed DTO to
                                    // the config step.
                                    getOSBNext().onOSBNext(osb, OneStepBuyConfigFragment.HOME_URI);
                                    break;
                                default:
                                    break;
                            }
                            }else{
                                emptyData();
                            }
                        } catch (Exception e) {
                            onFailed(res.getString(R.string.request_empty));
                        }
                    } else {
                        onFailed(sp.getMessage());
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    if(!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
                    }
                    emptyData();
                }
            };
            try {
                // Posted with no parameters. A BuyerException is only printed, so neither callback
                // runs and the screen stays as it was.
                task_getOSB.doPostWork2("pay-OneStepBuy-ActiveOneStepBuy.do");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View.OnClickListener onRefreshEmpty() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentShown(false);
                pullBuyerOSBData();
            }
        };
    }

}
