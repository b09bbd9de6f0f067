/*
 * Shows the agreement page from the app assets in a WebView with a transparent background, under a
 * title bar whose close icon logs a back event and exits.
 */
package com.garrinex.buyermob.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

/**
 * Shows the registration agreement from the bundled assets.
 */
public class AgreementActivity extends BaseActivity {

    private WebView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = (WebView) findViewById(R.id.agreement_text);
        // Colour 0 is fully transparent ARGB, so the layout's background shows through behind the
        // page.
        text.setBackgroundColor(0);
        text.loadUrl("file:///android_asset/agreement.html");
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        // Uses a close icon in place of the usual back arrow, yet still logs the same APP_TOP_BACK
        // event before leaving.
        setLeftAction(R.drawable.reg_close_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.agreement;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.regist_agreement;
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
