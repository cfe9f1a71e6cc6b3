/*
 * Renders one subscription notification message from a CommunityDbBean. The sender's picture and
 * name are looked up by department_id in DepartmentSharedPreferences. The body is either an image
 * or text with faces, and the time is taken from create_time. Tapping an image opens a photo pager
 * for it, and tapping the head opens the department's index page.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.bean.ServiceChatBean;
import net.duohuo.magappx.chat.util.TimeStampUtil;
import net.duohuo.magappx.common.activity.PhotoPagerActivity;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.subscription.activity.DepartmentIndexActivity;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;

public class SubscriptionNotifyDataView extends DataView<CommunityDbBean> {


    @BindView(R.id.head)
    FrescoImageView headV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.time)
    TextView timeV;
    @BindView(R.id.msg)
    TextView msgV;
    @BindView(R.id.pic)
    FrescoImageView picV;

    public SubscriptionNotifyDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_subscription_notify, null));
    }

    @Override
    public void bindView(CommunityDbBean item) {
        // The head picture and name come from stored department data, not from the message itself,
        // so they show whatever is saved for this department_id.
        headV.loadView(Ioc.get(DepartmentSharedPreferences.class).getdeparmentPic(item.department_id), R.color.image_def, true);

        nameV.setText(Ioc.get(DepartmentSharedPreferences.class).getdeparmentName(item.department_id));

        boolean isPic = (item.is_pic == 1);
        // Only is_pic equal to 1 counts as an image; any other value shows the text body.
        if (isPic) {
            // item.pic is parsed as JSON into a PicBean that carries a thumbnail URL and a full
            // URL.
            ServiceChatBean.PicBean picBean = SafeJsonUtil.parseBean(item.pic, ServiceChatBean.PicBean.class);
            picV.loadView(picBean.getTburl(), picBean.getUrl(), R.color.grey_light);
            picV.setVisibility(View.VISIBLE);
            msgV.setVisibility(View.GONE);
            // The listener is set only in this branch. In the text branch picV is hidden, so a
            // listener left over from an earlier image cannot be tapped.
            picV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoPagerActivity.class);
                    // The pager receives a one-element array holding just this image's full URL.
                    intent.putExtra("pics", new String[]{picBean.getUrl()});
                    intent.putExtra("removeWatermark", true);
                    context.startActivity(intent);
                }
            });
        } else {
            msgV.setText(TextFaceUtil.chatParseFaceLink(item.content));
            picV.setVisibility(View.GONE);
            msgV.setVisibility(View.VISIBLE);
        }
        // create_time is multiplied by 1000 in long arithmetic (for example, 90 becomes 90000), so
        // the formatter gets milliseconds from a seconds value.
        timeV.setText(TimeStampUtil.getTime(item.create_time * 1000l));
    }

    @OnClick(R.id.head)
    public void toDetail(View view) {
        Intent intent = new Intent(getContext(), DepartmentIndexActivity.class);
        // department_id is passed unchanged under subscriptionId, the key used wherever the
        // department index page is opened.
        intent.putExtra("subscriptionId", getData().department_id);
        getContext().startActivity(intent);
    }
}
