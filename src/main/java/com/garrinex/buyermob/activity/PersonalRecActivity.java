/*
 * Shows a pull-to-refresh grid of recommended products whose source depends on the int "title"
 * extra. initLOGIC maps pageType values 1 to 6 to PersonalRecPresenter subclasses and sends the
 * matching page-view event. The presenter loads the data and reports back through the
 * PersonalRecIF callbacks, which replace or extend the adapter's data and end the refresh
 * indicator. Pulling down reloads with request type 1, and pulling up loads more with type 2. The
 * same pageType, plus the "No" extra for related items, also picks the title and the events sent
 * when an item is tapped.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.presenter.CartRecommendPresenter;
import com.garrinex.buyermob.activity.presenter.FavoriteRecommendPresenter;
import com.garrinex.buyermob.activity.presenter.PersonalRecPresenter;
import com.garrinex.buyermob.activity.presenter.PurchasedRecommendPresenter;
import com.garrinex.buyermob.activity.presenter.RecentlyViewedPresenter;
import com.garrinex.buyermob.activity.presenter.RelatedRecPresenter;
import com.garrinex.buyermob.activity.presenter.YouMayLikePresenter;
import com.garrinex.buyermob.activity.viewinterface.PersonalRecIF;
import com.garrinex.buyermob.adapter.PersonalRecGridAdapter;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class PersonalRecActivity extends BaseActivity implements PersonalRecIF {
	private int pageType;
	private PersonalRecPresenter mPresenter;
	private List<PersonalRecDto> mInfos;
	private PullToRefreshGridView grid_view_products;
	private PersonalRecGridAdapter mAdapter;
    private LinearLayout empty_view;
    private ImageView return_top;
    /**
     * Holds the "No" extra for pageType 2, where 1, 2 and 3 select different events and titles. It
     * stays 0 for the other page types.
     */
    private int loc;
    private int requestType = 0;//0 初始化，1刷新，2加载更多
    /**
     * The "pageType" string extra passed to the presenter, which is separate from the int pageType
     * read from "title".
     */
    private String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mInfos and pageType are set before super.onCreate, so they are ready if a base-class
		// hook that reads them runs during creation.
		mInfos = new ArrayList<PersonalRecDto>();
		pageType = getIntent().getIntExtra("title", 0);
		super.onCreate(savedInstanceState);

		
		initLOGIC();
		from = getIntent().getStringExtra("pageType");
		mPresenter.setPageType(from);
		// Recently viewed (pageType 1) skips the first load here, because onResume reloads it with
		// a refresh request on every resume, including the first one.
		if (pageType != 1)
			mPresenter.getData(requestType);
		// setupViewListener and setAdapter use grid_view_products, which initView assigns from
		// ensureUi. The views therefore have to be bound by the time super.onCreate returns.
		setupViewListener();
		mAdapter = new PersonalRecGridAdapter(this, mInfos);
        grid_view_products.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		if (pageType == 1)
			mPresenter.getData(1);
	}
	
	private void initLOGIC() {
		if (pageType == 1) { //历史浏览纪录
			mPresenter = new RecentlyViewedPresenter(this);
			BuyerApplication.sendTrack("APP_RECENTVIEWED","null","null","null","null","null");
		} else if (pageType == 2) { //相关商品
			mPresenter = new RelatedRecPresenter(this);
			loc = getIntent().getIntExtra("No", 0);
			// A missing "No" extra reads as 0 and leaves the presenter's location unset. Values 1,
			// 2 and 3 each also send their own page-view event.
			if(loc != 0)
				((RelatedRecPresenter)mPresenter).setLoc(loc);
			if(loc == 1){
				BuyerApplication.sendTrack("APP_RELATEDITEMVIEWED","null","null","null","null","null");
			}else if(loc == 2){
				BuyerApplication.sendTrack("APP_INSPIRED","null","null","null","null","null");
			}else if(loc == 3){
				BuyerApplication.sendTrack("APP_RELATEDITEM","null","null","null","null","null");
			}
			String item_id = getIntent().getStringExtra("item_code");
			if(item_id != null)
				((RelatedRecPresenter)mPresenter).setItemID(item_id);
		} else if (pageType == 3) { //也许你喜欢
			mPresenter = new YouMayLikePresenter(this);
			BuyerApplication.sendTrack("APP_YOUMAYLIKE","null","null","null","null","null");
		} else if (pageType == 4) {
			mPresenter = new FavoriteRecommendPresenter(this);
		} else if (pageType == 5) {
			mPresenter = new PurchasedRecommendPresenter(this);
		} else if (pageType == 6) {
			mPresenter = new CartRecommendPresenter(this);
		}
	}
	


	@Override
	protected int getLayout() {
		return R.layout.activity_personal_rec;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}
	
	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected int getActivityTitle() {
		// Starts from related_items, which pageType 6 keeps. For pageType 2, loc 1 and 2 pick
		// their own titles, and any other value, including 0 and 3, gives related_this_item.
		// pageType 5 depends on whether the buyer type is "B" in any letter case, and an unlisted
		// pageType returns 0.
		int rid = R.string.related_items;
		if (pageType == 1) {
			rid = R.string.recently_viewed;
		} else if (pageType == 2) {
			// Reads the extra directly rather than the loc field, so the title does not depend on
			// initLOGIC having run first.
			int loc = getIntent().getIntExtra("No", 0);
			if(loc  == 1){
				rid = R.string.related_items;
			}else if(loc == 2){
				 rid = R.string.inspired_by_your_shopping_trend;
			}else {
				rid = R.string.related_this_item;
			}
		} else if (pageType == 3) {
			rid = R.string.you_may_like;
		} else if (pageType == 4) {
			rid = R.string.inspired_by_your_favorite;
		} else if (pageType == 5) {
			if (TextUtils.equals("B", PreferenceUtil.getBuyerType().toUpperCase()))
				rid = R.string.inspired_by_your_purchased;
			else
				rid = R.string.recommendation;
		} else if (pageType != 6) {
			rid = 0;
		}

		return rid;
	}
	@Override
	protected void ensureUi() {
		setTitleBar1Back(R.drawable.titlebar_back_new,0,new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK","null","null","null","null","clkloc=other");
				exitActivity();
			
				
			}});
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_HAMMENU","null","null","null","null","clkloc=other");
				Intent intent=new Intent(PersonalRecActivity.this,HamburgerMenuActivity.class);
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
			}
		});
		
		setTitleBar1Place(8);
		setTitleBar1Title(0, 0, null);

		setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent in = new Intent(PersonalRecActivity.this, NewSearchActivity.class);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("search");
			}
		});
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_CART","null","null","null","null","clkloc=other");
				Intent intent=new Intent();
				intent.setClass(PersonalRecActivity.this, NewCartActivity.class);
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("cart");
			}
		});
		
		// Views are looked up only after the title bar is set up, and onCreate relies on them
		// being assigned here.
		initView();
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	private void initView() {
		grid_view_products = (PullToRefreshGridView) findViewById(R.id.grid_view_products);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        return_top = (ImageView) findViewById(R.id.grid_view_return_top);
	}
	
	@Override
	public void loadMore(List<PersonalRecDto> info) {
        // loadMore appends the next page to the adapter, while refreshed replaces the whole list.
        mAdapter.addData(info);
        grid_view_products.onRefreshComplete();
	}
	@Override
	public void refreshed(List<PersonalRecDto> info) {
		// A null or empty result clears the grid and attaches the empty view through hideView.
		if (info != null && info.size() > 0) {
            mAdapter.setData(info);
		} else { //data empty
			mAdapter.setData(new ArrayList<PersonalRecDto>());
			hideView(2);
		}
        grid_view_products.onRefreshComplete();
	}
	
	private void setupViewListener() {
		// BOTH turns on pull-down refresh and pull-up load-more, which are handled by the refresh
		// listener below.
		grid_view_products.setMode(PullToRefreshBase.Mode.BOTH);

		grid_view_products.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int state) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItem, int totalItems) {
				// The return-to-top button appears once the first visible cell index passes 40,
				// for example at 41, and hides again at 40 or less.
				if (firstVisibleItem > 40)
					return_top.setVisibility(View.VISIBLE);
				else
					return_top.setVisibility(View.GONE);
			}
		});
		
		grid_view_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes mInfos, the list handed to the adapter, and is also
				// sent as "poc" in the tap events.
				PersonalRecDto info = mInfos.get(position);
				Intent itemIn=new Intent(PersonalRecActivity.this, ItemActivity.class);
				itemIn.putExtra("item_id", info.getItemCode());
				if (!TextUtils.isEmpty(info.getD1Tag())) {
					String impressionInfo = "impressioninfo=";
					// Each "|" in the tag becomes "%7c", its percent-encoded form, so a tag "a|b"
					// is passed as "impressioninfo=a%7cb".
					impressionInfo += TextUtils.replace(info.getD1Tag(), new String[]{"|"}, new String[]{"%7c"});
					itemIn.putExtra("d1track", impressionInfo);
				}
                startActivity(itemIn);
                
                // The tap event follows the same choice as the page-view event: loc decides for
                // related items, and the buyer type decides for pageType 5.
                if (pageType == 2) {
                	if(loc == 1){
                		BuyerApplication.sendTrack("APP_RELATEDITEMVIEWED_TAPITEM","null",info.getItemCode(),"null","null","poc="+position+"~prepage=RELATED");
						BuyerApplication.sendFireBaseTrack("relatedviewed_visit_items");
                	}else if(loc == 2){
                		BuyerApplication.sendTrack("APP_INSPIRED_TAPITEM","null",info.getItemCode(),"null","null","poc="+position+"~prepage=RELATED");
                		BuyerApplication.sendFireBaseTrack("inspiredtrends_visit_items");
                	}else if(loc == 3){
                		BuyerApplication.sendTrack("APP_RELATEDITEM_TAPITEM","null",info.getItemCode(),"null","null","poc="+position+"~prepage=RELATED");
                	}

                } else if (pageType == 3) {
                    BuyerApplication.sendTrack("APP_YOUMAYLIKE_TAPITEM","null",info.getItemCode(),"null","null","poc="+position+"~prepage=YML");
                    
                }else if(pageType == 1){
                	BuyerApplication.sendTrack("APP_RECENTVIEWED_TAPITEM","null",info.getItemCode(),"null","null","poc="+position+"~prepage=VIEWED");
                	BuyerApplication.sendFireBaseTrack("recentlyviewed_visit_items");
                } else if (pageType == 4) {
                	BuyerApplication.sendTrack("APP_INSPIREFAVE_TAPITEM","null",info.getItemCode(),"null","null","null");
					BuyerApplication.sendFireBaseTrack("inspiredfavorite_visit_items");
                } else if (pageType == 5) {
                    if (TextUtils.equals("B",PreferenceUtil.getBuyerType().toUpperCase())){
                		BuyerApplication.sendTrack("APP_INSPURCHASE_TAPITEM","null",info.getItemCode(),"null","null","null");
						BuyerApplication.sendFireBaseTrack("inspiredpurchased_visit_items");
                	}else{
                		BuyerApplication.sendTrack("APP_RECOMMEND_TAPITEM","null",info.getItemCode(),"null","null","null");
						BuyerApplication.sendFireBaseTrack("recommendation_visit_items");
					}
                    
                } else if (pageType == 6) {
                    BuyerApplication.sendTrack("APP_INSPIRETRENDS_TAPITEM","null",info.getItemCode(),"null","null","null");
                }
			}
		});
		
		// resetting the adapter scrolls the grid back to the top
		return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grid_view_products.setAdapter(mAdapter);
                
            }
        });
		
		
		grid_view_products.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // requestType records the kind of the last request, and pull-down asks the
                // presenter for a full refresh.
                requestType = 1;
            	mPresenter.getData(requestType);

                if (pageType == 1) {
                	BuyerApplication.sendTrack("APP_RECENTVIEWED","null","null","null","null","null");
                } else if (pageType == 2) { //相关商品
            		// loc is read again from the Intent before choosing which page-view event to
            		// resend. Page types 4 to 6 send nothing on refresh.
            		loc = getIntent().getIntExtra("No", 0);
            		if(loc == 1){
            			BuyerApplication.sendTrack("APP_RELATEDITEMVIEWED","null","null","null","null","null");
            		}else if(loc == 2){
            			BuyerApplication.sendTrack("APP_INSPIRED","null","null","null","null","null");
            		}else if(loc == 3){
            			BuyerApplication.sendTrack("APP_RELATEDITEM","null","null","null","null","null");
            		}
                } else if (pageType == 3) {
                    BuyerApplication.sendTrack("APP_YOUMAYLIKE","null","null","null","null","null");
                } else if (pageType == 4) {

                } else if (pageType == 5) {

                } else if (pageType == 6) {

                }
                
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up asks for the next page, which comes back through loadMore.
                requestType = 2;
            	mPresenter.getData(requestType);
            }
        });
	}

	@Override
	public void completeEND() {
		// Only stops the pull-to-refresh indicator and leaves the grid's data as it was.
		grid_view_products.onRefreshComplete();
	}
	
	@Override
	public void hideView(int hV) {
        // The hV argument is not read. Any call attaches empty_view, which the grid then shows
        // while its adapter has no items.
        grid_view_products.setEmptyView(empty_view);
	}
}
