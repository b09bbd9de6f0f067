/*
 * Loads a landing page whose address arrives in the "url" extra, posts it to the
 * "dhnew.cms.data.Get" service, and renders the reply as a banner header over a list of products
 * laid out two per row. onCreate reads the extras and calls initData. The task callback in
 * initData parses the reply into lpDto and then calls initResponse to fill in the title, banner
 * and adapter. lpDto is set only on a successful reply, and initResponse and the item-tap listener
 * read it after that point. Page start and end tracking are paired in onCreate and onDestroy, and
 * tapping a product opens ItemActivity with its "item_id".
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.LPAdapter;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.index.LPDto;
import com.garrinex.buyermob.model.index.ProductLPDto;
import com.garrinex.buyermob.model.index.ProductLPListDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LPActivity extends BaseActivity implements View.OnClickListener{
	private static final int REQUEST_TO_MENU = 8;
	private String url;
	private String img_url;
	private ListView listView;// 下拉列表
	private TaskString<String> task;
	private LPAdapter adapter;
	private Context context;
	private View headerView;
	private ImageView lp_banner_img;
	private LPDto lpDto;
	private int menu_position;
	private String activityid_ext;
	/**
	 * Floating button that jumps the list back to the top; the scroll listener set in initResponse
	 * hides it while the header row is the first visible row.
	 */
	private ImageView btn_return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		dontSlid = true;
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			img_url = bundle.getString("img_url");
			activityid_ext = bundle.getString("activityid_ext");
			// A missing suffix becomes an empty string because it is appended to tracking strings,
			// where a null would be concatenated as the text "null".
			if(TextUtils.isEmpty(activityid_ext)){
				activityid_ext="";
			}
		}

		initData();
		// context is assigned after the request has started; it is read only inside click
		// listeners, which run after onCreate has returned.
		context = this;
		
		BuyerApplication.sendDHTrackPageStart("APP_U0001_LP");
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.lv_itemship);
		headerView = getLayoutInflater().inflate(R.layout.activity_lp_header, null);
		lp_banner_img = (ImageView) headerView.findViewById(R.id.lp_banner_img);
		btn_return = (ImageView)findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Position 0 is the banner header, so this scrolls to the very top of the list.
				listView.setSelection(0);
			}
		});

	}
	@Override
	protected void ensureUi() {
		super.ensureUi();
		// 设置返回按钮
		setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
				exitActivity();
			}
		});
		// 设置菜单按钮
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=other");
				Intent intent = new Intent(LPActivity.this, HamburgerMenuActivity.class);
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
			}
		});
		// 隐藏购物车地址
		setTitleBar1Place(View.GONE);
		// 设置标题
		setTitleBar1Title(0, 0, null);
		// 设置搜索按钮
		setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(LPActivity.this, NewSearchActivity.class);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("search");
			}

		});

		// 设置购物车按钮
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
				Intent intent = new Intent();
				intent.setClass(context, NewCartActivity.class);
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("cart");
			}
		});
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}
	
	@Override
	protected int getLayout() {
		return R.layout.activity_lp;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.index_lp;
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

	// 重写点击
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			
			}
		};

	/**
	 * 通过接口获取返回的数据
	 */
	private void initData() {
		// If the task still reports RUNNING_STATUS, the request is left alone instead of being
		// started a second time.
		if (task != null
				&& task.getStatus() == TaskString.RUNNING_STATUS)
			return;					
		try {
			Map<String, String> map = new HashMap<String, String>();
									
			// With no extras, url stays null and is still put in the map.
			map.put("url", url);
			
			Loading load = new Loading();
			load.setMessage(R.string.show_loading_message);

			task = new TaskString<String>(LPActivity.this,
					load, map) {
				@Override
				protected void onSuccess(String result) {
					super.onSuccess(result);
					
					Info<String> sp = null;;
					try {
						sp = Info.get(Info.class, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// sp is null when parsing threw, which is handled like an empty reply:
					// onFailed shows the system error dialog. A code equal to
					// ErrorCode.err_0x0000, or an empty code, counts as success; any other code
					// only shows the server's err_msg as a toast.
					if (sp == null) {
						onFailed(ResourceUtil.getString(R.string.request_empty));
					} else if (TextUtils.equals(sp.getCode(), ErrorCode.err_0x0000)
							|| "".equals(sp.getCode())) {
						try {
							// The raw result is parsed again to take its "info" object for LPDto.
							// A failure here goes to onFailed, like a response that cannot be parsed.
							JSONObject jo = new JSONObject(result);
							jo = jo.getJSONObject("info");
							lpDto = LPDto.get(LPDto.class, jo.toString());
							BuyerApplication.sendTrack("APP_U0001_LP", "null", "null", "null", "null", "activityid=" +lpDto.getActivityId() + activityid_ext);
							FlurryAgent.logEvent("lp_display", BuyerApplication.QUDAO_MAP );
							initResponse();
						} catch (Exception e) {
							e.printStackTrace();
							onFailed(ResourceUtil.getString(R.string.request_empty));
						}
					} else {//如果code存在返回code的提示信息
						SuperToastsUtil.showNormalToasts(sp.getErr_msg());
					}
				}

				@Override
				protected void onFailed(String err_msg) {
					super.onFailed(err_msg);
					showDialog(R.string.system_error_title,
							R.string.system_error_msg, R.string.ok, -1, null);
				}
			};
			// The service name selects the server call; its reply reaches onSuccess or onFailed
			// above.
			task.doPostWork("dhnew.cms.data.Get");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 数据初始化
	 */
	private void initResponse(){
		// The banner URL from the reply wins over the "img_url" extra only when it is non-empty;
		// otherwise the extra's value is shown.
		if(!TextUtils.isEmpty(lpDto.getImg_url())){
			img_url = lpDto.getImg_url();
		}
		ImageUtil.getInstance().showImageUrl(img_url, lp_banner_img);
		// 设置标题
		setTitleBar1TitleorSearchText(lpDto.getTitle(), 0, 17);

		// Number of rows needed for two items per row, rounding up: 5 items give ceil(2.5) = 3
		// rows, and 0 items give no rows, leaving just the header.
		int count = (int) Math.ceil(lpDto.getItems().size()/2.0f);
		List<ProductLPListDto> plls = new ArrayList<ProductLPListDto>();
		for(int i=0;i<count;i++){
			ProductLPListDto ps = new ProductLPListDto();
			List<ProductLPDto> ps_l = new ArrayList<ProductLPDto>();
			for(int p=0;p<2;p++){
				int position = i*2+p;
				// Row i holds items 2i and 2i+1; the bound check leaves the last row with one item
				// when the count is odd, e.g. row 2 of 5 items holds only item 4.
				if(lpDto.getItems().size()>position){
					ps_l.add(lpDto.getItems().get(position));
				}
			}
			ps.setpDtos(ps_l);
			plls.add(ps);
		}
		adapter = new LPAdapter(this,plls);
		adapter.setOnItemClick(new LPAdapter.LpItemInterface() {
			
			@Override
			public void onItemClick(String itemcodeid, int des_position) {
				String activityid = lpDto.getActivityId();
				// A missing activity id is sent as the text "null" in both the tracking string and
				// the props map.
				if(activityid == null)
					activityid = "null";
				BuyerApplication.sendTrack("APP_U0001_TAPLPITEM", "null", itemcodeid, "null", "null", "pos=" + des_position + "~activityid=" +activityid + activityid_ext);
				FlurryAgent.logEvent("lp_tap item", BuyerApplication.QUDAO_MAP );
				
				HashMap<String, String> props = new HashMap<String, String>();
				props.put("itemcode", itemcodeid);
				props.put("activityid", activityid);
				BuyerApplication.sendDHTrack(props, "APP_LP_TAPITEM");
				Intent intent = new Intent(context,ItemActivity.class);
				intent.putExtra("item_id", itemcodeid);
				startActivity(intent);
			}
		});
		// The header is added before setAdapter because older ListView versions refuse a header
		// added after the adapter is set; the header takes list position 0.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// Position 0 is the header, so the button shows only once the first visible
				// position is past the banner.
				if(listView.getFirstVisiblePosition() == 0){
					btn_return.setVisibility(View.GONE);
				}else{
					btn_return.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Closes the page tracking started in onCreate under the same name.
		BuyerApplication.sendDHTrackPageEnd("APP_U0001_LP");
	}
	
}
