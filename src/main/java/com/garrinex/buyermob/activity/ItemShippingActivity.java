/*
 * Lets the user pick how an item will be shipped from the item detail screen. onCreate reads the
 * current method, one-click address, quantity, item id and default SKU from the launching intent,
 * fills the list header with the address and/or destination country, and posts these values to the
 * shipping cost endpoint through initRequest, whose result fills the adapter. Tapping the address
 * or country row opens a picker, and a changed pick rebuilds the header and reruns the request
 * with type 1. A method chosen in the adapter goes back to the caller through confimSelect as
 * RESULT_OK, while exitActivity returns RESULT_CANCELED.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.ItemShipAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Country;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.OneBuyShippingMethod;
import com.garrinex.buyermob.model.ShippingFee;
import com.garrinex.buyermob.model.newdto.NItemSkuRelAttrDto;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：商品详情页运送至单品
 */
public class ItemShippingActivity extends BaseActivity implements View.OnClickListener {
    private static final String tag = "ItemShippingActivity";
    private Context context;
    private ListView listView;
    private LinearLayout head_default_address;
    private LinearLayout head_ship_country;
    private RelativeLayout rl_default_address_detail;
    private TextView tv_default_address_detail_info;

    private RelativeLayout rl_shipped_country;
    private TextView tv_ship_country_name;
    private TextView tv_choose_shippingmethod;
    private LinearLayout ll_empty_view;
    private TextView tv_item_cant_arrive_tip;
    private View emptyView;
    private View headerView;

