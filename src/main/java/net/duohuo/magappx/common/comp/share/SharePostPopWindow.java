/*
 * Builds the publish-success dialog in code: a vertical list with the share title first, then one
 * clickable row per target label, then a close row. Clicking COPY puts the share url on the
 * clipboard, labelled with the title. Every other label, SYSTEM included, opens a chooser over a
 * plain-text ACTION_SEND whose text is the title and url joined by a space, with the label as the
 * chooser title.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.duohuo.core.util.IUtil;

/**
 * Shown after publishing: the post's share title and the share targets ({@link ShareConfig#SYSTEM} opens
 * the system share sheet, {@link ShareConfig#COPY} copies the link); "关闭" closes it.
 */
public class SharePostPopWindow extends Dialog {

    public SharePostPopWindow(Activity activity, ShareConfig config) {
        super(activity);
        // A null share is swapped for an empty one so the rows and click handlers below can read
        // its fields.
        Share share = config.share == null ? new Share() : config.share;
        setTitle("发布成功，分享给好友吧");
        int pad = IUtil.dip2px(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(text(share.title, null));
        for (String plat : config.plats) {
            root.addView(text(plat, v -> {
                if (ShareConfig.COPY.equals(plat)) {
                    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(share.title, share.url));
                    Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
                } else {
                    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, share.title).putExtra(Intent.EXTRA_TEXT, share.title + " " + share.url), plat));
                }
            }));
        }
        root.addView(text("关闭", v -> dismiss()));
        setContentView(root);
    }

    /**
     * Makes one row. A null listener, as the title row passes, gives the row no click action.
     */
    TextView text(String text, android.view.View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 16, 0, 16);
        view.setOnClickListener(listener);
        return view;
    }
}
