/*
 * Hosts a seller's store page by placing one SellerStroeListFragment, keyed by HOME_URI, into the
 * content container. The fragment gets the seller id and the NItemBaseDto from the intent extras.
 * The current URI and fragment tag survive recreation through the saved state. ensureUi sets up
 * title bar type 1, with back, menu, search and cart actions that each send tracking events, then
 * starts the summary request and shows the content. Item picks from the fragment open
 * ItemActivity, and page start and end tracking are paired across onCreate and onDestroy.
 */
package com.garrinex.buyermob.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.SellerStroeListFragment;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.task.TaskSummaryInfo;
import com.garrinex.libs.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SellerStoreActivity extends BaseActivity implements
		SellerStroeListFragment.OnMyItemSelectedListener {
	private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
	private static final String STATE_URI = "state:uri";
	/**
	 * These defaults apply on first launch; onCreate overwrites both from the saved state when
	 * there is one.
	 */
	private Uri currentUri = SellerStroeListFragment.HOME_URI;
	private String currentContentFragmentTag = SellerStroeListFragment.TAG;
	private NItemBaseDto itemDto;

	private String supplier_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A restored URI other than HOME_URI makes updateContent return early, so no fragment
			// transaction is committed for it.
			currentUri = Uri
					.parse(savedInstanceState.getString(STATE_URI));
			currentContentFragmentTag = savedInstanceState
					.getString(STATE_FRAGMENT_TAG);
		}
		itemDto = (NItemBaseDto) getIntent().getSerializableExtra("seller");
		supplier_id = getIntent().getStringExtra("seller_id");
		
		super.onCreate(savedInstanceState);
		dontSlid = true;
		
		// The page-start event uses the same key as the page-end event in onDestroy.
		BuyerApplication.sendTrack("APP_STORE_OPEN");
		//DHtrack启动页
		BuyerApplication.sendDHTrackPageStart("APP_STORE_OPEN");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(STATE_URI, currentUri.toString());
		outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_store;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.seller_store_title;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	protected String getFlurryKey(){
		return BuyerApplication.getFlurryKey();	
	} 
	
	@Override
	protected void ensureUi() {
		super.ensureUi();
		
		 //返回按钮
        setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK","null","null","null","null","clkloc=store");
				exitActivity();
			}
		});
        //菜单按钮
        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_HAMMENU","null","null","null","null","clkloc=store");
                Intent intent = new Intent(SellerStoreActivity.this, HamburgerMenuActivity.class);
                intent.putExtra("page_type","store");
                startActivity(intent);

                //store页面menu按钮曝光
                BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
			}
		});
        //不显示地点
        setTitleBar1Place(View.GONE);
      //无标题
        setTitleBar1Title(0, 0, null);
        //标题2
        setTitleBar1TitleorSearchText(null, 0, Gravity.CENTER);
       //搜索图标
        setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent in = new Intent(SellerStoreActivity.this, NewSearchActivity.class);
                startActivity(in);

                //store 页进入search曝光
                BuyerApplication.sendFireBaseTrack("search");
			}
		});
        //购物车按钮
        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART","null","null","null","null","clkloc=store");
                Intent in = new Intent(SellerStoreActivity.this, NewCartActivity.class);
                in.putExtra("comefrom","item");
                startActivity(in);

                //store 页面点击进入cat曝光
                BuyerApplication.sendFireBaseTrack("cart");
			}
		});
        // The summary request starts before the content fragment is shown.
        initDate_logodate();
		updateContent(currentUri);
	}
	
	@Override
	protected int getTitleBarType() {
		return 1;
	}
	
	private void updateContent(Uri uri) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();

		// On the first call currentUri equals uri, so nothing is hidden; a fragment is hidden only
		// when switching to a different URI.
		if (!currentUri.equals(uri)) {
			Fragment current = fm.findFragmentByTag(currentContentFragmentTag);
			if (current != null) {
				tr.hide(current);
			}
		}

		Fragment fragment = null;
		String tag = null;
		if (SellerStroeListFragment.HOME_URI.equals(uri)) {
			tag = SellerStroeListFragment.TAG;
			// An existing fragment with this tag, for example one the fragment manager kept across
			// recreation, is reused rather than added a second time.
			fragment = fm.findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new SellerStroeListFragment();
			}
			// The setters run on every call, so a reused fragment also receives the current
			// extras.
			if (!TextUtils.isEmpty(supplier_id)) {
				((SellerStroeListFragment) fragment)
						.setSp_id(supplier_id);
			}
			if (itemDto != null) {
				((SellerStroeListFragment) fragment)
						.setHome_info(itemDto);
			}
		}

		// Any URI other than HOME_URI leaves fragment null, so the begun transaction is dropped
		// and currentUri and the tag stay unchanged.
		if (fragment == null) {
			return;
		}
		// An added fragment is just shown; otherwise it replaces whatever the container holds,
		// under its tag.
		if (fragment.isAdded()) {
			tr.show(fragment);
		} else {
			tr.replace(R.id.seller_store_content, fragment, tag);
		}

		// commitAllowingStateLoss still commits after the state has been saved; while finishing
		// nothing is committed, yet the fields below are updated anyway.
		if (!isFinishing()) {
			tr.commitAllowingStateLoss();
		}
		currentUri = uri;
		currentContentFragmentTag = tag;
	}

	@Override
	public void onMyItemSelected(Uri articleUri) {
		Intent my = new Intent(this, ItemActivity.class);
		// ContentUris.parseId takes the trailing numeric segment, so a URI ending in /123 sends
		// item_id "123".
		my.putExtra("item_id", "" + ContentUris.parseId(articleUri));
		startActivity(my);

        //store页面点击进商品详细曝光
        BuyerApplication.sendFireBaseTrack("store_detail_visit_items");
	}

	@Override
	public void exitThisPage() {
		exitActivity();
	}
	
	 /**
     * 获取logo数据
     */
	private void initDate_logodate() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The task gets null as its second argument and an empty parameter map, and nothing in
		// this activity reads its result.
		TaskSummaryInfo task = new TaskSummaryInfo(this, null);
		task.getData(paramsMap);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//DHtrack 关闭页
		BuyerApplication.sendDHTrackPageEnd("APP_STORE_OPEN");
	}
}
