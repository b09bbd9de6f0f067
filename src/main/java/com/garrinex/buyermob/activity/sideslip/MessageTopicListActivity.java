/*
 * Lists the logged-in buyer's message topics for one of three tabs and marks the tabs that hold
 * unread messages. loadTopics fetches one page of the current tab and numbers each request, so
 * only the latest answer reaches showTopics. showTopics replaces the rows for page 1 and appends
 * later pages. loadUnreadCount asks for a count per type and lights each tab's dot. Tab taps, pull
 * to refresh and the return from a topic reload page 1 and the counts, while scrolling to the end
 * loads the next page; a missing login closes the screen in onCreate and onResume.
 */
package com.garrinex.buyermob.activity.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.activity.MessageSenandRecActivity;
import com.garrinex.buyermob.adapter.MsgTopicListAdapter;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.message.MessageTopic;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.task.TaskSummaryInfo;
import com.garrinex.buyermob.view.TabMessageTypeFilterItem;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.garrinex.libs.widget.XListView;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The buyer's message topics in three tabs (seller, GarriNex, system), pulled page by page from
 * msg-Msg-getMsgList.do. A topic opens MessageSenandRecActivity; when it comes back the tab is
 * loaded again and the unread dots and badges follow.
 */
public class MessageTopicListActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Rows per request; a page that comes back with this many rows turns loading more on.
	 */
	private static final int PAGE_SIZE = 20;
	private static final int TOPIC_REQUEST = 1;

	/** the "type" sent for each tab, also the keys of the unread counts */
	private static final String[] TYPES = { "seller", "platform", "system" };
	/**
	 * Same order as TYPES: index i names, tracks and requests the same tab.
	 */
	private static final int[] TYPE_NAMES = { R.string.message_tab_seller, R.string.message_tab_platform,
			R.string.message_tab_system };
	private static final String[] TYPE_TRACKS = { TrackCode.MESSAGE_SELLER_TAB, TrackCode.MESSAGE_GARRINEX_TAB,
			TrackCode.MESSAGE_SYSTEM_TAB };

	private XListView lv_message_topics;
	private TextView tv_message_empty;
	/**
	 * One tab per type, filled in initView; loadUnreadCount reaches each tab by the same index.
	 */
	private TabMessageTypeFilterItem[] tabs = new TabMessageTypeFilterItem[TYPES.length];
	private MsgTopicListAdapter adapter;

	/**
	 * Index into TYPES of the tab shown; 0, the seller tab, at start.
	 */
	private int currentType = 0;
	/**
	 * Page last shown. Only showTopics sets it, so after a failed load the next load-more asks for
	 * the same page again.
	 */
	private int pageNum = 1;
	/** number of the last list request; answers of older ones are dropped */
	private int listRequest = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dontSlid = true;
		// the rows read the login (MsgTopicListAdapter)
		if (BuyerApplication.getLoginDto() == null) {
			exitActivity();
			// Returning here keeps initView and the requests from running without a login.
			return;
		}
		BuyerApplication.sendTrack(TrackCode.MESSAGE_PV, "null", "null", "null", "null", "null");
		initView();
		loadTopics(1);
		loadUnreadCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BuyerApplication.getLoginDto() == null) {
			exitActivity();
		}
	}

	private void initView() {
		LinearLayout ll_tabs = (LinearLayout) findViewById(R.id.ll_message_type_tabs);
		for (int i = 0; i < TYPES.length; i++) {
			final int type = i;
			// The tab at currentType starts selected; each tab's listener gets its own index
			// through the final copy.
			tabs[i] = new TabMessageTypeFilterItem(this, res.getString(TYPE_NAMES[i]), R.color.white, i == currentType,
					new TabMessageTypeFilterItem.OnTabItemClickListener() {
						@Override
						public void onTabClick() {
							selectType(type);
						}
					});
			// Width 0 with weight 1 gives the tabs equal shares of the row.
			ll_tabs.addView(tabs[i].tab_parent, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}

		tv_message_empty = (TextView) findViewById(R.id.tv_message_empty);
		lv_message_topics = (XListView) findViewById(R.id.lv_message_topics);
		lv_message_topics.setPullRefreshEnable(true);
		// Loading more stays off until a full page has arrived.
		lv_message_topics.setPullLoadEnable(false);
		lv_message_topics.setXListViewListener(this);
		adapter = new MsgTopicListAdapter(this);
		lv_message_topics.setAdapter(adapter);
		lv_message_topics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's first row is its pull header; the adapter's getItem allows for it
				openTopic((MessageTopic) adapter.getItem(position));
			}
		});
	}

	/** a tab was tapped; it marks itself selected after this returns */
	private void selectType(int type) {
		BuyerApplication.sendTrack(TYPE_TRACKS[type], "null", "null", "null", "null", "null");
		// The type is switched before the request so loadTopics sends the new one; clearData
		// empties the rows at once instead of leaving the old tab's topics until the answer.
		currentType = type;
		for (int i = 0; i < tabs.length; i++) {
			if (i != type) {
				tabs[i].setSelected(false);
			}
		}
		adapter.clearData();
		loadTopics(1);
		loadUnreadCount();
	}

	private void openTopic(MessageTopic topic) {
		// the same side as the row's mark star (MsgTopicListAdapter)
		long marked = topic.getReciveMarked();
		String busId = topic.getRecieverOrganizationid();
		// Example: a receiver organization id equal to the user's id gives the receiver's mark; a
		// null id or any other id gives the sender's mark.
		if (busId == null || !busId.equals(BuyerApplication.getLoginDto().getUser().getUserid())) {
			marked = topic.getSenderMarked();
		}
		Intent intent = new Intent(this, MessageSenandRecActivity.class);
		intent.putExtra("from_page", "message_list");
		intent.putExtra("topic_id", "" + topic.getTdMessageTopicId());
		// The target reads the mark as "1" or "0"; any value other than 1 counts as unmarked.
		intent.putExtra("is_marked", marked == 1 ? "1" : "0");
		startActivityForResult(intent, TOPIC_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TOPIC_REQUEST) {
			// the topic is read now and may be marked: the server's list, dots and badges
			loadTopics(1);
			loadUnreadCount();
			new TaskSummaryInfo(this, null).getData(new HashMap<String, String>());
		}
	}

	/** one page of the current tab; page 1 replaces the list */
	private void loadTopics(final int page) {
		// Example: page 1 of the seller tab is request 5, and a tab switch sends request 6. When
		// request 5 answers after 6 was sent it is ignored, so the old tab's rows never replace
		// the new tab's.
		final int request = ++listRequest;
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", TYPES[currentType]);
		map.put("pageNum", "" + page);
		map.put("pageSize", "" + PAGE_SIZE);
		TaskString<String> task = new TaskString<String>(this, null, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				if (request != listRequest) {
					// a newer request (other tab, refresh) is on its way
					return;
				}
				stopListLoading();
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sp == null) {
					onFailed(res.getString(R.string.request_empty));
				} else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
					List<MessageTopic> list = null;
					try {
						JSONObject jo = new JSONObject(s);
						if (jo.optJSONArray("data") != null) {
							list = MessageTopic.getList(new TypeToken<List<MessageTopic>>() {
							}.getType(), jo.getJSONArray("data").toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showTopics(page, list);
				} else {
					// Other states show the server's message and leave the rows and pageNum as
					// they are.
					SuperToastsUtil.showNormalToasts(sp.getMessage());
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				if (request != listRequest) {
					return;
				}
				stopListLoading();
				SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
			}
		};
		try {
			task.doPostWork2(ApiConfig.NEW_API_MESSAGE_LIST);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private void showTopics(int page, List<MessageTopic> list) {
		// Example: 20 rows on page 1 replace the list and allow loading page 2; 7 rows on page 2
		// are appended and turn loading more off.
		int size = list == null ? 0 : list.size();
		pageNum = page;
		if (page == 1) {
			// initData keeps the old rows for an empty list
			if (size == 0) {
				adapter.clearData();
			} else {
				adapter.initData(list);
			}
		} else {
			adapter.addData(list);
		}
		lv_message_topics.setPullLoadEnable(size >= PAGE_SIZE);
		// Uses the adapter's total, not this page's size, so the empty text shows only when no
		// rows are left at all.
		tv_message_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void stopListLoading() {
		lv_message_topics.stopRefresh();
		lv_message_topics.stopLoadMore();
	}

	/** unread dots of the tabs (msg-Msg-getMsgCtInfo.do: data holds a count per type) */
	private void loadUnreadCount() {
		TaskString<String> task = new TaskString<String>(this, null, new HashMap<String, String>()) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					// A non-success answer leaves the dots as they are.
					if (!TextUtils.equals(jo.optString("state"), ErrorCode.err_0x0000)) {
						return;
					}
					JSONObject counts = jo.getJSONObject("data");
					for (int i = 0; i < TYPES.length; i++) {
						// A type missing from data counts as 0, which clears its dot.
						tabs[i].showHaveUnread(counts.optInt(TYPES[i]) > 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		try {
			task.doPostWork2(ApiConfig.NEW_API_MESSAGE_UNREAD_COUNT);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		loadTopics(1);
		loadUnreadCount();
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one shown.
		loadTopics(pageNum + 1);
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_message_topic_list;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.message_topic_list_title;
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
