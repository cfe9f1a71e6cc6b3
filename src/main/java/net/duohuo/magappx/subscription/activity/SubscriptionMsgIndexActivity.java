package net.duohuo.magappx.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;
import net.duohuo.magappx.subscription.dataview.DepartmentWithMoreDataView;
import net.duohuo.magappx.subscription.dataview.SubscriptionSearchDataview;
import net.duohuo.magappx.subscription.fragment.SubscriptionAttentionFragment;
import net.duohuo.magappx.subscription.fragment.SubscriptionRecommendFragment;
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
 * Subscription message home: a search box, an optional unread notice, a followed-subscription
 * strip and two pager tabs.
 */
public class SubscriptionMsgIndexActivity extends MagBaseActivity {

	@Extra
	String subcriptionId;

	@BindView(R.id.magicIndicator)
	MagicIndicator magicIndicator;
	@BindView(R.id.viewPager)
	ViewPager pageView;
	@BindView(R.id.box)
	ViewGroup boxV;
	@BindView(R.id.msglayout)
	View msglayout;
	@BindView(R.id.icon)
	FrescoImageView iconV;
	@BindView(R.id.msgnum)
	TextView msgnumV;

	View subscriptionHead;
	DepartmentWithMoreDataView departmentWithMoreDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_msg_index);
		setTitle("订阅号消息");
		getNavigator().setAction(R.drawable.subscription_more, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MySubscriptionActivity.class);
				startActivity(intent);
			}
		});

		SubscriptionSearchDataview searchLayout = new SubscriptionSearchDataview(getActivity());
		searchLayout.setData("搜索订阅号和文章");
		boxV.addView(searchLayout.getRootView());
		searchLayout.setSearchCallback(new SubscriptionSearchDataview.SearchCallback() {
			@Override
			public void onSearch(String key) {
				Intent search = new Intent(getActivity(), SubscriptionSearchActivity.class);
				search.putExtra("key", key);
				startActivity(search);

			}
		});

		// The unread notice is shown only when an id came in through the intent. The query counts
		// local rows that are unread and belong to this assistant id.
		if (!TextUtils.isEmpty(subcriptionId)) {
			List<CommunityDbBean> lists = Ioc.get(DhDB.class).queryList(CommunityDbBean.class, "is_read = 0 and assistant_id = ?  ", subcriptionId);
			if (lists.size() > 0) {
				msglayout.setVisibility(View.VISIBLE);
				msgnumV.setText(lists.size() + "条新通知");
				DepartmentSharedPreferences preferences = new DepartmentSharedPreferences();
				// The icon shown is that of the department of the first unread row. With several
				// departments, only that one is shown.
				String picurl = preferences.getdeparmentPic(lists.get(0).department_id);
				iconV.loadView(picurl, R.color.image_def, true);
			}
		}

		departmentWithMoreDataView = new DepartmentWithMoreDataView(getActivity());
		subscriptionHead = LayoutInflater.from(getActivity()).inflate(R.layout.headview_subscription_list_related, null);
		TextView headtext = subscriptionHead.findViewById(R.id.text);
		View more = subscriptionHead.findViewById(R.id.more);
		more.setVisibility(View.GONE);

		headtext.setText("关注的订阅号");
		boxV.addView(subscriptionHead);
		boxV.addView(departmentWithMoreDataView.getRootView());

		// Runs after the header and strip have been added to boxV, because the callback shows or
		// hides views inside both of them.
		getData();

		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setScrollPivotX(0.65f);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				// This count must match the pager adapter's getCount and the two-way title choice
				// below, or tabs and pages fall out of step.
				return 2;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
				simplePagerTitleView.setText(index == 0 ? "关注" : "推荐");
				simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.grey_shallow));
				simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.link));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pageView.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
				indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
				indicator.setRoundRadius(UIUtil.dip2px(context, 1));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				indicator.setColors(ContextCompat.getColor(getActivity(), R.color.link));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, pageView);

		// A FragmentPagerAdapter keeps the fragments it creates in the fragment manager and reuses
		// them by position.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public void finishUpdate(ViewGroup container) {
				try {
					// Any exception thrown while committing the page transaction is swallowed, so
					// a failed update leaves the pager as it is instead of crashing.
					super.finishUpdate(container);
				} catch (Exception e) {
				}
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}

			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return new SubscriptionAttentionFragment();
				}
				return new SubscriptionRecommendFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public int getItemPosition(Object object) {
				// Every notifyDataSetChanged makes the pager treat all pages as removed and rebuild
				// them.
				return POSITION_NONE;
			}

		};

		pageView.setAdapter(adapter);
	}

	@OnClick({ R.id.msglayout })
	public void toMsgNotify(View v) {
		Intent intent = new Intent(getActivity(), SubsriptionMsgNotifyActivity.class);
		intent.putExtra("subcriptionId", subcriptionId);
		startActivity(intent);
		// The notice is hidden as soon as it is tapped, without waiting for the target screen to
		// mark anything read. It can only reappear when this activity is created again.
		msglayout.setVisibility(View.GONE);
	}

	/**
	 * Loads the first page of followed departments, at most 30 of them. A failure and an empty
	 * list are handled alike: both the header and the strip are hidden.
	 */
	public void getData() {
		Net net = Net.url(API.Subscription.departmentList);
		net.param("p", 1);
		net.param("step", 30);
		net.param("is_care", "1");
		net.get(new Task<Result>() {
			@Override
			public void onResult(Result result) {
				if (!result.success() || result.getList().size() == 0) {
					subscriptionHead.findViewById(R.id.layout).setVisibility(View.GONE);
					departmentWithMoreDataView.getRootView().findViewById(R.id.layout).setVisibility(View.GONE);
					return;
				}
				departmentWithMoreDataView.setData(result.getList());
				subscriptionHead.findViewById(R.id.layout).setVisibility(View.VISIBLE);
				departmentWithMoreDataView.getRootView().findViewById(R.id.layout).setVisibility(View.VISIBLE);
				// The more callback is attached only after a successful load, so it never exists
				// while the strip is hidden.
				departmentWithMoreDataView.setMoreCallback(new DepartmentWithMoreDataView.MoreCallback() {
					@Override
					public void callback() {
						Intent intent = new Intent(getActivity(), MySubscriptionActivity.class);
						startActivity(intent);
					}
				});
			}
		});
	}

}
