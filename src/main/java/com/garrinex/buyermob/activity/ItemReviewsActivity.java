/*
 * Shows an item's reviews under a header that summarises them by star rating, loading the reviews
 * one page at a time from the server. onCreate reads the item and its review summary from the
 * intent extras and makes the first request. Pull-to-refresh and load-more on the XListView call
 * initRequest with a request type, which sets the shared page counter and posts the request. A
 * successful response is parsed into review DTOs, and initDate merges them into the list the
 * adapter displays. A failed load-more request steps the page counter back.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.ItemReviewsAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.model.newdto.NReviewDto;
import com.garrinex.buyermob.model.newdto.NReviewSummaryInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.garrinex.libs.widget.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemReviewsActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private static final String tag = ItemReviewsActivity.class.getSimpleName();

	/**
	 * Set in onCreate and handed to each request task.
	 */
	private Context context;
	
	private XListView listView;
	private ItemReviewsAdapter adapter;
	private View headerView;
	
	private TextView tv_itemreviews_reviewCount;
	private TextView tv_itemreviews_rate5;
	private TextView tv_itemreviews_rate4;
	private TextView tv_itemreviews_rate3;
	private TextView tv_itemreviews_rate2;
	private TextView tv_itemreviews_rate1;
	private TextView tv_itemreviews_reviewCount5;
	private TextView tv_itemreviews_reviewCount4;
	private TextView tv_itemreviews_reviewCount3;
	private TextView tv_itemreviews_reviewCount2;
	private TextView tv_itemreviews_reviewCount1;
	private ProgressBar pb_itemreviews_pb5;
	private ProgressBar pb_itemreviews_pb4;
	private ProgressBar pb_itemreviews_pb3;
	private ProgressBar pb_itemreviews_pb2;
	private ProgressBar pb_itemreviews_pb1;
	private RatingBar srocreratingBar;
	
	/**
	 * initRequest and initDate compare against the literals 1, 2 and 3 as well as these constants,
	 * so these values must not change.
	 */
	private final int REQUEST_TYPE_NORMAL = 1;
	private final int REQUEST_TYPE_REFRESH = 2;
	private final int REQUEST_TYPE_LOAD_MORE = 3;
	
	/**
	 * One-based page number of the latest request: normal and refresh reset it to 1, and load-more
	 * raises it before sending and lowers it again if the request fails.
	 */
	private int page;
	/**
	 * Used only to work out the page count from the total review count; it is not sent with the
	 * request.
	 */
	private int page_size;
	
	private NReviewSummaryInfoDto reviewvoDto;
	private NItemBaseDto item;
	
	private TaskString task;
	
	/**
	 * The adapter holds this same list, so initDate changes it in place and then notifies the
	 * adapter.
	 */
	public List<NReviewDto> list;
	
	public ItemReviewsActivity(){
		page = 1;
		page_size = 10;
		list = new ArrayList<NReviewDto>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dontSlid = true;
		// Created before initView, which attaches it to the list view.
		adapter = new ItemReviewsAdapter(ItemReviewsActivity.this, list);
		initView();
		
		Bundle b = getIntent().getExtras();
		// Without extras, item and reviewvoDto stay null and no request is made.
		if(null != b){
			item = (NItemBaseDto) b.get("item");
			reviewvoDto = (NReviewSummaryInfoDto) b.get("reviewSummary");
			initRequest(REQUEST_TYPE_NORMAL);
		}
	}

	private void initView(){
		headerView = getLayoutInflater().inflate(R.layout.activity_itemreviews_head, null);
		
		tv_itemreviews_reviewCount = (TextView) headerView.findViewById(R.id.tv_itemreviews_reviewCount);
		tv_itemreviews_rate5 = (TextView) headerView.findViewById(R.id.tv_itemreviews_rate5);
		tv_itemreviews_rate4 = (TextView) headerView.findViewById(R.id.tv_itemreviews_rate4);
		tv_itemreviews_rate3 = (TextView) headerView.findViewById(R.id.tv_itemreviews_rate3);
		tv_itemreviews_rate2 = (TextView) headerView.findViewById(R.id.tv_itemreviews_rate2);
		tv_itemreviews_rate1 = (TextView) headerView.findViewById(R.id.tv_itemreviews_rate1);
		tv_itemreviews_reviewCount5 = (TextView) headerView.findViewById(R.id.tv_itemreviews_reviewCount5);
		tv_itemreviews_reviewCount4 = (TextView) headerView.findViewById(R.id.tv_itemreviews_reviewCount4);
		tv_itemreviews_reviewCount3 = (TextView) headerView.findViewById(R.id.tv_itemreviews_reviewCount3);
		tv_itemreviews_reviewCount2 = (TextView) headerView.findViewById(R.id.tv_itemreviews_reviewCount2);
		tv_itemreviews_reviewCount1 = (TextView) headerView.findViewById(R.id.tv_itemreviews_reviewCount1);
		pb_itemreviews_pb5 = (ProgressBar) headerView.findViewById(R.id.pb_itemreviews_pb5);
		pb_itemreviews_pb4 = (ProgressBar) headerView.findViewById(R.id.pb_itemreviews_pb4);
		pb_itemreviews_pb3 = (ProgressBar) headerView.findViewById(R.id.pb_itemreviews_pb3);
		pb_itemreviews_pb2 = (ProgressBar) headerView.findViewById(R.id.pb_itemreviews_pb2);
		pb_itemreviews_pb1 = (ProgressBar) headerView.findViewById(R.id.pb_itemreviews_pb1);
		srocreratingBar = (RatingBar) headerView.findViewById(R.id.srocreratingBar);
		
		listView = (XListView) findViewById(R.id.xlistView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		// The summary header is added first, so it scrolls above the reviews.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
	}
	
	private void initHeaderView(){
		
		// The percentage texts come straight from the summary's width fields and are not computed
		// here.
		tv_itemreviews_reviewCount.setText(res.getString(R.string.itemreviews_value_header, reviewvoDto.getReviewCount()));
		tv_itemreviews_rate5.setText(reviewvoDto.getWidthFive()+"%");
		tv_itemreviews_rate4.setText(reviewvoDto.getWidthFour()+"%");
		tv_itemreviews_rate3.setText(reviewvoDto.getWidthThree()+"%");
		tv_itemreviews_rate2.setText(reviewvoDto.getWidthTwo()+"%");
		tv_itemreviews_rate1.setText(reviewvoDto.getWidthOne()+"%");
		tv_itemreviews_reviewCount5.setText(reviewvoDto.getReviewCountFive()+"");
		tv_itemreviews_reviewCount4.setText(reviewvoDto.getReviewCountFour()+"");
		tv_itemreviews_reviewCount3.setText(reviewvoDto.getReviewCountThree()+"");
		tv_itemreviews_reviewCount2.setText(reviewvoDto.getReviewCountTwo()+"");
		tv_itemreviews_reviewCount1.setText(reviewvoDto.getReviewCountOne()+"");
		// Every bar's maximum is the total review count, so each bar shows that star's share of
		// the total; for example, 40 reviews with 10 at five stars fills a quarter of the top bar.
		pb_itemreviews_pb5.setMax((int) reviewvoDto.getReviewCount());
		pb_itemreviews_pb5.setProgress((int) reviewvoDto.getReviewCountFive());
		pb_itemreviews_pb4.setMax((int) reviewvoDto.getReviewCount());
		pb_itemreviews_pb4.setProgress((int) reviewvoDto.getReviewCountFour());
		pb_itemreviews_pb3.setMax((int) reviewvoDto.getReviewCount());
		pb_itemreviews_pb3.setProgress((int) reviewvoDto.getReviewCountThree());
		pb_itemreviews_pb2.setMax((int) reviewvoDto.getReviewCount());
		pb_itemreviews_pb2.setProgress((int) reviewvoDto.getReviewCountTwo());
		
		pb_itemreviews_pb1.setMax((int) reviewvoDto.getReviewCount());
		pb_itemreviews_pb1.setProgress((int) reviewvoDto.getReviewCountOne());
		// The rating bar takes the summary's average directly.
		srocreratingBar.setRating(reviewvoDto.getWidthAverageNum());
	}

	/**
	 * @description: 请求数据
	 */
	private void initRequest(final int type) {
		// A refresh starts again from the first page.
		if (type == 2) {

			page = 1;
		} else if (type == 3) {

			if (reviewvoDto == null) {
				return;
			}
			// Multiplying by 1.0f makes the division floating point. For example, 23 reviews at 10
			// per page gives 2.3, which ceil turns into 3 pages, so load-more stops once page
			// reaches 3.
			float pcount = (reviewvoDto.getReviewCount() * 1.0f / page_size * 1.0f);
			int pagecount = (int) Math.ceil(pcount);

			// When the last page is already loaded, load-more is disabled, a toast is shown and
			// the footer is stopped without sending a request.
			if (pagecount <= page) {
				try {
					listView.setPullLoadEnable(false);
					SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
				} catch (Exception e) {

				}
				listView.stopLoadMore();
				return;
			}
			// The page is raised before the request is sent; onFailed lowers it again for
			// load-more.
			page++;
		} else if (type == 1) {
			page = 1;
		}

		Map<String, String> map = new HashMap<String, String>();
		// The server receives the item code, the page number and the product id.
		map.put("itemcode", "" + item.getItemCode());
		map.put("pageNum", "" + page);
		map.put("productId", item.getProductId());

		task = new TaskString<String>(context, null, map) {

			@Override
			protected void onSuccess(String t) {
				super.onSuccess(t);
				ResultDto<String> result = null;
				try {
					// If parsing throws, result stays null, and that case is handled below as an
					// empty response.
					result = ResultDto.get(ResultDto.class, t);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (null == result) {
					onFailed(ResourceUtil.getString(R.string.request_empty));
				} else if (TextUtils.equals(result.getState(), ErrorCode.err_0x0000) || TextUtils.equals(result.getState(), ErrorCode.err_0x0002) || "".equals(result.getState())) {
					try {
						// The raw response is parsed again so the review array can be read from
						// data.result.
						JSONObject jsonobj = new JSONObject(t);
						JSONArray reviews = jsonobj.getJSONObject("data").getJSONArray("result");
						Type typ = new TypeToken<List<NReviewDto>>() {}.getType();
						List<NReviewDto> tradeRates1 = NReviewDto.getList(typ, reviews.toString());
						initDate(type, tradeRates1);
					} catch (Exception e) {
						e.printStackTrace();
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}

				} else {
					onFailed(result.getMessage());
				}
			}

			@Override
			protected void onFailed(String message) {
				super.onFailed(message);
				// Undoes the page++ done before the load-more request, so the next attempt asks
				// for the same page.
				if (type == REQUEST_TYPE_LOAD_MORE) {
					page--;
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				// The same generic error dialog is shown whatever the message is.
				showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
			}

		};
		try {
			// On BuyerException only the stack trace is printed, and neither onSuccess nor
			// onFailed runs.
			task.doPostWork2("item-Item-loadReviewPage.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}

	}
	
	private void initDate(int type, List<NReviewDto> tradeRates) {
		// For any request type, an empty page turns off load-more and shows the toast, and the
		// list and header are left unchanged.
		if (tradeRates.size() < 1) {
			listView.setPullLoadEnable(false);
			listView.stopRefresh();
			SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
		} else {
			if (type == 2) {
				// The header is redrawn from the summary that came with the intent, not from this
				// response, so a refresh shows the same figures.
				initHeaderView();//初始化头
				list.clear();
				list.addAll(tradeRates);
			} else if (type == 3) {
				// Load-more appends the new reviews after those already shown.
				list.addAll(tradeRates);
			} else if (type == 1) {
				initHeaderView();//初始化头
				// On the first load the list is still empty, so appending is the same as
				// replacing.
				list.addAll(tradeRates);
			}
			adapter.notifyDataSetChanged();
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		//设置标题栏背景
		setTitleBarBackGround(R.drawable.titlebar_bg);
		//设置左边按钮
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back action is tracked before the activity exits.
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
				exitActivity();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_itemreviews;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.item_title_reviews;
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
	public void onRefresh() {
		// Turns load-more back on, since it may have been disabled at the end of the list or after
		// an empty page.
		listView.setPullLoadEnable(true);
		initRequest(REQUEST_TYPE_REFRESH);
	}

	@Override
	public void onLoadMore() {
		// initRequest may return early without a request once the last page has been reached.
		initRequest(REQUEST_TYPE_LOAD_MORE);
	}
}
