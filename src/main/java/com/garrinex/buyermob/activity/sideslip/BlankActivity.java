/*
 * Shows the spin_rotary layout under a title bar with the titlebar_bg background and the
 * spin_title title. The back action records an APP_TOP_BACK tracking event and then closes the
 * screen. No other member here does any work, so the screen's content comes entirely from the
 * layout.
 */
package com.garrinex.buyermob.activity.sideslip;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

public class BlankActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        initView();

    }

    private void initView() {

    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before exitActivity, so it is recorded even though the screen
                // closes right after.
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                BlankActivity.this.exitActivity();
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.spin_rotary;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.spin_title;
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
    }

}
