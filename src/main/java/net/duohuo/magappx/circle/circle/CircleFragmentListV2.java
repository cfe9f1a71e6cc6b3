/*
 * Shows a circle index tab: a top block built from the "tops" array of a recommend request, and
 * below it a sticky, pull-to-refresh layout whose view pager holds one CircleCatChildFragment per
 * entry of "cats_config". init wires the navibar scroll-to-top callback and the pull listener,
 * then posts the first loadCircleInfo(false), which builds the tabs, pager adapter and indicator
 * once. Later pulls call loadCircleInfo(true), which only rebuilds the top block, and refresh the
 * current child's adapter, whose one-time callback closes the refresh header. The lazily filled
 * fragments list is shared by the pager adapter and the pull listener, and a pull before the first
 * load finishes only reports failure.
 */
package net.duohuo.magappx.circle.circle;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.DataPageRecycleAdapter;
import net.duohuo.magappx.circle.circle.model.CircleListItem;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.common.dataview.DataViewUtil;
import net.duohuo.magappx.common.dataview.SlideCombinationDataView;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.view.NavibarView;
import net.duohuo.magappx.common.view.RefreshScollStickyNavLayout;
import net.duohuo.magappx.common.view.ScollerTopCallback;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The slide block added to the top box reaches back to this fragment through the ParentFragment
 * methods getSlideCombinationDataView, setSlideCombinationBg and getCurrentFragment, which is why
 * DataViewUtil.addView receives this fragment.
 */
public class CircleFragmentListV2 extends TabFragment implements SlideCombinationDataView.ParentFragment{


    @BindView(R.id.navibar)
    NavibarView navibarView;

    @BindView(R.id.topbox)
    LinearLayout topBoxV;

    @BindView(R.id.observer)
    View observerV;

    @BindView(R.id.sticky)
    RefreshScollStickyNavLayout stickyNavLayout;

    @BindView(R.id.id_stickynavlayout_indicator)
    MagicIndicator tabBox;


    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;


    /**
     * Stays null until the first successful non-refresh load; both adapters' getCount treat null
     * as zero tabs.
     */
    List<CircleListItem> tabs;

    FragmentStatePagerAdapter pagerAdapter;

