/*
 * Lists the user's shipping addresses so one can be made the default, opened for editing, added or
 * deleted. TaskAddress loads the addresses into allitems, the list that refreshList shows, the
 * delete flow trims and the back handlers inspect. The first entry counts as the current default,
 * so leaving compares its id with the "address" extra and sets result R.id.address_default when
 * they differ or the default entry was edited. With from set to "one_click" the edit button is
 * hidden, and picking an address returns it under "selected_address" with RESULT_OK.
 */
package com.garrinex.buyermob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.OrderPerviewOrderAddressAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskAddress;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.view.MyDialog;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSelectActivity extends BaseActivity {
    /**
     * Tap mode handed to the adapter and the item listener: 195 makes the tapped address the
     * default, 130 opens it in AddressAddActivity for editing; myText switches between the two.
     */
    int type;
    TaskAddress address;
    OrderPerviewOrderAddressAdapter myAdapter;
    ListView myList;
    /**
     * Serves as the request code for AddressAddActivity, is sent to it as "address_where", and is
     * the result code that onActivityResult checks before reloading.
     */
    private final int request_dode = 9001;
    LinearLayout order_preview_price_item;
    private Context context;
    View empty;
    /**
     * onCreate replaces this initial value with the "address" extra; it is compared with the first
     * listed id, or with the chosen id, to decide whether the caller must refresh.
     */
    String default_address = "-1";
    String carts;//购物Id串

    String from_page;
    /**
     * Filled in place by init and trimmed by deleteAddress; myText, refreshList and both back
     * handlers read this same list object, and its index 0 is treated as the default address.
     */
    List<NShippingInfoDto> allitems = new ArrayList<NShippingInfoDto>();

    /**
     * Set when the first (default) entry is opened for editing, so exiting reports a change even
     * if the default id stayed the same.
     */
    private boolean editDefault = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        default_address = getIntent().getStringExtra("address");
        carts = getIntent().getStringExtra("carts");
        from_page = getIntent().getStringExtra("from");
        super.onCreate(savedInstanceState);
        type = 195;//默认是不可编辑的
        BuyerApplication.sendTrack("APP_U0007_0002");
        FlurryAgent.logEvent("order_listadressbook", BuyerApplication.QUDAO_MAP);
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String f_id;
                // An empty list gives "-1", the same placeholder the field starts with, so an
                // empty list compared against "-1" reports no change.
                if (allitems != null && allitems.size() > 0) {
                    f_id = allitems.get(0).getShippingInfoId();
                } else {
                    f_id = "-1";
                }
                // Sets result R.id.address_default when the first listed id differs from
                // default_address, e.g. "12" passed in but "15" now first, or when the default
                // entry was edited.
                if (!default_address.equals(f_id) || editDefault) {
                    setResult(R.id.address_default);
                }
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });
        // No edit button in one_click mode, so type stays 195 and a tap can only pick an address.
        if (from_page != null && from_page.equals("one_click")) {
        } else {
            setRightAction(res.getString(R.string.edit), myText);
        }
        myList = (ListView) findViewById(R.id.order_preview_address_list);
        order_preview_price_item = (LinearLayout) findViewById(R.id.order_preview_price_item);
        // Add footer that opens AddressAddActivity in "add" mode; it is hidden whenever ten or
        // more addresses are listed.
        order_preview_price_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressSelectActivity.this, AddressAddActivity.class);
                intent.putExtra("address_type", "add");
                intent.putExtra("address_where", request_dode);
                startActivityForResult(intent, request_dode);
                BuyerApplication.sendTrack("APP_U0007_0001", "null", "null", "null", "null", "null");
                FlurryAgent.logEvent("order_newaddres", BuyerApplication.QUDAO_MAP);
            }
        });
        empty = findViewById(R.id.empty);
        init();
    }

    /**
     * Fetches every address with doAllAddress. onSuccess replaces the contents of allitems and
     * rebuilds the list. onFailed shows the server message when an error code came back, otherwise
     * a generic system-error dialog. A BuyerException from starting the request is only printed.
     */
    private void init() {
        Loading load = new Loading();
        load.setMessage(R.string.show_loading_message);
        Map<String, String> params = new HashMap<String, String>();
        address = new TaskAddress(AddressSelectActivity.this, load, params) {
            @Override
            protected void onSuccess() {
                super.onSuccess();
                if (getAddressList() != null) {
                    if (allitems != null) {
                        // Cleared and refilled rather than reassigned, so every reader of allitems
                        // keeps seeing the same object.
                        allitems.clear();
                    }
                    allitems.addAll(getAddressList());
                    refreshList(allitems, type);
                    // Ten or more addresses hide the add footer: 10 loaded hides it, 9 shows it.
                    if (allitems != null && allitems.size() >= 10) {
                        order_preview_price_item.setVisibility(View.GONE);
                    } else {
                        order_preview_price_item.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void onFailed(String message, String errorCode) {
                if(!TextUtils.isEmpty(errorCode)) {
                    SuperToastsUtil.showNormalToasts(message);
                }else {
                    showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
                }
            }
        };

        try {
            address.doAllAddress();
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every call, so reloads and mode switches both come through here. The
     * highlighted id is default_address in one_click mode; otherwise it is the first entry's id,
     * or "-1" for an empty list.
     */
    private void refreshList(final List<NShippingInfoDto> list, final int type) {
        myList.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        String shippingId = "-1";
        if (from_page != null && from_page.equals("one_click")) {
            shippingId = default_address;

        } else {
            if (list != null && list.size()>0) {
                shippingId = list.get(0).getShippingInfoId();
            }
        }
        myAdapter = new OrderPerviewOrderAddressAdapter(this, list, shippingId, type);
        myList.setAdapter(myAdapter);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches on the type captured when refreshList ran, which is why myText must
                // call refreshList again after flipping the mode.
                switch (type) {
                    case 195:
                        setDefaultAddress(((NShippingInfoDto) myAdapter.getItem(position)).getShippingInfoId(), position);
                        break;
                    case 130:
                        // Position 0 is the default entry, so editing it sets editDefault.
                        if (position == 0) {
                            editDefault = true;
                        }
                        Intent intent = new Intent(AddressSelectActivity.this, AddressAddActivity.class);
                        intent.putExtra("address", (NShippingInfoDto) myAdapter.getItem(position));
                        intent.putExtra("address_type", "edit");
                        if (from_page != null) {
                            intent.putExtra("from", from_page);
                        }
                        intent.putExtra("address_where", request_dode);
                        startActivityForResult(intent, request_dode);
                        break;
                }
            }
        });

        // A long press starts deletion. An entry whose default flag is "1" gets a cannot-delete
        // notice in one_click mode and a Delete/Cancel confirmation otherwise. Any other entry
        // gets a two-item MyDialog. Returning true consumes the long press, so the item click
        // listener does not also fire.
        myList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final NShippingInfoDto address = (NShippingInfoDto) myAdapter.getItem(position);
                final int position_ = position;
                if (address.getDefaultAddress() != null && address.getDefaultAddress().equals("1")) {
                    if (from_page != null && from_page.equals("one_click")) {
                        new AlertDialog.Builder(AddressSelectActivity.this).setTitle(R.string.address_cant_delete_title)
                                .setMessage(R.string.address_cant_delete_content)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        new AlertDialog.Builder(AddressSelectActivity.this).setTitle(res.getString(R.string.address_delete_title))
                                .setMessage(R.string.address_delete_content)
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        deleteAddress(address, position_);
                                        BuyerApplication.sendTrack("APP_U0007_0001_0003", "null", "null", "null", "null", "null");
                                        BuyerApplication.sendDHTrack(null, "APP_U0007_0001_0003");
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else {

                    String[] array = BuyerApplication.getInstance().getResources()
                            .getStringArray(R.array.cart_menu);
                    List<String> list = new ArrayList<String>();
                    // Only entries 0 and 2 of cart_menu are offered, so MyDialog positions 0 and 1
                    // line up with the delete and cancel cases below.
                    list.add(array[0]);
                    list.add(array[2]);
                    MyDialog dialog = new MyDialog(context, list);
                    dialog.setOnItemClickListener(new MyDialog.onItemClickListener() {
                        @Override
                        public void onItemClick(Dialog dialog, int position) {
                            switch (position) {
                                case 0:// Delete
                                    dialog.dismiss();
                                    deleteAddress(address, position_);
                                    BuyerApplication.sendTrack("APP_U0007_0001_0003", "null", "null", "null", "null", "null");
                                    BuyerApplication.sendDHTrack(null, "APP_U0007_0001_0003");
                                    break;
                                case 1:// Cancel
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        });
    }

    /**
     * Toggles between the Edit and Done states. It does nothing while allitems is empty, so edit
     * mode cannot start before any address has loaded.
     */
    private View.OnClickListener myText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (allitems != null && allitems.size() > 0) {

                // 195 becomes 130 and 130 becomes 195; the right button then reads Done while in
                // 130.
                type = type == 195 ? 130 : 195;
                refreshList(allitems, type);
                setRightAction(type == 195 ? res.getString(R.string.edit) : res
                        .getString(R.string.done), myText
                );
            }

        }
    };

    /**
     * Posts the id to user-Shipping-deleteShippingAddress.do. On state err_0x0000 it removes
     * position_ from the adapter and from allitems, then applies the ten-address footer rule
     * again. Any other state shows a server-busy toast, and a failed request shows the
     * system-error dialog.
     */
    private void deleteAddress(NShippingInfoDto address, final int position_) {
        Map<String, String> params = new HashMap<String, String>();
        Loading load = new Loading();
        load.setMessage(R.string.show_loading_message);
        params.put("shippingInfoId", address.getShippingInfoId());
        TaskString<String> string = new TaskString<String>(context, load, params, true) {
            @Override
            protected void onSuccess(String jsonString) {
                CommonParser parser = new CommonParser();
                if (ErrorCode.err_0x0000.equals(parser.getCommonResultDto(jsonString).getState())) {
                    myAdapter.remove(position_);
                    // allitems shrinks by the same index, so the footer count and the back
                    // handlers' first-entry check see the list after the deletion.
                    allitems.remove(position_);
                    if (allitems != null && allitems.size() >= 10) {
                        order_preview_price_item.setVisibility(View.GONE);
                    } else {
                        order_preview_price_item.setVisibility(View.VISIBLE);
                    }

                } else {
                    SuperToastsUtil.showNormalToasts((context.getString(R.string.server_busy)));
                }
            }

            @Override
            protected void onFailed(String message_) {
                showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
            }
        };
        try {
            string.doPostWork2("user-Shipping-deleteShippingAddress.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen id through TaskAddress.setDefaultAddress. On success the screen always
     * closes, and a result is set first only when the id differs from default_address or the
     * default entry was edited.
     */
    private void setDefaultAddress(final String id, final int poc) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shippingInfoId", id);
        Loading load = new Loading();
        load.setMessage(R.string.show_loading_message);
        address = new TaskAddress(AddressSelectActivity.this, load, params) {
            @Override
            protected void onSuccess() {
                super.onSuccess();
                if (!default_address.equals(id) || editDefault) {
                    myAdapter.setAddress_id(id);
                    if (from_page != null && from_page.equals("one_click")) {
                        Intent intentAddr = new Intent();
                        // one_click callers receive the adapter's dto at poc under
                        // "selected_address" with RESULT_OK; other callers get
                        // R.id.address_default.
                        intentAddr.putExtra("selected_address", (NShippingInfoDto) (myAdapter.getItem(poc)));
                        setResult(Activity.RESULT_OK, intentAddr);
                    } else {
                        setResult(R.id.address_default);
                    }
                }

                exitActivity();
            }

            @Override
            protected void onFailed(String message, String errorCode) {
                super.onFailed(message, errorCode);
                if(!TextUtils.isEmpty(errorCode)) {
                    SuperToastsUtil.showNormalToasts(message);
                }else {
                    showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
                }
            }

            @Override
            public void onRequestAgain() {
                super.onRequestAgain();
                try {
                    // Retries through the activity's address field rather than a local reference,
                    // so it repeats whichever task that field holds when the retry fires.
                    AddressSelectActivity.this.address.setDefaultAddress();
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            address.setDefaultAddress();
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks resultCode, not requestCode, so the list reloads only when AddressAddActivity
        // finishes with request_dode as its result.
        if (resultCode == request_dode) {
            init();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the title-bar back action, but without its tracking call. Only the
        // first press with repeat count 0 is handled; repeats from a held key fall through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String f_id;
            if (allitems != null && allitems.size() > 0) {
                f_id = allitems.get(0).getShippingInfoId();
            } else {
                f_id = "-1";
            }
            if (!default_address.equals(f_id) || editDefault) {
                setResult(R.id.address_default);
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_preview_address;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.order_preview_ship_title;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return true;
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }
}
