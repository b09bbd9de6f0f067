/*
 * Fills a container on the search screen with a recent-search section read from SearchDao and a
 * popular-keyword section fetched from the server. The constructor loads the recent entries, draws
 * them at once, and then starts the popular-keyword request. When that request succeeds, the words
 * are appended to popData and refreshView rebuilds the whole container, so both sections are
 * redrawn. Taps on entries go to the owning activity, which gets the SearchCache tag of each
 * clickable view; this class handles only the clear-recent button.
 */
package com.garrinex.buyermob.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.NewSearchActivity;
import com.garrinex.buyermob.dao.SearchDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.newsearch.PopularWordDto;
import com.garrinex.buyermob.model.newsearch.SuggestionsDto;
import com.garrinex.buyermob.orm.type.SearchCache;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchREcPopView implements View.OnClickListener {
	private static final String TAG = NewSearchREcPopView.class.getSimpleName();
	private NewSearchActivity activity;
	/**
	 * Recent searches; set to null after clearing, which refreshView treats the same as an empty
	 * list.
	 */
	private List<SearchCache> recData;
	/**
	 * Popular words wrapped as SearchCache entries. The list starts empty, so the first draw shows
	 * only recent searches, and its initial capacity matches the six words requested.
	 */
	private List<SearchCache> popData = new ArrayList<SearchCache>(6);
	private LinearLayout ll_recent_pop;

	public NewSearchREcPopView(NewSearchActivity activity,
			LinearLayout recent_pop) {
		this.activity = activity;
		this.ll_recent_pop = recent_pop;
		recData = SearchDao.getReceData();
		refreshView();
		getPopularData();
	}

	/**
	 * Rebuilds from nothing: it removes all children, adds the recent section when there are
	 * recent entries, and adds the popular section when there are popular words.
	 */
	private void refreshView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_recent_pop.removeAllViews();
		if (recData != null && recData.size() > 0) {
			View recentView = View.inflate(activity, R.layout.search_recent_view, null);
			LinearLayout ll_container = (LinearLayout) recentView
					.findViewById(R.id.ll_recent_search_container);
			ImageButton clear_recent_search = (ImageButton) recentView
					.findViewById(R.id.imgbtn_clear_recent_search);
			clear_recent_search.setOnClickListener(this);
			for (int i = 0; i < recData.size(); i++) {
				SearchCache cache = recData.get(i);
				View itemView = View.inflate(activity,
						R.layout.recent_search_item, null);
				TextView tv_keyword = (TextView) itemView
						.findViewById(R.id.tv_recent_search_keyword);
				TextView tv_inCat = (TextView) itemView
						.findViewById(R.id.tv_recent_search_category);
				ImageView imgBtn_redo = (ImageView) itemView
						.findViewById(R.id.imgBtn_recent_search_redo);
				RelativeLayout ll_info = (RelativeLayout) itemView
						.findViewById(R.id.rl_recent_search_info);
				// The redo icon and the info row both send taps to the activity with the same
				// SearchCache tag, so the activity receives the entry from either view.
				imgBtn_redo.setOnClickListener(activity);
				imgBtn_redo.setTag(cache);
				ll_info.setOnClickListener(activity);
				ll_info.setTag(cache);
				tv_keyword.setText(cache.getSc_content());
				// The category line is hidden when the category name is null or empty or when the
				// category id is "0"; otherwise it shows the name through the R.string.in format.
				if (cache.getSc_cateName() == null
						|| cache.getSc_cateName().equals("") || TextUtils.equals(cache.getSc_cid(), "0") ) {
					tv_inCat.setVisibility(View.GONE);
				} else {
					tv_inCat.setText(activity.getString(R.string.in,
							cache.getSc_cateName()));
				}
				ll_container.addView(itemView);
			}
			ll_recent_pop.addView(ll_container, params);
		}
		if (popData != null && popData.size() > 0) {
			View popView = View.inflate(activity, R.layout.search_popular_view, null);
			LinearLayout co1 = (LinearLayout) popView.findViewById(R.id.ll_pop_c1);
			LinearLayout co2 = (LinearLayout) popView.findViewById(R.id.ll_pop_c2);
			LinearLayout co3 = (LinearLayout) popView.findViewById(R.id.ll_pop_c3);
			for (int i = 0; i < popData.size(); i++) {
				SearchCache item = popData.get(i);
				View itemView = View.inflate(activity, R.layout.popular_search_item, null);
				TextView key_word = (TextView) itemView
						.findViewById(R.id.tv_popular_searcg_word);
				key_word.setText(item.getSc_content());
				// Each popular word gets a 5dp bottom gap, set on the params object shared by this
				// whole method.
				params.bottomMargin = BaseUtil.dip2px(activity, 5);
				key_word.setOnClickListener(activity);
				key_word.setTag(item);
				// Three columns are filled in turn: six words put indexes 0 and 3 in the first
				// column, 1 and 4 in the second, and 2 and 5 in the third.
				if (i % 3 == 0) {
					co1.addView(itemView, params);
				} else if (i % 3 == 1) {
					co2.addView(itemView, params);
				} else if (i % 3 == 2) {
					co3.addView(itemView, params);
				}
			}
			ll_recent_pop.addView(popView, params);
		}
	}

	/**
	 * Only the clear-recent button routes here. It empties the list, asks the activity to delete
	 * the stored recent data, and redraws so the recent section disappears.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_clear_recent_search:
			// The null check makes any tap after the list has been cleared do nothing.
			if (recData != null) {
				recData.clear();
				recData = null;
				activity.deleteRecentData();
				refreshView();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Posts a request for six hot keywords; the TaskString subclass receives the response in
	 * onSuccess, parses it and redraws.
	 */
	private void getPopularData() {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("count", "6");
		TaskString string = new TaskString(activity, null, map) {
			@SuppressWarnings("unchecked")
			protected void onSuccess(String result) {
				super.onSuccess(result);
				ResultDto<String> sp = null;
				try {
					// If parsing throws, sp stays null and the result is reported as an empty
					// response.
					sp = ResultDto.get(ResultDto.class, result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sp == null) {
					onFailed(ResourceUtil.getString(R.string.request_empty));
				} else if (ErrorCode.err_0x0000.equals(sp.getState())
						|| "".equals(sp.getState())) {
					try {
						JSONObject json = new JSONObject(result);
						JSONArray ja = json.getJSONObject("data")
								.getJSONArray("wordList");
						List<PopularWordDto> list = SuggestionsDto.getList(
								new TypeToken<List<PopularWordDto>>() {
								}.getType(),
								ja.toString());
						// Each word becomes a SearchCache with count 1, type 1 and the current
						// time, appended after any existing entries.
						for (int i = 0; i < list.size(); i++) {
							SearchCache cache = new SearchCache();
							cache.setSc_content(list.get(i).getKeyword());
							cache.setSc_count(1);
							cache.setSc_type(1);
							cache.setSc_time(new Date(System.currentTimeMillis()));
							popData.add(cache);
						}
						refreshView();
					} catch (JSONException e) {
						e.printStackTrace();
						onFailed("");
					}

				} else if (ErrorCode.err_0x0083.equals(sp.getState())) {
					onFailed("");
				} else if (ErrorCode.err_0x0001.equals(sp.getState())) {
					SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
					onFailed("");
				} else {
					onFailed(sp.getMessage());
				}
			}

			protected void onFailed(String result) {
				super.onFailed(result);
			}
		};
		try {
			// A BuyerException thrown while starting the request is only printed, so the popular
			// section stays empty.
			string.doPostWork2("search-Search-hotKeyword.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}
}