    /**
     * Holds one slot per tab, first filled with nulls and then filled by getItem, so the pull
     * listener gets the same instance the pager shows.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Reset on every successful load and set only when "tops" is non-empty.
     */
    SlideCombinationDataView slideCombinationDataView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.circle_index_style_three_v2, null);
        // Views must be bound before init, since init touches them right away.
        ButterKnife.bind(this, v);
        init();
        return v;
    }


    public void init() {

        navibarView.setScollerToTopCallback(new ScollerTopCallback() {
            @Override
            public void scollToTop() {
                // refresh() ends in stickyNavLayout.autoRefresh(), so a tap on the navibar runs
                // the same pull-to-refresh path.
                refresh();
            }
        });
        //圈子tab
        stickyNavLayout.initViewPagerHeight(IUtil.dip2px(getContext(), 120));
        stickyNavLayout.setObserverView(observerV);
        //添加下拉刷新监听
        stickyNavLayout.setOnRefreshListener(new RefreshScollStickyNavLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Before the first load completes there is no adapter, so a pull only ends the
                    // refresh as failed.
                    if (pagerAdapter != null) {
                        loadCircleInfo(true);
                        // The current page has already been shown, so getItem returns its stored
                        // fragment rather than a new one; a child that is not a BaseFragment
                        // throws here and lands in the catch below.
                        DataPageAdapter adapter = ((BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getAdapter();
                        if(adapter!=null){
                            // The temporary callback reports the result once to close the refresh
                            // header; a null result (no answer) closes it as failed.
                            adapter.setTempOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
                                @Override
                                public void onLoadSuccess(Task task, int who) {
                                    if (task.getResult() == null) {
                                        stickyNavLayout.onTopBack(true, "刷新失败");
                                        return;
                                    }
                                    stickyNavLayout.onTopBack(true, task.getResult().success() ? "刷新完成" : task.getResult().msg());
                                }
                            });

                            adapter.refresh();
                        }else {
                            // Children that use a recycle adapter instead of a DataPageAdapter are
                            // refreshed the same way.
                            DataPageRecycleAdapter recycleAdapter = ((BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getDataPageRecycleAdapter();
                            if(recycleAdapter!=null){
                                recycleAdapter.setTempOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
                                    @Override
                                    public void onLoadSuccess(Task task, int who) {
                                        // Only a callback with who equal to 1 closes the header;
                                        // other values leave it open.
                                        if (who==1) {
                                            stickyNavLayout.onTopBack(true, task.getResult() == null ? "刷新失败" : task.getResult().success() ? "刷新完成" : task.getResult().msg());
                                        }
                                    }
                                });

                                recycleAdapter.refresh();
                            }
                        }
                    } else {
                        stickyNavLayout.onTopBack(true, "刷新失败");
                    }
                } catch (Exception e) {
                    // Any exception on this path, such as a failed cast or index, still closes the
                    // header as failed.
                    stickyNavLayout.onTopBack(true, "刷新失败");
                }
            }
        });

        // Posting defers the first load to a later message on this thread's looper, after
        // onCreateView has returned the bound view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadCircleInfo(false);
            }
        });

    }

    private void loadCircleInfo(boolean refresh){
        Net net = Net.url("https://api.example/mag/circle/v1/circle/circleRecommend");
        // Only the first load calls cache() on the request; a pull asks without it.
        if (!refresh) {
            net.cache();
        }
        net.showProgress(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A failed result changes nothing here; on a pull the header is closed by the
                // child adapter's callback instead.
                if (result.success()) {

                    JSONArray topView = result.json().getJSONArray("tops");
                    // Old top views and the old slide reference are dropped together, so
                    // getSlideCombinationDataView never hands out a view no longer in the box.
                    topBoxV.removeAllViews();
                    slideCombinationDataView = null;
                    if(topView!=null && topView.size()>0){
                        slideCombinationDataView = DataViewUtil.addView(topBoxV, topView,CircleFragmentListV2.this,  CircleFragmentListV2.this);
                    }


                    // A pull stops here, so the tab list, fragments and adapter from the first
                    // load are kept as they are.
                    if (refresh) {
                        return;
                    }

                    // The array is turned back into a string so fastjson can bind each entry to
                    // CircleListItem.
                    tabs = JSON.parseArray(result.json().getJSONArray("cats_config").toJSONString(), CircleListItem.class);

                    // One null slot per tab; for three tabs the list becomes [null, null, null]
                    // and getItem fills each slot when the page is first asked for.
                    for(int i = 0 ; i < tabs.size(); i++){
                        fragments.add(null);
                    }
                    // With a single tab the navigation strip is hidden and the layout is told
                    // there is no navi.
                    stickyNavLayout.hasNavi(tabs.size() > 1);
                    tabBox.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
                    // 适配器
                    pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {


                        @Override
                        public Fragment getItem(int position) {
                            if(fragments.get(position)!=null){
                                return fragments.get(position);
                            }

                            // Children are not refreshable themselves because the outer sticky
                            // layout owns pull-to-refresh; the category id passed in the arguments
                            // tells each child what to load.
                            BaseFragment fragment = new CircleCatChildFragment();
                            fragment.setRefreshable(false);
                            Bundle data = fragment.getArguments();
                            if (data == null) {
                                data = new Bundle();
                            }
                            data.putBoolean("refreshable", false);
                            data.putString(CircleCatChildFragment.CAT_ID_KEY, tabs.get(position).getCatId());
                            fragment.setArguments(data);
                            fragments.set(position, fragment);
                            return fragments.get(position);
                        }

                        @Override
                        public int getCount() {
                            return tabs == null ? 0 : tabs.size();
                        }
                        @Override
                        public void finishUpdate(ViewGroup container) {
                            // A NullPointerException from the base finishUpdate is swallowed so
                            // the pager keeps running.
                            try {
                                super.finishUpdate(container);
                            } catch (NullPointerException nullPointerException){

                            }
                        }
                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            super.destroyItem(container, position, object);
                        }

                        @Override
                        public int getItemPosition(Object object) {
                            // POSITION_NONE makes every page be re-created whenever the adapter is
                            // notified of a change.
                            return POSITION_NONE;
                        }
                    };
                    // Up to seven pages on each side of the current one are kept alive.
                    viewPager.setOffscreenPageLimit(7);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(0);

                    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
                    // A throwaway TextView converts 16sp to pixels so the navigator's selected
                    // size matches the selected title size set below.
                    TextView sizeTv = new TextView(getContext());
                    sizeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    commonNavigator.mSelectedSize = sizeTv.getTextSize();
                    // Adjust mode spreads the titles evenly across the strip's width.
                    commonNavigator.setAdjustMode(true);
                    commonNavigator.setScrollPivotX(0.65f);
                    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            return tabs == null ? 0 : tabs.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {
                            // Titles scale between 14 (normal) and 16 (selected) as the pager
                            // scrolls.
                            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                            simplePagerTitleView.setText(tabs.get(index).getName());
                            simplePagerTitleView.setNormalSize(14);
                            simplePagerTitleView.setSelectedSize(16);
                            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.grey_dark_3));
                            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.grey_dark));
                            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clicking a title moves the pager; ViewPagerHelper then moves
                                    // the indicator.
                                    viewPager.setCurrentItem(index);
                                }
                            });
                            return simplePagerTitleView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            LinePagerIndicator indicator = new LinePagerIndicator(context);
                            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                            indicator.setLineHeight(UIUtil.dip2px(context, 2));
                            indicator.setLineWidth(UIUtil.dip2px(context, 20));
                            indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                            indicator.setStartInterpolator(new AccelerateInterpolator());
                            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                            indicator.setColors(ContextCompat.getColor(getContext(), R.color.link));
                            return indicator;
                        }
                    });
                    tabBox.setNavigator(commonNavigator);
                    commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    // Forwards the pager's scroll and selection events to the indicator.
                    ViewPagerHelper.bind(tabBox, viewPager);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {

                            // The layout is given the current time whenever a page is selected,
                            // and once after setup below.
                            stickyNavLayout.setSystemTime(System.currentTimeMillis());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    stickyNavLayout.setSystemTime(System.currentTimeMillis());
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A homePosition of -1 (the default when missing) hides the navibar; 0 or more shows it
        // with that position's data.
        int position = getArguments().getInt("homePosition", -1);
        if (position >= 0) {
            navibarView.setData(position);
            navibarView.setVisibility(View.VISIBLE);
        } else {
            navibarView.setVisibility(View.GONE);
        }
    }



    @Override
    public void refresh() {
        super.refresh();
        try {
            // Exceptions from autoRefresh are ignored, so refresh() can be called at any time
            // without throwing.
            stickyNavLayout.autoRefresh();
        } catch (Exception e) {

        }
    }

    /**
     * Moves the slide view to the index top before returning it; returns null unless the last load
     * added a slide block to the top box.
     */
    public SlideCombinationDataView getSlideCombinationDataView() {
        if(slideCombinationDataView!=null){
            // The view is moved to the index top each time it is fetched, not only when it is
            // created.
            slideCombinationDataView.setIndexFragmentTop();
        }
        return slideCombinationDataView;
    }

    @Override
    public void setSlideCombinationBg(boolean open, String crop_pic_url, String color) {
        FrescoImageView img = getView().findViewById(R.id.slide_combination_pic_bg);
        // Fresco blurs the background picture with 15 box-blur passes of radius 10.
        img.setPostProcessor(new IterativeBoxBlurPostProcessor(15,10));
        View mask = getView().findViewById(R.id.slide_combination_pic_bg_f);
        if (open) {
            navibarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            img.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            img.loadView(crop_pic_url);
            // A colour starting with "#" gets a "5f" alpha prefix, e.g. "#ff0000" becomes
            // "#5fff0000"; other strings pass unchanged, and the mask fades from that colour at
            // the top to "#FFF8F8F8" at the bottom.
            ShapeUtil.shapeRectShadow(mask, color.startsWith("#")?("#5f"+color.replace("#","")):color, "#FFF8F8F8", GradientDrawable.Orientation.TOP_BOTTOM);
        } else {
            // Closing hands the navibar its data for homePosition again, undoing the transparent
            // background set when the slide opened.
            int position = getArguments().getInt("homePosition", -1);
            navibarView.setData(position);
            img.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // The slide block gets this fragment itself as the current fragment, not the selected
        // pager child.
        return this;
    }
    
}
