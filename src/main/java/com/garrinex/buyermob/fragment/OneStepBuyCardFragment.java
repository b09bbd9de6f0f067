/*
 * Lists the user's payment cards and writes the tapped one into the one-step buy DTO supplied
 * through setOsb. Each resume posts the card list query and rebuilds the RecyclerView from the
 * parsed CardDto array. A tap first records the current card in previousCard. Tapping the card
 * already set goes to OneStepBuyConfigFragment. A first pick, or a different card, is written into
 * the DTO and posted together with the DTO's shipping address. A success reply moves on to
 * OneStepBuyActivateFragment, while a rejection or failure puts previousCard back.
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
import com.garrinex.buyermob.adapter.OSBCardsItemAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnOSBNextListener;
import com.garrinex.buyermob.model.CardDto;
import com.garrinex.buyermob.model.OneStepBuyDto;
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

public class OneStepBuyCardFragment extends BaseProgressFragment {
    public static final String TAG = OneStepBuyCardFragment.class.getSimpleName();

    /**
     * Passed to onOSBNext by other steps to name this screen. It is built from scheme one_step_buy
     * and authority card.
     */
    public static final Uri HOME_URI;
    private static final String HOME_SCHEME = "one_step_buy";
    private static final String HOME_AUTHORITY = "card";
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
     * Must be set through setOsb before any card is tapped. The tap handler and pushOSBCard read
     * it without a null check, and pushOSBCard also reads its shipping address id.
     */
    private OneStepBuyDto osb;
    private OSBCardsItemAdapter adapter;
    private List<CardDto> cards;
    private TaskString task_update;
    private TaskString task_getCards;
    private RecyclerView.ItemDecoration spaceDecoration;
    /**
     * The card held before the latest tap. It is null on a first pick, and both failure paths of
     * the update restore it.
     */
    private CardDto previousCard;

    private OnOSBNextListener getOSBNext() {
        return mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_onestepbuy_card, null);
        return super.onCreateView(inflater, container, savedInstanceState);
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
        // Reloads the card list on every resume.
        pullOSBCard();
    }

    @Override
    protected void ensureUi() {
        address_list = (RecyclerView) mContentView.findViewById(R.id.osb_card_list);
    }

    private void showCardsList() {
        obtainData();
        address_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Removing the old decoration before adding a new one keeps exactly one spacing decoration
        // across repeated loads.
        if (spaceDecoration != null) {
            address_list.removeItemDecoration(spaceDecoration);
        }
        spaceDecoration = new ViewUtil.SpaceItemDecoration(2);
        address_list.addItemDecoration(spaceDecoration);
        adapter = new OSBCardsItemAdapter(cards, getActivity(), new OSBCardsItemAdapter.OnRecyViewItemClickListener() {
            @Override
            public void clickOnItem(CardDto item) {
                // Saved before either branch runs. On a first pick this stores null, so a rollback
                // clears the card again.
                previousCard = getOsb().getCards();
                // No card yet: any tap counts as a change and is posted.
                if (getOsb().getCards() == null) {
                    getOsb().setCards(item);
                    pushOSBCard();
                } else {
                    // Cards are compared by id. Tapping the card whose id is already set posts
                    // nothing and goes straight to the config step.
                    if (!TextUtils.equals(getOsb().getCards().getCardId(), item.getCardId())) {
                        getOsb().setCards(item);
                        pushOSBCard();
                    } else {
                        getOSBNext().onOSBNext(getOsb(), OneStepBuyConfigFragment.HOME_URI);
                    }
                }
            }
        });
        address_list.setAdapter(adapter);

    }

    private void pullOSBCard() {
        // A new list query is built only if none exists or the last one's getStatus() is false.
        if (task_getCards == null || !task_getCards.getStatus()) {
            task_getCards = new TaskString<String>(getActivity(), null, null) {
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
                            JSONObject jo = new JSONObject(s);
                            // data must be a JSON array. A missing key or another type throws, and
                            // the catch turns that into a request_empty failure.
                            JSONArray jo_address = jo.getJSONArray("data");
                            cards = CardDto.getList(new TypeToken<List<CardDto>>() {
                            }.getType(), jo_address.toString());
                            // A null or empty list goes to emptyData() instead of building an
                            // adapter.
                            if (cards == null || cards.isEmpty()) {
                                emptyData();
                            } else {
                                showCardsList();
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
                    if (!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
                    }
                    emptyData();
                }
            };
            try {
                task_getCards.doPostWork2("pay-OneStepBuy-getCardList.do");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    private void pushOSBCard() {
        // This update post is guarded by its own task, separate from the list query.
        if (task_update == null || !task_update.getStatus()) {
            Map<String, String> params = new HashMap<>();
            // Both values are optional in the body, and empty ones are omitted. getCards() is
            // non-null here because both call sites set a card just before calling.
            if (!TextUtils.isEmpty(getOsb().getShippingAddress().getShippingInfoId())) {
                params.put("shippingInfoId", getOsb().getShippingAddress().getShippingInfoId());
            }
            if (!TextUtils.isEmpty(getOsb().getCards().getCardNo())) {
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
                            // The state is read again from the raw JSON, and only err_0x0000
                            // passes here. An empty state that passed the outer test therefore
                            // rolls back and toasts the server's message.
                            String jo_address = obj.getString("state");
                            if (TextUtils.equals(jo_address, ErrorCode.err_0x0000)) {
                                adapter.notifyDataSetChanged();
                                getOSBNext().onOSBNext(getOsb(), OneStepBuyActivateFragment.HOME_URI);
                            } else {
                                // The server rejected the card, so the DTO gets back the card from
                                // before the tap, which may be null.
                                getOsb().setCards(previousCard);
                                SuperToastsUtil.showNormalToasts(obj.getString("message"));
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
                    if (!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
                    }
                    // The rollback runs on this path too, so every failure restores previousCard
                    // before emptyData().
                    getOsb().setCards(previousCard);
                    emptyData();
                }
            };
            try {
                // A BuyerException is only printed. Neither callback runs, so the newly chosen
                // card stays on the DTO.
                task_update.doPostWork2("pay-OneStepBuy-OneStepBuySwitch.do");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View getConView() {
        return mContentView;
    }

    @Override
    protected View.OnClickListener onRefreshEmpty() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentShown(false);
                pullOSBCard();
            }
        };
    }

    public OneStepBuyDto getOsb() {
        return osb;
    }

    /**
     * Must be called before any tap, since the tap handler dereferences getOsb() directly.
     */
    public void setOsb(OneStepBuyDto osb) {
        this.osb = osb;
    }
}
