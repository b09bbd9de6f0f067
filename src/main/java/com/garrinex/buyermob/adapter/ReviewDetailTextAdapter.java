/*
 * Renders a flat list of review texts with two row layouts, picked per item by comparing its
 * reviewer id with the type string from the constructor. Matching rows use the send layout, with a
 * five-star score, the text, attached images, the time and optional helpful/unhelpful counts.
 * Other rows use the reply layout, with a reply label, the time, images and the text. Tapping
 * non-empty text shows the full content in one shared ReviewsTextPopView through the given
 * FragmentManager. Tapping an image opens ViewPicActivity at that image. Callers set the data with
 * setDetailText before attaching the adapter.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ViewPicActivity;
import com.garrinex.buyermob.model.ReviewDetailTextDto;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.buyermob.view.ReviewsTextPopView;

import java.util.ArrayList;
import java.util.List;

public class ReviewDetailTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder. Only their
     * difference matters.
     */
    private static final int ITEM_TYPE_BUYER = 0xb;
    private static final int ITEM_TYPE_SELLER = 0xc;
    private List<ReviewDetailTextDto> items = new ArrayList<>();
    private Context mContext;
    /**
     * One pop-up instance per adapter, shared by every text click in every row. Each click
     * overwrites its text before showing it.
     */
    ReviewsTextPopView rt ;
    private String text_type;
    FragmentManager fm;
    /**
     * Controls whether the helpful/unhelpful row is shown in send-layout rows. ReviewOrderAdapter
     * passes false for seller reviews, and ReviewDetailItemAdapter passes true.
     */
    private boolean show_evaluate;

    public ReviewDetailTextAdapter(Context context, String text_type, boolean is_show, FragmentManager fragmentManager) {
        this.mContext = context;
        this.text_type = text_type;
        show_evaluate = is_show;
        fm = fragmentManager;
        rt = new ReviewsTextPopView();
    }

    /**
     * Copies the texts into this adapter's own list and does not notify observers, so call it
     * before the adapter is attached. texts must be non-null.
     */
    public void setDetailText(List<ReviewDetailTextDto> texts) {
        if(!items.isEmpty()) {
            items.clear();
        }
        items.addAll(texts);
    }

    private List<ReviewDetailTextDto> getDetailText() {
        return this.items;
    }

    @Override
    public int getItemViewType(int position) {
        // Equal strings select the send layout and all others the reply layout. For example, with
        // text_type "B7" a review whose reviewer id is "B7" gets ITEM_TYPE_BUYER. TextUtils.equals
        // treats two nulls as equal.
        return TextUtils.equals(text_type, getDetailText().get(position).getReviewerId())?ITEM_TYPE_BUYER:ITEM_TYPE_SELLER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the layout file for each view type. Only the two codes above come from
        // getItemViewType.
        return viewType == ITEM_TYPE_BUYER ? new BuyerTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.review_list_detail_item_send, parent, false))
                : viewType == ITEM_TYPE_SELLER ? new SellerTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.review_list_detail_item_reply, parent, false)): null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listeners below can read this row's content when a click
        // happens later.
        final ReviewDetailTextDto buyer_text = getDetailText().get(position);
        // Star k is marked when the score is greater than k-1. For example, a score of 3 marks
        // stars 1 to 3 and leaves stars 4 and 5 unmarked. A score of 0 hides the whole star row,
        // and a negative score shows five unmarked stars.
        if(holder instanceof BuyerTextViewHolder) {
            ((BuyerTextViewHolder)holder).text_xing_ll.setVisibility(0 == buyer_text.getScore() ? View.GONE : View.VISIBLE);
            ((BuyerTextViewHolder)holder).text_xing1.setImageResource(0 < buyer_text.getScore() ? R.drawable.message_marked : R.drawable.message_nomarked);
            ((BuyerTextViewHolder)holder).text_xing2.setImageResource(1 < buyer_text.getScore() ? R.drawable.message_marked : R.drawable.message_nomarked);
            ((BuyerTextViewHolder)holder).text_xing3.setImageResource(2 < buyer_text.getScore() ? R.drawable.message_marked : R.drawable.message_nomarked);
            ((BuyerTextViewHolder)holder).text_xing4.setImageResource(3 < buyer_text.getScore() ? R.drawable.message_marked : R.drawable.message_nomarked);
            ((BuyerTextViewHolder)holder).text_xing5.setImageResource(4 < buyer_text.getScore() ? R.drawable.message_marked : R.drawable.message_nomarked);
            ((BuyerTextViewHolder)holder).text_info.setText("");
            ((BuyerTextViewHolder)holder).text_info.setOnClickListener(null);
            // The text and the listener were reset just above, so a recycled view with empty
            // content shows nothing and does not react to taps.
            if(!TextUtils.isEmpty(buyer_text.getContent())) {
                ((BuyerTextViewHolder)holder).text_info.setText(buyer_text.getContent());
                ((BuyerTextViewHolder)holder).text_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recreates the pop-up if the field has been set to null since
                        // construction.
                        if(rt==null) {
                            rt = new ReviewsTextPopView();
                        }
                        rt.setText(buyer_text.getContent());
                        // The pop-up is shown through the fragment manager passed to the
                        // constructor, with an empty tag.
                        rt.show(fm, "");
                    }
                });
            }

            ((BuyerTextViewHolder)holder).text_img.setVisibility(null == buyer_text.getReviewAttachs() || buyer_text.getReviewAttachs().size() <= 0 ? View.GONE : View.VISIBLE);
            // The image strip is filled only when there are attachments. A new TextViewAdapter is
            // built on every bind.
            if(null != buyer_text.getReviewAttachs() && buyer_text.getReviewAttachs().size() > 0) {
                TextViewAdapter adapter = new TextViewAdapter(new TextViewAdapter.OnTextViewItemClickListener() {
                    @Override
                    public void clickOnItem(String[] images, int position) {
                        // Opens the image viewer on the tapped image. The extras pass every image,
                        // the starting index and false for "imageLocal".
                        Intent i = new Intent(mContext, ViewPicActivity.class);
                        i.putExtra("images", images);
                        i.putExtra("imageIndex", position);
                        i.putExtra("imageLocal", false);
                        mContext.startActivity(i);
                    }
                });
                adapter.setTextViews(buyer_text.getReviewAttachs());
                ((BuyerTextViewHolder)holder).text_img.setLayoutManager(new ViewUtil.SyLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                ((BuyerTextViewHolder)holder).text_img.setAdapter(adapter);
            }
            // A created date of 0 is treated as absent, and the time view is cleared.
            if(0 != buyer_text.getCreatedDate()) ((BuyerTextViewHolder)holder).text_time.setText(FormatDateUtil.formatDateTimeLocale(mContext, buyer_text.getCreatedDate()));
            else ((BuyerTextViewHolder)holder).text_time.setText("");

            ((BuyerTextViewHolder)holder).text_evaluate_ll.setVisibility(show_evaluate ? View.VISIBLE:View.GONE);
            // A positive helpful count is wrapped in a colored font tag and parsed as HTML. For
            // example, 4 gives "( 4 )" with the 4 in color. A count of zero or less is shown as
            // plain text.
            if(0<buyer_text.getHelpfulCount())
                ((BuyerTextViewHolder)holder).text_help.setText(Html.fromHtml("( <font color='#f3b202'>" + String.valueOf(buyer_text.getHelpfulCount() + "</font> )")));
            else ((BuyerTextViewHolder)holder).text_help.setText("( "+String.valueOf(buyer_text.getHelpfulCount())+" )");
            ((BuyerTextViewHolder)holder).text_unhelp.setText("( "+String.valueOf(buyer_text.getHelplessCount())+" )");
        } else if(holder instanceof SellerTextViewHolder) {
            ((SellerTextViewHolder)holder).text_name.setText(mContext.getString(R.string.message_reply) + " :");
            // A reply row has no stars and no helpful counts. It shows a fixed reply label
            // followed by a colon, and treats a created date of 0 the same way the send layout
            // does.
            if(0 != buyer_text.getCreatedDate()) ((SellerTextViewHolder)holder).text_time.setText(FormatDateUtil.formatDateTimeLocale(mContext, buyer_text.getCreatedDate()));
            else ((SellerTextViewHolder)holder).text_time.setText("");
            ((SellerTextViewHolder)holder).text_img.setVisibility(null == buyer_text.getReviewAttachs() || buyer_text.getReviewAttachs().size() <= 0 ? View.GONE : View.VISIBLE);
            // Attachment handling here matches the send layout, including the viewer launch on
            // tap.
            if(null != buyer_text.getReviewAttachs() && buyer_text.getReviewAttachs().size() > 0) {
                TextViewAdapter adapter = new TextViewAdapter(new TextViewAdapter.OnTextViewItemClickListener() {
                    @Override
                    public void clickOnItem(String[] images, int position) {
                        Intent i = new Intent(mContext, ViewPicActivity.class);
                        i.putExtra("images", images);
                        i.putExtra("imageIndex", position);
                        i.putExtra("imageLocal", false);
                        mContext.startActivity(i);
                    }
                });
                adapter.setTextViews(buyer_text.getReviewAttachs());
                ((SellerTextViewHolder)holder).text_img.setLayoutManager(new ViewUtil.SyLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                ((SellerTextViewHolder)holder).text_img.setAdapter(adapter);
            }
            ((SellerTextViewHolder)holder).text_info.setText("");
            ((SellerTextViewHolder)holder).text_info.setOnClickListener(null);
            // Content handling matches the send layout. The text is cleared and the listener
            // removed first, so recycled reply rows do not keep old text or clicks.
            if(!TextUtils.isEmpty(buyer_text.getContent())) {
                ((SellerTextViewHolder)holder).text_info.setText(buyer_text.getContent());
                ((SellerTextViewHolder)holder).text_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(rt==null) {
                            rt = new ReviewsTextPopView();
                        }
                        rt.setText(buyer_text.getContent());
                        rt.show(fm, "");
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns the item count, which is 0 for an empty list.
        return !getDetailText().isEmpty() ? getDetailText().size() : 0;
    }

    /**
     * Holds the views of the send layout. The star images and the two count views are looked up
     * inside their own container rows.
     */
    class BuyerTextViewHolder extends RecyclerView.ViewHolder {
        LinearLayout text_xing_ll;
        ImageView text_xing1;
        ImageView text_xing2;
        ImageView text_xing3;
        ImageView text_xing4;
        ImageView text_xing5;

        TextView text_info;
        RecyclerView text_img;

        TextView text_time;
        LinearLayout text_evaluate_ll;
        TextView text_help;
        TextView text_unhelp;
        public BuyerTextViewHolder(View itemView) {
            super(itemView);
            text_xing_ll = (LinearLayout) itemView.findViewById(R.id.review_order_list_detail_item_send_xing_ll);
            text_xing1 = (ImageView) text_xing_ll.findViewById(R.id.review_order_list_detail_item_send_xing1);
            text_xing2 = (ImageView) text_xing_ll.findViewById(R.id.review_order_list_detail_item_send_xing2);
            text_xing3 = (ImageView) text_xing_ll.findViewById(R.id.review_order_list_detail_item_send_xing3);
            text_xing4 = (ImageView) text_xing_ll.findViewById(R.id.review_order_list_detail_item_send_xing4);
            text_xing5 = (ImageView) text_xing_ll.findViewById(R.id.review_order_list_detail_item_send_xing5);

            text_info = (TextView) itemView.findViewById(R.id.review_order_list_detail_item_send_text);
            text_img = (RecyclerView) itemView.findViewById(R.id.review_order_list_detail_item_send_imgs);

            text_time = (TextView) itemView.findViewById(R.id.review_order_list_detail_item_send_time);
            text_evaluate_ll = (LinearLayout) itemView.findViewById(R.id.review_order_list_detail_item_send_evaluate_ll);
            text_help = (TextView) text_evaluate_ll.findViewById(R.id.review_order_list_detail_item_send_evaluate_helpful);
            text_unhelp = (TextView) text_evaluate_ll.findViewById(R.id.review_order_list_detail_item_send_evaluate_unhelpful);
        }
    }

    /**
     * Holds the views of the reply layout.
     */
    class SellerTextViewHolder extends RecyclerView.ViewHolder {
        TextView text_name;
        TextView text_time;
        RecyclerView text_img;
        TextView text_info;
        public SellerTextViewHolder(View itemView) {
            super(itemView);
            text_name = (TextView) itemView.findViewById(R.id.review_order_list_detail_item_reply_name);
            text_time = (TextView) itemView.findViewById(R.id.review_order_list_detail_item_reply_time);
            text_img = (RecyclerView) itemView.findViewById(R.id.review_order_list_detail_item_reply_imgs);
            text_info = (TextView) itemView.findViewById(R.id.review_order_list_detail_item_reply_text);
        }
    }
}
