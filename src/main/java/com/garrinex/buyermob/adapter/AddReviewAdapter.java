/*
 * Builds one review-entry row per NAddReviewDto, with a thumbnail, a photo grid, a rating bar with
 * a grade label and a text box. After the first getView each DTO keeps its inflated view and
 * widgets, and later calls return that same view instead of the recycled convertView, so typed
 * text and ratings stay in those widgets. Taps on the image strip and on grid cells go to the one
 * TackPhotoInterface listener, together with the row position. setShowNoRatingTip redraws the list
 * so rows still unrated show a warning.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NAddReviewDto;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AddReviewAdapter extends BaseAdapter {

	private Context context;
	private List<NAddReviewDto> list;
	/**
	 * Single listener for both kinds of click; it stays null until a setter runs, and clicks are
	 * ignored while it is null.
	 */
	private TackPhotoInterface tpi;
	private static final String tag = "AddReviewAdapter";
    /**
     * Loaded once in the constructor; the rating bands use indices 0 to 4, so the array needs at
     * least five entries.
     */
    private String [] review_rating_grade;//评论星级评价数组
    /**
     * When true, getView shows the tip on rows rated 0 or less; any rating change sets it back to
     * false.
     */
    private boolean showNoRatingTip=false;
	public AddReviewAdapter(Context context) {
		this.context = context;
		list = new ArrayList<NAddReviewDto>();
		review_rating_grade=ResourceUtil.getStringArray(R.array.review_rate_grade);
	}

	/**
	 * Appends without clearing, so items already held stay in place and the list only grows.
	 */
	public void addList(List<NAddReviewDto> addList) {
		list.addAll(addList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are reached only by position through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHodler finalHodler;
		NAddReviewDto item = list.get(position);
		
		// each item keeps its own view, so convertView is not reused
		if(item.getItemView() == null){
			// First display of this item: the row is inflated with no parent and its widgets are
			// looked up once, then handed to the DTO so later passes skip this work.
			convertView = View.inflate(context,
					R.layout.activity_add_review_item, null);
			finalHodler = new viewHodler();
			finalHodler.ll_images = (LinearLayout) convertView
					.findViewById(R.id.newwb_ll_topic);
			finalHodler.gv_photo = (GridView) convertView
					.findViewById(R.id.gv_photo);
			finalHodler.iv_mainpic = (ImageView) convertView
					.findViewById(R.id.iv_mainpic);
			finalHodler.rb_rating=(RatingBar)convertView.findViewById(R.id.rb_rating);
			finalHodler.msgContent=(EditText)convertView.findViewById(R.id.msgContent);
			// The grid adapter is created once per item from that item's bitmaps, so it stays
			// bound to that item.
			finalHodler.adapter = new GridViewImageAdapter(context,item.getBitmaps());
			finalHodler.tv_rate_state=(TextView)convertView.findViewById(R.id.tv_rate_state);
			finalHodler.tv_no_rate_tip=(TextView)convertView.findViewById(R.id.tv_no_rate_tip);
			item.setItemView(convertView);
			item.setAdapter(finalHodler.adapter);
			item.setGv_photo(finalHodler.gv_photo);
			item.setLl_images(finalHodler.ll_images);
			item.setRb_rating(finalHodler.rb_rating);
			item.setMsgContent(finalHodler.msgContent);
			
			// The holder is stored as the tag so the else branch can get the widgets back without
			// looking them up again.
			convertView.setTag(finalHodler);
		}else{
			// The item's stored view is returned even if ListView passed a different recycled
			// view.
			convertView = item.getItemView();
			finalHodler=(viewHodler)convertView.getTag();
		}
		ImageUtil.getInstance().showImageUrl(item.getThumbnail_pic_url(),finalHodler.iv_mainpic);
		final int p = position;	
		finalHodler.gv_photo.setAdapter(finalHodler.adapter);
		
		final GridView gvPho = finalHodler.gv_photo;
		// The listeners are rebuilt on every call and replace the old ones; they capture p so each
		// callback reports this row.
		finalHodler.ll_images.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tpi != null) {
					tpi.onItemClick(p,gvPho);
				}
			}
		});

		finalHodler.gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if (tpi != null) {
					tpi.onGridViewClick(p,pos);
				}
			}
		});
		// Example: flag true and rating 0 makes the tip VISIBLE; rating 3 makes it INVISIBLE,
		// which keeps its space in the layout.
		if (showNoRatingTip && finalHodler.rb_rating.getRating() <= 0) {
			finalHodler.tv_no_rate_tip.setVisibility(View.VISIBLE);
		} else {
			finalHodler.tv_no_rate_tip.setVisibility(View.INVISIBLE);
		}
		// Maps the rating into bands closed at the top. For example, 2.5 falls in (2,3] and shows
		// review_rating_grade[2]. Every branch clears showNoRatingTip, but only the graded
		// branches hide the tip.
		finalHodler.rb_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                if(0<rating&&rating<=1){
                    finalHodler.tv_rate_state.setText(review_rating_grade[0]);
                    finalHodler.tv_rate_state.setTextColor(ResourceUtil.getColor(R.color.add_review_rating_grade));
                    finalHodler.tv_no_rate_tip.setVisibility(View.GONE);
                    showNoRatingTip = false;
                }else if(1<rating&&rating<=2){
                    finalHodler.tv_rate_state.setText(review_rating_grade[1]);
                    finalHodler.tv_rate_state.setTextColor(ResourceUtil.getColor(R.color.add_review_rating_grade));
                    finalHodler.tv_no_rate_tip.setVisibility(View.GONE);
                    showNoRatingTip = false;
                }else if(2<rating&&rating<=3){
                    finalHodler.tv_rate_state.setText(review_rating_grade[2]);
                    finalHodler.tv_rate_state.setTextColor(ResourceUtil.getColor(R.color.add_review_rating_grade));
                    finalHodler.tv_no_rate_tip.setVisibility(View.GONE);
                    showNoRatingTip = false;
                }else if(3<rating&&rating<=4){
                    finalHodler.tv_rate_state.setText(review_rating_grade[3]);
                    finalHodler.tv_rate_state.setTextColor(ResourceUtil.getColor(R.color.add_review_rating_grade));
                    finalHodler.tv_no_rate_tip.setVisibility(View.GONE);
                    showNoRatingTip = false;
                }else if(4<rating&&rating<=5){
                    finalHodler.tv_rate_state.setText(review_rating_grade[4]);
                    finalHodler.tv_rate_state.setTextColor(ResourceUtil.getColor(R.color.add_review_rating_grade));
                    finalHodler.tv_no_rate_tip.setVisibility(View.GONE);
                    showNoRatingTip = false;
                }else{
                    // Reached for 0 or any value outside 0 to 5; it shows the click-to-rate text
                    // in the zero-grade colour and leaves the tip's visibility as it was.
                    finalHodler.tv_rate_state.setText(ResourceUtil.getString(R.string.add_review_click_to_rate));
                    finalHodler.tv_rate_state.setTextColor(ResourceUtil.getColor(R.color.add_review_rating_0_grade));
                    showNoRatingTip = false;
                }
            }
        });
		return convertView;
	}

	/**
	 * Holder kept as the row view's tag; one instance lives for each item's lifetime.
	 */
	class viewHodler {
		GridViewImageAdapter adapter;
		LinearLayout ll_images;
		GridView gv_photo;
		ImageView iv_mainpic;
		RatingBar rb_rating;
		EditText msgContent;
		TextView tv_no_rate_tip;
		TextView tv_rate_state;
	}

	/**
	 * onItemClick receives the row position and that row's GridView; onGridViewClick receives the
	 * row position and the tapped cell's position.
	 */
	public interface TackPhotoInterface {
		void onItemClick(int page,GridView gvPho);

		void onGridViewClick(int page,int pos);
	}

	public void setOnTackPhotoClick(TackPhotoInterface tpi) {
		this.tpi = tpi;
	}

	/**
	 * Writes the same field as setOnTackPhotoClick, so the last call wins and one listener serves
	 * both clicks.
	 */
	public void setOnGridViewClick(TackPhotoInterface tpi) {
		this.tpi = tpi;
	}
	/**
	 * Redraws every row so the tips follow the new flag.
	 */
	public void setShowNoRatingTip(boolean showNoRatingTip){
		this.showNoRatingTip=showNoRatingTip;
		notifyDataSetChanged();
	}
}
