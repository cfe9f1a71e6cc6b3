/*
 * Keeps attachs in step with one row view per entry, and each row's tag is the entry object
 * itself. Entries arrive from showOnSecondEdit or a picker result. onActivityResult diffs the
 * returned list against attachs by key, removing entries that are gone and adding new ones. Adding
 * uploads any entry without aid, counts uploads in flight in sending, and writes aid and url back
 * into the same object. isUploadOk retries pending uploads only when none is in flight,
 * getPostAttachArray builds the publish payload, and changed informs a ShowPost2Activity host.
 */
package net.duohuo.magappx.circle.circle.dataview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.duohuo.magappx.API;
import net.duohuo.magappx.attachment.activity.FileOperationActivity;
import net.duohuo.magappx.circle.show.ShowPost2Activity;
import net.duohuo.magappx.common.util.FileUploaderUtil;

/**
 * The attachments of a post, a row each: chosen files ({path, name, size}) are uploaded, the server's
 * ({aid, url, name, size}) kept. A choice (4160, or 4161 from a tap on a row) is the whole new list.
 * A failed upload is sent again when {@link #isUploadOk} is asked.
 */
public class ShowPostAttachMentLayout extends LinearLayout {

    /**
     * Row tags hold these same objects, so a removed entry can find its row with findViewWithTag.
     */
    final JSONArray attachs = new JSONArray();

    JSONObject attachConfigJo;

    /**
     * Uploads started and not yet answered; each callback lowers it, whether it succeeded or not.
     */
    int sending;

    public ShowPostAttachMentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAttachConfigJo(JSONObject attachConfigJo) {
        this.attachConfigJo = attachConfigJo;
    }

    public void showOnSecondEdit(JSONArray array) {
        for (int i = 0; i < array.size(); i++) {
            add(array.getJSONObject(i));
        }
        changed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode and resultCode are not read, so 4160 and 4161 are handled alike and chosen
        // is taken as the whole new list.
        JSONArray chosen = JSON.parseArray(intent.getStringExtra("result"));
        // The loop walks a copy from toArray, so removing from attachs does not disturb it.
        for (Object attach : attachs.toArray()) {
            // For example, with attachs [A(path p1), B(aid 7)] and chosen [B, C(path p2)], A is
            // removed and C is added.
            if (find(chosen, key((JSONObject) attach)) == null) {
                attachs.remove(attach);
                removeView(findViewWithTag(attach));
            }
        }
        for (int i = 0; i < chosen.size(); i++) {
            // A picked file keeps its path key after the upload adds aid, so it still matches
            // itself and is not uploaded again.
            if (find(attachs, key(chosen.getJSONObject(i))) == null) {
                add(chosen.getJSONObject(i));
            }
        }
        changed();
    }

    static String key(JSONObject attach) {
        // path takes precedence over aid, so local files and server entries are told apart by
        // their key.
        return attach.containsKey("path") ? attach.getString("path") : attach.getString("aid");
    }

    /**
     * Returns the first entry with an equal key, or null when none matches.
     */
    static JSONObject find(JSONArray array, String key) {
        for (int i = 0; i < array.size(); i++) {
            if (key.equals(key(array.getJSONObject(i)))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    void add(JSONObject attach) {
        attachs.add(attach);
        LinearLayout row = new LinearLayout(getContext());
        row.setTag(attach);
        // The padding is 12 raw pixels, not dp.
        row.setPadding(0, 12, 0, 12);
        TextView name = new TextView(getContext());
        // The size is shown in a short readable form, and a missing size reads as 0.
        name.setText(attach.getString("name") + "  " + Formatter.formatShortFileSize(getContext(), attach.getLongValue("size")));
        row.addView(name, new LayoutParams(0, -2, 1));
        TextView delete = new TextView(getContext());
        delete.setText("删除");
        // Deleting does not cancel an upload in flight; when it answers, sending still drops.
        delete.setOnClickListener(v -> {
            attachs.remove(attach);
            removeView(row);
            changed();
        });
        row.addView(delete);
        // Tapping a row reopens the picker with the current list and config under request code
        // 4161.
        row.setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(new Intent(getContext(), FileOperationActivity.class)
                .putExtra("attachConfigJo", attachConfigJo == null ? null : attachConfigJo.toJSONString())
                .putExtra("result", getAttachmentResult().toJSONString()), 4161));
        addView(row);
        upload(attach);
    }

    void upload(JSONObject attach) {
        // Server entries and files already uploaded carry aid, so they are not sent again.
        if (attach.containsKey("aid")) {
            return;
        }
        sending++;
        FileUploaderUtil.getFileUploader("", null).upload(API.Upload.attach, new File(attach.getString("path")), attach.getString("name"), data -> {
            sending--;
            // When data is null the entry stays without aid, and a later isUploadOk call sends it
            // again.
            if (data != null) {
                attach.put("aid", data.getString("aid"));
                attach.put("url", data.getString("url"));
            }
        });
    }

    /** Greys the editor's tools that attachments exclude while there are any. */
    void changed() {
        if (getContext() instanceof ShowPost2Activity) {
            ((ShowPost2Activity) getContext()).setUnexitTool(hasAttachement(), ShowPost2Activity.TYPE_ATTACHMENT_UNEXIT_COLUMN);
        }
    }

    public boolean hasAttachement() {
        return !attachs.isEmpty();
    }

    public boolean isUploadOk() {
        // For example, with one upload in flight, sending is 1, so nothing is retried and the
        // result is false. Once that upload fails, sending is 0, the loop re-sends it, and the
        // result is still false because it lacks aid.
        boolean idle = sending == 0, ok = idle;
        for (int i = 0; i < attachs.size(); i++) {
            if (idle) {
                upload(attachs.getJSONObject(i));
            }
            // The result is true only if every entry has an aid.
            ok &= attachs.getJSONObject(i).containsKey("aid");
        }
        return ok;
    }

    /** {@code attach_infos} of publishing: aid, url, name, size each. */
    public JSONArray getPostAttachArray() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < attachs.size(); i++) {
            JSONObject info = new JSONObject();
            for (String key : new String[]{"aid", "url", "name", "size"}) {
                // A key missing from an entry is put as null.
                info.put(key, attachs.getJSONObject(i).get(key));
            }
            array.add(info);
        }
        return array;
    }

    /** The current attachments, {@code result} of {@link FileOperationActivity}. */
    public JSONArray getAttachmentResult() {
        return attachs;
    }
}
