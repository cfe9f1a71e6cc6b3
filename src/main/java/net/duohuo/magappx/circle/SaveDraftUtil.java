package net.duohuo.magappx.circle;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.circle.model.DraftBean;

/**
 * An editor's draft, one {@link DraftBean} row in {@link DhDB}; while the editor is resumed the callback
 * runs every {@link #PERIOD} ms (to save).
 */
public class SaveDraftUtil implements LifecycleEventObserver {

    public interface TimeEndCallback {
        void onEnd();
    }

    public static final long PERIOD = 30000;

    long draftId;

    final boolean isFromDraftBox;

    final TimeEndCallback callback;

    final Handler handler = new Handler(Looper.getMainLooper());

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            callback.onEnd();
            handler.postDelayed(this, PERIOD);
        }
    };

    /** Continues the draft of draftMessageid (or drafid) when one is given (above 0). */
    public SaveDraftUtil(long drafid, long draftMessageid, boolean isFromDraftBox, TimeEndCallback callback) {
        this.draftId = draftMessageid > 0 ? draftMessageid : drafid;
        this.isFromDraftBox = isFromDraftBox;
        this.callback = callback;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        handler.removeCallbacks(tick);
        if (event == Lifecycle.Event.ON_RESUME) {
            handler.postDelayed(tick, PERIOD);
        }
    }

    /** Saves the post into this editor's draft (a new row the first time); returns its id. */
    public long saveDraft(PostHelper.ForumType type, JSONObject predata, String circleId, String fid, String title) {
        DhDB db = Ioc.get(DhDB.class);
        DraftBean draft = draftId > 0 ? db.queryFrist(DraftBean.class, "id = ?", draftId) : null;
        boolean isNew = draft == null;
        if (isNew) {
            draft = new DraftBean();
        }
        draft.type = type.name();
        draft.predata = predata.toJSONString();
        draft.circle_id = circleId;
        draft.fid = fid;
        draft.title = title;
        draft.update_time = System.currentTimeMillis();
        if (isNew) {
            db.save(draft);
        } else {
            db.update(draft);
        }
        return draftId = draft.id;
    }

    public long getDraftMessageId() {
        return draftId;
    }

    /** The post went out: its draft is deleted. */
    public void postSuccess() {
        handler.removeCallbacks(tick);
        delete();
    }

    /** Exit choice -1 ("直接退出") drops the draft, unless it was opened from the draft box; others save (by the caller). */
    public void exitTip(int which) {
        handler.removeCallbacks(tick);
        if (which == -1 && !isFromDraftBox) {
            delete();
        }
    }

    void delete() {
        if (draftId > 0) {
            DraftBean draft = new DraftBean();
            draft.id = draftId;
            Ioc.get(DhDB.class).delete(draft);
            draftId = -1;
        }
    }
}
