/*
 * Shows message topics as list rows, each with an unread dot, a title that is bold while unread,
 * the sender with the formatted last-reply time, and a mark icon the user can toggle. initData
 * replaces the rows and addData appends them, and both skip null or empty input; clearData empties
 * the list. Whether a row uses the receiver's or the sender's read and mark flags depends on
 * comparing the topic's receiver organization id with the logged-in user's id. Tapping the mark
 * icon flips it at once and posts the new value to the server, and the cached topic flag is
 * flipped only when that request succeeds.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.message.MessageTopic;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.FormatDateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgTopicListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater inflater;
	private List<MessageTopic> messageList = new ArrayList<MessageTopic>();
	private boolean is_marked = false;
	private boolean is_unread = false;

	public MsgTopicListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null or empty list is ignored and the old rows stay, so emptying the list has to go
	 * through clearData.
	 */
	public void initData(List<MessageTopic> dataList) {
		if (dataList != null && dataList.size() > 0) {
			messageList.clear();
			messageList.addAll(dataList);
			MsgTopicListAdapter.this.notifyDataSetChanged();
		}

	}

	/**
	 * Appends the given topics after the current ones, as when a further page is loaded; null or
	 * empty input changes nothing and triggers no refresh.
	 */
	public void addData(List<MessageTopic> dataList) {
		if (dataList != null && dataList.size() > 0) {
			messageList.addAll(dataList);
			MsgTopicListAdapter.this.notifyDataSetChanged();
		}

	}

	public void clearData() {
		messageList.clear();
		MsgTopicListAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// A row view is inflated only when no recycled view is given, and the holder kept as its
		// tag means the child views are looked up once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.message_topic_list_display_item, null, false);
			holder = new ViewHolder();

			holder.hasUnread = (ImageView) convertView
					.findViewById(R.id.iv_message_has_unread_tip);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_message_topic_name);
			holder.fromDetail = (TextView) convertView
					.findViewById(R.id.tv_message_topic_from);
			holder.marked_state = (ImageView) convertView
					.findViewById(R.id.iv_message_marked_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MessageTopic messageTopic = messageList.get(position);
		// getLastreplytime must hold a numeric string, because Long.parseLong throws on null or
		// non-digits and the row would fail to bind.
		String time = FormatDateUtil.formatDateTimeLocale(
				mContext,
				Long.parseLong(messageTopic.getLastreplytime()));
		// Receiver flags are the default; if the receiver organization id is missing or differs
		// from the logged-in user id, the sender flags are used. For example, with receiver id
		// "42" and user id "42" the receiver flags apply, and with user id "7" the sender flags
		// apply.
		long mark_state = messageTopic.getReciveMarked();
		long status = messageTopic.getRecivereaded();
		String busId = messageTopic.getRecieverOrganizationid();
		if (busId == null || !busId.equals(BuyerApplication.getLoginDto().getUser().getUserid())) {
			mark_state = messageTopic.getSenderMarked();
			status = messageTopic.getSenderreaded();;
		}
		String fromName = messageTopic.getSenderNickname();
		// Only a read flag of 0 counts as unread. INVISIBLE rather than GONE keeps the dot's
		// space, so the title does not shift between read and unread rows.
		if (status == 0) {
			holder.hasUnread.setVisibility(View.VISIBLE);
			holder.title.getPaint().setFakeBoldText(true);
		} else {
			holder.hasUnread.setVisibility(View.INVISIBLE);
			holder.title.getPaint().setFakeBoldText(false);
		}
		holder.title.setText(messageTopic.getTitle());
		holder.fromDetail.setText(mContext.getString(
				R.string.message_from_lower,
				fromName + " " + time));
		// Only 1 counts as marked. The boolean tag is what the click listener reads, so it has to
		// be reset on every bind or a recycled view would keep the previous row's state.
		if (mark_state == 1) {
			holder.marked_state.setImageResource(R.drawable.message_marked);
			holder.marked_state.setTag(true);
		} else {
			holder.marked_state.setImageResource(R.drawable.message_nomarked);
			holder.marked_state.setTag(false);
		}
		// A fresh listener is set on each bind and captures this row's topic, so a recycled view
		// never acts on a topic it showed earlier. The icon and tag flip before the server
		// answers, and nothing here restores them if the request fails.
		holder.marked_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean mark = (boolean) v.getTag();
				if (mark == true) {
					((ImageView) v)
							.setImageResource(R.drawable.message_nomarked);
					changeMarkedStatue("0", messageTopic);
				} else {
					((ImageView) v)
							.setImageResource(R.drawable.message_marked);
					changeMarkedStatue("1", messageTopic);
				}
				v.setTag(!mark);
			}
		});

		return convertView;
	}

	class ViewHolder {
		// 新邮件提示
		ImageView hasUnread;
		// 标记
		ImageView marked_state;
		// 主题
		TextView title;
		// 发件人及时间
		TextView fromDetail;
		boolean marked;

	}

	@Override
	public void onClick(View v) {
	}

	public boolean is_unread() {
		return is_unread;
	}

	public void setIs_unread(boolean is_unread) {
		this.is_unread = is_unread;
	}

	public boolean is_marked() {
		return is_marked;
	}

	public void setIs_marked(boolean is_marked) {
		this.is_marked = is_marked;
	}

	/**
	 * request server to change message marked statue.
	 */
	private void changeMarkedStatue(String is_marked,
			final MessageTopic messageTopic) {
		// Posts the topic id and the new flag, "1" to mark or "0" to unmark.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("topicId", "" + messageTopic.getTdMessageTopicId());
		paramsMap.put("marked", is_marked);
		TaskString<String> task = new TaskString<String>(mContext, null,
				paramsMap) {
			@Override
			protected void onSuccess(String t) {
				// The local flag is toggled, not set to the value sent. Which side is toggled is
				// chosen by comparing the receiver nickname with the logged-in user's nickname.
				super.onSuccess(t);
				if (messageTopic.getReceiverNickname().equals(
						BuyerApplication.getLoginDto().getUser().getNick())) {
					if (messageTopic.getReciveMarked() == 1) {
						messageTopic.setReciveMarked(0L);
					} else {
						messageTopic.setReciveMarked(1L);
					}
				} else {
					if (messageTopic.getSenderMarked() == 1) {
						messageTopic.setSenderMarked(0L);
					} else {
						messageTopic.setSenderMarked(1L);
					}
				}
			}

			@Override
			protected void onFailed(String errorInfo) {
				super.onFailed(errorInfo);
			}

		};
		// A BuyerException from starting the request is only printed, and the icon keeps its
		// already flipped state.
		try {
			// 网络请求的url地址
			String requestUrl = "msg-Msg-updateMark.do";
			task.doPostWork2(requestUrl);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}
}
