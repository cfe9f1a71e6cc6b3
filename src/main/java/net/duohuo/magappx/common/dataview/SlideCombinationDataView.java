/*
 * Shows the slides of a block in a ViewPager and keeps the parent's background in step with the
 * current slide. bindView reads the slides, installs an adapter that builds one picture per page,
 * and applies the background. The page listener set in the constructor applies it again on every
 * page selection. DataViewUtil.addView sets the parent before binding; without a parent the
 * background calls return early.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;

/**
 * The slide block: pictures that open their links. With {@code bg_open}, a slide that has a
 * {@code crop_pic_url} and a {@code color} opens the parent's blurred background; others close it.
 */
public class SlideCombinationDataView extends DataView<JSONObject> {

    public interface ParentFragment {
        void setSlideCombinationBg(boolean open, String crop_pic_url, String color);

        Fragment getCurrentFragment();
    }

    ParentFragment parent;

    final ViewPager pagerV;

    JSONArray slides;

    public SlideCombinationDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.slide_combination, null));
        pagerV = getRootView().findViewById(R.id.slide_pager);
        pagerV.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showBg();
            }
        });
    }

    @Override
    public void bindView(JSONObject data) {
        slides = SafeJsonUtil.getJSONArray(data, "slides");
        // A new adapter on each bind replaces the old pages, and getCount reads the slides field,
        // so it follows the latest bind.
        pagerV.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                JSONObject slide = slides.getJSONObject(position);
                // Each page is a fresh image view, returned as the page object itself. That is why
                // isViewFromObject compares by identity and destroyItem removes that same object.
                FrescoImageView picV = new FrescoImageView(context);
                picV.loadView(SafeJsonUtil.getString(slide, "pic"), R.color.image_def);
                picV.setOnClickListener(v -> UrlScheme.toUrl(context, SafeJsonUtil.getString(slide, "link")));
                container.addView(picV);
                return picV;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showBg();
    }

    /** Goes back to the first slide, as at the top of the home tab. */
    public void setIndexFragmentTop() {
        // Setting the item the pager already shows may report no page change, so the background is
        // applied here directly.
        pagerV.setCurrentItem(0, false);
        showBg();
    }

    void showBg() {
        // Does nothing until the parent's current fragment has a view.
        if (parent == null || parent.getCurrentFragment().getView() == null) {
            return;
        }
        JSONObject slide = SafeJsonUtil.getJSONObjectFromArray(slides, pagerV.getCurrentItem());
        String crop = SafeJsonUtil.getString(slide, "crop_pic_url");
        String color = SafeJsonUtil.getString(slide, "color");
        // For example, with bg_open true, a slide with both crop_pic_url and color opens the
        // background. If its color is empty, the background closes, though the crop url is still
        // passed along.
        parent.setSlideCombinationBg(SafeJsonUtil.getBoolean(getData(), "bg_open") && !TextUtils.isEmpty(crop) && !TextUtils.isEmpty(color), crop, color);
    }
}
