/*
 * Shows the zero-results screen of a commodity search and links it to the host
 * NewCommodityActivity. onAttach reads the "type" and "zero_data" arguments. onCreateView binds
 * the views and calls initDataDisplay. initDataDisplay picks the tip block and texts from type and
 * shows similar-item suggestions when zeroData has any. updateContent swaps in new values and runs
 * the same display step again. Clicks are handed to the activity, and page-start/page-end tracking
 * is paired between onCreateView and onDestroyView.
 */
package com.garrinex.buyermob.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.NewCommodityActivity;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.buyermob.model.newsearch.NewCommodityZeroDto;
import com.garrinex.buyermob.view.NewCommodityEmptySimilarSearchView;
import com.garrinex.libs.BaseFragment;
import com.garrinex.libs.utils.ResourceUtil;

public class NewCommodityEmptyViewFragment extends BaseFragment {

    public static final String tag = "EMPTY";

    private TextView empty_part_1;
    private TextView empty_part_2;
    /**
     * Selects the layout. 3 shows the in-store tip block, 0 the plain empty text, and any other
     * value the filter empty text. It starts at 0 when no argument is given.
     */
    private int type = 0;
    private NewCommodityZeroDto zeroData;
    private NewCommodityEmptySimilarSearchView similar_search;
    private LinearLayout search_empty_tip;
    private LinearLayout storePro_empty_tip;
    private NewCommodityActivity mActivity;
    private Button go_back;

    private static final String GALLERY_SCHEME = "commodity";
    private static final String GALLERY_AUTHORITY = "empty";
    public static final Uri EMPTY_URI = new Uri.Builder().scheme(GALLERY_SCHEME).authority(GALLERY_AUTHORITY).build();

    public NewCommodityEmptyViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The arguments bundle is read here, before any view exists. A missing "type" key gives 0,
        // and a missing "zero_data" key leaves zeroData null, which initDataDisplay treats as
        // having no suggestions.
        Bundle bundle = getArguments();
        type = bundle.getInt("type", 0);
        zeroData = (NewCommodityZeroDto) bundle.getSerializable("zero_data");
        // The host must be a NewCommodityActivity, otherwise this cast throws. Every click handler
        // below goes through mActivity.
        mActivity = ((NewCommodityActivity) activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Must be called only after onCreateView, because initDataDisplay writes to the view fields
     * bound there.
     */
    public void updateContent(NewCommodityZeroDto data, int type) {
        this.type = type;
        this.zeroData = data;
        initDataDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newcommodity_empty_view, container, false);

        empty_part_1 = (TextView) view.findViewById(R.id.commodity_empty_part1);
        empty_part_2 = (TextView) view.findViewById(R.id.commodity_empty_part2);
        similar_search = (NewCommodityEmptySimilarSearchView) view.findViewById(R.id.similar_search);
        search_empty_tip = (LinearLayout) view.findViewById(R.id.normal_search);
        storePro_empty_tip = (LinearLayout) view.findViewById(R.id.store_search);
        go_back = (Button) view.findViewById(R.id.storepro_empty_go_back);

        // Runs after every view field above is bound, since initDataDisplay uses all of them.
        initDataDisplay();

        // Sent once per view creation; onDestroyView sends the matching page-end call for the
        // same page name.
        BuyerApplication.sendDHTrackPageStart("APP_U0002_zerores");

        return view;
    }

    /**
     * Sets visibility and texts from type and zeroData. It runs on each view creation and on each
     * updateContent, so it must fully decide every view's state rather than rely on an earlier
     * call.
     */
    private void initDataDisplay() {
        // type 3: empty result of a search inside a store
        if (type == 3) {
            search_empty_tip.setVisibility(View.GONE);
            storePro_empty_tip.setVisibility(View.VISIBLE);
            // The go-back button exists only in the store tip block, so its listener is set only
            // for type 3.
            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.backStoreSearch();
                }
            });
        } else {
            search_empty_tip.setVisibility(View.VISIBLE);
            storePro_empty_tip.setVisibility(View.GONE);
        }
        // Chooses the second text line. For example, type 3 shows the store tip together with the
        // filter part-2 text, because only type 0 gets the plain part-2 text.
        if (type == 0) {
            empty_part_2.setText(ResourceUtil.getString(R.string.new_commodity_empty_part2));
            empty_part_1.setText(R.string.new_commodity_empty_part1);
        } else {
            empty_part_1.setText(R.string.new_commodity_empty_part1);
            empty_part_2.setText(ResourceUtil.getString(R.string.new_commodity_filter_empty_part2));
        }

        if (zeroData != null) {
            // Suggestions are shown only when zeroData is non-null and its product list has at
            // least one entry. A null or empty list hides the block.
            if (zeroData.getZeroProductinfoList() != null && zeroData.getZeroProductinfoList().size() > 0) {
                similar_search.setData(zeroData);
                similar_search.setVisibility(View.VISIBLE);
                similar_search.addONClickListener(new NewCommodityEmptySimilarSearchView.ONClickListener() {
                    @Override
                    public void OnItemClicked(NewCommodityProDto pro) {
                        // Tapping a suggested product opens its item page through the activity.
                        mActivity.goItemPage(pro);
                    }

                    @Override
                    public void OnViewMoreClicked(String keyWord) {
                        // Starts a new search for the keyword and passes 2, where the result-list
                        // fragments pass 1 for keyword taps.
                        mActivity.initNewKeyData(keyWord, 2);
                    }
                });
            } else {
                similar_search.setVisibility(View.GONE);
            }
        } else {
            similar_search.setVisibility(View.GONE);
        }
        // The zero-results track event fires each time the display is set up, on view creation and
        // on every updateContent, but only when the activity holds a uuid.
        if (mActivity.uuid != null) {
            BuyerApplication.sendTrack("APP_U0002_zerores", "null", "null", "null", "null", "schkw=" + mActivity.uuid);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the page timing opened in onCreateView under the same page name.
        BuyerApplication.sendDHTrackPageEnd("APP_U0002_zerores");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
