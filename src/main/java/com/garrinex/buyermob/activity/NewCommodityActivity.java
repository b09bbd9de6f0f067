/*
 * Shows product search or category results. The query from the Intent goes into a
 * NewSearchFilterDto, that filter is posted as paged parameters to the search endpoint, and the
 * parsed products go to a list, gallery or empty-result fragment in one display area. A right-side
 * drawer hosts the filter panel fragment: it is added when the drawer opens and removed when it
 * closes, and closing re-runs the search if the panel marked its sub-attributes as changed. The
 * integer request type passed to initData decides whether the product list and paging reset, which
 * widgets refresh, and whether results replace or extend what is shown. A second request fills a
 * horizontal strip of category shortcuts, and store mode (s_type 2) replaces that strip with a row
 * of store tabs.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.NewCommodityWideWorldAdapter;
import com.garrinex.buyermob.dao.FavoriteDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.NewCommodityEmptyViewFragment;
import com.garrinex.buyermob.fragment.NewCommodityFilterPanelFragment;
import com.garrinex.buyermob.fragment.NewCommodityGalleryViewFragment;
import com.garrinex.buyermob.fragment.NewCommodityListViewFragment;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.PromotionDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.newsearch.CateDto;
import com.garrinex.buyermob.model.newsearch.CategoriesFilterAttrDto;
import com.garrinex.buyermob.model.newsearch.CategoryFilterListDto;
import com.garrinex.buyermob.model.newsearch.NewCommodityPageDto;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.buyermob.model.newsearch.NewCommodityZeroDto;
import com.garrinex.buyermob.model.newsearch.NewSearchFilterDto;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.FavoriteInfo;
import com.garrinex.buyermob.orm.type.SearchCache;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.buyermob.view.MyLinearLayout;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.BaseFragment;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the sort, refine and store-search taps itself through onClick; the fragment selection
 * callback is left empty.
 */
