/*
 * Renders one subject row: a picture plus a title led by an inline tag image. bindView fills the
 * row from a JSON item's name and pic_url fields, and a click on the row layout opens the item's
 * link through UrlScheme. The view and click wiring come from AllSubjectDataView_ViewBinding.
 */
package net.duohuo.magappx.info.dataview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.ImageUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.view.span.CenteredImageSpan;

public class AllSubjectDataView extends DataView<JSONObject> {

    @BindView(R.id.pic)
    FrescoImageView picV;
    @BindView(R.id.title)
    TextView nameV;

    public AllSubjectDataView(Context context) {
        super(context);
        // The row layout is inflated once per instance, so the view can be reused across bindView
        // calls.
        setView(LayoutInflater.from(context).inflate(R.layout.view_allsubject_list_item, null));
    }

    @Override
    public void bindView(JSONObject data) {
        // 图文混排，给设置的tag_name左边添加一个图片
        Drawable drawable = ContextCompat.getDrawable(Ioc.getApplicationContext(), R.drawable.special_tag);
        Bitmap bm = ImageUtil.drawableToBitmap(drawable);
        // The tag drawable is scaled to 32 by 20 dp, and this bitmap is rebuilt on every bind.
        Bitmap barBitmap = ImageUtil.zoomBitmap(bm, IUtil.dip2px(Ioc.getApplicationContext(), 32f), IUtil.dip2px(Ioc.getApplicationContext(), 20f));
        CenteredImageSpan imageSpan = new CenteredImageSpan(Ioc.getApplicationContext(), barBitmap);

        String tagName = "专题 "+ SafeJsonUtil.getString(data, "name");
        SpannableString spannableString = new SpannableString(tagName);
        // The span covers indices 0 to 2, the two prefix characters, so the image replaces them
        // and the following space keeps a gap before the name; the prefix must stay two characters
        // long.
        spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameV.setText(spannableString);


        // R.color.image_def is passed alongside the pic_url value.
        picV.loadView(SafeJsonUtil.getString(data, "pic_url"), R.color.image_def);
    }


    @OnClick(R.id.layout)
    public void onClick(){
        // The link is read from whatever item is bound at click time, not captured at bind time.
        String linkUrl = SafeJsonUtil.getString(getData(), "link");
        UrlScheme.toUrl(getContext(), linkUrl);
    }
}
