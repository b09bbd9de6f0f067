/*
 * Shows product reviews with the buyer nickname, date, text and star score, plus an optional strip
 * of attached images and an optional reply. The images come from the attachment's URL map: each
 * becomes a thumbnail, and a tap on one opens ViewPicActivity with every URL and the index of the
 * tapped one. The strip is shown only when the attachment and its map are both present, and the
 * reply block only when a response object exists.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ViewPicActivity;
import com.garrinex.buyermob.model.newdto.NReviewDto;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;
import java.util.Map;

/**
 * 商品评价
 * 
 * @类名： ItemReviewsAdapter
 */
public class ItemReviewsAdapter extends BaseAdapter{

	List<NReviewDto> list;
	Context context;
	
	
	public ItemReviewsAdapter(Context context,List<NReviewDto> list){
		this.context = context;
		this.list = list;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_itemreviews_list_item, null);
			holder.uname = (TextView) convertView
					.findViewById(R.id.tv_itemreviews_uname);
			holder.rate_date = (TextView) convertView
					.findViewById(R.id.tv_itemreviews_rate_date);
			holder.rate_content = (TextView) convertView
					.findViewById(R.id.tv_itemreviews_rate_content);
			holder.srocreratingBar = (RatingBar) convertView
					.findViewById(R.id.srocreratingBar);
			holder.ll_reply_img_container = (LinearLayout) convertView
					.findViewById(R.id.ll_reply_img_container);
			holder.tv_review_reply = (TextView) convertView
					.findViewById(R.id.tv_review_reply);
			holder.rl_review_reply = (RelativeLayout) convertView
					.findViewById(R.id.rl_review_reply);
			holder.hs_imgpic = (HorizontalScrollView) convertView.findViewById(R.id.hs_imgpic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		
		NReviewDto item = list.get(position);
		holder.rate_content.setText(item.getContent());
		holder.rate_date.setText(item.getCreatedDateText());
		holder.uname.setText(item.getBuyerNickname());     
		holder.srocreratingBar.setRating(item.getScore());
		
		if(item.getTdAttachDto()!= null && item.getTdAttachDto().getImgMap()!=null){
			// Recycled rows still hold the previous review's thumbnails; without clearing, they
			// would pile up across reviews.
			holder.ll_reply_img_container.removeAllViews();
			// All URLs are collected first, so each thumbnail's handler can pass the full set to
			// the viewer.
			final String[] images = new String[item.getTdAttachDto().getImgMap().size()];
			int i = 0;
			for(Map.Entry<String, String> entry:item.getTdAttachDto().getImgMap().entrySet()){
				images[i]=entry.getValue();
				i++;
			}
			int j = 0;
			// Both loops walk the same unchanged map's entry set, so thumbnail j and images[j] are
			// the same URL.
			for(Map.Entry<String, String> entry:item.getTdAttachDto().getImgMap().entrySet()){
				// Final per-image copy of the index; the shared counter j keeps changing after the
				// listener is created.
				final int imagePosition = j;
				View view = LayoutInflater.from(context).inflate(R.layout.item_review_replyimg_item, null);
				ImageView iv_img_url = (ImageView) view.findViewById(R.id.iv_img_url);
				ImageUtil.getInstance().showImageUrl(entry.getValue(), iv_img_url);
				iv_img_url.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						Intent intent = new Intent(context, ViewPicActivity.class);
						// The viewer gets the URL array, the index to open at, and imageLocal set
						// to false.
						intent.putExtra("images", images);
						intent.putExtra("imageIndex", imagePosition);
						intent.putExtra("imageLocal", false);
						context.startActivity(intent);
					}
				});
				j++;
				holder.ll_reply_img_container.addView(view);
			}
			// An empty but non-null map still makes the strip visible, with no thumbnails in it.
			holder.hs_imgpic.setVisibility(View.VISIBLE);
		}else{
			holder.hs_imgpic.setVisibility(View.GONE);
		}
		
		if(item.getResponseDTO()!=null){
			holder.tv_review_reply.setText(item.getResponseDTO().getContent());
			holder.rl_review_reply.setVisibility(View.VISIBLE);
		}else{
			// Hidden explicitly so a recycled row does not show the earlier review's reply.
			holder.rl_review_reply.setVisibility(View.GONE);
		}
			
		return convertView;
	}

	
	class ViewHodler {
		TextView uname;
		TextView rate_date;
		TextView rate_content;
		RatingBar srocreratingBar;
		LinearLayout ll_reply_img_container;
		TextView tv_review_reply;
		RelativeLayout rl_review_reply;
		HorizontalScrollView hs_imgpic;
	}
}
