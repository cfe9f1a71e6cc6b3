/*
 * A row with one equal-width button per built-in face plus a delete button, editing whichever
 * EditText was bound. A face tap replaces the current selection with the bracketed name, already
 * spanned as its picture. Delete removes the whole bracketed token ending at the cursor, or else
 * one character. bindContentView must come before any tap, since the listeners read the field each
 * time.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;

/**
 * The face panel of an input: a tap on a face writes {@code [name]} (shown as the face) at the cursor,
 * the delete key removes the face or character before the cursor. Hidden until {@link #show()}.
 */
public class FaceLayout extends LinearLayout {

    /**
     * Anchored with $, so it matches only a bracketed token ending exactly at the cursor, and any
     * bracketed text counts, not just known faces: for "hi[微笑]" with the cursor at 6, the match
     * starts at 2.
     */
    static final Pattern LAST_FACE = Pattern.compile("\\[[^\\[\\]]+\\]$");

    EditText contentView;

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        int padding = IUtil.dip2px(context, 8);
        for (String name : TextFaceUtil.faceNames) {
            ImageView face = new ImageView(context);
            face.setImageResource(TextFaceUtil.getFaceIcon(name));
            face.setPadding(padding, padding, padding, padding);
            face.setContentDescription(name);
            face.setOnClickListener(v -> {
                Editable text = contentView.getText();
                // Selection ends are -1 when there is no cursor, so both are clamped to keep
                // replace in range; a selected range is overwritten.
                int start = Math.max(0, contentView.getSelectionStart());
                text.replace(start, Math.max(start, contentView.getSelectionEnd()), TextFaceUtil.chatParseFaceLink("[" + name + "]"));
            });
            addView(face, new LayoutParams(0, IUtil.dip2px(context, 44), 1));
        }
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(v -> {
            int end = contentView.getSelectionStart();
            if (end > 0) {
                Matcher face = LAST_FACE.matcher(contentView.getText().subSequence(0, end));
                // Deletes from the token's start, or from end - 1 for a plain character; at
                // position 0 nothing is removed.
                contentView.getText().delete(face.find() ? face.start() : end - 1, end);
            }
        });
        addView(delete, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void bindContentView(EditText contentView) {
        this.contentView = contentView;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }
}