    private List<OneBuyShippingMethod> shippingMethods = new ArrayList<OneBuyShippingMethod>();
    private ItemShipAdapter adapter;
    /**
     * The selected method: taken from the intent, replaced by the adapter callback, set to null
     * after each successful response, and returned by confimSelect.
     */
    private OneBuyShippingMethod shippingMethod;
    private int item_count;
    private String itemcode;
    /**
     * Inventory country sent as "stockCountry". It is only assigned when a source value exists, so
     * a value from an earlier request stays for later ones.
     */
    private String stockCountryId;
    /**
     * Request codes that onActivityResult uses to tell the address picker's result from the
     * country picker's.
     */
    private static final int ADDRESS_SELECT = 0;
    private static final int COUNTRY_SELECT = 1;
    /**
     * One-click default address. When set, its country is the one sent in requests, ahead of
     * country.
     */
    private NShippingInfoDto addressDetail;
    /**
     * Destination used when there is no address. It is built in onCreate from the incoming method,
     * or set by the country picker.
     */
    private Country country;
    private TaskString task;
    /**
     * Default SKU. When non-null, its id, md5 and inventory location go into the request.
     */
    private NItemSkuRelAttrDto shipping_sku;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context=this;
        initView();
        // With no extras, every field stays null or 0, both header sections are hidden and
        // initRequest only shows the empty footer.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            shippingMethod = (OneBuyShippingMethod) bundle.getSerializable("shipping_method");
            addressDetail = (NShippingInfoDto) bundle.get("shipping_address");
            item_count = bundle.getInt("item_count");
            itemcode = bundle.getString("item_id");
            shipping_sku = (NItemSkuRelAttrDto)bundle.get("default_sku");
        }
        // When only a method is passed, its country id and name become the header country. This
        // shows the country row in place of the address row.
        if(addressDetail == null && shippingMethod != null){
            country = new Country();
            country.setCountry_id(shippingMethod.getCountryId());
            country.setCountry_name(shippingMethod.getCountryName());
        }
        initHeadData(addressDetail,country);
        // Picking a method in the list closes this screen at once with that method.
        adapter = new ItemShipAdapter(context, shippingMethod, new ItemShipAdapter.OnShippingMethodChangedListener() {

            @Override
            public void onChangedMethod(OneBuyShippingMethod sf) {
                shippingMethod = sf;
                confimSelect();
            }
        });
        listView.setAdapter(adapter);
        // Type 0 marks the first load. A failure to parse the list then goes through onFailed and
        // its dialog, not the empty footer.
        initRequest(0);
    }

    private void initView(){
        // Header and footer are inflated first because initHeaderViewAndFoot looks up their child
        // views before they are attached to the list.
        headerView = getLayoutInflater().inflate(R.layout.activity_itemship_list_head, null);
        emptyView = getLayoutInflater().inflate(R.layout.activity_itemship_list_foot, null);
        initHeaderViewAndFoot();
        listView = (ListView) findViewById(R.id.lv_itemship);
        listView.addHeaderView(headerView);
        listView.addFooterView(emptyView);
    }

    private void initHeaderViewAndFoot(){
        head_default_address = (LinearLayout) headerView.findViewById(R.id.ll_one_click_address_info);//至一键默认地址
        rl_default_address_detail = (RelativeLayout) headerView.findViewById(R.id.rl_default_address_detail);
        tv_default_address_detail_info = (TextView) headerView.findViewById(R.id.tv_default_address_detail_info);

        head_ship_country = (LinearLayout) headerView.findViewById(R.id.ll_shipped_country_info);//至可运送国家
        rl_shipped_country = (RelativeLayout) headerView.findViewById(R.id.rl_item_shipping_country);
        tv_ship_country_name = (TextView) headerView.findViewById(R.id.tv_shipped_country_name);
        tv_choose_shippingmethod = (TextView) headerView.findViewById(R.id.tv_choose_shippingmethod);

        rl_default_address_detail.setOnClickListener(this);
        rl_shipped_country.setOnClickListener(this);

        ll_empty_view = (LinearLayout) emptyView.findViewById(R.id.ll_empty_view);
        // Hidden until a request comes back with no methods, or cannot be sent because no country
        // is known.
        ll_empty_view.setVisibility(View.GONE);
        tv_item_cant_arrive_tip = (TextView) emptyView.findViewById(R.id.tv_item_cant_shipped_tip);
    }

    /**
     * Fills the address text and the "can't arrive" tip. A section whose argument is null is
     * hidden, and no shown code makes it visible again.
     */
    private void initHeadData(NShippingInfoDto addressDetail,Country country){
        if(addressDetail != null){
            // Builds up to five lines. Example: first "A", last empty, line1 "1 Main", line2 "Apt
            // 2", city "X", state empty, postal "9" gives "A\n1 Main Apt 2\nX 9\n", then country
            // and phone. A line still ends with "\n" when its trailing field is empty.
            StringBuilder stringBuilder=new StringBuilder();
            if(!TextUtils.isEmpty(addressDetail.getFirstname())){
                stringBuilder.append(addressDetail.getFirstname());
            }
            if(!TextUtils.isEmpty(addressDetail.getLastname())){
                stringBuilder.append(" "+addressDetail.getLastname()+"\n");
            }else{
                stringBuilder.append("\n");
            }
            if(!TextUtils.isEmpty(addressDetail.getAddressline1())){
                stringBuilder.append(addressDetail.getAddressline1());
            }
            if(!TextUtils.isEmpty(addressDetail.getAddressline2())){
                stringBuilder.append(" "+addressDetail.getAddressline2()+"\n");
            }else{
                stringBuilder.append("\n");
            }
            if(!TextUtils.isEmpty(addressDetail.getCity())){
                stringBuilder.append(addressDetail.getCity());
            }
            if(!TextUtils.isEmpty(addressDetail.getState())){
                stringBuilder.append(" "+addressDetail.getState());
            }
            if(!TextUtils.isEmpty(addressDetail.getPostalcode())){
                stringBuilder.append(" "+addressDetail.getPostalcode()+"\n");
            }else{
                stringBuilder.append("\n");
            }
            if(!TextUtils.isEmpty(addressDetail.getCountryname())){
                stringBuilder.append(addressDetail.getCountryname()+"\n");
            }
            if(!TextUtils.isEmpty(addressDetail.getTel())){
                stringBuilder.append(addressDetail.getTel());
            }
            tv_default_address_detail_info.setText(stringBuilder.toString());
            tv_item_cant_arrive_tip.setText(res.getString(R.string.item_cant_arrive_tip,addressDetail.getCountryname()));
        }else{
            head_default_address.setVisibility(View.GONE);
        }
        if(country != null){
            tv_ship_country_name.setText(country.getCountry_name());
            // When both arguments are given, the tip names the country, because this runs after
            // the address branch.
            tv_item_cant_arrive_tip.setText(res.getString(R.string.item_cant_arrive_tip, country.getCountry_name()));
        }else{
            head_ship_country.setVisibility(View.GONE);
        }
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_itemshipping;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.item_title_shipping;
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return true;
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_default_address_detail://重设地址
                Intent i1 = new Intent(this, AddressSelectActivity.class);
                i1.putExtra("address",addressDetail.getShippingInfoId());
                i1.putExtra("from","one_click");
                startActivityForResult(i1,ADDRESS_SELECT);
                break;
            case R.id.rl_item_shipping_country://重设国家
                Intent i2 = new Intent(this, ItemCountryActivity.class);
                // Passes the address country first, otherwise the shown country, otherwise
                // null.
                String countryId = null;
                if(addressDetail != null){
                    countryId = addressDetail.getCountry();
                }else if(country != null){
                    countryId = country.getCountry_id();
                }
                i2.putExtra("country_id",countryId);
                i2.putExtra("from","item");
                startActivityForResult(i2,COUNTRY_SELECT);
                break;
        }
    }

    /**
     * Posts item code, quantity, destination country and optional SKU and stock country to the
     * shipping cost endpoint. Type 0 is the first load and type 1 a reload after a new address or
     * country.
     */
    private void initRequest(final int type){
        Map<String, String> data = new HashMap<String, String>();
        data.put("itemcode",itemcode);
        data.put("quantity",""+item_count);

        // The address country takes priority. With no country at all, no request is sent.
        if(addressDetail != null){
            data.put("country",addressDetail.getCountry());
        }else if(country != null){
            data.put("country",country.getCountry_id());
        }else{
            ll_empty_view.setVisibility(View.VISIBLE);

            return;
        }

        // The SKU's inventory location takes priority over the stock country carried by the
        // incoming method.
        if(shipping_sku != null){
            data.put("skuId",shipping_sku.getSkuId());
            data.put("skuMd5",shipping_sku.getSkuMd5());

            if(!TextUtils.isEmpty(shipping_sku.getInventoryLocation())){
                stockCountryId = shipping_sku.getInventoryLocation();
            }

        }else{
            if(shippingMethod!=null && shippingMethod.getStockCountryId()!=null){
                stockCountryId = shippingMethod.getStockCountryId();

            }
        }

        if(stockCountryId != null){
            data.put("stockCountry",stockCountryId);
        }

        Loading loading = new Loading();
        loading.setMessage(R.string.show_loading_message);

        task = new TaskString<String>(this,loading,data){
            @Override
            protected void onSuccess(String value) {
                super.onSuccess(value);
                ResultDto<String> resultDto = null;
                try{

                    try{
                        // The first parse only reads state and message. A null result is reported
                        // as an empty response.
                        resultDto = Info.get(ResultDto.class,value);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(resultDto == null){
                        this.onFailed(ResourceUtil.getString(R.string.request_empty));
                        return;
                    }
                    // Success is a state equal to err_0x0000 or an empty string. Any other state
                    // passes the server message to onFailed.
                    if (!(TextUtils.equals(resultDto.getState(), ErrorCode.err_0x0000) || "".equals(resultDto.getState()))) {
                        this.onFailed(resultDto.getMessage());
                        return;
                    }

                    JSONArray array;
                    // The raw JSON is parsed again to get the "data" array, which is then turned
                    // into a list of methods.
                    try{
                        JSONObject json = new JSONObject(value);
                        array = json.getJSONArray("data");
                        List<OneBuyShippingMethod> sfs = ShippingFee.getList(new TypeToken<List<OneBuyShippingMethod>>() {}.getType(), array.toString());
						// On a reload, the method the adapter was built with is cleared with
						// setSf(null) before the new list arrives.
						if (type == 1) {
							adapter.setSf(null);
						}
                        shippingMethod = null;

						// An empty list shows the "can't arrive" footer and hides the "choose a
						// method" label.
						if (sfs.size() == 0) {
							ll_empty_view.setVisibility(View.VISIBLE);
                            tv_choose_shippingmethod.setVisibility(View.GONE);
                        } else {
							ll_empty_view.setVisibility(View.GONE);
                            tv_choose_shippingmethod.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(sfs);
                    }catch (Exception e){
                        e.printStackTrace();
                        // After a reload, a bad list clears the adapter and shows the empty
                        // footer. On the first load it shows the error dialog instead.
                        if(type == 1){
                            ll_empty_view.setVisibility(View.VISIBLE);
                            adapter.setData(null);
                        }else{
                            this.onFailed("");
                        }
                    }
                }catch (Exception e){
                    this.onFailed("");
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFailed(String err) {
                super.onFailed(err);
                showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
            }
        };
        try {
            // A BuyerException thrown while sending the request shows the same error dialog.
            task.doPostWork2("item-Item-shipCostAndWay.do");
        } catch (BuyerException e) {
            e.printStackTrace();
            showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the header and list stay as they were.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case ADDRESS_SELECT:
                    if(data != null){
                        NShippingInfoDto addressResult = (NShippingInfoDto)data.getSerializableExtra("selected_address");
                        // The request only reruns when the picked address has a different id, so
                        // choosing the current address again does nothing. addressDetail is
                        // assigned before initRequest because the request reads the new country
                        // from it. Passing a null country hides the country row.
                        if(addressResult !=null && addressResult.getShippingInfoId() !=null && !addressResult.getShippingInfoId().equals(addressDetail.getShippingInfoId())){
                            initHeadData(addressResult,null);
                            addressDetail = addressResult;
                            initRequest(1);
                        }
                    }
                    break;
                case COUNTRY_SELECT:
                    if(data != null){
                        Country countryResult = (Country)data.getSerializableExtra("country");
                        // The same rule applies to countries. The new country is stored first and
                        // then shown, and the address row is hidden.
                        if(countryResult !=null && countryResult.getCountry_id() !=null && !countryResult.getCountry_id().equals(country.getCountry_id())){
                            country = countryResult;
                            initHeadData(null,countryResult);
                            initRequest(1);
                        }
                    }
                    break;
            }
        }
    }

    protected void confimSelect() {
        Intent it = new Intent();

        if(addressDetail != null){
            it.putExtra("shipping_address", addressDetail);
        }

        // If no method was picked but a country is known, a method carrying only that country's id
        // and name is returned, so the caller still learns the destination.
        if(shippingMethod == null && country != null){
            shippingMethod = new OneBuyShippingMethod();
            shippingMethod.setCountryId(country.getCountry_id());
            shippingMethod.setCountryName(country.getCountry_name());
        }
        it.putExtra("shipping_method", shippingMethod);

        setResult(RESULT_OK, it);
        // Calls super.exitActivity directly, which skips this class's override that would replace
        // RESULT_OK with RESULT_CANCELED.
        super.exitActivity();
    }

    @Override
    protected void exitActivity() {
        // The title bar back button ends here, so leaving without picking a method reports a
        // cancel.
        setResult(RESULT_CANCELED);
        super.exitActivity();
    }

}
