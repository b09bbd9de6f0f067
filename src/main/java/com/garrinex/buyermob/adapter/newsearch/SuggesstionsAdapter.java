/*
 * Lists search suggestions and recent searches; each row shows the keyword and either a recent
 * marker or the category the suggestion belongs to. The adapter keeps its own list, refilled
 * through replaceData. It is the click listener for two parts of every row, the info area and the
 * redo arrow. Each click is forwarded with the row's SuggestionsDto to an ItemOnClickListener set
 * by the caller; without one, clicks are ignored.
 */
package com.garrinex.buyermob.adapter.newsearch;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newsearch.SuggestionsDto;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SuggesstionsAdapter extends BaseAdapter implements View.OnClickListener {


	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter and never replaced, only cleared and refilled, so getCount never sees
	 * null.
	 */
	private List<SuggestionsDto> suggestionList = new ArrayList<SuggestionsDto>();
	private ItemOnClickListener onClickListener;

	public SuggesstionsAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * The caller's elements are added into the adapter's own list, so later changes to the
	 * caller's list object do not reach the adapter; null leaves the adapter empty.
	 */
	public void replaceData(List<SuggestionsDto> suggestionList) {
		this.suggestionList.clear();
		if (suggestionList != null) {
			this.suggestionList.addAll(suggestionList);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.suggestionList.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recent_search_item, parent, false);
			viewHolder.suggestionName = (TextView) convertView.findViewById(R.id.tv_recent_search_keyword);
			viewHolder.cateName = (TextView) convertView.findViewById(R.id.tv_recent_search_category);
			viewHolder.redo = (ImageView) convertView.findViewById(R.id.imgBtn_recent_search_redo);
			viewHolder.rl_suggestion__info = (RelativeLayout) convertView.findViewById(R.id.rl_recent_search_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SuggestionsDto item = suggestionList.get(position);
		// The key is parsed as HTML so that markup in it renders. A null key clears the text.
		if (item.getKey() != null) {
			viewHolder.suggestionName.setText(Html.fromHtml(item.getKey()));
		} else {
			viewHolder.suggestionName.setText("");
		}
		// Made visible first since a recycled row may have hidden it for an item without a
		// category.
		viewHolder.cateName.setVisibility(View.VISIBLE);
		// Recent entries show the recent label even if they have a category; others show the
		// formatted "in" string, or nothing when the category is null or empty.
		if (item.isRecent()) {
			viewHolder.cateName.setText(ResourceUtil.getString(R.string.recent));
		} else {
			if (item.getCateName() != null && !item.getCateName().equals("")) {
				viewHolder.cateName.setText(mContext.getString(R.string.in, item.getCateName()));
			} else {
				viewHolder.cateName.setVisibility(View.GONE);
			}
		}
		// Both clickable parts carry the item as tag so onClick can recover the tapped suggestion.
		viewHolder.rl_suggestion__info.setTag(item);
		viewHolder.redo.setTag(item);
		viewHolder.redo.setOnClickListener(this);
		viewHolder.rl_suggestion__info.setOnClickListener(this);
		return convertView;
	}

	class ViewHolder {
		TextView suggestionName;
		TextView cateName;
		RelativeLayout rl_suggestion__info;
		ImageView redo;
	}

	public void setItemOnClickListener(ItemOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Callbacks for the two clickable parts of a row; clickInfo also receives an adapter type,
	 * which this adapter passes as 1.
	 */
	public interface ItemOnClickListener {
		public void clickInfo(SuggestionsDto suggestion, int adapterType);

		public void upWord(SuggestionsDto suggestion);

	}

	@Override
	public void onClick(View v) {

		// The view id tells which part was tapped, and the suggestion comes from that view's tag,
		// set in getView.
		switch (v.getId()) {
		case R.id.rl_recent_search_info:// 最近搜索词与搜索建议公共部分

			if (onClickListener != null) {
				SuggestionsDto suggestionsDto = (SuggestionsDto) v.getTag();
				onClickListener.clickInfo(suggestionsDto, 1);
			}

			break;
		case R.id.imgBtn_recent_search_redo:// ↖向上按钮

			if (onClickListener != null) {
				SuggestionsDto suggestionsDto = (SuggestionsDto) v.getTag();
				onClickListener.upWord(suggestionsDto);
			}
			break;
		default:
			break;
		}
	}

}
