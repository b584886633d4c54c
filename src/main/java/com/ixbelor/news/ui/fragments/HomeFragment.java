/*
 * Hosts the home screen's tabbed pager of news pages and an overlay for choosing and ordering news
 * categories. The channel list and a per-user category list are read as JSON from shared
 * preferences. initPage turns them into HomeTabFragment pages, and initGridView, run each time the
 * add button opens the overlay, splits the category list into a drag-sortable selected grid and
 * hot, system and custom pools. Every overlay change goes through updateSort, which writes the
 * list back, rewrites the push settings and rebuilds the pages, so the tabs follow the overlay at
 * once. onCreateView must run first, because initPage and the grids need the bound views and the
 * pager adapter.
 */
package com.ixbelor.news.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.ui.adapter.BaseViewHolder;
import com.jsecode.library.ui.adapter.SmartAdapter;
import com.jsecode.library.ui.base.BaseFragment;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.ixbelor.news.R;
import com.ixbelor.news.entities.PushCacheEntity;
import com.ixbelor.news.entities.PushCacheList;
import com.ixbelor.news.entities.response.CategoryResp;
import com.ixbelor.news.entities.response.ChannelResp;
import com.ixbelor.news.global.PrefersKey;
import com.ixbelor.news.global.UrlConstants;
import com.ixbelor.news.interfaces.OnPageChangeListener;
import com.ixbelor.news.ui.activities.AddCustCategoryActivity;
import com.ixbelor.news.widgets.DragSortGridView;
import com.ixbelor.news.widgets.GridViewSortAdapter;
import com.ixbelor.news.widgets.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Request code for AddCustCategoryActivity launches; onActivityResult acts only on results
     * that carry it.
     */
    private static final int REQUEST_CODE_ADD_CATEGOTY = 1001;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rl_add_category)
    RelativeLayout mRlAddCategory;
    @BindView(R.id.activity_grid_view_sort_main)
    DragSortGridView mDragSortGridView;
    @BindView(R.id.sys_gridview)
    MyGridView mSysGridview;
    @BindView(R.id.cust_gridview)
    MyGridView mCustGridview;
    @BindView(R.id.hot_gridview)
    MyGridView mHotGridview;
    @BindView(R.id.tv_hot_label)
    TextView mTvHotLabel;
    @BindView(R.id.tv_sys_label)
    TextView mTvSysLabel;
    @BindView(R.id.tv_cust_label)
    TextView mTvCustLabel;
    @BindView(R.id.cb_update)
    CheckBox mCbUpdate;
    @BindView(R.id.cb_sort)
    CheckBox mCbSort;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    MyPagerAdapter mAdapter;
    /**
     * Page fragments and their titles, index-aligned and shared by reference with mAdapter, so
     * initPage refills these lists in place instead of replacing them.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Replaced by every initPage call; its tags line up with the pages by index, and
     * onPageSelected and getTagId read it by pager position.
     */
    ChannelResp.ChannelList channelList;
    CategoryResp.NewsCategoryList newsCategoryList;
    SmartAdapter<CategoryResp.NewsCategory> hotAdapter;
    SmartAdapter<CategoryResp.NewsCategory> sysAdapter;
    SmartAdapter<CategoryResp.NewsCategory> custAdapter;
    /**
     * Set once the view is inflated; lazyLoad returns early until both this and isVisible are
     * true.
     */
    private boolean isPrepared;
    /**
     * Null until initGridView first runs when the add button is pressed.
     */
    private GridViewSortAdapter mSelectedAdapter;

    /**
     * Told on each page change whether the new page's tag has type 1, the type addPage turns into
     * a hot-news page.
     */
    OnPageChangeListener onPageChangeListener;

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("LazyLoad", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        isPrepared = true;
        mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mTitleList, mViewList);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to ten pages on each side of the current one alive, so swiping back does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(10);
        // Creates one tab per adapter page, taking each title from getPageTitle.
        mTabs.setupWithViewPager(mViewPager);
        mTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the already selected tab scrolls that page to the top and refreshes it. The
            // tab position works as an mViewList index because the tabs are made from the same
            // adapter lists.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int currentPosition = mTabs.getSelectedTabPosition();
                ((HomeTabFragment) mViewList.get(currentPosition)).toTopAndRefresh();
            }
        });
        mCbSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The sort checkbox is the delete-mode toggle for the selected grid: checked turns
                // delete mode on and shows the done label, unchecked restores the edit label.
                if (isChecked) {
                    mCbSort.setText("完成");
                    mSelectedAdapter.setDeletable(true);
                } else {
                    mCbSort.setText("修改分类");
                    mSelectedAdapter.setDeletable(false);
                }
            }
        });
        // Same toggle for the custom pool: while checked, a tap on a custom entry opens it for
        // editing instead of selecting it, and CustViewHolder draws the edit background.
        mCbUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbUpdate.setText("完成");
                    custAdapter.setEditable(true);
                } else {
                    mCbUpdate.setText("修改分类");
                    custAdapter.setEditable(false);
                }
            }
        });
        // Pages are built only after the adapter is attached, so the notifyDataSetChanged at the
        // end of initPage reaches the pager and the tabs.
        initPage();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null && channelList != null) {
                    // The position indexes channelList's tags, which initPage keeps in page order.
                    // Example: tags of types [1, 0] give onChanged(true) for page 0 and
                    // onChanged(false) for page 1.
                    if (channelList.getTags().get(position).getType() == 1) {
                        onPageChangeListener.onChanged(true);
                    } else {
                        onPageChangeListener.onChanged(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mDragSortGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);//拖拽时，不允许父控件拦截onTouch事件
                return false;
            }
        });
        // A touch on the scroll view lets the drag grid's parent intercept touches again, undoing
        // the request made when a drag began, so the overlay scrolls again. Both listeners return
        // false, so the views still handle the touch as usual.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDragSortGridView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        return view;
    }

    /**
     * Rebuilds the pages and replaces channelList each call. When the per-user category list
     * (saved by the overlay) exists, its selected entries decide the pages, in saved order: an
     * entry whose tag_id is a stored channel gets that channel's page, a custom entry (newsType 3)
     * gets a page of its keyword filter, and any other entry is skipped. Without that list every
     * stored channel gets its page. channelList.getTags() is kept in page order, a custom page
     * standing as a type 0 tag with no tag id.
     */
    void initPage() {
        String category = SharedPreferencesHelper.getDefaultInstance(getActivity()).getString(PrefersKey.NEWS_CATEGORY);
        channelList = GsonUtils.fromJson(category, ChannelResp.ChannelList.class);
        // The per-user list is stored under NEWS_CATEGORY followed by the saved NAME, so each name
        // keeps its own selection, while the plain NEWS_CATEGORY key holds the channel list.
        String newsCategoryString = SharedPreferencesHelper.getDefaultInstance(getActivity()).getString(PrefersKey.NEWS_CATEGORY + SharedPreferencesHelper.getDefaultInstance(getActivity()).getString(PrefersKey.NAME));
        CategoryResp.NewsCategoryList newsCategoryList = GsonUtils.fromJson(newsCategoryString, CategoryResp.NewsCategoryList.class);
        // A copy is taken before the tags are cleared below, because channelList.getTags() is
        // reused as the output list.
        List<ChannelResp.ChannelEntity> channels = new ArrayList<>(channelList.getTags());
        // Cleared, not replaced, because mAdapter holds these same list objects.
        mViewList.clear();
        mTitleList.clear();
        if (newsCategoryList == null) {
            for (ChannelResp.ChannelEntity channelEntity : channels) {
                addPage(channelEntity);
            }
        } else {
            channelList.getTags().clear();
            for (CategoryResp.NewsCategory newsCategory : newsCategoryList.getNewsCategories()) {
                if (newsCategory.isSelected() && newsCategory.getNewsType() == CategoryResp.NewsCategory.CUST) {
                    channelList.getTags().add(new ChannelResp.ChannelEntity());
                    // getFilter returns bare comma-separated filter objects; the brackets make
                    // them a JSON array, the same shape addPage builds. Custom pages use the
                    // regular news URL.
                    mViewList.add(HomeTabFragment.newInstance(newsCategory.getName(), false, "[" + getFilter(newsCategory)[0] + "]", UrlConstants.getNewsUrl()));
                    mTitleList.add(newsCategory.getName());
                } else if (newsCategory.isSelected()) {
                    for (ChannelResp.ChannelEntity channelEntity : channels) {
                        // addPage sits inside the condition, so a matching channel of an unknown
                        // type is neither paged nor added to the tags, keeping tags aligned with
                        // pages. break stops after the first matching channel that got a page, so
                        // duplicate tag ids give one page.
                        if (channelEntity.getTag_id().equals(newsCategory.getTag_id()) && addPage(channelEntity)) {
                            channelList.getTags().add(channelEntity);
                            break;
                        }
                    }
                }
            }
        }
        // getItemPosition returns POSITION_NONE, so this call drops every existing page fragment
        // and loads the refilled lists.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a stored channel's page. Type 1 tags get a hot page with the raw tag id and the
     * hot-news URL. Type 0 tags get a tag_id filter and the news URL. Tags of any other type get
     * no page, and false is returned.
     */
    private boolean addPage(ChannelResp.ChannelEntity channelEntity) {
        // Example: a type 0 tag with id 12 gets the filter [{"columnName":"tag_id","op":2,"value":
        // 12}], the id inserted unquoted; a type 1 tag passes the id itself.
        if (channelEntity.getType() == 1) {
            HomeTabFragment homeTabFragment = HomeTabFragment.newInstance(channelEntity.getName(), true, channelEntity.getTag_id(), UrlConstants.getHotNewsUrl());
            mViewList.add(homeTabFragment);
            mTitleList.add(channelEntity.getName());
        } else if (channelEntity.getType() == 0) {
            HomeTabFragment homeTabFragment = HomeTabFragment.newInstance(channelEntity.getName(), false, "[{\"columnName\":\"tag_id\",\"op\":2,\"value\": " + channelEntity.getTag_id() + "}]", UrlConstants.getNewsUrl());
            mViewList.add(homeTabFragment);
            mTitleList.add(channelEntity.getName());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Fills the overlay from the per-user category list: selected entries go to the drag grid in
     * stored order, unselected ones to the hot, system or custom pool by newsType. A tap in a pool
     * builds a selected entry from the item, appends it to the drag grid, removes it from the pool
     * and calls updateSort. All adapters are rebuilt here, so each opening of the overlay reloads
     * from preferences.
     */
    void initGridView() {
        String newsCategoryString = SharedPreferencesHelper.getDefaultInstance(getActivity()).getString(PrefersKey.NEWS_CATEGORY + SharedPreferencesHelper.getDefaultInstance(getActivity()).getString(PrefersKey.NAME));
        CategoryResp.NewsCategoryList newsCategoryList = GsonUtils.fromJson(newsCategoryString, CategoryResp.NewsCategoryList.class);
        if (newsCategoryList == null) { // first open: each stored channel becomes a selected hot category
            newsCategoryList = new CategoryResp.NewsCategoryList();
            newsCategoryList.setNewsCategories(new ArrayList<CategoryResp.NewsCategory>());
            // channelList comes from the last initPage; with no per-user list stored, that left
            // its tags as the full stored channel list.
            for (ChannelResp.ChannelEntity channel : channelList.getTags())
                newsCategoryList.getNewsCategories().add(new CategoryResp.NewsCategory(CategoryResp.NewsCategory.HOT, true, channel.getName(), channel.getTag_id()));
        }

        List<CategoryResp.NewsCategory> selectedList = new ArrayList<>();
        List<CategoryResp.NewsCategory> hotList = new ArrayList<>();
        List<CategoryResp.NewsCategory> sysList = new ArrayList<>();
        List<CategoryResp.NewsCategory> custList = new ArrayList<>();
        for (CategoryResp.NewsCategory newsCategory : newsCategoryList.getNewsCategories()) {
            if (newsCategory.isSelected()) {
                selectedList.add(newsCategory);
            } else {
                if (!newsCategory.isSelected()) {
                    if (newsCategory.getNewsType() == CategoryResp.NewsCategory.HOT) {//1热点
                        hotList.add(newsCategory);
                    } else if (newsCategory.getNewsType() == CategoryResp.NewsCategory.SYS) {//2系统
                        sysList.add(newsCategory);
                    } else if (newsCategory.getNewsType() == CategoryResp.NewsCategory.CUST) {//3自定义
                        // An unselected entry of any other newsType lands in no pool, so it leaves
                        // the overlay and is missing from the next saved list.
                        custList.add(newsCategory);
                    }
                }
            }
        }

        // Placeholder with no id, kept as the last custom item: it is drawn as the add button, a
        // tap on it opens AddCustCategoryActivity, and updateSort strips it before saving.
        custList.add(new CategoryResp.NewsCategory(CategoryResp.NewsCategory.CUST, false, null, null, null, null, null));

        mSelectedAdapter = new GridViewSortAdapter(mDragSortGridView, getActivity(), selectedList);
        // A drag reorder rewrites the sort indexes and saves through updateSort.
        mSelectedAdapter.setOnSortChangedListener(new GridViewSortAdapter.OnSortChangedListener() {
            @Override
            public void onChanged() {
                updateSort();
            }
        });
        mSelectedAdapter.setOnDelListener(new GridViewSortAdapter.OnDelListener() {
            @Override
            public void onClick(int position) {
                delSelected(position);
            }
        });
        mDragSortGridView.setAdapter(mSelectedAdapter);
        // A tap on a selected item moves it back to its pool only in delete mode; otherwise taps
        // do nothing.
        mDragSortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSelectedAdapter.isDeletable()) {
                    delSelected(position);
                }
            }
        });
        // A long press turns delete mode on and checks the sort box, whose listener then sets the
        // done label.
        mDragSortGridView.setOnItemLongClickListener(new DragSortGridView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedAdapter.setDeletable(true);
                if (!mCbSort.isChecked()) {
                    mCbSort.setChecked(true);
                }
            }
        });

        hotAdapter = new SmartAdapter<CategoryResp.NewsCategory>() {
            @Override
            public BaseViewHolder<CategoryResp.NewsCategory> createViewHolder() {
                return new HotViewHolder();
            }
        };
        mHotGridview.setAdapter(hotAdapter);
        mHotGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new NewsCategory is built from the pool item and marked selected before it
                // joins the end of the drag grid.
                CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(hotAdapter.getItem(position));
                newsCategory.setSelected(true);
                mSelectedAdapter.addItem(newsCategory);

                hotAdapter.remove(position);
                // The heading hides once the pool is empty; delSelected shows it again when an
                // entry returns.
                if (hotAdapter.getCount() <= 0) {
                    mTvHotLabel.setVisibility(View.GONE);
                }
                updateSort();
            }
        });

        sysAdapter = new SmartAdapter<CategoryResp.NewsCategory>() {
            @Override
            public BaseViewHolder<CategoryResp.NewsCategory> createViewHolder() {
                return new SysViewHolder();
            }
        };
        mSysGridview.setAdapter(sysAdapter);
        mSysGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(sysAdapter.getItem(position));
                newsCategory.setSelected(true);
                mSelectedAdapter.addItem(newsCategory);

                sysAdapter.remove(position);
                if (sysAdapter.getCount() <= 0) {
                    mTvSysLabel.setVisibility(View.GONE);
                }
                updateSort();
            }
        });

        custAdapter = new SmartAdapter<CategoryResp.NewsCategory>() {
            @Override
            public BaseViewHolder<CategoryResp.NewsCategory> createViewHolder() {
                return new CustViewHolder();
            }
        };
        mCustGridview.setAdapter(custAdapter);
        mCustGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last item with an empty id is the add placeholder; edit mode is switched off
                // before the add screen opens.
                if (position == custAdapter.getCount() - 1
                        && TextUtils.isEmpty(custAdapter.getItem(position).getId())) {
                    mCbUpdate.setChecked(false);
                    showActivityForResult(AddCustCategoryActivity.class, REQUEST_CODE_ADD_CATEGOTY);
                } else {
                    if (custAdapter.isEditable()) {
                        // In edit mode the tapped entry is passed to the screen; results come back
                        // through onActivityResult, where flag 1 adds, 2 updates and 3 deletes.
                        showActivityForResult(AddCustCategoryActivity.class, REQUEST_CODE_ADD_CATEGOTY, custAdapter.getItem(position));
                    } else {
                        CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(custAdapter.getItem(position));
                        newsCategory.setSelected(true);
                        mSelectedAdapter.addItem(newsCategory);

                        // The placeholder keeps the custom pool non-empty, so its heading is not
                        // hidden here.
                        custAdapter.remove(position);
                        updateSort();
                    }
                }
            }
        });

        hotAdapter.setData(hotList);
        sysAdapter.setData(sysList);
        custAdapter.setData(custList);

        // Headings follow the pool sizes; the custom heading is left as it is since its pool
        // always holds the placeholder.
        if (hotList.size() <= 0) {
            mTvHotLabel.setVisibility(View.GONE);
        } else {
            mTvHotLabel.setVisibility(View.VISIBLE);
        }
        if (sysList.size() <= 0) {
            mTvSysLabel.setVisibility(View.GONE);
        } else {
            mTvSysLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除已选
     *
     * @param position
     */
    void delSelected(int position) {
        // The removed entry is rebuilt unselected and returned to the end of the pool matching its
        // newsType; a custom entry goes before the add placeholder when the placeholder is last.
        CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(mSelectedAdapter.getItem(position));
        newsCategory.setSelected(false);
        mSelectedAdapter.remove(position);
        switch (newsCategory.getNewsType()) {
            case CategoryResp.NewsCategory.HOT:
                mTvHotLabel.setVisibility(View.VISIBLE);
                hotAdapter.add(newsCategory);
                break;

            case CategoryResp.NewsCategory.SYS:
                mTvSysLabel.setVisibility(View.VISIBLE);
                sysAdapter.add(newsCategory);
                break;

            case CategoryResp.NewsCategory.CUST:
                mTvCustLabel.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(custAdapter.getItem(custAdapter.getCount() - 1).getId())) {
                    custAdapter.add(custAdapter.getCount() - 1, newsCategory);
                } else {
                    custAdapter.add(newsCategory);
                }
                break;
            // An entry of another type leaves the drag grid and joins no pool, so the next save
            // drops it.
            default:

                break;
        }
        updateSort();
    }

    /**
     * Saves the overlay: selected entries first, each with newsSort set to its display index, then
     * the hot, system and custom pools, under the per-name key; then rebuilds push settings and
     * pages. Example: after dragging C to the front of [A, B, C], the list is [C, A, B] with sorts
     * 0, 1, 2.
     */
    private void updateSort() {
        List<CategoryResp.NewsCategory> newsCategories = new ArrayList<>();
        List<CategoryResp.NewsCategory> list = mSelectedAdapter.getDatas();
        for (CategoryResp.NewsCategory newsCategory : list) {
            Logger.e(HomeFragment.class.getSimpleName(),
                    "======name:" + newsCategory.getName() + "tag_name:" + newsCategory.getTag_name()
                            + "sort:" + newsCategory.getNewsSort());
        }
        for (int i = 0; i < list.size(); i++) {//selected按显示前后顺序定排序
            list.get(i).setNewsSort(i);
        }
        newsCategories.addAll(list);
        newsCategories.addAll(hotAdapter.getData());
        newsCategories.addAll(sysAdapter.getData());
        //如有，去自定义分类列表中的最后一个无效项
        if (TextUtils.isEmpty(custAdapter.getItem(custAdapter.getCount() - 1).getId())) {
            List<CategoryResp.NewsCategory> custList = new ArrayList<>();
            custList.addAll(custAdapter.getData());
            // The placeholder is removed by index from the copy, so the adapter still shows it.
            custList.remove(custAdapter.getCount() - 1);
            newsCategories.addAll(custList);
        }

        CategoryResp.NewsCategoryList sortedCategoryList = new CategoryResp.NewsCategoryList();
        sortedCategoryList.setNewsCategories(newsCategories);
        //移动位置后，存储到本地
        SharedPreferencesHelper.getDefaultInstance(getActivity()).putString(PrefersKey.NEWS_CATEGORY + SharedPreferencesHelper.getDefaultInstance(getActivity()).getString(PrefersKey.NAME), GsonUtils.toJson(sortedCategoryList));
        Logger.d(HomeFragment.class.getSimpleName(), "更新排序" + GsonUtils.toJson(sortedCategoryList));

        // Push settings are built from the selected entries only.
        updatePushSetting(list);

        // initPage builds the pages from the per-name list written above.
        initPage();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // No work follows this gate; the pages are built in onCreateView.
        if (!isVisible || !isPrepared) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and clears the click listeners; the view fields stay null until
        // onCreateView runs again.
        unbinder.unbind();
    }

    /**
     * Close and back only hide the overlay, since every change was saved by updateSort as it
     * happened; opening it reloads the grids from preferences.
     */
    @OnClick({R.id.iv_close, R.id.btn_back, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.btn_back:
                mRlAddCategory.setVisibility(View.GONE);
                break;

            case R.id.iv_add:
                mRlAddCategory.setVisibility(View.VISIBLE);
                initGridView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page timing for analytics, ended by onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(this, "ParentFragment-->onActivityResult");
        // Only OK results with the add-category request code are handled; the flag extra picks the
        // action and defaults to -1, which matches no case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_CATEGOTY) {
                int flag = data.getIntExtra("flag", -1);
                switch (flag) {
                    case 1://增加
                        CategoryResp.NewsCategory newsCategory1 = data.getExtras().getParcelable("data");
                        newsCategory1.setSelected(false);
                        // Inserted before the last item, which is the add placeholder; it arrives
                        // unselected, so it shows in the custom pool.
                        custAdapter.add(custAdapter.getCount() - 1, newsCategory1);
                        updateSort();
                        break;
                    case 2://修改
                        CategoryResp.NewsCategory newsCategory = data.getExtras().getParcelable("data");
                        boolean isFound = false;
                        // The edited entry is matched by id, first among the selected entries and
                        // then in the custom pool; only the name and keywords are copied, so its
                        // position and selection stay.
                        for (CategoryResp.NewsCategory c : mSelectedAdapter.getDatas()) {
                            if (newsCategory.getId().equals(c.getId())) {
                                c.setName(newsCategory.getName());
                                c.setFirst_keyword(newsCategory.getFirst_keyword());
                                c.setSecond_keyword(newsCategory.getSecond_keyword());
                                mSelectedAdapter.notifyDataSetChanged();
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            for (CategoryResp.NewsCategory c : custAdapter.getData()) {
                                if (newsCategory.getId().equals(c.getId())) {
                                    c.setName(newsCategory.getName());
                                    c.setFirst_keyword(newsCategory.getFirst_keyword());
                                    c.setSecond_keyword(newsCategory.getSecond_keyword());
                                    custAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        updateSort();
                        break;
                    case 3://删除
                        // Deletion also matches by id: the first match in the selected list is
                        // removed, and the custom pool is searched only when none is found.
                        String id = data.getStringExtra("id");
                        isFound = false;
                        for (int i = 0; i < mSelectedAdapter.getCount(); i++) {
                            if (id.equals(mSelectedAdapter.getItem(i).getId())) {
                                mSelectedAdapter.remove(i);
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            for (int i = 0; i < custAdapter.getCount(); i++) {
                                if (id.equals(custAdapter.getItem(i).getId())) {
                                    custAdapter.remove(i);
                                    break;
                                }
                            }
                        }
                        // Saving rebuilds the pages, so an edited or deleted selected category
                        // shows in the tabs straight away.
                        updateSort();
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns whether it hid the overlay; false means the overlay was already hidden and nothing
     * changed.
     */
    public boolean closeCategory() {
        boolean isclose = false;
        if (mRlAddCategory.getVisibility() == View.VISIBLE) {
            mRlAddCategory.setVisibility(View.GONE);
            isclose = true;
        }
        return isclose;
    }

    public void showChart(boolean flag) {
        mRlAddCategory.setVisibility(View.GONE);
        // Each page is cast to HomeTabFragment, which holds because initPage and addPage add only
        // HomeTabFragment instances.
        for (int i = 0; i < mViewList.size(); i++) {
            ((HomeTabFragment) mViewList.get(i)).showChart(flag);
        }
    }

    /**
     * Rebuilds the push list from the selected categories, grouped hot, then system, then custom,
     * each group in selected order. Sound and shake default to 0 and are copied from the stored
     * entry with the same type and module, so settings survive reorders while deselected
     * categories are dropped. Example: a stored {type 1, module 7, sound 1} and a selected hot
     * entry with tag_id 7 give an entry with sound 1.
     */
    private void updatePushSetting(List<CategoryResp.NewsCategory> list) {
        String pushCategory = SharedPreferencesHelper.getDefaultInstance(getActivity()).getString(PrefersKey.PUSH_CATEGORY);
        Logger.d(HomeFragment.class.getSimpleName(), "更新前取出本地：" + pushCategory);
        PushCacheList pushCacheList = GsonUtils.fromJson(pushCategory, PushCacheList.class);
        List<PushCacheEntity> localPushCacheEntities = null;
        // An absent or empty stored list leaves localPushCacheEntities null, so every entry keeps
        // the default zeros.
        if (pushCacheList != null) {
            if (pushCacheList.getList() != null && pushCacheList.getList().size() > 0) {
                localPushCacheEntities = pushCacheList.getList();
            }
        }
        List<PushCacheEntity> pushCacheEntityList = new ArrayList<>();
        for (CategoryResp.NewsCategory newsCategory : list) {
            if (newsCategory.getNewsType() == CategoryResp.NewsCategory.HOT) {
                PushCacheEntity pushCacheEntity = new PushCacheEntity();
                // Hot entries are keyed by tag_id and named by tag_name, the field HotViewHolder
                // shows.
                pushCacheEntity.setModule(newsCategory.getTag_id());
                pushCacheEntity.setName(newsCategory.getTag_name());
                pushCacheEntity.setShake(0);
                pushCacheEntity.setSound(0);
                pushCacheEntity.setType(1);
                if (localPushCacheEntities != null && localPushCacheEntities.size() > 0) {
                    for (PushCacheEntity push : localPushCacheEntities) {
                        if (push.getType() == 1 && push.getModule().equals(newsCategory.getTag_id())) {
                            pushCacheEntity.setSound(push.getSound());
                            pushCacheEntity.setShake(push.getShake());
                            break;
                        }
                    }
                }
                if (pushCacheEntity != null) {
                    pushCacheEntityList.add(pushCacheEntity);
                }
            }
        }

        for (CategoryResp.NewsCategory newsCategory : list) {
            if (newsCategory.getNewsType() == CategoryResp.NewsCategory.SYS) {
                PushCacheEntity pushCacheEntity = new PushCacheEntity();
                // System entries are keyed by module_flag and named by name.
                pushCacheEntity.setModule(newsCategory.getModule_flag());
                pushCacheEntity.setName(newsCategory.getName());
                pushCacheEntity.setShake(0);
                pushCacheEntity.setSound(0);
                pushCacheEntity.setType(2);
                if (localPushCacheEntities != null && localPushCacheEntities.size() > 0) {
                    for (PushCacheEntity push : localPushCacheEntities) {
                        if (push.getType() == 2 && push.getModule().equals(newsCategory.getModule_flag())) {
                            pushCacheEntity.setSound(push.getSound());
                            pushCacheEntity.setShake(push.getShake());
                            break;
                        }
                    }
                }
                if (pushCacheEntity != null) {
                    pushCacheEntityList.add(pushCacheEntity);
                }
            }
        }

        for (CategoryResp.NewsCategory newsCategory : list) {
            if (newsCategory.getNewsType() == CategoryResp.NewsCategory.CUST) {
                PushCacheEntity pushCacheEntity = new PushCacheEntity();
                // Custom entries are keyed by their id.
                pushCacheEntity.setModule(newsCategory.getId());
                pushCacheEntity.setName(newsCategory.getName());
                pushCacheEntity.setShake(0);
                pushCacheEntity.setSound(0);
                pushCacheEntity.setType(3);
                if (localPushCacheEntities != null && localPushCacheEntities.size() > 0) {
                    for (PushCacheEntity push : localPushCacheEntities) {
                        if (push.getType() == 3 && push.getModule().equals(newsCategory.getId())) {
                            pushCacheEntity.setSound(push.getSound());
                            pushCacheEntity.setShake(push.getShake());
                            break;
                        }
                    }
                }
                if (pushCacheEntity != null) {
                    pushCacheEntityList.add(pushCacheEntity);
                }
            }
        }
        // With nothing stored a new PushCacheList is made; otherwise the stored object is reused
        // with only its list replaced.
        if (pushCacheList == null) {
            pushCacheList = new PushCacheList();
        }
        pushCacheList.setList(pushCacheEntityList);
        Logger.d(HomeFragment.class.getSimpleName(), "更新后存入本地：" + GsonUtils.toJson(pushCacheList));
        SharedPreferencesHelper.getDefaultInstance(getActivity()).putString(PrefersKey.PUSH_CATEGORY, GsonUtils.toJson(pushCacheList));
    }

    /**
     * Pager adapter over the fragment's page and title lists, held by reference, so initPage's
     * in-place refill followed by notifyDataSetChanged updates it.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mList;
        private List<String> mTitleList;
        FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm, List<String> mTitles, List<Fragment> mViewList) {
            super(fm);
            this.mList = mViewList;
            this.mTitleList = mTitles;
            this.fm = fm;

        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so the page list must be at least as long for
            // getItem to stay in range.
            return mTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For positions below the title count the modulo changes nothing; with 3 titles,
            // position 2 gives title 2.
            return mTitleList.get(position % mTitleList.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //销毁一个页卡
            super.destroyItem(container, position, object);
            Log.d("zy", "销毁页面:" + position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are always rebuilt when the data set changes
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            //刷新数据
            super.notifyDataSetChanged();
        }
    }

    /**
     * Pool cell for an unselected hot category, labelled with its tag_name.
     */
    public class HotViewHolder extends BaseViewHolder<CategoryResp.NewsCategory> {
        @BindView(R.id.name)
        TextView mName;

        @Override
        public int reusableLayoutRes() {
            return R.layout.item_gridview;
        }

        @Override
        public void fillData(CategoryResp.NewsCategory data, int position) {
            mName.setBackgroundResource(R.mipmap.weixuanzhong);
            mName.setTextColor(getResources().getColor(R.color.gray_text_dark));
            mName.setText(data.getTag_name());
        }
    }

    /**
     * Pool cell for an unselected system category, labelled with its name.
     */
    public class SysViewHolder extends BaseViewHolder<CategoryResp.NewsCategory> {
        @BindView(R.id.name)
        TextView mName;

        @Override
        public int reusableLayoutRes() {
            return R.layout.item_gridview;
        }

        @Override
        public void fillData(CategoryResp.NewsCategory data, int position) {
            mName.setBackgroundResource(R.mipmap.weixuanzhong);
            mName.setTextColor(getResources().getColor(R.color.gray_text_dark));
            mName.setText(data.getName());
        }
    }

    /**
     * Pool cell for a custom category or for the add placeholder at the end of the custom pool.
     */
    public class CustViewHolder extends BaseViewHolder<CategoryResp.NewsCategory> {
        @BindView(R.id.name)
        TextView mName;

        @Override
        public int reusableLayoutRes() {
            return R.layout.item_gridview;
        }

        @Override
        public void fillData(CategoryResp.NewsCategory data, int position) {
            // An empty id marks the add placeholder, drawn as a button with no text; real entries
            // switch background with the custom pool's edit mode.
            if (TextUtils.isEmpty(data.getId())) {
                mName.setBackgroundResource(R.mipmap.btn_tianjiafenlei);
                mName.setText("");
            } else {
                if (custAdapter.isEditable()) {
                    mName.setBackgroundResource(R.mipmap.btn_xiugai);
                } else {
                    mName.setBackgroundResource(R.mipmap.weixuanzhong);
                }
                mName.setTextColor(getResources().getColor(R.color.gray_text_dark));
                mName.setText(data.getName());
            }
        }
    }

    // Builds the query filter for a category; filter[1] is "hot" for hot-news categories
    public String[] getFilter(CategoryResp.NewsCategory newsCategory) {
        // filter[1] stays null for all but hot categories; filter[0] holds one or more
        // comma-separated JSON objects with no enclosing brackets, which callers add.
        String[] filter = new String[2];
        // A null category gets only the delete_flag condition.
        if (newsCategory == null) {
            filter[0] = "{\"columnName\":\"delete_flag\",\"op\":2,\"value\":0}";
        } else {
            if (newsCategory.getNewsType() == CategoryResp.NewsCategory.HOT) {
                filter[0] = "{\"columnName\":\"delete_flag\",\"op\":\"2\",\"value\":\"0\"},{\"columnName\":\"tag_id\",\"op\":\"2\",\"value\":\"" + newsCategory.getTag_id() + "\"}";
                filter[1] = "hot";
            } else if (newsCategory.getNewsType() == CategoryResp.NewsCategory.SYS) {
                filter[0] = "{\"columnName\":\"delete_flag\",\"op\":2,\"value\":0},{\"columnName\":\"module_id\",\"op\":9,\"value\":" + newsCategory.getModule_flag() + "}";
            } else if (newsCategory.getNewsType() == CategoryResp.NewsCategory.CUST) {
                // Keywords are split on single spaces, empty pieces from repeated spaces are
                // skipped, and the rest are joined with '|'. Example: first keyword "a  b" and
                // second "c" give the value ((a|b)%2B(c)); with an empty second keyword the value
                // is ((a|b)).
                String[] firstKeywords = newsCategory.getFirst_keyword().split(" ");
                StringBuffer sbFirst = new StringBuffer();
                for (String keyword : firstKeywords) {
                    if (!TextUtils.isEmpty(keyword)) {
                        sbFirst.append(keyword + "|");
                    }
                }
                String firstTemp = sbFirst.toString();
                // Drops the trailing '|' the loop leaves; an empty result stays empty.
                if (firstTemp.lastIndexOf("|") > 0 && (firstTemp.lastIndexOf("|") == (firstTemp.length() - 1))) {
                    firstTemp = firstTemp.substring(0, firstTemp.length() - 1);
                }
                String[] secondKeywords = newsCategory.getSecond_keyword().split(" ");
                Logger.d(HomeFragment.class.getSimpleName(), "====== array " + secondKeywords.toString());
                StringBuffer sbSecond = new StringBuffer();
                for (String keyword : secondKeywords) {
                    Logger.d(HomeFragment.class.getSimpleName(), "++++++" + keyword + "++++++");
                    if (!TextUtils.isEmpty(keyword)) {
                        sbSecond.append(keyword + "|");
                    }
                }
                String secondTemp = sbSecond.toString();
                if (secondTemp.lastIndexOf("|") > 0 && (secondTemp.lastIndexOf("|") == (secondTemp.length() - 1))) {
                    secondTemp = secondTemp.substring(0, secondTemp.length() - 1);
                }

                // With no second keywords only the first group is matched.
                if (TextUtils.isEmpty(secondTemp)) {
                    filter[0] = "{\"columnName\":\"delete_flag\",\"op\":2,\"value\":0},{\"root\":false,\"subFilters\":["
                            + "{\"columnName\":\"concat( title, \\\" \\\" ,content)\",\"op\":4,\"value\":\"((" + firstTemp + "))\",\"columnComplex\":true,\"valueType\":1,\"relation\":2}]}";
                } else {
                    filter[0] = "{\"columnName\":\"delete_flag\",\"op\":2,\"value\":0},{\"root\":false,\"subFilters\":["
                            + "{\"columnName\":\"concat( title, \\\" \\\" ,content)\",\"op\":4,\"value\":\"((" + firstTemp + ")%2B(" + secondTemp + "))\",\"columnComplex\":true,\"valueType\":1,\"relation\":2}]}";
                }
            }
        }
        return filter;
    }

    /**
     * The pager index reads channelList's tags, which initPage keeps in page order.
     */
    public String getTagId() {
        int currentPosition = mViewPager.getCurrentItem();
        return channelList.getTags().get(currentPosition).getTag_id();
    }

    /**
     * Acts like reselecting the current tab: the selected page scrolls to the top and refreshes.
     */
    public void toTopAndRefresh() {
        int currentPosition = mTabs.getSelectedTabPosition();
        ((HomeTabFragment) mViewList.get(currentPosition)).toTopAndRefresh();
    }
}
