/*
 * Shows a membership screen as one scrolling list with four kinds of rows: a level summary at the
 * top, one row per privilege, a single expand row, and one row per experience entry. The row kind
 * follows from the position and the privilege count alone, and every bind reads the member data,
 * the two lists and the context held by the adapter. onBindViewHolder picks the branch by the
 * holder class, so each holder class must stay paired with one view type in onCreateViewHolder.
 * The header converts the member's level code and experience into text and five progress bars.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.MemberInfo;
import com.garrinex.buyermob.model.MemberInfoExpDto;
import com.garrinex.buyermob.model.MemberInfoPrerogativeDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

/**
 * Positions map to rows as header, then the privilege items, then the expand row, then the
 * experience items, so every index into the lists has to subtract the rows placed before it.
 */
public class MemberItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four view type codes are returned by getItemViewType and checked again in
     * onCreateViewHolder; they only need to differ from one another.
     */
    public static final int ITEM_TYPE_TOP = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    public static final int ITEM_TYPE_EXPAND = 3;
    public static final int ITEM_TYPE_BOTTOM = 4;
    /**
     * Privilege rows, read at positions 1 to size; its size also sets where the expand and footer
     * rows begin.
     */
    private List<MemberInfoPrerogativeDto> centerItems;
    /**
     * Experience rows, placed after the expand row.
     */
    private List<MemberInfoExpDto> footerItems;
    /**
     * Supplies the level code, experience value and threshold list that fill the header.
     */
    private MemberInfo member_info;
    /**
     * Used to inflate the row layouts and to resolve string resources.
     */
    private Context mContext;

    /**
     * Keeps the references it is given; it does no checks, and the list sizes are read again on
     * each count and view type lookup.
     */
    public MemberItemAdapter(MemberInfo member, List<MemberInfoPrerogativeDto> cItems, List<MemberInfoExpDto> fItems, Context context) {
        member_info = member;
        centerItems = cItems;
        footerItems = fItems;
        mContext = context;
    }

    /**
     * With n privilege items, position 0 is the header, 1 to n are privileges, n+1 is the expand
     * row and anything larger is a footer row. For example, with n = 3: position 0 is the top,
     * positions 1 to 3 are content, position 4 expands, and position 5 onward is the bottom. The
     * first assignment is a default that the four branches always overwrite for positions of zero
     * or more.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = ITEM_TYPE_TOP;
        if (position == 0) {
            viewType = ITEM_TYPE_TOP;
        } else if ((position > 0) && (position <= centerItems.size()))
        {
            viewType = ITEM_TYPE_CONTENT;
        } else if ((position > centerItems.size()) && (position <= (centerItems.size() + 1)))
        {
            viewType = ITEM_TYPE_EXPAND;
        }else if (position > (centerItems.size() + 1))
        {
            viewType = ITEM_TYPE_BOTTOM;
        }
        return viewType;
    }

    /**
     * Inflates with attachToRoot false, so the parent supplies layout params and RecyclerView
     * attaches the view itself. The final null is only reached for a type outside the four codes,
     * which getItemViewType never returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == ITEM_TYPE_TOP ? new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.member_ship_header, viewGroup, false)) :
                viewType == ITEM_TYPE_CONTENT ? new CenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.member_ship_center, viewGroup, false)) :
                        viewType == ITEM_TYPE_EXPAND ? new ExpandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.member_ship_expand, viewGroup, false)):
                                viewType == ITEM_TYPE_BOTTOM ? new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.member_ship_footer, viewGroup, false)):
                            null;
    }

    //按条目类型绑定各部分的内容
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header branch sets the level label and icon first. Then, if the experience value is
        // zero or more, it sets the experience texts and the progress bars.
        if (holder instanceof HeaderViewHolder) {
            //处理上面等级汇总部分
            if (!TextUtils.isEmpty(member_info.getUserInfo().getUserLevel())) {
                ((HeaderViewHolder) holder).user_lv.setText(this.mContext.getString(R.string.member_lv, member_info.getUserInfo().getUserLevel()));
                // Only the icon view matching the current level code gets a new image, and the
                // other five keep whatever their layout sets. A code outside D1 to D6 changes no
                // icon.
                if(TextUtils.equals("D1", member_info.getUserInfo().getUserLevel())) {
                    ((HeaderViewHolder) holder).user_lv_icon1.setImageResource(R.drawable.icon_account_user_lv_1);
                }else if(TextUtils.equals("D2", member_info.getUserInfo().getUserLevel())) {
                    ((HeaderViewHolder) holder).user_lv_icon2.setImageResource(R.drawable.icon_account_user_lv_2);
                }else if(TextUtils.equals("D3", member_info.getUserInfo().getUserLevel())) {
                    ((HeaderViewHolder) holder).user_lv_icon3.setImageResource(R.drawable.icon_account_user_lv_3);
                }else if(TextUtils.equals("D4", member_info.getUserInfo().getUserLevel())) {
                    ((HeaderViewHolder) holder).user_lv_icon4.setImageResource(R.drawable.icon_account_user_lv_4);
                }else if(TextUtils.equals("D5", member_info.getUserInfo().getUserLevel())) {
                    ((HeaderViewHolder) holder).user_lv_icon5.setImageResource(R.drawable.icon_account_user_lv_5);
                }else if(TextUtils.equals("D6", member_info.getUserInfo().getUserLevel())) {
                    ((HeaderViewHolder) holder).user_lv_icon6.setImageResource(R.drawable.icon_account_user_lv_6);
                }
            }
            // Everything below depends on the experience value, so a negative value leaves the
            // numeric texts and the bars as they were.
            if(member_info.getUserInfo().getExpValue() >= 0) {
                ((HeaderViewHolder) holder).cb_exp.setText(member_info.getUserInfo().getExpValue() + "");
                // The level number is the level code with its first character removed, so "D3"
                // gives 3. It is used as a 1-based index into the threshold list.
                int lv = Integer.valueOf(member_info.getUserInfo().getUserLevel().substring(1));
                // Three cases. If experience is below the current level's own threshold, it shows
                // progress toward that level. If it is at or above the last threshold, it shows
                // the full text and 0 remaining. Otherwise it targets the next level's threshold
                // at index lv. Example with thresholds {0,100,300,600,1000,2000}, level D2 and
                // experience 250: 250 is not below 100 and not at least 2000, so the text reads
                // 250/300 toward D3 and the remaining count is 300 - 250 = 50.
                if(member_info.getUserInfo().getExpValue() < member_info.getUserInfo().getLevelNumList()[lv-1]) {
                    ((HeaderViewHolder) holder).user_exp.setText(this.mContext.getString(R.string.member_exp,
                            BaseUtil.formatNumberByComma(member_info.getUserInfo().getExpValue()) + "/" + BaseUtil.formatNumberByComma(member_info.getUserInfo().getLevelNumList()[lv-1]),
                            "D" + lv));
                    ((HeaderViewHolder) holder).nb_exp.setText((member_info.getUserInfo().getLevelNumList()[lv-1] - member_info.getUserInfo().getExpValue()) +"");
                }else if(member_info.getUserInfo().getExpValue() >= member_info.getUserInfo().getLevelNumList()[member_info.getUserInfo().getLevelNumList().length-1]){
                    ((HeaderViewHolder) holder).user_exp.setText(this.mContext.getString(R.string.member_expFull));
                    ((HeaderViewHolder) holder).nb_exp.setText("0");
                }else {
                    ((HeaderViewHolder) holder).user_exp.setText(this.mContext.getString(R.string.member_exp,
                            BaseUtil.formatNumberByComma(member_info.getUserInfo().getExpValue()) + "/" + BaseUtil.formatNumberByComma(member_info.getUserInfo().getLevelNumList()[lv]),
                            "D" + (lv+1)));
                    ((HeaderViewHolder) holder).nb_exp.setText((member_info.getUserInfo().getLevelNumList()[lv] - member_info.getUserInfo().getExpValue()) +"");
                }
                // Five bars each stand for the gap between two neighbouring thresholds. The loop
                // finds the gap that contains the experience value, fills every earlier bar
                // completely and fills that bar partly.
                if(member_info.getUserInfo().getLevelNumList().length > 0) {
                    for (int j = 0; j < member_info.getUserInfo().getLevelNumList().length; j++) {
                        if(j < member_info.getUserInfo().getLevelNumList().length - 1) {
                            // The match is lower bound inclusive and upper bound exclusive, so a
                            // value equal to a threshold counts toward the higher gap.
                            if(member_info.getUserInfo().getLevelNumList()[j] <= member_info.getUserInfo().getExpValue() && member_info.getUserInfo().getLevelNumList()[j+1] > member_info.getUserInfo().getExpValue()) {
                                switch (j) {
                                    // The first gap starts from its absolute values: the max is
                                    // the second threshold and the progress is the raw experience
                                    // value.
                                    case 0:
                                        ((HeaderViewHolder) holder).user_lv_line1.setMax(member_info.getUserInfo().getLevelNumList()[j+1]);
                                        ((HeaderViewHolder) holder).user_lv_line1.setProgress(member_info.getUserInfo().getExpValue());
                                        break;
                                    // From the second gap on, earlier bars are filled by setting
                                    // max and progress to the same 100. The current bar measures
                                    // relative to its gap: with thresholds 100 and 300 and
                                    // experience 250, the max is 200 and the progress is 150.
                                    case 1:
                                        ((HeaderViewHolder) holder).user_lv_line1.setMax(100);
                                        ((HeaderViewHolder) holder).user_lv_line1.setProgress(100);
                                        ((HeaderViewHolder) holder).user_lv_line2.setMax(member_info.getUserInfo().getLevelNumList()[j+1] - member_info.getUserInfo().getLevelNumList()[j]);
                                        ((HeaderViewHolder) holder).user_lv_line2.setProgress(member_info.getUserInfo().getExpValue() - member_info.getUserInfo().getLevelNumList()[j]);
                                        break;
                                    case 2:
                                        ((HeaderViewHolder) holder).user_lv_line1.setMax(100);
                                        ((HeaderViewHolder) holder).user_lv_line1.setProgress(100);
                                        ((HeaderViewHolder) holder).user_lv_line2.setMax(100);
                                        ((HeaderViewHolder) holder).user_lv_line2.setProgress(100);
                                        ((HeaderViewHolder) holder).user_lv_line3.setMax(member_info.getUserInfo().getLevelNumList()[j+1] - member_info.getUserInfo().getLevelNumList()[j]);
                                        ((HeaderViewHolder) holder).user_lv_line3.setProgress(member_info.getUserInfo().getExpValue() - member_info.getUserInfo().getLevelNumList()[j]);
                                        break;
                                    case 3:
                                        ((HeaderViewHolder) holder).user_lv_line1.setMax(100);
                                        ((HeaderViewHolder) holder).user_lv_line1.setProgress(100);
                                        ((HeaderViewHolder) holder).user_lv_line2.setMax(100);
                                        ((HeaderViewHolder) holder).user_lv_line2.setProgress(100);
                                        ((HeaderViewHolder) holder).user_lv_line3.setMax(100);
                                        ((HeaderViewHolder) holder).user_lv_line3.setProgress(100);
                                        ((HeaderViewHolder) holder).user_lv_line4.setMax(member_info.getUserInfo().getLevelNumList()[j+1] - member_info.getUserInfo().getLevelNumList()[j]);
                                        ((HeaderViewHolder) holder).user_lv_line4.setProgress(member_info.getUserInfo().getExpValue() - member_info.getUserInfo().getLevelNumList()[j]);
                                        break;
                                }
                            }
                        }else {
                            if(member_info.getUserInfo().getExpValue() < member_info.getUserInfo().getLevelNumList()[j] && member_info.getUserInfo().getExpValue() >= member_info.getUserInfo().getLevelNumList()[j-1]) {
                                    ((HeaderViewHolder) holder).user_lv_line1.setMax(100);
                                    ((HeaderViewHolder) holder).user_lv_line1.setProgress(100);
                                    ((HeaderViewHolder) holder).user_lv_line2.setMax(100);
                                    ((HeaderViewHolder) holder).user_lv_line2.setProgress(100);
                                    ((HeaderViewHolder) holder).user_lv_line3.setMax(100);
                                    ((HeaderViewHolder) holder).user_lv_line3.setProgress(100);
                                    ((HeaderViewHolder) holder).user_lv_line4.setMax(100);
                                    ((HeaderViewHolder) holder).user_lv_line4.setProgress(100);
                                    ((HeaderViewHolder) holder).user_lv_line5.setMax(member_info.getUserInfo().getLevelNumList()[j] - member_info.getUserInfo().getLevelNumList()[j-1]);
                                    ((HeaderViewHolder) holder).user_lv_line5.setProgress(member_info.getUserInfo().getExpValue() - member_info.getUserInfo().getLevelNumList()[j-1]);
                            }else if(member_info.getUserInfo().getExpValue() >= member_info.getUserInfo().getLevelNumList()[j]) {
                                ((HeaderViewHolder) holder).user_lv_line1.setMax(100);
                                ((HeaderViewHolder) holder).user_lv_line1.setProgress(100);
                                ((HeaderViewHolder) holder).user_lv_line2.setMax(100);
                                ((HeaderViewHolder) holder).user_lv_line2.setProgress(100);
                                ((HeaderViewHolder) holder).user_lv_line3.setMax(100);
                                ((HeaderViewHolder) holder).user_lv_line3.setProgress(100);
                                ((HeaderViewHolder) holder).user_lv_line4.setMax(100);
                                ((HeaderViewHolder) holder).user_lv_line4.setProgress(100);
                                ((HeaderViewHolder) holder).user_lv_line5.setMax(100);
                                ((HeaderViewHolder) holder).user_lv_line5.setProgress(100);
                            }
                        }
                    }
                }
            }
        }else if (holder instanceof CenterViewHolder) {
            //中间会员特权内容
            MemberInfoPrerogativeDto pre = centerItems.get(position - 1);
            // An empty icon URL skips loading and clears the recycled icon.
            if(!TextUtils.isEmpty(pre.getPregatIoc())) {
                ImageUtil.getInstance().showImageUrl(pre.getPregatIoc(), ((CenterViewHolder) holder).icon);
            } else {
                ((CenterViewHolder) holder).icon.setImageDrawable(null);
            }
            // A usable privilege gets the dark text colour and hides the level badge. An unusable
            // one gets the grey colour and shows a badge for the level it requires.
            if(pre.isCanUse()) {
                ((CenterViewHolder) holder).msg.setTextColor(Color.parseColor("#282828"));
                ((CenterViewHolder) holder).type.setVisibility(View.GONE);
            }else {
                ((CenterViewHolder) holder).msg.setTextColor(Color.parseColor("#969696"));
                ((CenterViewHolder) holder).type.setVisibility(View.VISIBLE);
                // Only codes D1 to D6 pick a badge image. Any other code leaves the badge visible
                // with its previous image.
                if(TextUtils.equals("D1", pre.getPregatLevel())) {
                    ((CenterViewHolder) holder).type.setImageResource(R.drawable.icon_account_user_lv_alt_1);
                }else if(TextUtils.equals("D2", pre.getPregatLevel())) {
                    ((CenterViewHolder) holder).type.setImageResource(R.drawable.icon_account_user_lv_alt_2);
                }else if(TextUtils.equals("D3", pre.getPregatLevel())) {
                    ((CenterViewHolder) holder).type.setImageResource(R.drawable.icon_account_user_lv_alt_3);
                }else if(TextUtils.equals("D4", pre.getPregatLevel())) {
                    ((CenterViewHolder) holder).type.setImageResource(R.drawable.icon_account_user_lv_alt_4);
                }else if(TextUtils.equals("D5", pre.getPregatLevel())) {
                    ((CenterViewHolder) holder).type.setImageResource(R.drawable.icon_account_user_lv_alt_5);
                }else if(TextUtils.equals("D6", pre.getPregatLevel())) {
                    ((CenterViewHolder) holder).type.setImageResource(R.drawable.icon_account_user_lv_alt_6);
                }
            }
            // An empty description leaves the text view unchanged.
            if(!TextUtils.isEmpty(pre.getPregatInfo())) {
                ((CenterViewHolder) holder).msg.setText(pre.getPregatInfo());
            }
        }else if (holder instanceof FooterViewHolder) {
            //最下面经验值条目内容
            MemberInfoExpDto exp = footerItems.get(position - 1 - centerItems.size() - 1);
            // The name and the value are each written only when non-empty. With three privilege
            // items, position 5 maps to footer index 5 - 1 - 3 - 1 = 0.
            if(!TextUtils.isEmpty(exp.getName())) {
                ((FooterViewHolder) holder).msg.setText(exp.getName());
            }
            if(!TextUtils.isEmpty(exp.getValue())) {
                ((FooterViewHolder) holder).po.setText(exp.getValue());
            }
        }
    }

    //返回总条目数量
    @Override
    public int getItemCount() {
        // One row for the header and one for the expand row, plus the center and footer items
        return (centerItems!=null ? centerItems.size() + 1 + 1 + footerItems.size() : 0);
    }

    /**
     * Holds the icon, the level badge and the description text for one privilege row.
     */
    class CenterViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        ImageView type;
        TextView msg;


        public CenterViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.member_center_icon);
            type = (ImageView)itemView.findViewById(R.id.member_center_type);
            msg = (TextView)itemView.findViewById(R.id.member_center_text);
        }
    }
    /**
     * Holds the label and value texts of one experience row.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView msg;
        TextView po;


        public FooterViewHolder(View itemView) {
            super(itemView);
            msg = (TextView)itemView.findViewById(R.id.member_exp_text);
            po = (TextView)itemView.findViewById(R.id.member_exp_po);
        }
    }

    /**
     * Caches the header's six level icons, four texts and five segment bars, so each bind avoids
     * repeated view lookups.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView user_lv_icon1;
        ImageView user_lv_icon2;
        ImageView user_lv_icon3;
        ImageView user_lv_icon4;
        ImageView user_lv_icon5;
        ImageView user_lv_icon6;
        TextView user_lv;
        TextView user_exp;
        TextView cb_exp;
        TextView nb_exp;
        ProgressBar user_lv_line1;
        ProgressBar user_lv_line2;
        ProgressBar user_lv_line3;
        ProgressBar user_lv_line4;
        ProgressBar user_lv_line5;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            user_lv = (TextView)itemView.findViewById(R.id.member_lv);
            user_exp = (TextView)itemView.findViewById(R.id.member_exp);
            cb_exp = (TextView)itemView.findViewById(R.id.member_ship_cb);
            nb_exp = (TextView)itemView.findViewById(R.id.member_ship_nb);
            user_lv_icon1 = (ImageView)itemView.findViewById(R.id.member_icon_1);
            user_lv_icon2 = (ImageView)itemView.findViewById(R.id.member_icon_2);
            user_lv_icon3 = (ImageView)itemView.findViewById(R.id.member_icon_3);
            user_lv_icon4 = (ImageView)itemView.findViewById(R.id.member_icon_4);
            user_lv_icon5 = (ImageView)itemView.findViewById(R.id.member_icon_5);
            user_lv_icon6 = (ImageView)itemView.findViewById(R.id.member_icon_6);
            user_lv_line1 = (ProgressBar)itemView.findViewById(R.id.member_line_1);
            user_lv_line2 = (ProgressBar)itemView.findViewById(R.id.member_line_2);
            user_lv_line3 = (ProgressBar)itemView.findViewById(R.id.member_line_3);
            user_lv_line4 = (ProgressBar)itemView.findViewById(R.id.member_line_4);
            user_lv_line5 = (ProgressBar)itemView.findViewById(R.id.member_line_5);
        }
    }

    /**
     * Wraps the expand row. It has no fields, and onBindViewHolder has no branch for it, so the
     * row shows its layout as inflated.
     */
    class ExpandViewHolder extends RecyclerView.ViewHolder {

        public ExpandViewHolder(View itemView) {
            super(itemView);

        }
    }
}
