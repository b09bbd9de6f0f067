/*
 * Runs a search screen. Each edit to an auto-complete field posts the trimmed text to a suggestion
 * endpoint, and the reply, with up to two matching recent searches put in front, fills a list that
 * replaces the recent/popular panel while the field has text. Every way of picking a term (Enter
 * key, a suggestion, a recent entry, a popular word) ends in search2ResultActivity. That method
 * records the term in the local SearchCache table, opens or returns to the commodity results
 * screen, and sends analytics tagged by where the term came from. The intent extras key, from and
 * isAppExclusive are read in onCreate before initView, which prefills the field from key.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.newsearch.SuggesstionsAdapter;
import com.garrinex.buyermob.dao.SearchDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.newsearch.SuggestionsDto;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.SearchCache;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.view.NewSearchREcPopView;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick dispatches on view id; the recent, popular and redo cases expect the clicked view's tag
 * to hold a SearchCache.
 */
public class NewSearchActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    private static final String tag = NewSearchActivity.class.getSimpleName();
    private DataBaseProvider dataProvider;
    private NewSearchREcPopView recPop;

    private AutoCompleteTextView search_keyword_autotv;
    private Button cancel_search_btn;
    private ListView suggestListView;
    private LinearLayout ll_recent_popular;

    private InputMethodManager inM;

    /**
     * Passed through unchanged as the isAppExclusive extra of the results intent.
     */
    private boolean isAppExclusive = false;
    private String key;
    /**
     * A value of -1 makes search2ResultActivity hand the results intent back through setResult;
     * any other value, including the default 0, starts the results screen.
     */
    private int from;

    private SuggesstionsAdapter suggesstionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isAppExclusive = this.getIntent().getBooleanExtra("isAppExclusive", false);
        key = this.getIntent().getStringExtra("key");
        from = getIntent().getIntExtra("from", 0);
        super.onCreate(savedInstanceState);
        dontSlid = true;
        inM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        dataProvider = BuyerApplication.getShareData();
        // The adapter must exist before initView, which attaches it to the list and sets its item
        // listener.
        suggesstionsAdapter = new SuggesstionsAdapter(this);
        initView();
    }

    private void initView() {
        search_keyword_autotv = (AutoCompleteTextView) findViewById(R.id.autoTV_search_auto_text);
        cancel_search_btn = (Button) findViewById(R.id.btn_search_cancel);
        suggestListView = (ListView) findViewById(R.id.lv_suggest_list);
        ll_recent_popular = (LinearLayout) findViewById(R.id.ll_recent_popular);
        recPop = new NewSearchREcPopView(this, ll_recent_popular);

        cancel_search_btn.setOnClickListener(this);

        suggestListView.setAdapter(suggesstionsAdapter);

        // A chosen suggestion is always tracked as source 3, whatever the adapter passes as come.
        suggesstionsAdapter.setItemOnClickListener(new SuggesstionsAdapter.ItemOnClickListener() {
            @Override
            public void clickInfo(SuggestionsDto s, int come) {
                search2ResultActivity(s.getKey_local(), s.getCateName(), s.getCid(), 3);
            }

            @Override
            public void upWord(SuggestionsDto s) {
                // Setting the text fires MyTextWatcher, so suggestions are fetched again for the
                // copied term; the cursor goes to its end and the keyboard reopens for editing
                // instead of searching.
                search_keyword_autotv.setText(s.getKey_local());
                search_keyword_autotv.setSelection(s.getKey_local().length());
                search_keyword_autotv.requestFocus();
                inM.showSoftInput(search_keyword_autotv, 0);
            }
        });

        search_keyword_autotv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // The event is null for plain IME actions, hence the check; only a real Enter key
                // hides the keyboard, and returning false leaves the search itself to onKey.
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        inM.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        search_keyword_autotv.addTextChangedListener(new MyTextWatcher());
        search_keyword_autotv.setOnKeyListener(this);
        // Prefilling fires the text watcher, so a screen opened with a key shows suggestions for
        // it at once.
        if (key != null) {
            search_keyword_autotv.setText(key);
            search_keyword_autotv.setSelection(key.length());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_cancel:
                inM.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                onBackPressed();
                break;
            case R.id.rl_recent_search_info:
                // A recent entry searches with its stored category name and cid, tracked as source
                // 1.
                SearchCache cache = (SearchCache) v.getTag();
                search2ResultActivity(cache.getSc_content(), cache.getSc_cateName(),
                        cache.getSc_cid(), 1);
                break;
            case R.id.tv_popular_searcg_word:
                SearchCache cache_pop = (SearchCache) v.getTag();
                // A popular word carries no category or cid, so the results intent gets neither
                // extra.
                search2ResultActivity(cache_pop.getSc_content(), null, null, 2);
                break;
            case R.id.imgBtn_recent_search_redo:
                // Redo only loads the saved text into the field for editing; it does not search.
                SearchCache cache_up = (SearchCache) v.getTag();
                search_keyword_autotv.setText(cache_up.getSc_content());
                search_keyword_autotv.setSelection(cache_up.getSc_content().length());
                search_keyword_autotv.requestFocus();
                inM.showSoftInput(search_keyword_autotv, 0);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one press of Enter, which also sends an ACTION_UP, searches
        // once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            inM.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            String input=search_keyword_autotv.getText().toString().trim();
            // Whitespace-only input trims to empty and starts no search.
            if (!TextUtils.isEmpty(input)) {
                search2ResultActivity(input,null,null, 0);
            }
        }
        // Returning false lets the key still reach the view's normal handling.
        return false;
    }

    /**
     * come codes the source for tracking: 0 typed, 1 recent, 2 popular, 3 suggestion; any other
     * value sends only the AppsFlyer event. The term is saved before navigation, so it shows up as
     * a recent search next time.
     */
    private void search2ResultActivity(String input, String cateName, String cid, int come) {
        saveRecData(input, cateName, cid);
        Intent my = new Intent(NewSearchActivity.this, NewCommodityActivity.class);
        my.putExtra("key", input);
        // The literal text "null" is skipped like a null reference, so the results screen never
        // receives it as a cid.
        if (cid != null && !cid.equals("null")) {
            my.putExtra("cid", cid);
        }
        my.putExtra("isAppExclusive", isAppExclusive);
        if (cateName != null) {
            my.putExtra("title", cateName);
        }
        my.putExtra("search_from", "search");
        if(from ==-1){
            // -1 equals Activity.RESULT_OK, so the caller gets the results intent as a successful
            // result.
            this.setResult(-1,my);
        }else {
            startActivity(my);
        }
        exitActivity();
        // The schkw map is shared by cases 1 to 3; case 0 sends only a single event name.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("schkw", input);
        switch (come) {
            case 0:
                BuyerApplication.sendFireBaseTrack("topbar_search_direct");
                break;
            case 1:
                BuyerApplication.sendTrack("APP_U0002_recent", "null", "null", "null", "null",
                        "schkw=" + input);
                BuyerApplication.sendDHTrack(map, "APP_U0002_recent");
                BuyerApplication.sendFireBaseTrack("topbar_search_history");
                break;
            case 2:
                BuyerApplication.sendTrack("APP_U0002_pop", "null", "null", "null", "null",
                        "schkw=" + input);

                BuyerApplication.sendDHTrack(map, "APP_U0002_pop");
                BuyerApplication.sendFireBaseTrack("topbar_search_popular");
                break;
            case 3:
                BuyerApplication.sendTrack("APP_U0002_related", "null", "null", "null", "null",
                        "schkw=" + input);
                BuyerApplication.sendDHTrack(map, "APP_U0002_related");
                BuyerApplication.sendFireBaseTrack("topbar_search_associate");
                break;
            default:
                break;
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(BuyerApplication.getInstance() );
        eventValue.put("appsFlyerId", appsFlyerId);
        eventValue.put(AFInAppEventParameterName.DATE_A,System.currentTimeMillis());
        // A logged-out user is sent with an empty customer id.
        if (BuyerApplication.getLoginDto() == null) {
            eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, "");
        } else {
            eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, BuyerApplication.getLoginDto().getUser().getUserid());
        }
        // ctt falls back to the raw input if encoding throws; otherwise "red shoes", for example,
        // becomes "red+shoes", since URLEncoder turns spaces into plus signs.
        String ctt = input;
        try {
            ctt = URLEncoder.encode(input, "UTF-8");
        } catch (Exception e) {

        }
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "search");
        eventValue.put(AFInAppEventParameterName.SEARCH_STRING, ctt);
        AppsFlyerLib.getInstance().trackEvent(BuyerApplication.getInstance(), AFInAppEventType.SEARCH, eventValue);
    }


    /**
     * Deletes every SearchCache row whose sc_type is "0", the type saveRecData writes, which
     * clears the stored recent searches.
     */
    public void deleteRecentData() {
        try {
            dataProvider.deleteShareData(new SearchCache(),
                    "sc_type",
                    "0");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts keyed on sc_content: a first search for "lamp" creates a row with count 1, and a
     * second updates that row's id with count 2 and a fresh time. Any exception is logged and
     * swallowed, so a failed save never blocks navigation.
     */
    private void saveRecData(String input, String cateName, String cid) {
        SearchCache cache = new SearchCache();
        try {
            Object object = dataProvider.getShareData(cache,
                    "sc_content", input);
            if (object == null) {
                cache.setSc_content(input);
                cache.setSc_count(1);
                cache.setSc_type(0);
                if (cateName != null) {
                    cache.setSc_cateName(cateName);
                }
                if (cid != null) {
                    cache.setSc_cid(cid);
                }
                cache.setSc_time(new Date(System.currentTimeMillis()));
                // New rows go straight through the SearchCache DAO with create, while existing
                // ones reuse the stored sc_id so update hits the same row.
                dataProvider.getShareDao(SearchCache.class).create(cache);
            } else {
                SearchCache c = (SearchCache) object;
                cache.setSc_id(c.getSc_id());
                cache.setSc_content(input);
                cache.setSc_count(c.getSc_count() + 1);
                cache.setSc_type(0);
                if (cateName != null) {
                    cache.setSc_cateName(cateName);
                }
                if (cid != null) {
                    cache.setSc_cid(cid);
                }
                cache.setSc_time(new Date(System.currentTimeMillis()));
                int count = dataProvider.getShareDao(SearchCache.class).update(cache);

                MyLoger.e(tag, "update rece" + count);
            }
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }
    }

    // Requests keyword suggestions while the user types
    class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The field is read again rather than using s, and an empty trimmed text sends no
            // request and leaves the list as it was.
            String content = search_keyword_autotv.getText().toString().trim();
            if (content.length() > 0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", content);
                TaskString<String> string = new TaskString<String>(NewSearchActivity.this, null,
                        params) {
                    @Override
                    protected void onSuccess(String tddResult) {
                        super.onSuccess(tddResult);
                        // Drops stale replies: if the user typed "lam" then "lamp", the late reply
                        // for "lam" no longer matches the field and is ignored.
                        if (!content.equals(search_keyword_autotv.getText().toString().trim())) {
                            return;
                        }
                        ResultDto<String> sp = null;
                        try {
                            // The envelope is parsed only for its state and message; a parse
                            // failure leaves sp null and reports request_empty.
                            sp = ResultDto.get(ResultDto.class, tddResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (sp == null) {
                            onFailed(ResourceUtil.getString(R.string.request_empty));
                            return;
                        }

                        // Success or an empty state both count as success, and the list is then
                        // read from the raw JSON at data.resultList.
                        if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
                                || "".equals(sp.getState())) {
                            try {
                                JSONObject object = new JSONObject(tddResult);
                                JSONObject jo = object.getJSONObject("data");
                                JSONArray ja = jo.getJSONArray("resultList");

                                List<SuggestionsDto> list = SuggestionsDto.getList(
                                        new TypeToken<List<SuggestionsDto>>() {
                                        }.getType(), ja.toString());
                                if (list != null) {
                                    try {
                                        for (int i = 0; i < list.size(); i++) {
                                            SuggestionsDto dto = list.get(i);
                                            // key_local is key with its <strong> highlight tags
                                            // removed, and it is what the field and searches use.
                                            // The try wraps the whole loop, so one failing item
                                            // leaves the items after it without key_local.
                                            dto.setKey_local(dto.getKey().replaceAll("<strong>", "")
                                                    .replaceAll("</strong>", ""));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                try {
                                    // Inserts at most two recent searches containing the typed
                                    // text at the front, in getReceData order. With "ph" typed and
                                    // recents "phone case", "laptop", "phone", the list starts
                                    // "phone case", "phone". The loop keeps running past two but
                                    // adds nothing more, and nothing is added when the server list
                                    // is null.
                                    int num = 0;
                                    List<SearchCache> obj = SearchDao.getReceData();
                                    if (list != null) {
                                        for (SearchCache item : obj) {
                                            if (item.getSc_content().contains(content) && num < 2) {
                                                SuggestionsDto sd = new SuggestionsDto();
                                                sd.setKey(item.getSc_content());
                                                sd.setKey_local(item.getSc_content());
                                                sd.setRecent(true);
                                                sd.setCid(item.getSc_cid());
                                                sd.setCateName(item.getSc_cateName());
                                                list.add(num, sd);
                                                num++;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // list may be null here; that null goes to the adapter as is.
                                suggesstionsAdapter.replaceData(list);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailed("");
                            }

                        } else if (ErrorCode.err_0x0083.equals(sp.getState())) {
                            onFailed("");
                        } else if (ErrorCode.err_0x0001.equals(sp.getState())) {
                            SuperToastsUtil.showNormalToasts(NewSearchActivity.this.res
                                    .getString(R.string.commodity_item_empty));
                            onFailed("");
                        } else {
                            onFailed(sp.getMessage());
                        }
                    }

                    @Override
                    protected void onFailed(String message) {
                        super.onFailed(message);
                        // A failure for the current text empties the suggestion list, so results
                        // from earlier text do not stay on screen.
                        if (!content.equals(search_keyword_autotv.getText().toString().trim())) {
                            return;
                        }
                        suggesstionsAdapter.replaceData(null);
                    }

                };
                try {
                    // Earlier requests are not cancelled; the content checks in onSuccess and
                    // onFailed discard their late replies.
                    string.doPostWork2("search-Search-suggest.do");
                } catch (BuyerException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            if (s.length() > 0) {
                ll_recent_popular.setVisibility(View.GONE);
                suggestListView.setVisibility(View.VISIBLE);
            } else if (s.length() <= 0) {
                ll_recent_popular.setVisibility(View.VISIBLE);
                suggestListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // beforeTextChanged sees the text before the edit, so the visibility set here, from
            // the text after it, is what remains on screen.
            if (s.length() > 0) {
                ll_recent_popular.setVisibility(View.GONE);
                suggestListView.setVisibility(View.VISIBLE);
            } else {
                ll_recent_popular.setVisibility(View.VISIBLE);
                suggestListView.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected int getActivityTitle() {
        return 0;
    }

    @Override
    protected int getTitleBarType() {
        return super.getTitleBarType();
    }

    @Override
    protected boolean getShowTitleBar() {
        // No base title bar; the layout supplies the search field and the cancel button.
        return false;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_search;
    }

    @Override
    protected String getFlurryKey() {
        return null;
    }

}
