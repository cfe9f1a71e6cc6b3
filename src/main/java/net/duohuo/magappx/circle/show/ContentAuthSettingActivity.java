/*
 * Edits a ContentAuthConfig with four checkboxes and returns it to the caller. onCreate copies the
 * given config, or a new all-zero one, into the boxes. The 完成 action writes the boxes back as 1 or
 * 0 and returns that object. A check on the original box is undone until the static agreement flag
 * is set. The agreement screen's RESULT_OK then comes back through onActivityResult, which checks
 * the box again.
 */
package net.duohuo.magappx.circle.show;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.show.model.ContentAuthConfig;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The post's permissions (extra and result content_auth_setting); declaring it original asks first for
 * agreement to the terms in {@link OriginalAgreementActivity}.
 */
public class ContentAuthSettingActivity extends MagBaseActivity {

    CheckBox originV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_auth_setting);
        setTitle("内容权限设置");
        ContentAuthConfig given = getIntent().getParcelableExtra("content_auth_setting");
        // A new config has every flag at 0, so all boxes start unchecked.
        ContentAuthConfig config = given == null ? new ContentAuthConfig() : given;
        // boxes and values share one order: copy, download, original, original pictures. The
        // action below writes back by the same indexes.
        CheckBox[] boxes = {findViewById(R.id.can_copy), findViewById(R.id.can_down), originV = findViewById(R.id.is_origin), findViewById(R.id.can_origin_pic)};
        int[] values = {config.getCanCopy(), config.getCanDown(), config.getIsOrigin(), config.getCanOriginPic()};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setChecked(values[i] == 1);
        }
        originV.setOnClickListener(v -> {
            // The click listener runs after the box has toggled, so isChecked is the new state.
            // Unchecking never needs agreement.
            if (originV.isChecked() && !OriginalAgreementActivity.isAgreeOriginal) {
                originV.setChecked(false);
                startActivityForResult(new Intent(this, OriginalAgreementActivity.class).putExtra("url", config.getOriginalLink()), 1);
            }
        });
        getNavigator().setActionText("完成", v -> {
            config.setCanCopy(boxes[0].isChecked() ? 1 : 0);
            config.setCanDown(boxes[1].isChecked() ? 1 : 0);
            config.setIsOrigin(boxes[2].isChecked() ? 1 : 0);
            config.setCanOriginPic(boxes[3].isChecked() ? 1 : 0);
            setResult(RESULT_OK, new Intent().putExtra("content_auth_setting", config));
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK checks the original box again.
        if (resultCode == RESULT_OK) {
            originV.setChecked(true);
        }
    }
}
