/*
 * Shows the one-step-buy setting held in a OneStepBuyDto, which must be set with setOsb before the
 * fragment resumes, and lets the user switch it on or off. ensureUi binds the views and click
 * handlers, and updateUI fills them from the DTO on every resume; a use flag of "2" means on.
 * Tapping the toggle calls pushOSBCard, which posts the new state to the server. On success it
 * stores "2" or "3" in the DTO and redraws. While the switch is on, the address and card rows hand
 * the same DTO to the host activity's OnOSBNextListener.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnOSBNextListener;
import com.garrinex.buyermob.model.CardDto;
import com.garrinex.buyermob.model.OneStepBuyDto;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneStepBuyConfigFragment extends BaseProgressFragment {
    public static final String TAG = OneStepBuyConfigFragment.class.getSimpleName();

    private static final String HOME_SCHEME = "one_step_buy";
    private static final String HOME_AUTHORITY = "config";
    public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();

    private View mContentView;
    private ToggleButton config_switch;

    private TextView address_title;
    private TextView address_name;
    private TextView address_street;
    private TextView address_city;
    private TextView address_country;
    private TextView address_zip;
    private ImageView address_icon;

    private TextView card_title;
    private TextView card_number;
    private TextView card_date;
    private ImageView card_icon;

    private TaskString task_update;

    private OnOSBNextListener getOSBNext() {
        return mListener;
    }

    private OnOSBNextListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnOSBNextListener; otherwise attaching fails with a
            // ClassCastException that names the context.
            mListener = (OnOSBNextListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnOSBNextListener");
        }
    }

    /**
     * Not null-checked anywhere in this class, so updateUI and pushOSBCard need it set before
     * onResume.
     */
    private OneStepBuyDto osb;

    public OneStepBuyDto getOsb() {
        return osb;
    }

    public void setOsb(OneStepBuyDto osb) {
        this.osb = osb;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so changes made to the shared DTO show when the user returns
        // from the address or card screen.
        updateUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in mContentView, which getConView exposes, while the
        // returned view comes from the base class.
        mContentView = inflater.inflate(R.layout.fragment_onestepbuy_config, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View getConView() {
        return mContentView;
    }

    @Override
    protected void ensureUi() {
        config_switch = mContentView.findViewById(R.id.osb_config_toggle);
        // ToggleButton flips its checked state before the click listener runs, so pushOSBCard
        // reads and sends the newly requested state.
        config_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushOSBCard();
                BuyerApplication.sendTrack("APP_1stepbuyset_onoff","null","null","null","null","null");
            }
        });
        address_title = mContentView.findViewById(R.id.osb_config_address);
        mContentView.findViewById(R.id.osb_config_address_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows only navigate while the switch is on; when it is off, taps do nothing.
                if (config_switch.isChecked())
                    getOSBNext().onOSBNext(getOsb(), OneStepBuyAddressFragment.HOME_URI);
            }
        });
        address_name = mContentView.findViewById(R.id.osb_config_address_name);
        address_street = mContentView.findViewById(R.id.osb_config_address_street);
        address_city = mContentView.findViewById(R.id.osb_config_address_city);
        address_country = mContentView.findViewById(R.id.osb_config_address_country);
        address_zip = mContentView.findViewById(R.id.osb_config_address_zip);
        address_icon = mContentView.findViewById(R.id.osb_config_address_icon);
        card_title = mContentView.findViewById(R.id.osb_config_card);
        mContentView.findViewById(R.id.osb_config_card_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (config_switch.isChecked())
                    getOSBNext().onOSBNext(getOsb(), OneStepBuyCardFragment.HOME_URI);
            }
        });

        card_number = mContentView.findViewById(R.id.osb_config_card_number);
        card_date = mContentView.findViewById(R.id.osb_config_card_date);
        card_icon = mContentView.findViewById(R.id.osb_config_card_icon);
    }

    private void updateUI() {
        obtainData();
        // TextUtils.equals accepts null, so a missing or any other flag value leaves the switch
        // off.
        config_switch.setChecked(TextUtils.equals(getOsb().getUseOneStepBuy(), "2"));
        if (config_switch.isChecked()) BuyerApplication.sendFireBaseTrack("1step_buy_authorization");
        else BuyerApplication.sendFireBaseTrack("1step_buy_cancel_authorization");

        NShippingInfoDto address = getOsb().getShippingAddress();
        StringBuilder sb = new StringBuilder();
        // A view is written only when its data is present; otherwise it keeps its earlier text.
        // The trim drops the joining space when one part is empty: first "Ann", last empty gives
        // "Ann " then "Ann".
        if (!TextUtils.isEmpty(address.getFirstname()) || !TextUtils.isEmpty(address.getLastname())) {
            sb.setLength(0);
            sb.append(TextUtils.isEmpty(address.getFirstname()) ? "" : address.getFirstname());
            sb.append(" ");
            sb.append(TextUtils.isEmpty(address.getLastname()) ? "" : address.getLastname());
            address_name.setText(sb.toString().trim());
        }
        // Line two is appended with a comma and no space, e.g. "12 Main St" and "Apt 4" give "12
        // Main St,Apt 4".
        if (!TextUtils.isEmpty(address.getAddressline1())) {
            sb.setLength(0);
            sb.append(address.getAddressline1());
            if (!TextUtils.isEmpty(address.getAddressline2())) {
                sb.append(",");
                sb.append(address.getAddressline2());
            }
            address_street.setText(sb.toString());
        }
        // All three parts are required; if any is empty, the whole line is left as it was. With
        // city "Austin", state "TX" and postal code "78701", the result is "Austin,TX,78701".
        if (!TextUtils.isEmpty(address.getCity())
                && !TextUtils.isEmpty(address.getState())
                && !TextUtils.isEmpty(address.getPostalcode())) {
            sb.setLength(0);
            sb.append(address.getCity());
            sb.append(",");
            sb.append(address.getState());
            sb.append(",");
            sb.append(address.getPostalcode());
            address_city.setText(sb.toString());
        }
        if (!TextUtils.isEmpty(address.getCountryname())) {
            address_country.setText(address.getCountryname());
        }
        if (!TextUtils.isEmpty(address.getTel())) {
            // The address_zip view receives the phone number.
            address_zip.setText(address.getTel());
        }

        if (getOsb().getCards() != null) {
            CardDto card = getOsb().getCards();
            if (!TextUtils.isEmpty(card.getCardType())
                    && !TextUtils.isEmpty(card.getCardNo())) {
                // Only the last four characters of the card number are shown, e.g. type "VISA"
                // with "4111111111111111" gives "VISA ****1111".
                card_number.setText(card.getCardType() + " ****" + card.getCardNo().substring(card.getCardNo().length() - 4));
            }
            if (!TextUtils.isEmpty(card.getExpireYear())
                    && !TextUtils.isEmpty(card.getExpireMonth())) {
                // Shown as the expiry label followed by month/year, and made visible again in case
                // an earlier no-card pass hid it.
                card_date.setText(res.getString(R.string.osb_card_expires) + " " + card.getExpireMonth() + "/" + card.getExpireYear());
                card_date.setVisibility(View.VISIBLE);
            }
        } else {
            // With no card, the number row shows the error string and the expiry row is hidden.
            card_number.setText(res.getString(R.string.osb_config_card_error));
            card_date.setVisibility(View.GONE);
        }
        // Colouring runs last so it covers every text set above.
        if (config_switch.isChecked()) config_on();
        else config_off();
    }

    /**
     * Enabled look: titles black, details dark grey (#505050), and both icons shown. config_off
     * uses a single light grey (#c8c8c8) for all text and hides the icons.
     */
    private void config_on() {
        address_title.setTextColor(res.getColor(R.color.black));
        address_name.setTextColor(Color.parseColor("#505050"));
        address_street.setTextColor(Color.parseColor("#505050"));
        address_city.setTextColor(Color.parseColor("#505050"));
        address_country.setTextColor(Color.parseColor("#505050"));
        address_zip.setTextColor(Color.parseColor("#505050"));
        address_icon.setVisibility(View.VISIBLE);

        card_title.setTextColor(res.getColor(R.color.black));
        card_number.setTextColor(Color.parseColor("#505050"));
        card_date.setTextColor(Color.parseColor("#505050"));
        card_icon.setVisibility(View.VISIBLE);
    }

    private void config_off() {
        address_title.setTextColor(Color.parseColor("#c8c8c8"));
        address_name.setTextColor(Color.parseColor("#c8c8c8"));
        address_street.setTextColor(Color.parseColor("#c8c8c8"));
        address_city.setTextColor(Color.parseColor("#c8c8c8"));
        address_country.setTextColor(Color.parseColor("#c8c8c8"));
        address_zip.setTextColor(Color.parseColor("#c8c8c8"));
        address_icon.setVisibility(View.GONE);

        card_title.setTextColor(Color.parseColor("#c8c8c8"));
        card_number.setTextColor(Color.parseColor("#c8c8c8"));
        card_date.setTextColor(Color.parseColor("#c8c8c8"));
        card_icon.setVisibility(View.GONE);
    }

    @Override
    protected View.OnClickListener onRefreshEmpty() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the content and rebuilds it from the stored DTO; no request is made.
                setContentShown(false);
                updateUI();
            }
        };
    }

    private void pushOSBCard() {
        // A new request is built only when there is no earlier task or its getStatus() is false.
        if (task_update != null && task_update.getStatus()) return;
        Map<String, String> param = new HashMap<>();
        // shippingInfoId and cardNo are sent only when non-empty. The server's switchState uses
        // "1" and "0", unlike the DTO's "2" and "3".
        if (!TextUtils.isEmpty(getOsb().getShippingAddress().getShippingInfoId()))
            param.put("shippingInfoId", getOsb().getShippingAddress().getShippingInfoId());
        if (getOsb().getCards() != null && !TextUtils.isEmpty(getOsb().getCards().getCardNo()))
            param.put("cardNo", getOsb().getCards().getCardNo());
        param.put("switchState", config_switch.isChecked() ? "1" : "0");
        task_update = new TaskString<String>(getActivity(), null, param) {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                ResultDto<String> sp = null;
                try {
                    // A parse exception is swallowed and leaves sp null, which is reported as
                    // request_empty.
                    sp = ResultDto.get(ResultDto.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sp == null) {
                    onFailed(res.getString(R.string.request_empty));
                } else if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) && !"".equals(sp.getState())) {
                    onFailed(sp.getMessage());
                } else {
                    try {
                        JSONObject jo_address = new JSONObject(result);
                        String state = jo_address.getString("state");
                        if (TextUtils.equals(state, ErrorCode.err_0x0000)) {
                            // Only a confirmed err_0x0000 state changes the stored flag: checked
                            // gives "2" and unchecked gives "3". The redraw then sets the switch
                            // and colours to match.
                            getOsb().setUseOneStepBuy(config_switch.isChecked() ? "2" : "3");
                            updateUI();
                        } else {
                            SuperToastsUtil.showNormalToasts(jo_address.getString("message"));
                        }
                    } catch (Exception e) {
                        onFailed(res.getString(R.string.request_empty));
                    }
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                // The toast always shows the generic system error text rather than the given
                // string, and emptyData is then called.
                if (!TextUtils.isEmpty(error))
                    SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
                emptyData();
            }
        };
        try {
            // A BuyerException is logged, a toast is shown and the screen is redrawn from the
            // stored state; the empty state is not entered.
            task_update.doPostWork2("pay-OneStepBuy-OneStepBuySwitch.do");
        } catch (BuyerException e) {
            e.printStackTrace();
            SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
            // The DTO flag was not changed, so this redraw returns the switch to its previous
            // position.
            updateUI();
        }
    }
}
