/*
 * Lists the user's shipping addresses and writes the tapped one into the one-step buy DTO. Each
 * resume posts the list query, parses the data array into NShippingInfoDto items and rebuilds the
 * RecyclerView with a new adapter. A tap does one of three things. With no DTO from setOsb, it
 * builds one and goes to OneStepBuyCardFragment. With the same address already set, it goes to
 * OneStepBuyConfigFragment. With a different address, it saves the old one in previousAddress,
 * applies the new one and posts it through pushOSBCard. That post's reply either continues to
 * OneStepBuyActivateFragment or puts previousAddress back.
 */
package com.garrinex.buyermob.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.OSBAddressItemAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnOSBNextListener;
import com.garrinex.buyermob.model.OneStepBuyDto;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneStepBuyAddressFragment extends BaseProgressFragment {
    public static final String TAG = OneStepBuyAddressFragment.class.getSimpleName();

    /**
     * Passed to onOSBNext by other steps to name this screen. It is built from scheme one_step_buy
     * and authority address.
     */
    public static final Uri HOME_URI;
    private static final String HOME_SCHEME = "one_step_buy";
    private static final String HOME_AUTHORITY = "address";
    static {
        HOME_URI = new Uri.Builder()
                .scheme(HOME_SCHEME)
                .authority(HOME_AUTHORITY)
                .build();
    }

    private View mContentView;
    private RecyclerView address_list;
    private OnOSBNextListener mListener;
    /**
     * Supplied through setOsb. When null, a tap builds a new DTO and posts nothing. When set, a
     * tap writes the chosen address into this same object before the update is posted.
     */
    private OneStepBuyDto osb;
    private OSBAddressItemAdapter adapter;
    /**
     * Replaced by every successful list query and handed to a new adapter in showAddressList.
     */
    private List<NShippingInfoDto> address;
    private TaskString task_update;
    private TaskString task_getAddress;
    /**
     * Kept so the next showAddressList call can remove the decoration it added last time.
     */
    private RecyclerView.ItemDecoration spaceDecoration;
    /**
     * The address in effect before the latest tap. Both failure paths of pushOSBCard restore it.
     */
    private NShippingInfoDto previousAddress;

    private OnOSBNextListener getOSBNext() {
        return mListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnOSBNextListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnOSBNextListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume.
        pullOSBAddress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_onestepbuy_address, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View getConView() {
        return mContentView;
    }

    @Override
    protected void ensureUi() {
        address_list = (RecyclerView) mContentView.findViewById(R.id.osb_address_list);
    }

    private void showAddressList() {
        obtainData();
        address_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Removing the old decoration before adding a new one keeps exactly one spacing
        // decoration, even though a reload happens on every resume.
        if (spaceDecoration != null) {
            address_list.removeItemDecoration(spaceDecoration);
        }
        spaceDecoration = new ViewUtil.SpaceItemDecoration(2);
        address_list.addItemDecoration(spaceDecoration);
        adapter = new OSBAddressItemAdapter(address, getActivity(), new OSBAddressItemAdapter.OnRecyViewItemClickListener() {
            @Override
            public void clickOnItem(NShippingInfoDto item) {
                // No DTO yet: a new one carrying only this address goes to the card step, with no
                // server call.
                if (getOsb() == null) {
                    OneStepBuyDto osb = new OneStepBuyDto();
                    osb.setShippingAddress(item);
                    getOSBNext().onOSBNext(osb, OneStepBuyCardFragment.HOME_URI);
                } else {
                    if(!TextUtils.equals(getOsb().getShippingAddress().getShippingInfoId(),item.getShippingInfoId())){//选中的地址与当前地址不同
                        // getShippingAddress() must be non-null on this branch, since its id was
                        // just read. The old value is saved before overwriting so the update's
                        // callbacks can roll back.
                        previousAddress = getOsb().getShippingAddress();
                        getOsb().setShippingAddress(item);
                        pushOSBCard();
                    }else{
                        // The same address was tapped again: nothing is posted, and the existing
                        // DTO goes to the config step.
                        getOSBNext().onOSBNext(getOsb(), OneStepBuyConfigFragment.HOME_URI);
                    }

                }
            }
        });
        address_list.setAdapter(adapter);

    }

    private void pullOSBAddress() {
        // A new list query is built only if none exists or the last one's getStatus() is false.
        if (task_getAddress == null || !task_getAddress.getStatus()) {
            task_getAddress = new TaskString<String>(getActivity(), null, null) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    // A parse failure is only printed. sp stays null and leads to the
                    // request_empty failure.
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
                            // data must be a JSON array. A missing key or another type throws, and
                            // the catch turns that into a request_empty failure.
                            JSONArray jo_address = jo.getJSONArray("data");
                            address = NShippingInfoDto.getList(new TypeToken<List<NShippingInfoDto>>() {
                            }.getType(), jo_address.toString());
                            // A null or empty list goes to emptyData() instead of building an
                            // adapter.
                            if (address == null || address.isEmpty()) {
                                emptyData();
                            } else {
                                showAddressList();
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
                    // A non-empty message shows the generic system_error_msg toast, not the
                    // message itself. emptyData() runs in every case.
                    super.onFailed(error);
                    if(!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
                    }
                    emptyData();
                }
            };
            try {
                task_getAddress.doPostWork2("user-Shipping-getShippingAddressList.do");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    private void pushOSBCard() {
        // This update post is guarded by its own task, separate from the list query.
        if (task_update == null || !task_update.getStatus()) {
            Map<String, String> params = new HashMap<>();
            // Empty values are left out of the body rather than sent. For example, with no card on
            // the DTO, only shippingInfoId and switchState are posted.
            if (!TextUtils.isEmpty(getOsb().getShippingAddress().getShippingInfoId())) {
                params.put("shippingInfoId", getOsb().getShippingAddress().getShippingInfoId());
            }
            if (getOsb().getCards() != null && !TextUtils.isEmpty(getOsb().getCards().getCardNo())) {
                params.put("cardNo", getOsb().getCards().getCardNo());
            }
            // switchState is 1 on every post from this screen.
            params.put("switchState", "1");
            task_update = new TaskString<String>(getActivity(), null, params) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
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
                            JSONObject obj = new JSONObject(s);
                            // The state is read again from the raw JSON, and this test is stricter
                            // than the one above. An empty state passed that test but fails here,
                            // so it leads to a rollback and a toast of the server's message.
                            String jo_address = obj.getString("state");
                            if (TextUtils.equals(jo_address, ErrorCode.err_0x0000)) {
                                // The list is refreshed before leaving for the activate step with
                                // the updated DTO.
                                adapter.notifyDataSetChanged();
                                getOSBNext().onOSBNext(getOsb(), OneStepBuyActivateFragment.HOME_URI);
                            } else {
                                // The server rejected the change, so the DTO gets back the address
                                // it had before the tap.
                                getOsb().setShippingAddress(previousAddress);
                                SuperToastsUtil.showNormalToasts(obj.getString("message"));
                            }
                        } catch (Exception e) {
                            // getString throws if state or message is missing. That goes to
                            // onFailed, which also rolls the address back.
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
                    // The rollback runs on this path too, so every failure restores
                    // previousAddress before emptyData().
                    getOsb().setShippingAddress(previousAddress);
                    emptyData();
                }
            };
            try {
                // A BuyerException is only printed. Neither callback runs, so the new address
                // stays on the DTO.
                task_update.doPostWork2("pay-OneStepBuy-OneStepBuySwitch.do");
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
                pullOSBAddress();
            }
        };
    }

    /**
     * Read on every tap. A null result selects the branch that builds a new DTO.
     */
    public OneStepBuyDto getOsb() {
        return osb;
    }

    public void setOsb(OneStepBuyDto osb) {
        this.osb = osb;
    }
}
