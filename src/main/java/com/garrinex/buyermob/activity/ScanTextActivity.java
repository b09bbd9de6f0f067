/*
 * Shows the text passed in the result extra in the scan_title view, under a title bar whose back
 * action tracks the click and exits.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

public class ScanTextActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    private TextView scan_title;
    private String txt_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs after super.onCreate, so the layout from getLayout is in place when scan_title is
        // looked up.
        initView();
        Bundle bundle = getIntent().getExtras();
        // With no extras, the title keeps whatever text the layout gives it; a present bundle
        // without result sets null text.
        if (bundle != null) {
            txt_result = bundle.getString("result");
            scan_title.setText(txt_result);
        }
    }

    private void initView() {
        scan_title = (TextView) findViewById(R.id.scan_title);
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        this.setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });
    }

    /**
     * Required by the listener interface; no views here register this activity, and clicks do
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayout() {
        return R.layout.scan_result;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.scan_result;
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
}
