/*
 * Collects made-to-measure sizes for an item and sends the choice back to the caller. onCreate
 * reads the attribute value id, category id and sketch picture, plus a previous selection's unit,
 * display text, id string and remark, then requests the size templates and history. The response
 * fills the input adapter with templates and directions and the history popup's adapter with
 * earlier records. A previously passed id string is then applied to the templates, and picking a
 * history entry copies its sizes in the same way. On submit, an id string of "id_size" pairs
 * joined by "-" is built and saved to the server, reusing a matching history record's id. Display
 * text, unit, remark and id string are returned as RESULT_OK.
 */
package com.garrinex.buyermob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.CustomMadeHistoryListAdapter;
import com.garrinex.buyermob.adapter.CustomMadeInputListAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.CustomMadeHistoryDto;
import com.garrinex.buyermob.model.CustomMadeTemplateDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomMadeActivity extends BaseActivity {


    /**
     * Intent extra keys shared with the caller; the last four are also the keys of the result
     * extras written in returnResult.
     */
    public static String ATTRVALID = "attrValId";
    public static String CATEPUBID = "catePubId";
    public static String SKETCH_PIC_URL = "sketch_pic_url";
    public static String HISTORY_DISPLAY_STRING = "history_display_string";
    public static String CUSTOM_MADE_UNIT = "custom_made_unit";
    public static String CUSTOM_MADE_REMARK = "custom_made_remark";
    public static String CUSTOM_MADE_ID_STRING = "custom_made_id_string";

    private RecyclerView mRecyclerView;
    //Popu
    private PopupWindow mPopupWindow;
    private View mPopupWindowContentView;
    private CustomMadeHistoryListAdapter mHistoryAdapter;
    private CustomMadeInputListAdapter adapter;

    private long attrValId;
    private String catePubId;
    private String sketch_pic_url;
    private String unit;//上次传过来的unit单位
    private String remarks;
    private String attrCmName;
    private String attrCmID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent; the value is still sent as the "attrValId"
        // request parameter.
        this.attrValId = intent.getLongExtra(ATTRVALID, -1);
        this.catePubId = intent.getStringExtra(CATEPUBID);
        this.sketch_pic_url = intent.getStringExtra(SKETCH_PIC_URL);
        this.unit = intent.getStringExtra(CUSTOM_MADE_UNIT);
        this.attrCmName = intent.getStringExtra(HISTORY_DISPLAY_STRING);
        this.remarks = intent.getStringExtra(CUSTOM_MADE_REMARK);
        this.attrCmID = intent.getStringExtra(CUSTOM_MADE_ID_STRING);

        // The request starts before initView, yet its success callback uses adapter and
        // mHistoryAdapter, which initView creates right after this call.
        initHistory_Template();

        initView();
    }


    /**
     * Runs only after templates have been loaded and only when a previous id string was passed in;
     * type 0 fills the templates without touching the history popup.
     */
    private void initFromOtherPageInfo() {
        if (attrCmID != null) {
            CustomMadeHistoryDto currentDto = new CustomMadeHistoryDto();
            currentDto.setUnit(unit);
            currentDto.setAttrDisp(attrCmName);
            currentDto.setAttrCm(attrCmID);
            updateInputSize(currentDto,0);
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new CustomMadeInputListAdapter(this,null,sketch_pic_url);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnCustomMadeListener(mOnCustomMadeListener);
        adapter.setLeave_remark(this.remarks);

        mPopupWindowContentView = View.inflate(this, R.layout.custom_made_history_popu, null);
        ListView listView = (ListView) mPopupWindowContentView.findViewById(R.id.listView_custom_made_history);
        mHistoryAdapter = new CustomMadeHistoryListAdapter(this,null);
        listView.setAdapter(mHistoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomMadeHistoryDto dto = (CustomMadeHistoryDto) mHistoryAdapter.getItem(position);
                updateInputSize(dto,1);
            }
        });
    }

    /**
     * Splits the history id string into id_size pairs. For "88456582_45.20-88456576_34.60", every
     * template whose custom id is 88456582 gets size "45.20" and the entry's unit, and likewise
     * for 88456576. It returns at the first template whose id is 0, leaving the remaining pairs
     * unapplied. Type 1 means the entry came from the popup: it marks that entry, then dismisses
     * the popup and refreshes the list.
     */
    private  void updateInputSize(CustomMadeHistoryDto dto, int type){
        List<CustomMadeTemplateDto> data = adapter.getData();

        String hisIDString = dto.getAttrCm();
        if (hisIDString != null){
            // The unit and tip state are set on the adapter before any sizes are copied, and even
            // when the loop below returns early.
            adapter.updateUnitANDEmptyTip(dto.getUnit(),false);

            String [] sinAttrArr = hisIDString.split("-");//88456582_45.20-88456576_34.60 ，拆分成id_size格式的数据

            int attrNum = sinAttrArr.length;

            for (int i = 0; i < attrNum; i++){
                String sinAttr = sinAttrArr[i];
                // Each piece must contain "_" with a numeric part before it; otherwise the index
                // access or Long.parseLong throws.
                String [] id_size = sinAttr.split("_");

                String idStr = id_size[0];
                long id = Long.parseLong(idStr.trim());
                String size = id_size[1];

                for (int j = 0 ;j < data.size(); j++){
                    CustomMadeTemplateDto templateDto = data.get(j);
                    if (templateDto.getAttrvalCustomId() == 0) {//意味着数据没有请求到
                        return;
                    }
                    if (id == templateDto.getAttrvalCustomId()){
                        templateDto.setSize(size);
                        templateDto.setUnit(dto.getUnit());
                    }
                }
            }
            if (type == 1){
                mHistoryAdapter.setSelected_history(dto.getAttrDisp());
                // Dismissal and refresh run 100 ms later on a Handler for the current thread;
                // mPopupWindow exists here because type 1 only comes from the popup's own list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                },100);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected boolean getShowTitleBar() {
        return true;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return false;
    }

    @Override
    protected String getFlurryKey() {
        return null;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.custom_made;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_custom_made;
    }

    /**
     * Bridges adapter events: submit starts the save, showing history clears the highlighted entry
     * before opening the popup, and unit changes are ignored.
     */
    CustomMadeInputListAdapter.OnCustomMadeListener mOnCustomMadeListener = new CustomMadeInputListAdapter.OnCustomMadeListener() {
        @Override
        public void onSubmit() {
            onSubmitCustomMadeData();
        }

        @Override
        public void onShowHistory(View v) {
            mHistoryAdapter.setSelected_history(null);
            initPopupHistory(v);
        }

        @Override
        public void onCurrentUnitChanged(String unit) {
        }
    };



    /**
     * The popup is created once, as focusable, and reused; each time it is shown below the anchor
     * shifted up by 10 dp, and then its list is refreshed.
     */
    private void initPopupHistory(View v) {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopupWindowContentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.bg_custom_made_history_popu));
        }
        mPopupWindow.showAsDropDown(v,0, -BaseUtil.dip2px(this,10));

        mHistoryAdapter.notifyDataSetChanged();
    }


    @Override
    protected void ensureUi() {
        super.ensureUi();

        setTitleBarBackGround(R.drawable.titlebar_bg);
        setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitActivity();
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=" + "other");
            }
        });
    }

    /**
     * Sends attrValId and catePubId. An empty state or err_0x0000 counts as success, any other
     * state calls onFailed with an empty message. Inside "data", "records" fills history (missing
     * or empty hides the use-history control), a non-empty "templateList" replaces the templates
     * and then applies the passed-in selection, and "direction" becomes a string list. Each
     * section has its own try, so a missing one does not stop the others.
     */
    private void initHistory_Template() {
        Map<String,String> param = new HashMap<>();
        param.put("attrValId",attrValId+"");
        param.put("catePubId",catePubId);
        Loading loading = new Loading();
        loading.setMessage(R.string.loading);
        TaskString<String> string = new TaskString<String>(this,loading,param) {

             @Override
            protected void onSuccess(String response) {
                 super.onSuccess(response);
                 ResultDto<String> sp = null;
                try {
                    sp = ResultDto.get(ResultDto.class, response);
                } catch (Exception e1) {
                    onFailed("");
                }
                if (sp==null) {
                    onFailed("");
                } else {
                    if("".equals(sp.getState()) || TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)){
                        JSONObject jo ;
                        try {
                            jo = new JSONObject(response).getJSONObject("data");
                            try{
                                JSONArray history = jo.getJSONArray("records");
                                if (history == null || history.length() <= 0) {
                                    adapter.hideUseHistory(true);
                                } else {
                                    List<CustomMadeHistoryDto> historyDtoList = CustomMadeHistoryDto.getList(new TypeToken<List<CustomMadeHistoryDto>>(){}.getType(), history.toString());
                                    mHistoryAdapter.setData(historyDtoList);
                                }
                            }catch (JSONException e){
                                adapter.hideUseHistory(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response without a "data" object ends handling here with no
                            // message shown.
                            return;
                        }
                        try{
                            JSONArray templates = jo.getJSONArray("templateList");
                            if (templates.length() > 0) {

                                List<CustomMadeTemplateDto> templateList = CustomMadeTemplateDto.getList(new TypeToken<List<CustomMadeTemplateDto>>(){}.getType(),templates.toString());
                                adapter.setData(templateList);

                                initFromOtherPageInfo();
                            }
                        }catch (JSONException e){ }
                        try{
                            JSONArray directions = jo.getJSONArray("direction");
                            if (directions.length() > 0) {
                                int size = directions.length();
                                List<String> directionList = new ArrayList<>();
                                for (int i = 0;i < size;i++){
                                    directionList.add(directions.getString(i));
                                }
                                adapter.setDirections(directionList);
                            }
                        }catch (JSONException e){ }
                    }else{
                        onFailed("");
                    }
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                SuperToastsUtil.showNormalToasts(error);
            }
        };
        try {
            string.doPostWork2("item-Item-getCustomInfo.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept so that repeated submit taps are ignored while a save request is running.
     */
    private TaskString<String> taskSubmitCustomMade;
    private void onSubmitCustomMadeData() {
        if(taskSubmitCustomMade != null){
            if(taskSubmitCustomMade.getStatus() == TaskString.RUNNING_STATUS){
                return;
            }
        }

        Map<String,String> params=new HashMap<String,String>();
        params.put("catePubId",catePubId);
        params.put("unit",adapter.getCurrentUnit());

        List<CustomMadeTemplateDto> templateDtos = adapter.getData();
        StringBuilder sizeUnit = new StringBuilder();//返回到item页面显示的文字
        StringBuilder id_string = new StringBuilder();//把id和size拼接起来  88456582_45.20-88456576_34.60

        // Every template needs a positive size. The first missing or zero size clears the display
        // text and stops the loop, which leads to the dialog below; an empty template list does
        // the same. Two templates of 45.20 cm and 34.60 cm give display text "Name1:45.20
        // cm,Name2:34.60 cm" and id string "88456582_45.20-88456576_34.60".
        for (int i  = 0;i < templateDtos.size();i ++){
            CustomMadeTemplateDto data = templateDtos.get(i);
            double sizeDecimals = 0;
            if (data.getSize() != null){
                sizeDecimals = Double.parseDouble(data.getSize());
            }
            String sizePrimary = data.getSize();
            if (sizeDecimals <= 0){
                sizeUnit.delete(0,sizeUnit.length());//清空之前StringBuilder里面的内容
                break;
            }
            if (i == templateDtos.size() - 1){//最后一个，不拼接","或者"-"
                sizeUnit.append(data.getAttrvalCustomName()+":"+sizePrimary +" "+data.getUnit());
                id_string.append(data.getAttrvalCustomId() + "_" + sizePrimary);
            }else{
                sizeUnit.append(data.getAttrvalCustomName()+":"+sizePrimary +" "+data.getUnit()+",");
                id_string.append(data.getAttrvalCustomId() + "_" + sizePrimary + "-");
            }

        }

        // When a history record has the same id string and the current unit, its oid is sent as
        // "id" with the save request.
        long oid = exitInHistory(id_string.toString());
        if (oid != -1){
            params.put("id", oid + "");
        }

        // Empty display text means some size was missing, so nothing is sent and the user is told
        // to fill in all sizes.
        if (sizeUnit.length() > 0){

            params.put("attrCm",id_string.toString());

            Loading loading = new Loading();
            loading.setMessage(R.string.loading);
            taskSubmitCustomMade = new TaskString<String>(this, loading, params) {
                @Override
                protected void onSuccess(String response) {
                    super.onSuccess(response);
                    ResultDto<String> sp = null;
                    try {
                        sp = ResultDto.get(ResultDto.class, response);
                    } catch (Exception e1) {
                        onFailed("");
                    }
                    if (sp==null) {
                        onFailed("");
                    } else {
                        if("".equals(sp.getState()) || TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)){
                                // The builders filled above are captured by this callback and
                                // passed on unchanged to the result.
                                returnResult(sizeUnit,id_string);
                        }else{
                            onFailed(sp.getMessage());
                        }

                    }

                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    SuperToastsUtil.showNormalToasts(error);
                }
            };
            try {
                taskSubmitCustomMade.doPostWork2("item-Item-saveCustomInfo.do");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }else{
            showDialog(R.string.sorry, R.string.custom_made_input_all, -1, R.string.ok, new DialogListener() {
                @Override
                public void leftBtnClick() {
                }

                @Override
                public void RightBtnClick() {
                    // Pressing the dialog's right button turns on the adapter's input error tip.
                    adapter.setShowInputErrorTip(true);
                }
            });
        }
    }

    /**
     * Sends the display text, current unit and id string back to the caller; the remark is added
     * only when non-empty.
     */
    private void returnResult(StringBuilder sizeUnit,StringBuilder idString) {
        Intent intent = new Intent();
        intent.putExtra(HISTORY_DISPLAY_STRING,sizeUnit.toString());
        intent.putExtra(CUSTOM_MADE_UNIT,adapter.getCurrentUnit());
        if (!TextUtils.isEmpty(adapter.getRemark())){
            intent.putExtra(CUSTOM_MADE_REMARK,adapter.getRemark());
        }
        intent.putExtra(CUSTOM_MADE_ID_STRING,idString.toString());
        setResult(Activity.RESULT_OK, intent);
        exitActivity();
    }

    /**
     * Returns the oid of the first history record whose id string and unit both match; returns -1
     * for an empty string or when nothing matches.
     */
    public long exitInHistory(String attrCm){
        if (!TextUtils.isEmpty(attrCm)){
            for (int i = 0 ; i < mHistoryAdapter.getCount(); i++){
                CustomMadeHistoryDto dto = (CustomMadeHistoryDto) mHistoryAdapter.getItem(i);
                if (TextUtils.equals(dto.getAttrCm(),attrCm) &&
                        TextUtils.equals(adapter.getCurrentUnit() ,dto.getUnit())){
                    return dto.getOid();
                }
            }
        }
        return -1;
    }



}
