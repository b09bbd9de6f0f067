/*
 * Lists an item's specification entries. onCreate takes the NItemBaseDto passed as "item" and
 * hands its getSpecification() to ItemSpecificsAdapter. The remaining overrides set up a titled
 * bar whose back button sends a tracking event and then leaves.
 */
package com.garrinex.buyermob.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.ItemSpecificsAdapter;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.libs.BaseActivity;

public class ItemSpecificsActivity extends BaseActivity {

    private ListView listView;
    private ItemSpecificsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.xlistView);
        Bundle bundle = getIntent().getExtras();
        // With no extras, the list gets no adapter and stays empty.
        if (bundle != null) {
            NItemBaseDto item = (NItemBaseDto) bundle.get("item");
            adapter = new ItemSpecificsAdapter(this, item.getSpecification());
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sends the same back-button tracking event as the item shipping screen before
                // closing.
                BuyerApplication
                        .sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_itemspecifics;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.item_title_specifics;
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