public class NewCommodityActivity extends BaseActivity implements
		OnClickListener, BaseFragment.OnArticleSelectedListener {
	/**
	 * Values for filter_panel_type: tapping sort sets 2 and tapping refine sets 1 before the
	 * drawer opens, and closing the drawer always resets it to 1.
	 */
	public static final String FILTER_PANEL_PARAM = "type";
	public static final int FILTER_PANEL_TYPE_SORT = 2;
	public static final int FILTER_PANEL_TYPE_REFINE = 1;

	/**
	 * Shared ORM provider; saveRecData reads and writes SearchCache rows through it.
	 */
	private DataBaseProvider dataProvider;

	private ObservableRecyclerView wide_world_listView;
	private ImageView iv_have_sort;
	private ImageView iv_have_filter;
	private ImageView display_type;
	private View emptyView;
	private static final String LIST_FRAGMENT_TAG = "list_fragment";
	private static final String GALLERY_FRAGMENT_TAG = "gallery_fragment";
	/**
	 * Tag under which the filter panel is added when the drawer opens and looked up again for
	 * removal when it closes.
	 */
	private static final String FILTER_FRAGMENT_TAG = "filter_fragment";
	/**
	 * Identify the display fragment last committed by updateContent; addContent and endLoadMore
	 * use them to route paging calls to the list or gallery fragment.
	 */
	private Uri currentUri;
	private String currentFragmentTag;
	/**
	 * Request type of the latest initData call that got past the running-task check; the empty
	 * view's retry button replays it.
	 */
	private int cuRequestType;

	/**
	 * While true, taps on the display-mode toggle are ignored.
	 */
	public boolean animal_running;

	private TextView tv_refine;
	private TextView tv_sort;
	private ImageView search_in_shop;

	/**
	 * Latest search request; initData reads its status so that only one search is in flight at a
	 * time.
	 */
	private TaskString<String> searchTask;
	/**
	 * Set from the uuid field of each search response that carries one.
	 */
	public String uuid;

	/**
	 * Current search criteria; initData turns its non-null fields into request parameters, and
	 * initNewKeyData, resetFilter and a returned search replace the whole object.
	 */
	public NewSearchFilterDto filterDto;

	private String key;
	private String cid;
	private String title;
	private String search_from;
	private boolean isAppExclusive;

	/**
	 * Products accumulated across pages; replacing request types clear it and next-page requests
	 * append to it.
	 */
	private List<NewCommodityProDto> proList = new ArrayList<NewCommodityProDto>();
	/**
	 * Paging data from the last response; null makes the next initData call request page 1 with a
	 * loading dialog.
	 */
	private NewCommodityPageDto pageInfo;

	/**
	 * Taken from isVipBuyer in each search response that carries it.
	 */
	public boolean isVip = false;
	/**
	 * showData resets this to 0 for request types 0, 1 and 3.
	 */
	public int currentPoc = 0;

	private int scht;
	public int filter_panel_type = FILTER_PANEL_TYPE_REFINE;
	/**
	 * From the s_type extra. 0 sets pageType to search and 2 sets it to favSearch; 2 also hides
	 * the category strip and turns the store-search button into an exit button.
	 */
	public int search_type = 0;

	private HorizontalScrollView hs_container;
	private MyLinearLayout ll_tab_store;
	private FrameLayout filter_panel_container;
	private FrameLayout guid_container_fr;
	private FragmentManager frag_manager;
	private NewCommodityFilterPanelFragment filterFragment;
	/**
	 * Last canStoreSearch flag from the server; onStart applies it to the title-bar button again,
	 * and it is false until a response sets it.
	 */
	private boolean canStoreSearch;
	private GoogleApiClient client;

	/**
	 * Product and favourite flag held while the login screen is open, so onActivityResult can
	 * repeat addFav afterwards.
	 */
	private NewCommodityProDto addFavPro;
	private boolean addFavType;
	/**
	 * Request codes for the login screen and the search screen, dispatched in onActivityResult.
	 */
	private final int ADDFAV = 16;
	private final int REQUEST_CODE_SEARCH = 17;
	private RelativeLayout filter_tab_view;
	private DrawerLayout mDrawerLayout;

	/**
	 * Sent as insertCount when non-null; set back to null on every request that resets the list.
	 */
	private String insert_word_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		key = getIntent().getStringExtra("key");
		search_type = getIntent().getIntExtra("s_type", 0);
		isAppExclusive = getIntent().getBooleanExtra("isAppExclusive", false);
		cid = getIntent().getStringExtra("cid");
		title = getIntent().getStringExtra("title");
		search_from = getIntent().getStringExtra("search_from");
		filterDto = new NewSearchFilterDto();
		super.onCreate(savedInstanceState);
		dontSlid = true;
		dataProvider = BuyerApplication.getShareData();
		if (search_type == 0) {
			filterDto.setPageType("search");
		} else if (search_type == 2) {
			filterDto.setPageType("favSearch");
		}
		// The cid extra can arrive as the literal string "null", which counts as no category.
		if (cid != null && !cid.equals("null")) {
			filterDto.setCid(cid);
		}
		if (key != null) {
			filterDto.setKey(key);
		}
		if (isAppExclusive) {
			filterDto.setMobileonlydeal("1");
		}
		if (title != null) {
			filterDto.setCategory_name(title);
		}
		frag_manager = getSupportFragmentManager();
		initView();
		initFragment();
		// Store-mode launches use request type 3 and all others type 0; both clear the list and
		// fetch page 1.
		if (search_type == 2) {
			initData(3);
		} else {
			initData(0);
		}
		// Built here, connected in onStart and disconnected in onStop through the app-indexing
		// helpers.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		// 旧埋点
		BuyerApplication.sendDHTrackPageStart("APP_U0010");
		if (search_from != null) {
			if (search_from.equals("search")) {
				BuyerApplication.sendFireBaseTrack("search_result");
			} else if (search_from.equals("category")) {
				BuyerApplication.sendFireBaseTrack("categories_list");
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		appindexingConnect();
		// Passes type 0 because storeSearchState changes the icon only for types 0 and 3.
		storeSearchState(canStoreSearch, 0);// 标题栏按钮的状态更新
	}

	@Override
	protected void onStop() {
		super.onStop();
		appindexingDisConnect();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BuyerApplication.sendDHTrackPageEnd("APP_U0010");
	}

	/**
	 * Creates a new, unattached filter panel; it is added to the layout only when the drawer
	 * opens, and onActivityResult calls this again so the next open starts with a new instance.
	 */
	private void initFragment() {
		filterFragment = new NewCommodityFilterPanelFragment();

	}

	private void initView() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.filter_drawerlayout);
		mDrawerLayout.setScrimColor(0xcc000000);// 设置抽屉打开时,主布局变灰的效果
		mDrawerLayout
				.setDrawerListener(new DrawerLayout.DrawerListener() {// 抽屉item切换状态后得回调（用来防止点击过快）
							@Override
							public void onDrawerStateChanged(int arg0) {
							}

							@Override
							public void onDrawerSlide(View arg0, float arg1) {
							}

							@Override
							public void onDrawerOpened(View arg0) {
								// Runs when the drawer has fully opened, after the click handler
								// has set filter_panel_type, so the panel attached here can read
								// that value.
								frag_manager
										.beginTransaction()
										.add(R.id.fl_filter_container,
												filterFragment,
												FILTER_FRAGMENT_TAG).commit();
							}

							@Override
							public void onDrawerClosed(View arg0) {
								frag_manager
										.beginTransaction()
										.remove(frag_manager
												.findFragmentByTag(FILTER_FRAGMENT_TAG))
										.commit();
								// 把过滤栏恢复至默认的状态--防止快速点击销毁的时候看到这种不该看见的场面
								filter_panel_type = FILTER_PANEL_TYPE_REFINE;
								if (filterDto.isSubattr_changed()) {// 当分类类型发生改变的时候
									// Re-runs the search as a filter request (type 1) before the
									// change flag is cleared.
									callDataNewFilter();
									filterDto.setSubattr_changed(false);
								}
							}
						});

		filter_tab_view = (RelativeLayout) findViewById(R.id.filter_tab_view);

		ll_tab_store = (MyLinearLayout) findViewById(R.id.ll_content);
		hs_container = (HorizontalScrollView) findViewById(R.id.store_filter_view);
		hs_container.setVisibility(View.GONE);
		wide_world_listView = (ObservableRecyclerView) findViewById(R.id.wide_world_listview);
		// The category shortcut strip scrolls horizontally with 30dp gaps converted to pixels, and
		// stays hidden until showWideWord gets a non-empty list.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		wide_world_listView.setLayoutManager(linearLayoutManager);
		wide_world_listView
				.addItemDecoration(new ViewUtil.HorizonSpaceItemDecoration(BaseUtil
						.dip2px(NewCommodityActivity.this, 30)));
		wide_world_listView.setVisibility(View.GONE);
		iv_have_filter = (ImageView) findViewById(R.id.is_have_filter);
		iv_have_sort = (ImageView) findViewById(R.id.is_have_sort);
		display_type = (ImageView) findViewById(R.id.change_result_display);
		// Display-mode preference: 1 shows the list and 2 the gallery. A stored 3 is rewritten to
		// 1 and saved, and the icon's drawable level mirrors the mode.
		int type = PreferenceUtil.getCommodityListType();
		if (type == 3) {
			type = 1;
			PreferenceUtil.setCommodityListType(type);
		}
		display_type.getDrawable().setLevel(type);
		display_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 被点击了
				BuyerApplication.sendDHTrack(null, "APP_U0010_0008");
				// Flips between modes 1 and 2 and re-renders proList with type 5. Type 5 makes
				// updateContent return before touching fragments when proList is empty, so
				// toggling before any results only changes the icon and the preference; any other
				// stored value changes nothing.
				if (!animal_running) {
					switch (PreferenceUtil.getCommodityListType()) {
					case 1:
						display_type.getDrawable().setLevel(2);
						PreferenceUtil.setCommodityListType(2);
						updateContent(
								NewCommodityGalleryViewFragment.GALLERY_URI,
								proList, 5, null);
						break;
					case 2:
						display_type.getDrawable().setLevel(1);
						PreferenceUtil.setCommodityListType(1);
						updateContent(NewCommodityListViewFragment.LIST_URI,
								proList, 5, null);
						break;
					}
				}
			}
		});
		tv_refine = (TextView) findViewById(R.id.tv_refine);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		filter_panel_container = (FrameLayout) findViewById(R.id.fl_filter_container);
		guid_container_fr = (FrameLayout) findViewById(R.id.guid_new_commodity);
		// 空白页
		emptyView = (View) findViewById(R.id.ll_empty);
		emptyView.findViewById(R.id.bt_try_again).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Repeats the last request type, for example page 1 of a filter request
						// after a failed filter change.
						initData(cuRequestType);
					}
				});
		tv_sort.setOnClickListener(this);
		tv_refine.setOnClickListener(this);
		search_in_shop = (ImageView) findViewById(R.id.search_in_shop);
		search_in_shop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sort:
			// 加入埋点
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			filter_panel_type = FILTER_PANEL_TYPE_SORT;
			BuyerApplication.sendDHTrack(null, "APP_U0010_0002");
			break;
		case R.id.tv_refine:// 打开抽屉
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			filter_panel_type = FILTER_PANEL_TYPE_REFINE;
			break;
		case R.id.search_in_shop:
			if (search_type == 2) {// 搜索本店跳转至退出店铺
				exitActivity();
				return;
			}
			// Otherwise opens a new instance of this activity in store mode, passing the keyword,
			// or the category name when there is no keyword; cid is not passed.
			Intent intent = new Intent(this, NewCommodityActivity.class);
			if (filterDto.getKey() != null) {
				intent.putExtra("key", filterDto.getKey());
			} else {
				intent.putExtra("title", filterDto.getCategory_name());
			}
			intent.putExtra("s_type", 2);
			startActivity(intent);
			// 原埋点
			BuyerApplication
					.sendTrack("APP_U0009_search", "null", "null", "null",
							"null", "schkw=" + filterDto.getKey());
			// 旧埋点
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("schkw", filterDto.getKey());
			BuyerApplication.sendDHTrack(values, "APP_U0009_search");
		}
	}

	/**
	 * Opens the item page by item code, then sends tap events. Every '|' in the product's ptype
	 * becomes %7c (an encoded pipe) before tracking, and the Firebase event name depends on
	 * whether the filter has a keyword.
	 */
	public void goItemPage(NewCommodityProDto pro) {
		Intent intent = new Intent(this, ItemActivity.class);
		intent.putExtra("item_id", pro.getItemcode());
		startActivity(intent);
		if (!TextUtils.isEmpty(pro.getPtype())) {
			// 原埋点
			BuyerApplication.sendTrack("APP_U0002_TAPITEM", "null",
					pro.getItemcode(), "null", "null",
					"ptype="
							+ TextUtils.replace(pro.getPtype(),
									new String[] { "|" },
									new String[] { "%7c" }));
			// 旧埋点
			HashMap<String, String> core = new HashMap<String, String>();
			core.put("itemcode", pro.getItemcode());
			core.put("ptype", TextUtils.replace(pro.getPtype(),
					new String[] { "|" }, new String[] { "%7c" }).toString());
			BuyerApplication.sendDHTrack(core, "APP_U0002_TAPITEM");
		}
		// 统计FireBase
		if (!TextUtils.isEmpty(filterDto.getKey())) {
			BuyerApplication.sendFireBaseTrack("search_result_visit_items");
		} else {
			BuyerApplication.sendFireBaseTrack("categories_list_visit_items");
		}
	}

	/**
	 * Passes the whole product object as the item extra and tracks the item code.
	 */
	public void goFindSimilarItems(NewCommodityProDto pro) {
		Intent intent = new Intent(this, FindSimilarActivity.class);
		intent.putExtra("item", pro);
		startActivity(intent);
		// 原埋点
		BuyerApplication.sendTrack("APP_U0002_findsim", "null", "null", "null",
				"null", "schkw=" + pro.getItemcode());
	}

	/**
	 * Shows the fragment for uri in the display area. With data it shows the filter tab, unlocks
	 * the drawer and puts the list into the arguments. Without data, types 0 and 3 hide the tab,
	 * lock the drawer closed and pass the zero-result object; type 1 passes that object but leaves
	 * tab and drawer as they are; type 5 returns. An existing fragment for the tag is updated in
	 * place, otherwise a new one gets the bundle.
	 */
	private void updateContent(Uri uri, List<NewCommodityProDto> data,
			int type, NewCommodityZeroDto zeroDto) {

		Bundle bundle = new Bundle();
		if (data != null && data.size() > 0) {
			filter_tab_view.setVisibility(View.VISIBLE);
			mDrawerLayout
					.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);// 为了防止布局加载过程中的滑动展示
			// Callers pass this.proList, an ArrayList, which satisfies the Serializable cast.
			bundle.putSerializable("data", (Serializable) data);
		} else {// 没数据的情况
			if (type == 5) {
				return;
			}
			if (type == 0 || type == 3) {
				filter_tab_view.setVisibility(View.GONE);
				mDrawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 为了防止布局加载过程中的滑动展示
				bundle.putInt("type", type);
				bundle.putSerializable("zero_data", zeroDto);
			} else if (type == 1) {
				bundle.putInt("type", 1);
				bundle.putSerializable("zero_data", zeroDto);
			}
		}
		FragmentTransaction transaction = frag_manager.beginTransaction();
		// currentUri still holds the previous value here; it is overwritten at the end, so the old
		// fragment is hidden only on a real switch such as list to gallery.
		if (!currentUri.equals(uri)) {
			Fragment fragment = frag_manager.findFragmentByTag(currentFragmentTag);
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		String tag;
		Fragment fragment;
		if (uri.equals(NewCommodityListViewFragment.LIST_URI)) {
			tag = "LIST";
			// Reused fragments are refreshed through updateData; the bundle built above only seeds
			// a newly created fragment.
			fragment = frag_manager.findFragmentByTag(tag);
			if (fragment != null) {
				((NewCommodityListViewFragment) fragment).updateData(data);
			} else {
				fragment = new NewCommodityListViewFragment();
				fragment.setArguments(bundle);
			}
		} else if (uri.equals(NewCommodityGalleryViewFragment.GALLERY_URI)) {
			tag = "GALLERY";
			fragment = frag_manager.findFragmentByTag(tag);
			if (fragment != null) {
				((NewCommodityGalleryViewFragment) fragment)
						.updateData(data);
			} else {
				fragment = new NewCommodityGalleryViewFragment();
				fragment.setArguments(bundle);
			}
		} else if (uri.equals(NewCommodityEmptyViewFragment.EMPTY_URI)) {
			tag = "EMPTY";
			fragment = frag_manager.findFragmentByTag(tag);
			if (fragment != null) {
				((NewCommodityEmptyViewFragment) fragment).updateContent(zeroDto, type);
			} else {
				fragment = new NewCommodityEmptyViewFragment();
				fragment.setArguments(bundle);
			}
			// Sent on every switch to the empty-result view, including filter requests.
			BuyerApplication.sendFireBaseTrack("search_result_no_match");
		} else {
			return;
		}
		transaction
				.setCustomAnimations(R.anim.popup_enter_anim, R.anim.popup_exit_anim);
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			// replace removes fragments already added to the container, hidden ones included, so
			// after it only the new fragment is there and lookups by an earlier tag return null.
			transaction.replace(R.id.search_result_display_area, fragment, tag);
		}
		// commitAllowingStateLoss lets a response that arrives after the state was saved still
		// commit; nothing is committed once the activity is finishing.
		if (!isFinishing()) {
			transaction.commitAllowingStateLoss();
		}
		currentUri = uri;
		currentFragmentTag = tag;
	}

	/**
	 * Appends a next page to the current list or gallery fragment; nothing happens if that
	 * fragment is missing, the page is empty, or the empty view is current.
	 */
	private void addContent(List<NewCommodityProDto> data) {
		Fragment foundFragment = frag_manager
				.findFragmentByTag(currentFragmentTag);
		if (foundFragment != null && data.size() > 0) {
			if (currentUri.equals(NewCommodityListViewFragment.LIST_URI)) {
				((NewCommodityListViewFragment) foundFragment).addData(data);
			} else if (currentUri.equals(NewCommodityGalleryViewFragment.GALLERY_URI)) {
				((NewCommodityGalleryViewFragment) foundFragment).addData(data);
			}
		}
	}

	@Override
	public void onArticleSelected(Uri articleUri) {
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_new_commodity;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected int getActivityTitle() {
		return 0;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	/**
	 * Wires the four title-bar buttons and puts the keyword, or the category title when there is
	 * no keyword, in the search box.
	 */
	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBar1Back(R.drawable.titlebar_back_new, 0,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication.sendTrack("APP_TOP_BACK", "null",
								"null", "null", "null", "clkloc=other");
						exitActivity();
					}
				});
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewCommodityActivity.this,
								HamburgerMenuActivity.class);
						// 原埋点
						BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null",
								"null", "null", "null", "clkloc=other");
						startActivity(intent);
						BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
					}
				});
		setTitleBar1Place(View.GONE);// 消除按钮
		setTitleBar1Title(R.drawable.titlebar_bg_search_new, 0,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(NewCommodityActivity.this,
								NewSearchActivity.class);
						if (key != null) {
							in.putExtra("key", key);
						} else {
							in.putExtra("key", title);
						}
						// Store mode starts the search screen plainly with from 2; otherwise it is
						// started for a result so that REQUEST_CODE_SEARCH in onActivityResult can
						// rerun the search in this activity.
						if (search_type == 2) {
							in.putExtra("from", 2);
							NewCommodityActivity.this.startActivity(in);
						} else {
							in.putExtra("from", -1);
							NewCommodityActivity.this.startActivityForResult(in,
									REQUEST_CODE_SEARCH);
						}
						// 旧埋点
						BuyerApplication
								.sendDHTrack(null, "APP_U0010_0001");
						BuyerApplication.sendFireBaseTrack("search");
					}
				});
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewCommodityActivity.this,
								NewCartActivity.class);
						// 原埋点
						BuyerApplication
								.sendTrack("APP_TOP_CART", "null", "null",
										"null", "null", "clkloc=other");
						startActivity(intent);
						BuyerApplication.sendFireBaseTrack("cart");
					}
				});
		String title_text;
		if (key != null) {
			title_text = key;
		} else {
			title_text = title;
		}
		setTitleBar1TitleorSearchText(title_text, R.color.titlebar_txt, 16);
	}

	/**
	 * 重新开始新的搜索(非本店)
	 * */
	public void initNewKeyData(String keyWord, int from) {
		// Discards all previous criteria, including cid and pageType, and keeps only the new
		// keyword; then runs a type-0 request and records the keyword in history.
		filterDto = new NewSearchFilterDto();
		filterDto.setKey(keyWord);
		key = keyWord;
		if (search_type != 2) {
			setTitleBar1TitleorSearchText(keyWord, R.color.titlebar_txt, 16);
		} else {
			setActivityTitle(keyWord);
		}
		initData(0);
		saveRecData(keyWord, null, null);
		if (from == 1) {
			// 原埋点
			BuyerApplication.sendTrack("APP_U0002_mixed", "null", "null",
					"null", "null", "schkw=" + keyWord);
		}
	}

	/**
	 * 开始使用新的filter搜索
	 * */
	public void callDataNewFilter() {
		// Type 1 clears the list and sends filter=1; tracking is skipped in store mode.
		initData(1);
		if (search_type != 2) {

			BuyerApplication.sendDHTrack(null, "APP_U0010_0006");
		}
	}

	public void callDataMore() {
		// Type 2 keeps proList and pageInfo, so initData asks for pageInfo's next page, or ends
		// loading if the last page is shown.
		initData(2);
	}

	/**
	 * Builds and posts one search request. Types 0, 1, 3 and 4 clear proList and pageInfo, so page
	 * 1 is requested with a loading dialog; type 2 continues from pageInfo. onCreate uses 0 or 3,
	 * filter changes use 1, paging uses 2 and store tabs use 4. The callbacks below capture type
	 * to decide how the response is shown.
	 */
	private void initData(final int type) {
		// A call made while a search is running is dropped, not queued, and cuRequestType keeps
		// its earlier value.
		if (searchTask != null
				&& searchTask.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		cuRequestType = type;
		showFilterTip();
		if (search_type != 2) {
			// Category shortcuts are reloaded only for types 0 and 1 outside store mode; other
			// types leave the strip as it is.
			if (type == 1 || type == 0) {
				initWideWord();
			}
		} else {
			if (search_type == 2) {// 搜本店搜索不应该存在全球好货显示
				hideWideWord();
			}
		}
		// 清空ProList和pageInfo
		if (type == 0 || type == 1 || type == 3 || type == 4) {
			proList.clear();
			pageInfo = null;
			insert_word_count = null;
		}
		Map<String, String> reqParams = new HashMap<String, String>();
		Loading loading = null;
		// Only page-1 requests get a Loading dialog; next-page requests pass null.
		if (pageInfo == null) {// 第一页
			reqParams.put("pageNum", "1");
			reqParams.put("pageSize", "10");
			loading = new Loading();
			loading.setMessage(R.string.loading);
		} else {
			// Example: pageNum 3 with nextPageNo 3 means no further page, so loading ends with 1
			// instead of the 0 used after normal and failed responses. Page size is always 10.
			if (pageInfo.getPageNum() >= pageInfo.getNextPageNo()) {// 最后一页
				endLoadMore(1);
				return;
			} else {
				reqParams.put("pageNum", "" + pageInfo.getNextPageNo());
				reqParams.put("pageSize", "10");
			}
		}
		if (filterDto.getSinfo() != null) {
			reqParams.put("sinfo", filterDto.getSinfo());
			// stype is sent only when the sort code is "2".
			if (filterDto.getSinfo() != null && filterDto.getSinfo().equals("2")) {
				reqParams.put("stype", filterDto.getStype());
			}
		}
		if (filterDto.getVip() != null) {
			reqParams.put("vip", filterDto.getVip());
		}
		// A cid of "0" counts as no category and is cleared from filterDto, so later checks here
		// and in showFilterTip see null.
		if (filterDto.getCid() != null
				&& !TextUtils.equals(filterDto.getCid(), "0")) {
			reqParams.put("cid", filterDto.getCid());
		} else {
			filterDto.setCid(null);
		}
		if (filterDto.getFs() != null) { // 0,1是否含运费、运费承担
			reqParams.put("fs", filterDto.getFs());
		}
		if (filterDto.getFtype() != null) {// 价格区间
			// The price bounds are sent only when a price-range type is set.
			reqParams.put("ftype", filterDto.getFtype());
			if (filterDto.getMinPrice() != null) { // 最低价格
				reqParams.put("minPrice", filterDto.getMinPrice());
			}
			if (filterDto.getMaxPrice() != null) { // 最高价格
				reqParams.put("maxPrice", filterDto.getMaxPrice());
			}
		}
		if (filterDto.getMinOrder() != null) {// 最小起订量
			reqParams.put("minOrder", filterDto.getMinOrder());
		}
		if (filterDto.getSingleonly() != null) {// 单件商品
			reqParams.put("singleonly", filterDto.getSingleonly());
		}
		if (filterDto.getMobileonlydeal() != null) {// App专享
			reqParams.put("mobileonlydeal", filterDto.getMobileonlydeal());
		}
		if (filterDto.getKey() != null) {// 关键词
			reqParams.put("key", filterDto.getKey());
		}
		if (filterDto.getAt() != null) {// 属性
			reqParams.put("at", filterDto.getAt());
		}
		if (type == 1) {// 筛选请求
			reqParams.put("filter", "1");
		} else {
			reqParams.put("filter", "0");
		}
		if (filterDto.getScht() != null) {
			reqParams.put("scht", filterDto.getScht());
		}
		if (filterDto.getPageType() != null) {// 区别列表搜索、本店搜索
			reqParams.put("pageType", filterDto.getPageType());
		}
		if (insert_word_count != null) {// 插词的个数，接口返回，点筛选可带入
			reqParams.put("insertCount", insert_word_count);
		}
		if (filterDto.getStoreST() != null) {// 本店搜索的下方AB切换
			reqParams.put("storeST", filterDto.getStoreST());
		}
		// 增加scht的标志
		if (!TextUtils.isEmpty(filterDto.getKey())) {// scht只存在于搜索中，包括本店搜索等
			if (filterDto.getCid() != null && !filterDto.getCid().equals("0")) {// 标记是否按分类搜索
				reqParams.put("scht", "ss2");
			} else {
				reqParams.put("scht", "ss1");
			}
		}
		searchTask = new TaskString<String>(this, loading, reqParams) {
			@Override
			protected void onSuccess(String response) {
				super.onSuccess(response);
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A response that does not parse as ResultDto is reported as an empty response.
				if (sp == null) {
					onFailed(ResourceUtil.getString(R.string.request_empty));
				} else {
					// A state that is neither err_0x0000 nor the empty string is an error, so an
					// empty state counts as success. err_0x0083 and err_0x0001 fail with an empty
					// message, which shows no toast; other errors show the server message.
					if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
							&& !"".equals(sp.getState())) {
						if (ErrorCode.err_0x0083.equals(sp.getState())) {
							onFailed("");
						} else if (ErrorCode.err_0x0001.equals(sp.getState())) {
							onFailed("");
						} else {
							onFailed(sp.getMessage());
						}
					} else {
						try {
							// Each section of data is parsed in its own try, so a missing or
							// malformed part leaves only that value null; a response without
							// zeroResultList still shows its products.
							JSONObject jo = new JSONObject(response);
							jo = jo.getJSONObject("data");
							// This local list shadows the field, which is reached below as
							// NewCommodityActivity.this.proList.
							List<NewCommodityProDto> proList = null;
							try {
								JSONArray result_list = jo
										.getJSONArray("productList");
								Type zType = new TypeToken<List<NewCommodityProDto>>() {
								}.getType();
								proList = NewCommodityProDto
										.getList(zType, result_list.toString());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							List<CategoryFilterListDto> categoryList = null;
							try {
								JSONArray categories_List = jo
										.getJSONArray("categoryList");
								Type cType = new TypeToken<List<CategoryFilterListDto>>() {
								}.getType();
								categoryList = CategoryFilterListDto.getList(
										cType, categories_List.toString());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							CategoriesFilterAttrDto categories_filter_attr = null;
							try {
								Class<CategoriesFilterAttrDto> c = CategoriesFilterAttrDto.class;
								JSONObject categories_attr = jo
										.getJSONObject("attrResult");
								categories_filter_attr = CategoriesFilterAttrDto
										.get(c, categories_attr.toString());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							NewCommodityPageDto page_info = null;
							try {
								Class<NewCommodityPageDto> c = NewCommodityPageDto.class;
								JSONObject page_jo = jo.getJSONObject("page");
								page_info = NewCommodityPageDto.get(c, page_jo.toString());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							NewCommodityZeroDto zeroData = null;
							try {
								Class<NewCommodityZeroDto> c = NewCommodityZeroDto.class;
								JSONObject zero_jo = jo.getJSONObject("zeroResultList");
								zeroData = NewCommodityZeroDto.get(c, zero_jo.toString());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							try {// 是否可以使用本店搜索的标志
								// A missing canStoreSearch flag is treated as false.
								canStoreSearch = jo.getBoolean("canStoreSearch");
								storeSearchState(canStoreSearch, type);
							} catch (Exception e1) {
								e1.printStackTrace();
								storeSearchState(false, type);
							}
							try {// 是否展示标记
								boolean openStoreSearch = jo
										.getBoolean("openStoreSearch");
								showStoreSearch(openStoreSearch, type);
							} catch (Exception e1) {
								e1.printStackTrace();
								showStoreSearch(false, type);
							}
							try {// 当前页面页标识
								uuid = jo.getString("uuid");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							try {
								isVip = jo.getBoolean("isVipBuyer");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							// Store tabs are built only for type 3, so a tab switch (type 4) keeps
							// the current row. A missing storeStype falls back to 5, which
							// initStoreSearchTab turns into null, hiding the row for any type.
							try {
								int store_stype = jo.getInt("storeStype");
								if (type == 3) {
									showStoreSearchType(store_stype);
								}
							} catch (Exception e1) {
								showStoreSearchType(5);
							}
							emptyView.setVisibility(View.GONE);
							showData(type, proList, categoryList,
									categories_filter_attr, page_info,
									zeroData);
						} catch (JSONException e1) {
							// If data itself cannot be read, a fresh load shows the items already
							// loaded again. No page info is passed, so the next call starts again at
							// page 1. A next page leaves the list as it is.
							e1.printStackTrace();
							emptyView.setVisibility(View.GONE);
							if (type != 2) {
								showData(type, NewCommodityActivity.this.proList,
										null, null, null, null);
							}
							endLoadMore(0);
						}
					}
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				// Types 0, 1 and 3 show the retry view. Types 2 and 4 keep it hidden, and type 4
				// re-renders proList, which initData already cleared, so the empty-result fragment
				// appears.
				if (type == 0 | type == 3 | type == 1) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					if (type != 2) {
						showData(type, NewCommodityActivity.this.proList, null,
								null, null, null);
					}
					emptyView.setVisibility(View.GONE);
				}
				// Failures with an empty message end quietly without a toast.
				if (!TextUtils.isEmpty(error)) {
					SuperToastsUtil.showNormalToasts(error);
				}
				endLoadMore(0);
			}
		};
		try {
			// If posting throws BuyerException, the error is only logged and the screen stays as
			// it was.
			searchTask.doPostWork2("search-Search-search.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the end-of-loading code to the current list or gallery fragment; the empty view
	 * gets nothing.
	 */
	private void endLoadMore(int type) {
		Fragment foundFragment = frag_manager
				.findFragmentByTag(currentFragmentTag);
		if (foundFragment != null) {
			if (currentUri.equals(NewCommodityListViewFragment.LIST_URI)) {
				((NewCommodityListViewFragment) foundFragment)
						.endLoadMore(type);
			} else if (currentUri.equals(NewCommodityGalleryViewFragment.GALLERY_URI)) {
				((NewCommodityGalleryViewFragment) foundFragment)
						.endLoadMore(type);
			}
		}
	}

	/**
	 * Builds the store tab row for the server's storeStype. Tapping a tab stores its value ("0",
	 * "1" or "2") as storeST and reloads with type 4, and every rebuild marks the first tab as
	 * selected.
	 */
	private void showStoreSearchType(int store_stype) {
		// 展示3行AB切换样式
		List<PromotionDto> list = initStoreSearchTab(store_stype);
		if (list != null) {
			hs_container.setVisibility(View.VISIBLE);
			ll_tab_store.setVisibility(View.VISIBLE);
			ll_tab_store.setData(list);
			ll_tab_store
					.setOnItemClickListener(new MyLinearLayout.onItemClickListener() {
						@Override
						public void onItemClick(PromotionDto item,
								RelativeLayout rlLayout, int position) {
							filterDto.setStoreST(item.getDateUrl());
							initData(4);
						}
					});
			ll_tab_store.setItemSelect(list.get(0).getPromoName());// 设置默认选中项
		} else {
			hs_container.setVisibility(View.GONE);
			ll_tab_store.setVisibility(View.GONE);
		}
	}

	/**
	 * For types 0 and 3 only: sets the store-search button's visibility from openStoreSearch and
	 * picks an overlay from the counter returned by BaseUtil.getFilterMeng(). Below 2, type 0
	 * shows the two-page overlay when store search is open and the single page otherwise; 2 or
	 * more hides overlays.
	 */
	private void showStoreSearch(boolean openStoreSearch, int type) {
		if (type == 0 || type == 3) {
			if (openStoreSearch) {
				search_in_shop.setVisibility(View.VISIBLE);
			} else {
				search_in_shop.setVisibility(View.GONE);
			}
			String meng = BaseUtil.getFilterMeng();
			int menNum = Integer.parseInt(meng);
			if (menNum < 2) {
				if (type == 0) {// 全搜索的状态下方才弹出引导页
					if (openStoreSearch) {
						showGuid(2);
						search_in_shop
								.setImageResource(R.drawable.search_in_favorite_shop);
						search_in_shop.setEnabled(true);
					} else {
						showGuid(1);
					}
				}
			} else {
				showGuid(0);
			}
		}
		// A non-English app language hides the button, but store mode below shows it again, so
		// store mode overrides the language check.
		if (!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "en")) {
			search_in_shop.setVisibility(View.GONE);
		}
		if (search_type == 2) {
			search_in_shop.setVisibility(View.VISIBLE);// 本店搜索永远显示游标
		}

	}

	/**
	 * Acts only once the counter is 2 or more and for types 0 or 3. Outside store mode the button
	 * gets an enabled or disabled icon from the flag; in store mode it gets an enabled exit icon.
	 * Before that, only showStoreSearch's overlay branch sets the icon.
	 */
	private void storeSearchState(boolean canStroreSearch, int type) {
		String meng = BaseUtil.getFilterMeng();
		int menNum = Integer.parseInt(meng);
		if (menNum >= 2 && (type == 0 || type == 3)) {// 避免点击搜全世界的时候标题栏切换
			if (search_type != 2) {
				if (canStroreSearch) {
					search_in_shop
							.setImageResource(R.drawable.search_in_favorite_shop);
					search_in_shop.setEnabled(true);
				} else {
					search_in_shop
							.setImageResource(R.drawable.search_in_favorite_shop_ban);
					search_in_shop.setEnabled(false);
				}
			} else {
				search_in_shop.setImageResource(R.drawable.exit_search_in_shop);
				search_in_shop.setEnabled(true);
			}
		}
	}

	/**
	 * Loads category shortcuts for the keyword. A real category (cid not null and not "0") or a
	 * missing keyword hides the strip without sending a request; otherwise the keyword is posted,
	 * without a loading dialog, and any failure hides the strip.
	 */
	private void initWideWord() {
		Map<String, String> reqParams = new HashMap<String, String>();
		if (filterDto.getCid() != null
				&& !TextUtils.equals(filterDto.getCid(), "0")) {
			// 分类搜索的话 隐藏掉全球好货
			hideWideWord();
		} else if (filterDto.getKey() != null) {// 搜索引擎条件完备
			reqParams.put("key", filterDto.getKey());
			TaskString<String> string = new TaskString<String>(this, null,
					reqParams) {
				@Override
				protected void onSuccess(String response) {
					super.onSuccess(response);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (sp == null) {
						onFailed(ResourceUtil.getString(R.string.request_empty));
					} else {
						// Uses the same state rules as the main search: an empty state or
						// err_0x0000 is success.
						if (!TextUtils.equals(sp.getState(),
								ErrorCode.err_0x0000)
								&& !"".equals(sp.getState())) {
							if (ErrorCode.err_0x0083.equals(sp.getState())) {
								onFailed("");
							} else if (ErrorCode.err_0x0001.equals(sp
									.getState())) {
								onFailed("");
							} else {
								onFailed(sp.getMessage());
							}
						} else {
							try {
								JSONObject jo = new JSONObject(response)
										.getJSONObject("data");
								List<CateDto> cateList = null;
								try {
									JSONArray result_list = jo
											.getJSONArray("catalogLists");
									Type zType = new TypeToken<List<CateDto>>() {
									}.getType();
									cateList = CateDto.getList(zType,
											result_list.toString());
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								showWideWord(cateList);
							} catch (JSONException e1) {
								e1.printStackTrace();
								// 接数据失败，至少要把全球好货隐藏掉
								onFailed("");
							}
						}
					}
				}

				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					hideWideWord();
				}
			};
			try {
				string.doPostWork2("search-Search-highFreqCidList.do");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		} else {
			hideWideWord();
		}
	}

	/**
	 * Shows the strip only for a non-empty list. A tap narrows the search to that category, saves
	 * the keyword with the category in history and reloads as a filter request; the cid set by the
	 * tap makes that reload's initWideWord hide the strip.
	 */
	private void showWideWord(List<CateDto> cateList) {
		if (cateList != null && cateList.size() > 0) {
			NewCommodityWideWorldAdapter mAdapter = new NewCommodityWideWorldAdapter(
					this, cateList);
			mAdapter.addOnClickedListener(new NewCommodityWideWorldAdapter.OnClickedListener() {
				@Override
				public void onClicked(CateDto item) {
					filterDto.setCid(item.getCatalogid());
					filterDto.setCategory_name(item.getCatalogname());
					saveRecData(filterDto.getKey(), item.getCatalogname(),
							item.getCatalogid());
					initData(1);
					// 原埋点
					BuyerApplication.sendTrack("APP_U0002_wide", "null",
							"null", "null", "null",
							"schkw=" + item.getCatalogid());
					BuyerApplication.sendDHTrack(null, "APP_U0002_wide");
				}
			});
			wide_world_listView.setAdapter(mAdapter);
			wide_world_listView.setVisibility(View.VISIBLE);
		} else {
			hideWideWord();
		}
	}

	private void hideWideWord() {
		wide_world_listView.setVisibility(View.GONE);
	}

	/**
	 * Applies one parsed response. Replacing types (0, 1, 3, 4) swap proList's contents for the
	 * new page and pick list or gallery from the preference, while type 2 appends to proList and
	 * to the current fragment. An empty page switches replacing types to the empty-result fragment
	 * with zeroData; for type 2 only the paging data changes.
	 */
	private void showData(int type, List<NewCommodityProDto> proList,
			List<CategoryFilterListDto> categoryList, CategoriesFilterAttrDto catAttr,
			NewCommodityPageDto pageInfo, NewCommodityZeroDto zeroData) {
		// 停止头部刷新和底部加载
		endLoadMore(0);

		if (type == 0 || type == 1 || type == 3) {
			currentPoc = 0;
		}
		if (proList != null && proList.size() > 0) {

			if (type == 0 || type == 1 || type == 3 || type == 4) {
				this.proList.clear();
				this.proList.addAll(proList);

				// 选择类型
				switch (PreferenceUtil.getCommodityListType()) {
				case 1:
					currentUri = NewCommodityListViewFragment.LIST_URI;
					break;
				case 2:
					currentUri = NewCommodityGalleryViewFragment.GALLERY_URI;
					break;
				}
				updateContent(currentUri, this.proList, type, null);
				// APPSFLAYER
				trackAppsFlayerViewList(proList);
			} else {
				this.proList.addAll(proList);
				addContent(proList);
			}
		} else {
			if (type == 0 || type == 1 || type == 3 || type == 4) {
				this.proList.clear();
				currentUri = NewCommodityEmptyViewFragment.EMPTY_URI;
				updateContent(currentUri, null, type, zeroData);
			}
		}

		if (type == 0 || type == 1 || type == 3) {
			// The panel gets categories and attributes even while detached from the drawer; types
			// 2 and 4 leave its data as it was.
			filterFragment.tranData(categoryList, catAttr);
		}
		// Stored even when null, which makes the next request ask for page 1.
		this.pageInfo = pageInfo;
	}

	public void closeORopenDrawer(boolean open) {
		if (open) {
			mDrawerLayout.openDrawer(Gravity.RIGHT);
		} else {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}

	/**
	 * Maps storeStype to tabs: 0 gives all three (store products "0", following "1", purchased
	 * from "2"), 1 only following, 2 only purchased-from, and any other value null, which hides
	 * the row. dateUrl carries the storeST value sent to the server.
	 */
	private List<PromotionDto> initStoreSearchTab(int type) {
		PromotionDto promotionDto1 = new PromotionDto();
		promotionDto1.setPromoName(ResourceUtil
				.getString(R.string.seller_store_product));
		promotionDto1.setDateUrl("0");
		PromotionDto promotionDto2 = new PromotionDto();
		promotionDto2.setPromoName(ResourceUtil.getString(R.string.following));
		promotionDto2.setDateUrl("1");
		PromotionDto promotionDto3 = new PromotionDto();
		promotionDto3.setPromoName(ResourceUtil
				.getString(R.string.purchased_from));
		promotionDto3.setDateUrl("2");
		List<PromotionDto> promInfos = new ArrayList<PromotionDto>();
		switch (type) {
		case 0:
			promInfos.add(promotionDto1);
			promInfos.add(promotionDto2);
			promInfos.add(promotionDto3);
			break;
		case 1:
			promInfos.add(promotionDto2);
			break;
		case 2:
			promInfos.add(promotionDto3);
			break;
		default:
			promInfos = null;
			break;
		}
		return promInfos;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Repeats the favourite after the login screen whatever its result; from 1 stops a
		// still-logged-out user from being sent to login again and clears addFavPro.
		case ADDFAV:
			addFav(addFavPro, 1, addFavType);
			break;
		case REQUEST_CODE_SEARCH: {
			// This path is reached only outside store mode, so the new filter always uses pageType
			// search; a cancelled search screen changes nothing.
			if (resultCode == RESULT_OK) {
				key = data.getStringExtra("key");
				search_from = data.getStringExtra("search_from");
				isAppExclusive = data
						.getBooleanExtra("isAppExclusive", false);
				cid = data.getStringExtra("cid");
				title = data.getStringExtra("title");
				filterDto = new NewSearchFilterDto();
				filterDto.setPageType("search");
				if (cid != null && !cid.equals("null")) {
					filterDto.setCid(cid);
				}
				if (isAppExclusive) {
					filterDto.setMobileonlydeal("1");
				}
				if (title != null) {
					filterDto.setCategory_name(title);
				}
				if (key != null) {
					filterDto.setKey(key);
					setTitleBar1TitleorSearchText(key, R.color.titlebar_txt,
							16);
				}
				// A new panel instance makes the next drawer open start without the old search's
				// panel state.
				initFragment();
				initData(0);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 0 hides the overlay; 1 shows only the second page with its index hidden; 2 shows the first
	 * page, whose next button swaps in the second. Every close and shop button calls
	 * closeMenLayer.
	 */
	private void showGuid(int type) {
		// Clearing first keeps repeated calls from stacking overlays.
		guid_container_fr.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		switch (type) {
		case 0:
			guid_container_fr.setVisibility(View.GONE);
			break;
		case 1: {// 直接第二个
			guid_container_fr.setVisibility(View.VISIBLE);
			View guid_2 = View.inflate(this, R.layout.newcommodity_guid_02,
					null);
			LinearLayout layout1 = (LinearLayout) guid_2
					.findViewById(R.id.index_guid_02);
			layout1.setVisibility(View.GONE);
			Button btn_shop = (Button) guid_2.findViewById(R.id.let_shop);
			btn_shop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenLayer();
				}
			});
			ImageView close_guid_2 = (ImageView) guid_2
					.findViewById(R.id.close_guid);
			close_guid_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenLayer();
				}
			});
			guid_container_fr.addView(guid_2);
			break;
		}
		case 2: {
			guid_container_fr.setVisibility(View.VISIBLE);
			View guid_1 = View.inflate(this, R.layout.newcommodity_guid_01,
					null);
			final View guid_2 = View.inflate(this, R.layout.newcommodity_guid_02, null);
			LinearLayout layout = (LinearLayout) guid_1
					.findViewById(R.id.index_guid_01);
			LinearLayout layout1 = (LinearLayout) guid_2.findViewById(R.id.index_guid_02);
			Button btn_next = (Button) guid_1.findViewById(R.id.next);
			btn_next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					guid_container_fr.removeAllViews();
					guid_container_fr.addView(guid_2);
				}
			});
			Button btn_shop = (Button) guid_2.findViewById(R.id.let_shop);
			btn_shop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenLayer();
				}
			});
			ImageView close_guid_2 = (ImageView) guid_2.findViewById(R.id.close_guid);
			close_guid_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenLayer();
				}
			});
			ImageView close_guid_1 = (ImageView) guid_1
					.findViewById(R.id.close_guid);
			close_guid_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenLayer();
				}
			});
			guid_container_fr.addView(guid_1);
			break;
		}
		}
	}

	/**
	 * Saving "2" makes later counter checks skip overlays and lets storeSearchState manage the
	 * button icon.
	 */
	private void closeMenLayer() {
		guid_container_fr.setVisibility(View.GONE);
		BaseUtil.saveFilterMeng("2");
	}

	/**
	 * Sets the refine badge. With a keyword, any real category counts as a filter; without one,
	 * only a category other than the launch cid counts. For example, opened with cid 100 and no
	 * keyword, cid 100 shows no badge and cid 205 does. Attributes, price range, min order and
	 * flags set to "1" also count.
	 */
	private void showFilterTip() {
		boolean isHaveFilter = false;
		if (filterDto.getKey() != null) {
			if (filterDto.getCid() != null
					&& !TextUtils.equals(filterDto.getCid(), "0")) {
				isHaveFilter = true;// 说明有cid
			}
		} else {
			if (filterDto.getCid() != null
					&& !TextUtils.equals(filterDto.getCid(), cid)) {
				isHaveFilter = true;
			}
		}
		if (filterDto.getAt().length() > 0) {
			isHaveFilter = true;
		}
		if (filterDto.getFtype() != null) {
			isHaveFilter = true;
		}
		if (TextUtils.equals(filterDto.getFs(), "1")) {// 默认选中包运费
			isHaveFilter = true;
		}
		if (TextUtils.equals(filterDto.getMobileonlydeal(), "1")) {// 默认不选中App专享
			isHaveFilter = true;
		}
		if (TextUtils.equals(filterDto.getVip(), "1")) {// 默认不选中VIP Seller
			isHaveFilter = true;
		}
		if (TextUtils.equals(filterDto.getSingleonly(), "1")) {// 默认不选中单件商品
			isHaveFilter = true;
		}
		if (filterDto.getMinOrder() != null) {// 最小起订量
			isHaveFilter = true;
		}
		if (isHaveFilter) {
			iv_have_filter.setVisibility(View.VISIBLE);
		} else {
			iv_have_filter.setVisibility(View.GONE);
		}
		// 排序
		if (!TextUtils.equals(filterDto.getSinfo(), "1")
				&& filterDto.getSinfo() != null) {
			iv_have_sort.setVisibility(View.VISIBLE);
			iv_have_filter.setVisibility(View.VISIBLE);
		} else {
			iv_have_sort.setVisibility(View.GONE);
		}
	}

	/**
	 * When logged in, writes one FavoriteInfo built from the product, the current time and the
	 * flag through FavoriteDao. When logged out, from 1 drops the request; any other from keeps
	 * the product and flag and opens login for ADDFAV. The Firebase like event is sent in every
	 * case except the dropped one.
	 */
	public void addFav(NewCommodityProDto pro, int from, boolean type) {
		if (BuyerApplication.getLoginDto() != null) {
			FavoriteInfo favoriteInfo = new FavoriteInfo();
			favoriteInfo.setFi_item_id(pro.getItemcode());
			favoriteInfo.setFi_price(pro.getPrice());
			favoriteInfo.setFi_time(new Date());
			favoriteInfo.setFi_title(pro.getTitle());
			favoriteInfo.setFi_url(pro.getImageurl());
			favoriteInfo.setFi_product_unit(pro.getMeasure());
			List<FavoriteInfo> fis = new ArrayList<FavoriteInfo>();
			favoriteInfo.setFi_isfav(type);
			fis.add(favoriteInfo);
			FavoriteDao.updateFavorite(fis, this);
		} else {
			if (from == 1) {
				// 首页或列表喜欢失败
				addFavPro = null;
				return;
			}
			addFavPro = pro;
			addFavType = type;
			Intent intent = new Intent(NewCommodityActivity.this,
					LoginActivity2.class);
			startActivityForResult(intent, ADDFAV);
			BuyerApplication.sendFireBaseTrack("signin_like");
		}
		// 统计FireBase
		if (!TextUtils.isEmpty(filterDto.getKey())) {
			BuyerApplication.sendFireBaseTrack("search_result_like_items");
		} else {
			BuyerApplication.sendFireBaseTrack("categories_list_like_items");
		}
	}

	/**
	 * Upserts a search-history row keyed by content: a new input gets count 1, a known one keeps
	 * its id with count plus one, and both get the current time. Category name and cid are written
	 * only when given. Any exception is caught and ignored, so history problems do not interrupt
	 * searching.
	 */
	public void saveRecData(String input, String cateName, String cid) {
		// 保存搜索记录
		SearchCache cache = new SearchCache();
		try {
			Object object = dataProvider.getShareData(cache, "sc_content",
					input);
			if (object == null) {
				cache.setSc_content(input);
				cache.setSc_count(1);
				cache.setSc_type(0);// 0 文字 1 历史
				// 在搜索结果中才带入cid和cateName
				if (cateName != null) {
					cache.setSc_cateName(cateName);
				}
				if (cid != null) {
					cache.setSc_cid(cid);
				}
				cache.setSc_time(new Date(System.currentTimeMillis()));
				dataProvider.getShareDao(SearchCache.class).create(cache);
			} else {
				SearchCache old = (SearchCache) object;
				cache.setSc_id(old.getSc_id());
				cache.setSc_content(input);
				cache.setSc_count(old.getSc_count() + 1);
				cache.setSc_type(0);
				if (cateName != null) {
					cache.setSc_cateName(cateName);
				}
				if (cid != null) {
					cache.setSc_cid(cid);
				}
				cache.setSc_time(new Date(System.currentTimeMillis()));
				dataProvider.getShareDao(SearchCache.class).update(cache);

			}
		} catch (Exception e) {

		}
	}

	public void backStoreSearch() {
		exitActivity();
	}

	/**
	 * Connects the client and starts a view action for the keyword, or the category title when
	 * there is no keyword; appindexingDisConnect ends a matching action in onStop.
	 */
	private void appindexingConnect() {
		client.connect();
		String title;
		if (key != null) {
			title = key;
		} else {
			title = this.title;
		}
		Action viewAction = Action.newAction(Action.TYPE_VIEW,
				title,
				Uri.parse("http://m.shop.example/search.do?key=" + title),
				Uri.parse("android-app://com.garrinex.buyermob/http/m.shop.example/search.do?key="
						+ title + "&cid="));
		AppIndex.AppIndexApi.start(client, viewAction);
	}

	private void appindexingDisConnect() {
		String title;
		if (key != null) {
			title = key;
		} else {
			title = this.title;
		}
		Action viewAction = Action.newAction(Action.TYPE_VIEW,
				title,
				Uri.parse("http://m.shop.example/search.do?key=" + title),
				Uri.parse("android-app://com.garrinex.buyermob/http/m.shop.example/search.do?key="
						+ title));
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();
	}

	/**
	 * Sends at most the first three item codes: 2 products give a 2-element array and 10 give 3,
	 * with USD as currency. showData calls it only with a non-empty list.
	 */
	private void trackAppsFlayerViewList(List<NewCommodityProDto> list) {
		String[] product;
		int num = list.size();
		if (num < 3) {
			product = new String[num];
			for (int i = 0; i < num; i++) {
				product[i] = list.get(i).getItemcode();
			}
		} else {
			product = new String[3];
			for (int i = 0; i < 3; i++) {
				product[i] = list.get(i).getItemcode();
			}
		}
		Map<String, Object> listViewEvent = new HashMap<String, Object>();
		listViewEvent.put("product", product);
		listViewEvent.put("af_currency", "USD");
		AppsFlyerLib.getInstance().trackEvent(BuyerApplication.getInstance(),
				"af_content_list", listViewEvent);
	}

	/**
	 * Replaces the criteria with the launch scope only: the keyword if there is one, otherwise the
	 * launch cid and title, with pageType restored from search_type. It sends no request itself,
	 * and keyword searches are saved in history with their category.
	 */
	public void resetFilter() {
		filterDto = new NewSearchFilterDto();
		if (key != null) {
			filterDto.setKey(key);
		} else {
			filterDto.setCid(cid);
			filterDto.setCategory_name(title);
		}
		if (search_type == 0) {
			filterDto.setPageType("search");
		} else if (search_type == 2) {
			filterDto.setPageType("favSearch");
		}
		if (filterDto.getKey() != null) {
			saveRecData(filterDto.getKey(),
					filterDto.getCategory_name(), filterDto.getCid());
		}
	}
	
	/**
	 * Callback shape for handing categories and a list of attribute groups to the refine panel.
	 */
	public interface TranCATDataToRefine {
		public void tranData(List<CategoryFilterListDto> categoryList, List<CategoriesFilterAttrDto> catAttrList);
	}
}
