/*
 * Builds the home page's custom sections inside a caller-supplied LinearLayout from a JSON array
 * of section descriptors, and does all of it at construction time. The constructor loads recent
 * browsing history. initView then clears the container, walks the array and passes each entry to
 * an init method chosen by its "key". Each init method inflates a section, appends it hidden, and
 * either fills it from the entry's inline "data" or posts to the entry's "url" through a
 * TaskString whose callbacks fill and reveal the section or keep it hidden. Sections are appended
 * before any request finishes, so their on-screen order follows the array even when responses
 * arrive out of order. Click listeners open item, list, favorite or category screens and send
 * tracking events.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.DailyDealsActivity;
import com.garrinex.buyermob.activity.DailyDealsAndBestActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.NewHomeActivity;
import com.garrinex.buyermob.activity.PersonalRecActivity;
import com.garrinex.buyermob.adapter.HomeBrowseCatAdapter;
import com.garrinex.buyermob.adapter.HomeRecentViewedAdapter;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.model.CustomCateDto;
import com.garrinex.buyermob.model.HomeDailyDealsDto;
import com.garrinex.buyermob.model.list.CategoryParent;
import com.garrinex.buyermob.model.newdto.NProductDto;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCustomsRecView {
	
	private static final String tag = HomeCustomsRecView.class.getSimpleName();
	/**
	 * Used both to inflate views and to start activities; the favorite section also casts it to
	 * NewHomeActivity, so that section needs this context to be one.
	 */
	private Context mContext;
	private LinearLayout ll_container;
	/**
	 * Section descriptors; each element is read as an object with a "key", plus per section
	 * "data", "url" and "showNum".
	 */
	private JSONArray jo_array;
	/**
	 * One LayoutParams instance is passed to every addView call, so each section fills the
	 * container's width and wraps its height.
	 */
	private LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private HomeCustomsRecView mInstance;
	/**
	 * Loaded once in the constructor and read by several request builders to send item ids as
	 * itemID; may be null, which those builders check before use.
	 */
	private List<RecentHistory> recentViewedList;

	/**
	 * The history read must come before initView, because the section methods read
	 * recentViewedList while they build their requests.
	 */
	public HomeCustomsRecView(Context context,JSONArray array,LinearLayout container) {
		this.ll_container = container;
		mContext = context;
		this.jo_array = array;
		recentViewedList = ReceViewDao.getRecentHis(2L);
		initView();
	}

	/**
	 * Removes any earlier sections first, so the container holds only this array's sections, in
	 * array order; a null array leaves the container empty.
	 */
	private void initView() {
		ll_container.removeAllViews();
		int dataSize = 0;
		if(jo_array!=null){
			dataSize = jo_array.length();
		}
		for (int i = 0; i < dataSize; i++) {
			JSONObject jo = null;
			String key = null;
			try {
				jo = jo_array.getJSONObject(i);
				key = jo.getString("key");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// An element that is not an object, or has no string "key", leaves key null and is
			// skipped. Keys that match no branch below are ignored as well, so an unknown section
			// type adds nothing.
			if (key==null) {
				continue;
			}
			if (key.equals("browseCate")) {
				// browse category.
				initBrowseCate(jo);
			} else if (key.equals("recomRecentView1")) {
				// recommend for you, based from recent history
				initRecommoRecentView1(jo);
			} else if (key.equals("dailyDeals")) {
				// daily deals
				initDailyDeals(jo);
			} else if (key.equals("recomfavorate")) {
				// recommend from your favorite
				initFavorateRec(jo);
			} else if (key.equals("recentViewed")) {
				// you recent viewed
				initRecentViewed(jo);
			} else if (key.equals("recomRecentView2")) {
				// recommend from your recent viewed
				initRecommoRecentView2(jo);
			} else if (key.equals("recomParcha")) {
				// recommend from your recent purchased
				initRecommoPurchared(jo);
			} else if (key.equals("bestSaleNewArri")) {
				// best selling and new arrival
				initBestSellingNewArrival(jo);
			} else if (key.equals("recomCart")){
				// recommend from your cart
				initCartRecommends(jo);
			}
		}
	}

	/**
	 * Shows a product strip titled with related_items. It uses inline data when present; otherwise
	 * it posts the comma-joined recent item ids, with pageSize taken from showNum, and reads the
	 * response's "data" directly as the product array.
	 */
	private void initCartRecommends(JSONObject jo) {
		View recommoView1 = View.inflate(mContext, R.layout.home_recommo_view, null);
		final HomeCustomeItemRecView displayview = (HomeCustomeItemRecView) recommoView1.findViewById(R.id.recommo_view);
		displayview.setTitle(ResourceUtil.getString(R.string.related_items));
		// The section starts hidden and is revealed only once a product list has been set, so an
		// empty or failed section takes no space.
		recommoView1.setVisibility(View.GONE);
		displayview.setOnClickedListener(new HomeCustomeItemRecView.OnClickedListener() {
			
			@Override
			public void onItemClicked(int poc,PersonalRecDto pro) {
				Intent intent = new Intent(mContext,ItemActivity.class);
				// The d1 tag is forwarded with each '|' replaced by "%7c", the URL-encoded pipe:
				// "a|b" becomes "impressioninfo=a%7cb". With no tag, the extra is omitted.
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
				}
				intent.putExtra("item_id", pro.getItemCode());
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_U0001_INSTRENDS", "null", pro.getItemCode(), "null", "null", "null");
			}

			@Override
			public void onSeeMoreClicked() {
				Intent intent = new Intent(mContext,PersonalRecActivity.class);
				intent.putExtra("title", 6);
				intent.putExtra("pageType","Home");
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_INSPIRETRENDS", "null", "null", "null", "null", "null");
			}
		});
		ll_container.addView(recommoView1,layoutParam);
		recommoView1.setVisibility(View.GONE);
		// A missing or non-array "data" leaves dataList null and falls through to the network
		// path; any list the parser returns is shown as is.
		List<PersonalRecDto> dataList = null;
		try {
			JSONArray jo_array = jo.getJSONArray("data");
			// The anonymous TypeToken subclass keeps the generic List<PersonalRecDto> type, so the
			// parser can build elements of the right class.
			dataList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), jo_array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(dataList!=null){
			displayview.setData(dataList);
			recommoView1.setVisibility(View.VISIBLE);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			// Page size defaults to 4 when "showNum" is absent or not an int.
			int showNum = 4;
			try {
				showNum = jo.getInt("showNum");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(recentViewedList!=null){
				// Joins ids with commas and no trailing separator: ids A, B, C give "A,B,C". An
				// empty history gives an empty itemID rather than no parameter.
				StringBuffer s = new StringBuffer();
				for (int i = 0; i < recentViewedList.size(); i++) {
					if((i+1)==recentViewedList.size()){
						s.append(recentViewedList.get(i).getRh_item_id());
					}else{
						s.append(recentViewedList.get(i).getRh_item_id()+",");
					}
				}
				params.put("itemID", s.toString());
			}
			params.put("pageNum", "1");
			params.put("pageSize", ""+showNum);
			params.put("pageType","Home");
			// The callbacks handle both outcomes. onSuccess parses the body, and every parse or
			// state problem is routed to onFailed, which hides the section again.
			TaskString<String> cartRecTask = new TaskString<String>(mContext, null, params){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						// The envelope is parsed first only to check its state; the same body is
						// then reparsed as raw JSON to reach the product array.
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							JSONArray proArray = jo.getJSONArray("data");
							List<PersonalRecDto> proList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), proArray.toString());
							displayview.setData(proList);
							recommoView1.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					recommoView1.setVisibility(View.GONE);
				}
			};
			try {
				// A missing "url" throws here and is only logged, which leaves the section hidden
				// with no request sent.
				cartRecTask.doPostWork_URL(jo.getString("url"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Shows two image tiles, each linking to a product list whose URL comes from the data. Both
	 * dtos and both URLs must parse, or the section stays hidden.
	 */
	private void initBestSellingNewArrival(JSONObject jo) {
		View view = View.inflate(mContext, R.layout.home_bestselling_newarrivals, null);
		LinearLayout ll_best_selling = (LinearLayout) view.findViewById(R.id.ll_best_selling);
		LinearLayout ll_new_arrival = (LinearLayout) view.findViewById(R.id.ll_new_arrivals);
		final ImageView iv_best_selling = (ImageView) view.findViewById(R.id.img_best_selling);
		final ImageView iv_new_arrival = (ImageView) view.findViewById(R.id.img_new_arrivals);
		// The listeners read the destination URL from each tile's tag at click time, so they can
		// be attached before the URLs are known; the tags are set once the data is parsed.
		bestNewArrivalClicked(ll_best_selling,ll_new_arrival);
		ll_container.addView(view, layoutParam);
		view.setVisibility(View.GONE);
		
		JSONObject data = null;
		try {
			data = jo.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Inline data must hold "bestSelling", "newArrival", "bestSellingUrl" and "newArrivalUrl".
		// If any is missing, the JSONException skips the reveal and the section stays hidden.
		if(data!=null){
			try {
				JSONObject best_selling_jo = data.getJSONObject("bestSelling");
				JSONObject new_arrival_jo = data.getJSONObject("newArrival");
				PersonalRecDto best_selling_dto = PersonalRecDto.get(PersonalRecDto.class, best_selling_jo.toString());
				PersonalRecDto new_arrival_dto = PersonalRecDto.get(PersonalRecDto.class, new_arrival_jo.toString());
				String best_selling_url = data.getString("bestSellingUrl");
				String new_arrival_url = data.getString("newArrivalUrl");
				ll_best_selling.setTag(best_selling_url);
				ll_new_arrival.setTag(new_arrival_url);
				ImageUtil.getInstance().showImageUrl(best_selling_dto.getImgUrl(), iv_best_selling);
				ImageUtil.getInstance().showImageUrl(new_arrival_dto.getImgUrl(), iv_new_arrival);
				view.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// This request sends no parameters, unlike the recommendation sections.
			TaskString<String> browseCateTask = new TaskString<String>(mContext, null, null){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							JSONObject jo_data = jo.getJSONObject("data");
							
							JSONObject best_selling_jo = jo_data.getJSONObject("bestSelling");
							JSONObject new_arrival_jo = jo_data.getJSONObject("newArrival");

							String best_selling_url = jo_data.getString("bestSellingUrl");
							String new_arrival_url = jo_data.getString("newArrivalUrl");
							ll_best_selling.setTag(best_selling_url);
							ll_new_arrival.setTag(new_arrival_url);
							PersonalRecDto best_selling_dto = PersonalRecDto.get(PersonalRecDto.class, best_selling_jo.toString());
							PersonalRecDto new_arrival_dto = PersonalRecDto.get(PersonalRecDto.class, new_arrival_jo.toString());
							
							ImageUtil.getInstance().showImageUrl(best_selling_dto.getImgUrl(), iv_best_selling);
							ImageUtil.getInstance().showImageUrl(new_arrival_dto.getImgUrl(), iv_new_arrival);
							view.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					view.setVisibility(View.GONE);
				}
			};
			try {
				browseCateTask.doPostWork_URL(jo.getString("url"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Both tiles open the same list screen and differ only in the title string, the tag URL and
	 * the tracking names.
	 */
	private void bestNewArrivalClicked(LinearLayout ll_best_selling,LinearLayout ll_new_arrival) {
		ll_best_selling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = (String) v.getTag();
				Intent intent_dd = new Intent(mContext, DailyDealsAndBestActivity.class);
				intent_dd.putExtra("title", ResourceUtil.getString(R.string.commodity_filter_title_bestSelling));
				intent_dd.putExtra("url", url);
				mContext.startActivity(intent_dd);
				BuyerApplication.sendTrack("APP_U0001_BESTSELLING");
				BuyerApplication.sendFireBaseTrack("homepage_bestselling");
			}
		});
		ll_new_arrival.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = (String) v.getTag();
				Intent intent_dd = new Intent(mContext, DailyDealsAndBestActivity.class);
				intent_dd.putExtra("title", ResourceUtil.getString(R.string.new_arrivals));
				intent_dd.putExtra("url", url);
				mContext.startActivity(intent_dd);
				BuyerApplication.sendTrack("APP_U0001_NEWARRIVALS");
				BuyerApplication.sendFireBaseTrack("homepage_newarrivals");
			}
		});
		
	}

	/**
	 * Same inline-or-request flow as the cart section, but the title, and the tracking events in
	 * the listener, depend on whether the buyer type is "B".
	 */
	private void initRecommoPurchared(JSONObject jo) {
		View recommoView1 = View.inflate(mContext, R.layout.home_recommo_view, null);
		final HomeCustomeItemRecView displayview = (HomeCustomeItemRecView) recommoView1.findViewById(R.id.recommo_view);
		// toUpperCase makes a stored "b" match as well.
		if (TextUtils.equals("B", PreferenceUtil.getBuyerType().toUpperCase())) {
			displayview.setTitle(ResourceUtil.getString(R.string.inspired_by_your_purchased));
		}else{
			displayview.setTitle(ResourceUtil.getString(R.string.recommendation));
		}
		// The listener is attached before any data arrives, so it applies whichever path fills the
		// list.
		purchasedREcommend(displayview);
		ll_container.addView(recommoView1,layoutParam);
		recommoView1.setVisibility(View.GONE);
		List<PersonalRecDto> dataList = null;
		try {
			JSONArray jo_array = jo.getJSONArray("data");
			dataList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), jo_array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(dataList!=null){
			displayview.setData(dataList);
			recommoView1.setVisibility(View.VISIBLE);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			int showNum = 4;
			try {
				showNum = jo.getInt("showNum");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(recentViewedList!=null){
				StringBuffer s = new StringBuffer();
				for (int i = 0; i < recentViewedList.size(); i++) {
					if((i+1)==recentViewedList.size()){
						s.append(recentViewedList.get(i).getRh_item_id());
					}else{
						s.append(recentViewedList.get(i).getRh_item_id()+",");
					}
				}
				params.put("itemID", s.toString());
			}
			params.put("pageNum", "1");
			params.put("pageSize", ""+showNum);
			params.put("pageType", "Home");
			TaskString<String> browseCateTask = new TaskString<String>(mContext, null, params){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							JSONArray proArray = jo.getJSONArray("data");
							List<PersonalRecDto> proList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), proArray.toString());
							displayview.setData(proList);
							recommoView1.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					recommoView1.setVisibility(View.GONE);
				}
			};
			try {
				browseCateTask.doPostWork_URL(jo.getString("url"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		
	}

	/**
	 * The buyer type is read again at click time rather than captured, so the tracked event
	 * follows the current preference value, even if it changed after the title was set.
	 */
	private void purchasedREcommend(HomeCustomeItemRecView displayview) {
		displayview.setOnClickedListener(new HomeCustomeItemRecView.OnClickedListener() {
			
			@Override
			public void onItemClicked(int poc,PersonalRecDto pro) {
				Intent intent = new Intent(mContext,ItemActivity.class);
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
				}
				intent.putExtra("item_id", pro.getItemCode());
				mContext.startActivity(intent);
				
				// values carries the item code and, when present, the encoded d1 tag as "ptype"
				// for sendDHTrack.
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("itemcode", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					values.put("ptype", TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString());
				}
				if (TextUtils.equals("B", PreferenceUtil.getBuyerType().toUpperCase())) {
					BuyerApplication.sendTrack("APP_U0001_INSPURCHASE", "null", pro.getItemCode(), "null", "null", "null");
					BuyerApplication.sendDHTrack(values, "APP_U0001_INSPURCHASE");
					BuyerApplication.sendFireBaseTrack("homepage_inspiredpur_viitems");
				}else{
					BuyerApplication.sendTrack("APP_U0001_RECOMMEND", "null", "null", "null", "null", "null");
					BuyerApplication.sendDHTrack(values, "APP_U0001_RECOMMEND");
					BuyerApplication.sendFireBaseTrack("homepage_recommendation_viitems");
				}
			}

			@Override
			public void onSeeMoreClicked() {
				Intent intent = new Intent(mContext,PersonalRecActivity.class);
				intent.putExtra("title", 5);
				intent.putExtra("pageType", "Home");
				mContext.startActivity(intent);
				
				if (TextUtils.equals("B", PreferenceUtil.getBuyerType().toUpperCase())) {
					BuyerApplication.sendTrack("APP_INSPURCHASE", "null", "null", "null", "null", "null");
					BuyerApplication.sendFireBaseTrack("homepage_inspiredpur_vimo");
				}else{
					BuyerApplication.sendTrack("APP_RECOMMEND", "null", "null", "null", "null", "null");
					BuyerApplication.sendFireBaseTrack("homepage_recommendation_viewmore");
				}
			}
		});
		
	}

	/**
	 * Trend strip built from the second recent item only. itemID is sent only when history holds
	 * at least two entries, and the response nests products under data.resultList rather than
	 * directly in data.
	 */
	private void initRecommoRecentView2(JSONObject jo) {
		View recommoView1 = View.inflate(mContext, R.layout.home_recommo_view, null);
		final HomeCustomeItemRecView displayview = (HomeCustomeItemRecView) recommoView1.findViewById(R.id.recommo_view);
		displayview.setTitle(ResourceUtil.getString(R.string.inspired_by_your_shopping_trend));
		ll_container.addView(recommoView1,layoutParam);
		recommoView1.setVisibility(View.GONE);
		viewedPenutRecomd(displayview);
		List<PersonalRecDto> dataList = null;
		try {
			JSONArray jo_array = jo.getJSONArray("data");
			dataList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), jo_array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(dataList!=null){
			displayview.setData(dataList);
			recommoView1.setVisibility(View.VISIBLE);
		}else{
			Map<String, String> requestMap = new HashMap<String, String>();
			int showNum = 4;
			try {
				showNum = jo.getInt("showNum");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Index 1 is the second history entry; with one entry or none, the request goes out
			// without itemID.
			if(recentViewedList!=null && recentViewedList.size() > 1){
				requestMap.put("itemID", recentViewedList.get(1).getRh_item_id());
			}
			requestMap.put("pageNum", "1");
			requestMap.put("pageSize", ""+showNum);
			// This imploc value differs from the "cppd1" sent by initRecommoRecentView1, which
			// otherwise builds a request of the same shape.
			requestMap.put("imploc", "cppd2");
			requestMap.put("pageType", "Home");
			
			TaskString<String> browseCateTask = new TaskString<String>(mContext, null, requestMap){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							// Products sit under data.resultList here; a body whose "data" is a
							// plain array throws and is treated as a failure.
							JSONArray proArray = jo.getJSONObject("data").getJSONArray("resultList");
							List<PersonalRecDto> proList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), proArray.toString());
							displayview.setData(proList);
							recommoView1.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					recommoView1.setVisibility(View.GONE);
				}
			};
			try {
				browseCateTask.doPostWork_URL(jo.getString("url"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Item taps report the tapped position poc in the sendTrack extra: poc 3 gives
	 * "pos=3~prepage=TRENDS". See-more opens the list screen with title 2 and No 2, while
	 * initRecommoRecentView1's listener sends title 2 with No 1.
	 */
	private void viewedPenutRecomd(final HomeCustomeItemRecView displayview) {
		displayview.setOnClickedListener(new HomeCustomeItemRecView.OnClickedListener() {
			@Override
			public void onItemClicked(int poc,PersonalRecDto pro) {
				Intent intent = new Intent(mContext,ItemActivity.class);
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
				}
				intent.putExtra("item_id", pro.getItemCode());
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_U0001_trends", "null", pro.getItemCode(), "null", "null", "pos="+poc+"~prepage=TRENDS");
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("itemcode", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					values.put("ptype", TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString());
				}
				BuyerApplication.sendDHTrack(values, "APP_U0001_INSTRENDS");
				BuyerApplication.sendFireBaseTrack("homepage_inspiredfav_viitems");
			}

			@Override
			public void onSeeMoreClicked() {
				Intent intent = new Intent(mContext,PersonalRecActivity.class);
				intent.putExtra("title", 2);
				intent.putExtra("No", 2);
				intent.putExtra("pageType", "Home");
				mContext.startActivity(intent);
				
				BuyerApplication.sendTrack("APP_U0001_trends_more", "null", "null", "null", "null", "null");
				BuyerApplication.sendDHTrack(null, "APP_U0001_trends_more");
				BuyerApplication.sendFireBaseTrack("homepage_inspiredfavorite_vimo");
			}
		});
	}


	/**
	 * Fills two independent parts of one inflated view: a single favorite product card and a strip
	 * of recommendations. Each part has its own try, so a missing "favorite" hides only the card
	 * and a missing "recommends" hides only the strip.
	 */
	private void initFavorateRec(JSONObject jo) {
		View view = View.inflate(mContext, R.layout.home_recommo_favorate_view, null);
		final LinearLayout favorite_pro = (LinearLayout) view.findViewById(R.id.ll_favorate_pro);
		final ImageView fav_pro_pic = (ImageView) view.findViewById(R.id.iv_favorate_pic);
		final TextView fav_pro_price = (TextView) view.findViewById(R.id.tv_favorate_pro_price);
		final TextView fav_pro_unit = (TextView) view.findViewById(R.id.tv_favorate_pro_unit);
		LinearLayout fav_see_more = (LinearLayout) view.findViewById(R.id.favorate_see_more);
		final HomeCustomeItemRecView favrecommends = (HomeCustomeItemRecView) view.findViewById(R.id.recommo_view);
		favrecommends.setTitle(ResourceUtil.getString(R.string.inspired_by_your_favorite));
		// The cast means this section works only when mContext is a NewHomeActivity; any other
		// context throws ClassCastException on tap.
		fav_see_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((NewHomeActivity)mContext).goFavorite(0);
				BuyerApplication.sendTrack("APP_U0001_MOREFAV", "null", "null", "null", "null", "null");
				BuyerApplication.sendDHTrack(null, "APP_U0001_MOREFAV");
				BuyerApplication.sendFireBaseTrack("homepage_favorities_more");
			}
		});
		favrecommends.setOnClickedListener(new HomeCustomeItemRecView.OnClickedListener() {
			@Override
			public void onItemClicked(int poc,PersonalRecDto pro) {
				Intent intent = new Intent(mContext,ItemActivity.class);
				intent.putExtra("item_id", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
				}
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_U0001_INSFAV", "null", pro.getItemCode(), "null", "null", "null");
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("itemcode", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					values.put("ptype", TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString());
				}
				BuyerApplication.sendDHTrack(values, "APP_U0001_INSFAV");
				BuyerApplication.sendFireBaseTrack("homepage_inspiredfav_viitems");
			}

			@Override
			public void onSeeMoreClicked() {
				((NewHomeActivity)mContext).goFavRecommend(0);
				BuyerApplication.sendTrack("APP_INSPIREFAVE", "null", "null", "null", "null", "null");
				BuyerApplication.sendFireBaseTrack("homepage_inspiredfavorite_vimo");
			}
		});
		// The outer view is added visible while both inner parts start hidden; each part is shown
		// only after its own data parses.
		ll_container.addView(view, layoutParam);
		favorite_pro.setVisibility(View.GONE);
		favrecommends.setVisibility(View.GONE);
		JSONObject data = null;
		try {
			data = jo.getJSONObject("data");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if(data!=null){
			try {
				JSONObject favProJO = data.getJSONObject("favorite");
				PersonalRecDto favPro = PersonalRecDto.get(PersonalRecDto.class, favProJO.toString());
				if (favPro != null) {
					// The bitmap is loaded through a listener rather than bound to the view. The
					// loading placeholder shows at start, and the finished bitmap is resized by
					// scaleFavProImage before display; a failed load leaves the placeholder.
					ImageUtil.getInstance().getImageUrlBitmap(favPro.getImgUrl(), null, new SimpleImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							fav_pro_pic.setImageResource(R.drawable.icon_loading);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							scaleFavProImage(loadedImage,fav_pro_pic);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}
					});
					fav_pro_price.setText(favPro.getDiscountPrice());
					fav_pro_unit.setText("/ "+favPro.getMeasure());
					favorite_pro.setVisibility(View.VISIBLE);
					clickedFavPro(favorite_pro, favPro);
				}else{
					favorite_pro.setVisibility(View.GONE);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				favorite_pro.setVisibility(View.GONE);
			}
			try {
				JSONArray favRecommo = data.getJSONArray("recommends");
				List<PersonalRecDto> favREcomList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), favRecommo.toString());
				// Unlike the other strips, an empty list here keeps the strip hidden.
				if(favREcomList!=null&&favREcomList.size()>0){
					favrecommends.setData(favREcomList);
					favrecommends.setVisibility(View.VISIBLE);
				}else{
					favrecommends.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				favrecommends.setVisibility(View.GONE);
			}
		}else{
			Map<String, String> params = new HashMap<String, String>();
			int showNum = 4;
			try {
				showNum = jo.getInt("showNum");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(recentViewedList!=null){
				StringBuffer s = new StringBuffer();
				for (int i = 0; i < recentViewedList.size(); i++) {
					if((i+1)==recentViewedList.size()){
						s.append(recentViewedList.get(i).getRh_item_id());
					}else{
						s.append(recentViewedList.get(i).getRh_item_id()+",");
					}
				}
				params.put("itemID", s.toString());
			}
			params.put("pageNum", "1");
			params.put("pageSize", ""+showNum);
			params.put("pageType", "Home");
			// Same request shape as the cart section; the success path repeats the inline parsing
			// on the response's "data" object.
			TaskString<String> browseCateTask = new TaskString<String>(mContext, null, params){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							JSONObject data = jo.getJSONObject("data");
							try {
								JSONObject favProJO = data.getJSONObject("favorite");
								PersonalRecDto favPro = PersonalRecDto.get(PersonalRecDto.class, favProJO.toString());
								if (favPro != null) {
									ImageUtil.getInstance().getImageUrlBitmap(favPro.getImgUrl(), null, new SimpleImageLoadingListener(){
										@Override
										public void onLoadingStarted(String imageUri, View view) {
											super.onLoadingStarted(imageUri, view);
											fav_pro_pic.setImageResource(R.drawable.icon_loading);
										}
										
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view, loadedImage);
											scaleFavProImage(loadedImage,fav_pro_pic);
										}
										
										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											super.onLoadingFailed(imageUri, view, failReason);
											Log.i("d", "l");
										}
									});
									fav_pro_price.setText(favPro.getDiscountPrice());
									fav_pro_unit.setText("/ "+favPro.getMeasure());
									favorite_pro.setVisibility(View.VISIBLE);
									clickedFavPro(favorite_pro, favPro);
								}else{
									favorite_pro.setVisibility(View.GONE);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
								favorite_pro.setVisibility(View.GONE);
							}
							try {
								JSONArray favRecommo = data.getJSONArray("recommends");
								List<PersonalRecDto> favREcomList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), favRecommo.toString());
								if(favREcomList!=null&&favREcomList.size()>0){
									favrecommends.setData(favREcomList);
									favrecommends.setVisibility(View.VISIBLE);
								}else{
									favrecommends.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								favrecommends.setVisibility(View.GONE);
							}
						
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				// This onFailed hides nothing itself; the card and the strip simply stay hidden
				// from their initial state.
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
				}
			};
			try {
				browseCateTask.doPostWork_URL(jo.getString("url"));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Sizes the favorite image to the screen width minus 10dp, takes the height from the bitmap's
	 * aspect ratio, and scales the bitmap itself to that width. Example: an 800x400 bitmap gives
	 * wHScale 2; on a 1080px screen where dip2px returns 30, imgWidth is 1050, imgHeight is 525
	 * and the scale is 1.3125.
	 */
	private void scaleFavProImage(Bitmap loadedImage,ImageView fav_pro_pic) {
		try {
			float width = loadedImage.getWidth();
			float height = loadedImage.getHeight();
			float wHScale = width/height;
			// Ratios below 1 (portrait) are clamped to 1, so the box is at most square. A 400x800
			// bitmap gets a 1050x1050 box, while the bitmap is still scaled by 1050/400 = 2.625 to
			// 1050x2100, and the view then has to fit it into the box.
			if (wHScale < 1) {
				wHScale = 1;
			}
			ViewGroup.LayoutParams layoutParams = fav_pro_pic.getLayoutParams();
			int imgWidth = BaseUtil.getScreenWidth()-BaseUtil.dip2px(mContext, 10f);
	        float imgHeight = imgWidth/wHScale;
	         
	        layoutParams.width = imgWidth;
	        layoutParams.height = (int) imgHeight;
	        Matrix matrix = new Matrix();
	        // The same factor is applied to both axes, so the bitmap keeps its proportions and
	        // only its width is matched to imgWidth.
	        float imgScaleRate = imgWidth/width;
	        matrix.postScale(imgScaleRate, imgScaleRate);
	        Bitmap resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(),matrix, true);
	        fav_pro_pic.setLayoutParams(layoutParams);
	        fav_pro_pic.setImageBitmap(resizeBmp);
	        fav_pro_pic.setMaxWidth(imgWidth);
	        fav_pro_pic.setMaxHeight((int)imgHeight);
		}catch(Exception e){
			fav_pro_pic.setImageBitmap(loadedImage);
		}
       
        
	}

	/**
	 * Stores the dto in the card's tag, and the listener reads it back at click time. A later call
	 * with a new dto therefore updates the target, and setOnClickListener replaces the old
	 * listener rather than adding a second one.
	 */
	private void clickedFavPro(LinearLayout favorite_pro,
			PersonalRecDto favPro) {
		favorite_pro.setTag(favPro);
		favorite_pro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PersonalRecDto pro = (PersonalRecDto) v.getTag();
				Intent intent = new Intent(mContext, ItemActivity.class);
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
				}
			    intent.putExtra("item_id", pro.getItemCode());
			    mContext.startActivity(intent);
			    BuyerApplication.sendTrack("APP_U0001_FAVITEM", "null", pro.getItemCode(), "null", "null", "null");
			    HashMap<String, String> values = new HashMap<String, String>();
				values.put("itemcode", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					values.put("ptype", TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString());
				}
				BuyerApplication.sendDHTrack(values, "APP_U0001_FAVITEM");
				BuyerApplication.sendFireBaseTrack("homepage_favorities_visit_items");
			}
		});
		
	}
	/**
	 * Related-items strip keyed on the first history entry. Unlike the other strips, its click
	 * listener is attached only once a list has been set, on either path.
	 */
	private void initRecommoRecentView1(JSONObject jo) {
		final View recommoView1 = View.inflate(mContext, R.layout.home_recommo_view, null);
		final HomeCustomeItemRecView displayview = (HomeCustomeItemRecView) recommoView1.findViewById(R.id.recommo_view);
		displayview.setTitle(ResourceUtil.getString(R.string.related_items));
		ll_container.addView(recommoView1,layoutParam);
		recommoView1.setVisibility(View.GONE);
		List<PersonalRecDto> dataList = null;
		try {
			JSONArray jo_array = jo.getJSONArray("data");
			dataList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), jo_array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(dataList!=null){
			displayview.setData(dataList);
			viewedLastRecomd(displayview);
			recommoView1.setVisibility(View.VISIBLE);
		}else{
			Map<String, String> requestMap = new HashMap<String, String>();
			int showNum = 4;
			try {
				showNum = jo.getInt("showNum");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Only the first history entry is sent; with no history, the request omits itemID.
			if(recentViewedList!=null && recentViewedList.size() > 0){
				requestMap.put("itemID", recentViewedList.get(0).getRh_item_id());
			}
			// category is added only when BaseUtil.getCategory() returns "0", and then with that
			// value.
			if(BaseUtil.getCategory().equals("0")){
				requestMap.put("category",BaseUtil.getCategory());
			}
			requestMap.put("pageNum", "1");
			requestMap.put("pageSize", ""+showNum);
			requestMap.put("imploc", "cppd1");
			requestMap.put("pageType", "Home");
			TaskString<String> browseCateTask = new TaskString<String>(mContext, null, requestMap){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							JSONArray proArray = jo.getJSONObject("data").getJSONArray("resultList");
							List<PersonalRecDto> proList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), proArray.toString());
							viewedLastRecomd(displayview);
							displayview.setData(proList);
							recommoView1.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					recommoView1.setVisibility(View.GONE);
				}
			};
			try {
				browseCateTask.doPostWork_URL(jo.getString("url"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	/**
	 * Item taps track the position as "pos=n~prepage=RELATEDHP"; see-more opens the list screen
	 * with title 2 and No 1.
	 */
	private void viewedLastRecomd(HomeCustomeItemRecView displayview) {
		displayview.setOnClickedListener(new HomeCustomeItemRecView.OnClickedListener() {
			@Override
			public void onItemClicked(int poc,PersonalRecDto pro) {
				Intent intent = new Intent(mContext,ItemActivity.class);
				intent.putExtra("item_id", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
				}
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_U0001_relateditem", "null", pro.getItemCode(), "null", "null", "pos="+poc+"~prepage=RELATEDHP");
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("itemcode", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					values.put("ptype", TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString());
				}
				BuyerApplication.sendDHTrack(values, "APP_U0001_relateditem");
				BuyerApplication.sendFireBaseTrack("homepage_relatedviewed_viitems");
			}

			@Override
			public void onSeeMoreClicked() {
				Intent intent = new Intent(mContext,PersonalRecActivity.class);
				intent.putExtra("title", 2);
				intent.putExtra("No", 1);
				intent.putExtra("pageType", "Home");
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_U0001_relateditem_more", "null", "null", "null", "null", "null");
				BuyerApplication.sendDHTrack(null, "APP_U0001_relateditem_more");
				BuyerApplication.sendFireBaseTrack("homepage_relatedviewed_viewmore");
			}
		});
	}

	/**
	 * Daily-deals block parsed as one HomeDailyDealsDto rather than a list. The default page size
	 * is 2, and the request carries only pageNum and pageSize, with no pageType.
	 */
	private void initDailyDeals(JSONObject jo) {
		final View daily_deals_view = View.inflate(mContext, R.layout.home_custom_daily_deals, null);
		final HomeDailyDealsView daily_deals = (HomeDailyDealsView) daily_deals_view.findViewById(R.id.daily_deals);
		daily_deals.setOnClickedListener(new HomeDailyDealsView.OnClickedListener() {
			@Override
			public void OnItemClicked(int poc, PersonalRecDto pro) {
				Intent intent = new Intent(mContext,ItemActivity.class);
				intent.putExtra("item_id", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
				}
				mContext.startActivity(intent);
				// Only the first two positions send a position-specific sendTrack event; every tap
				// still sends the DH and Firebase events.
				if (poc == 0) {
					BuyerApplication.sendTrack("APP_U0001_0006_0001", "null", pro.getItemCode(), "null", "null", "null");
				} else if (poc == 1) {
					BuyerApplication.sendTrack("APP_U0001_0006_0002", "null", pro.getItemCode(), "null", "null", "null");
				}
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("itemcode", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					values.put("ptype", TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString());
				}
				BuyerApplication.sendDHTrack(values, "APP_REC_TAPITEM");
				BuyerApplication.sendFireBaseTrack("homepage_dailydeal_visit_items");
			}

			@Override
			public void OnSeeMoreClicked(PersonalRecDto pro) {
				Intent intent_dd = new Intent(mContext, DailyDealsActivity.class);
				// See-more passes the tapped deal's category as cateId when it is present;
				// otherwise the deals screen opens without it.
				if(!TextUtils.isEmpty(pro.getCategory())){
					intent_dd.putExtra("cateId", pro.getCategory());
				}
				mContext.startActivity(intent_dd);
				BuyerApplication.sendTrack("APP_U0001_0006_more", "null", "null", "null", "null", "null");
				BuyerApplication.sendFireBaseTrack("homepage_dailydeal_viewmore");
			}
		});
		ll_container.addView(daily_deals_view, layoutParam);
		daily_deals_view.setVisibility(View.GONE);
		JSONObject data = null;
		try {
			data = jo.getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any "data" object is shown without further checks, and its contents are left to
		// HomeDailyDealsView.
		if(data != null){
			HomeDailyDealsDto dailydealsDto = HomeDailyDealsDto.get(HomeDailyDealsDto.class, data.toString());
			daily_deals.setData(dailydealsDto);
			daily_deals_view.setVisibility(View.VISIBLE);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			int showNum = 2;
			try {
				showNum = jo.getInt("showNum");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("pageNum", "1");
			params.put("pageSize", ""+showNum);
			TaskString<String> dailydealsTask = new TaskString<String>(mContext, null, params){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							HomeDailyDealsDto dailydealsDto = HomeDailyDealsDto.get(HomeDailyDealsDto.class, jo.getJSONObject("data").toString());
							daily_deals.setData(dailydealsDto);
							daily_deals_view.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					daily_deals_view.setVisibility(View.GONE);
				}
			};
			try {
				dailydealsTask.doPostWork_URL(jo.getString("url"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Horizontal category strip. Unlike the product strips, inline data is used only when the
	 * array is non-empty, so an empty inline array triggers a request with no parameters.
	 */
	private void initBrowseCate(JSONObject itemData) {
		View container = View.inflate(mContext, R.layout.home_horizonal_browse_category, null);
		RelativeLayout layout = (RelativeLayout) container.findViewById(R.id.rl_more_container);
		TextView tv_title = (TextView) container.findViewById(R.id.tv_custome_title);
		TextView tv_more = (TextView) container.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MainControllerActivity.class);
				intent.putExtra("to_index", "index_categories");
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_BROWSERCATE", "null", "null", "null", "null", "null");
				BuyerApplication.sendFireBaseTrack("homepage_category_more");
			}
		});
		tv_title.setText(ResourceUtil.getString(R.string.browse_by_category));
		ll_container.addView(container, layoutParam);
		container.setVisibility(View.GONE);
		final RecyclerView recyV_display = (RecyclerView) container.findViewById(R.id.recyv_viewd_category_display);
		LinearLayoutManager llMagger = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
		recyV_display.setLayoutManager(llMagger);
		JSONArray data = null;
		try {
			data = itemData.getJSONArray("data");
			// data is assigned before the showNum read, so a missing showNum throws after data is
			// already set and does not force the network path.
			itemData.getInt("showNum");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (data != null&&data.length()>0) {
			List<CustomCateDto> cateList = CustomCateDto.getList(new TypeToken<List<CustomCateDto>>(){}.getType(), data.toString());
			final HomeBrowseCatAdapter cateAdapter = new HomeBrowseCatAdapter(mContext,cateList);
			// On both paths, the click listener goes on the adapter before the adapter is
			// attached.
			browseCatClickListener(cateAdapter);
			recyV_display.setAdapter(cateAdapter);
			container.setVisibility(View.VISIBLE);
		}else{
			TaskString<String> browseCateTask = new TaskString<String>(mContext, null, null){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							JSONArray jo_array = jo.getJSONArray("data");
							List<CustomCateDto> cateList = CustomCateDto.getList(new TypeToken<List<CustomCateDto>>(){}.getType(), jo_array.toString());
							final HomeBrowseCatAdapter cateAdapter = new HomeBrowseCatAdapter(mContext,cateList);
							browseCatClickListener(cateAdapter);
							recyV_display.setAdapter(cateAdapter);
							container.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					container.setVisibility(View.GONE);
				}
			};
			try {
				browseCateTask.doPostWork_URL(itemData.getString("url"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The tapped category reaches the categories screen only through
	 * BuyerApplication.setSelectedParentCategory; the intent carries just to_index, the same as
	 * the see-more button.
	 */
	private void browseCatClickListener(HomeBrowseCatAdapter cateAdapter) {
		cateAdapter.setOnCateClickedListener(new HomeBrowseCatAdapter.OnCateClickedListener() {
			@Override
			public void onCateClicked(int poc,CustomCateDto item) {
				CategoryParent categoryParent = new CategoryParent();
		        categoryParent.setCid(item.getCateDispId());
		        categoryParent.setName(item.getDispName());
		        BuyerApplication.setSelectedParentCategory(categoryParent);
				Intent intent = new Intent(mContext, MainControllerActivity.class);
				intent.putExtra("to_index", "index_categories");
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_U0001_BROWSCATE", "null", "null", "null", "null", "null");
				BuyerApplication.sendFireBaseTrack("homepage_category");
			}
		});
	}

	/**
	 * Shows recently viewed products. Inline data of any length is shown, while a fetched list
	 * must be non-empty or the section stays hidden; the request carries only pageType and reads
	 * products from data.resultList.
	 */
	private void initRecentViewed(JSONObject itemData) {
		View container = View.inflate(mContext, R.layout.home_horizonal_viewed, null);
		RelativeLayout rl_container_more = (RelativeLayout) container.findViewById(R.id.rl_more_container);
		TextView tv_title = (TextView) container.findViewById(R.id.tv_custome_title);
		tv_title.setText(ResourceUtil.getString(R.string.you_recent_viewed));
		rl_container_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PersonalRecActivity.class);
				intent.putExtra("title", 1);
				// This intent sets no pageType, unlike the other see-more intents in this class.
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_RECENTVIEWED", "null", "null", "null", "null", "null");
				BuyerApplication.sendFireBaseTrack("homepage_recentlyviewed_more");
			}
		});
		ll_container.addView(container, layoutParam);
		container.setVisibility(View.GONE);
		final RecyclerView recyV_display = (RecyclerView) container.findViewById(R.id.recyv_viewd_category_display);
		LinearLayoutManager llMagger = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
		recyV_display.setLayoutManager(llMagger);
		JSONArray data = null;
		try {
			data = itemData.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (data != null) {
			List<PersonalRecDto> datas = NProductDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), data.toString());
			HomeRecentViewedAdapter recentAdapter = new HomeRecentViewedAdapter(mContext, datas);
			recyV_display.setAdapter(recentAdapter);
			recentViewedClicked(recentAdapter);
			container.setVisibility(View.VISIBLE);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageType", "Home");
			TaskString<String> viewedTask = new TaskString<String>(mContext, null, params){
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sp==null){
						onFailed(ResourceUtil.getString(R.string.request_empty));
					}else if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)||"".equals(sp.getState())){
						try {
							JSONObject jo = new JSONObject(s);
							JSONArray jo_array = jo.getJSONObject("data").getJSONArray("resultList");
							List<PersonalRecDto> viewList = PersonalRecDto.getList(new TypeToken<List<PersonalRecDto>>(){}.getType(), jo_array.toString());
							if(viewList!=null&&viewList.size()>0){
								HomeRecentViewedAdapter viewedAdapter = new HomeRecentViewedAdapter(mContext, viewList);
								recentViewedClicked(viewedAdapter);
								recyV_display.setAdapter(viewedAdapter);
								container.setVisibility(View.VISIBLE);
							}else{
								onFailed("");
							}
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
					}else{
						onFailed(sp.getMessage());
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					container.setVisibility(View.GONE);
				}
			};
			try {
				viewedTask.doPostWork_URL(itemData.getString("url"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Same item-open and tracking pattern as the product strips; this adapter's listener has no
	 * see-more callback.
	 */
	private void recentViewedClicked(HomeRecentViewedAdapter viewedAdapter) {
		viewedAdapter.setOnItemClickedListener(new HomeRecentViewedAdapter.OnItemClickedListener() {
			
			@Override
			public void onItemClicked(int poc,PersonalRecDto pro) {
				Intent intent = new Intent(mContext,ItemActivity.class);
				intent.putExtra("item_id", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
				}
				mContext.startActivity(intent);
				BuyerApplication.sendTrack("APP_U0001_RECENTVIEWEDITEM", "null", pro.getItemCode(), "null", "null", "null");
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("itemcode", pro.getItemCode());
				if(!TextUtils.isEmpty(pro.getD1Tag())){
					values.put("ptype", TextUtils.replace(pro.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString());
				}
				BuyerApplication.sendDHTrack(values, "APP_U0001_RECENTVIEWEDITEM");
				BuyerApplication.sendFireBaseTrack("homepage_recentlyviewed_viitems");
			}
		});
	}


}
