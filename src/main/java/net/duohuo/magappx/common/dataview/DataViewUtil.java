package net.duohuo.magappx.common.dataview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.DataView;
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
        try {
            return dataViews.get(index).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
