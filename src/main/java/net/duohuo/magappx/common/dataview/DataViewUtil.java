package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magappx.circle.forum.dataview.ForumBasicInfomationDataView;
import net.duohuo.magappx.info.dataview.AllSubjectDataView;

/**
 * The DataView that shows each kind of block ({@code {"type":..,"data":..}}) of a page built by the
 * server.
 */
public class DataViewUtil {

    static final List<String> types = new ArrayList<>();

    static final List<Class<? extends DataView>> dataViews = new ArrayList<>();

    static {
        type("subject", AllSubjectDataView.class);
        type("slide", SlideCombinationDataView.class);
        type("circle_info", ForumBasicInfomationDataView.class);
    }

    static void type(String type, Class<? extends DataView> dataView) {
        types.add(type);
        dataViews.add(dataView);
    }

    public static int getTypeCount() {
        return types.size();
    }

    /**
     * The index of the block type, -1 when unknown.
     */
    public static int getTypeIndex(String type) {
        return types.indexOf(type);
    }

    /**
     * A new DataView for the block type, or null when the type is unknown.
     */
    public static DataView createDataView(Context context, String type) {
        int index = types.indexOf(type);
        if (index < 0) {
            return null;
        }
        DataView view;
        try {
            view = dataViews.get(index).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (view instanceof ForumBasicInfomationDataView) {
            ((ForumBasicInfomationDataView) view).isShowBasicInformationAndActiveUser(true, true);
        }
        return view;
    }

    /**
     * Adds to the box a view for each block of a known type, made in the fragment's activity; the slide
     * block reports its background to the parent. Returns the slide block added, or null.
     */
    @SuppressWarnings("unchecked")
    public static SlideCombinationDataView addView(ViewGroup box, JSONArray blocks, Fragment fragment, SlideCombinationDataView.ParentFragment parent) {
        SlideCombinationDataView slide = null;
        for (int i = 0; i < blocks.size(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            DataView view = createDataView(fragment.getActivity(), block.getString("type"));
            if (view == null) {
                continue;
            }
            if (view instanceof SlideCombinationDataView) {
                slide = (SlideCombinationDataView) view;
                slide.parent = parent;
            }
            box.addView(view.getRootView());
            view.setData(block.get("data"));
        }
        return slide;
    }
}
