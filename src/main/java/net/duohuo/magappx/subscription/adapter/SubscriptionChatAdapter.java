/*
 * Binds stored CommunityDbBean rows to item_subscription_chat views. The adapter works on the
 * caller's list: add appends a new message at the end and addAll puts a batch of older ones at the
 * start. Each bind mirrors own rows right to left and picks the head and time. It then shows
 * either the picture or the face-parsed text, and both forward taps to the single
 * OnItemClickListener.
 */
package net.duohuo.magappx.subscription.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.bean.ServiceChatBean;
import net.duohuo.magappx.chat.util.TimeStampUtil;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;

/**
 * The messages of a department chat, oldest first, over the given list itself: the user's own on the
 * right with the user's head, the department's on the left with its picture. A text (with faces) or a
 * picture; a tap on a picture gives type 5 and its url, on a text type 1 and its link (the {@code link}
 * of an {@code is_json} message {@code {"text","link"}}, else the first web address in the text).
 */
public class SubscriptionChatAdapter extends RecyclerCommonAdapter<CommunityDbBean> {

    public static final int TYPE_LINK = 1;

    public static final int TYPE_PIC = 5;

    static final Pattern WEB = Pattern.compile("https?://[^\\s\\[\\]]+");

    /**
     * The same list is given to the base class through setmDatas, so add and addAll change the
     * rows shown and only need to notify.
     */
    final List<CommunityDbBean> list;

    OnItemClickListener onItemClickListener;

    public SubscriptionChatAdapter(Context context, List<CommunityDbBean> list) {
        super(context, R.layout.item_subscription_chat, null);
        // A null list is replaced by an empty one, so add and addAll never see null.
        this.list = list == null ? new ArrayList<>() : list;
        setmDatas(this.list);
    }

    public void add(CommunityDbBean bean) {
        list.add(bean);
        notifyItemInserted(list.size() - 1);
    }

    /** Puts older messages before the shown ones. */
    public void addAll(List<CommunityDbBean> older) {
        // Inserts at index 0 and reports the range 0 to older.size() - 1, so rows already shown
        // just move down.
        list.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CommunityDbBean item, int position) {
        boolean own = item.is_own == 1;
        // RTL mirrors the row, putting own messages and the user's head on the right.
        holder.itemView.setLayoutDirection(own ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // When the department picture is not cached, or item.head is empty, the row shows
        // assistant_head.
        String head = own ? item.head : Ioc.get(DepartmentSharedPreferences.class).getdeparmentPic(item.department_id);
        ((FrescoImageView) holder.getView(R.id.head)).loadView(TextUtils.isEmpty(head) ? item.assistant_head : head, R.color.image_def, true);
        ((TextView) holder.getView(R.id.time)).setText(TimeStampUtil.getTime(item.create_time * 1000L));
        TextView msgV = (TextView) holder.getView(R.id.msg);
        FrescoImageView picV = (FrescoImageView) holder.getView(R.id.pic);
        boolean isPic = item.is_pic == 1;
        msgV.setVisibility(isPic ? View.GONE : View.VISIBLE);
        picV.setVisibility(isPic ? View.VISIBLE : View.GONE);
        // A picture row hides the text and returns early, so the text and link code below never
        // runs for it.
        if (isPic) {
            ServiceChatBean.PicBean pic = SafeJsonUtil.parseBean(item.pic, ServiceChatBean.PicBean.class);
            // An unparsable pic gives an empty url, for both the image and the tap.
            String url = pic == null ? "" : pic.getUrl();
            picV.loadView(url, R.color.image_def);
            // getAdapterPosition is read at tap time, so the position is still correct after rows
            // are inserted above.
            picV.setOnClickListener(v -> click(v, picV, url, holder.getAdapterPosition(), TYPE_PIC));
            return;
        }
        String text = item.content == null ? "" : item.content;
        String link = "";
        // A JSON message carries its own text and link, and the raw content is not scanned for
        // addresses.
        if (item.is_json == 1) {
            JSONObject json = SafeJsonUtil.parseJSONObject(text);
            text = SafeJsonUtil.getString(json, "text");
            link = SafeJsonUtil.getString(json, "link");
        } else {
            Matcher web = WEB.matcher(text);
            link = web.find() ? web.group() : "";
        }
        msgV.setText(TextFaceUtil.chatParseFaceLink(text));
        // An effectively final copy of link is needed because link is reassigned above and the
        // lambda can only capture final values.
        String url = link;
        msgV.setOnClickListener(v -> click(v, null, url, holder.getAdapterPosition(), TYPE_LINK));
    }

    void click(View view, ImageView imageView, String url, int position, int type) {
        if (onItemClickListener != null) {
            // voiceView is always null because these rows have no voice view.
            onItemClickListener.onItemClick(view, imageView, null, url, position, type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ImageView imageView, View voiceView, String url, int position, int type);
    }
}
