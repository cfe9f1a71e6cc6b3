/*
 * Edits a vote in one screen. onCreate fills the title, option rows, deadline and anonymity from
 * the voteJoS JSON, then the 完成 action collects them back into JSON and returns it. The deadline
 * is kept in expire as Unix seconds, or -1 for none, and showExpire renders it after every change.
 */
package net.duohuo.magappx.circle.vote;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;

import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Creates (or, with extra voteJoS, changes) a vote: title, two options or more, a deadline (tapping it
 * steps through none, 1, 7 and 30 days) and anonymity; returned as VOTE_CREAT_CONENT.
 */
public class CreateVoteActivity extends MagBaseActivity {

    /**
     * Deadline choices in days; the index days walks through them in a loop, and 0 stands for no
     * deadline.
     */
    static final int[] DAYS = {0, 1, 7, 30};

    LinearLayout optionsV;

    TextView expireV;

    String expire;

    int days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vote);
        setTitle("发起投票");
        EditText titleV = findViewById(R.id.vote_title);
        CheckBox anonymousV = findViewById(R.id.anonymous);
        optionsV = findViewById(R.id.options);
        expireV = findViewById(R.id.expire);
        JSONObject vote = SafeJsonUtil.parseJSONObject(getIntent().getStringExtra("voteJoS"));
        titleV.setText(SafeJsonUtil.getString(vote, "title"));
        JSONArray options = SafeJsonUtil.getJSONArray(vote, "options");
        // At least two rows are shown even when the vote has fewer options; the extra rows start
        // empty.
        for (int i = 0; i < Math.max(2, options.size()); i++) {
            addOption(i < options.size() ? options.getString(i) : "");
        }
        // A new vote starts with no deadline. days stays 0 even when an existing deadline is
        // loaded, so the first tap sets one day from now.
        expire = vote == null ? "-1" : SafeJsonUtil.getString(vote, "expire_time");
        anonymousV.setChecked("1".equals(SafeJsonUtil.getString(vote, "is_anonymous")));
        showExpire();
        findViewById(R.id.add_option).setOnClickListener(v -> addOption(""));
        expireV.setOnClickListener(v -> {
            days = (days + 1) % DAYS.length;
            // Counted from the moment of the tap: at T seconds, choosing 7 days gives T + 604800.
            expire = DAYS[days] == 0 ? "-1" : String.valueOf(System.currentTimeMillis() / 1000 + DAYS[days] * 86400L);
            showExpire();
        });
        getNavigator().setActionText("完成", v -> {
            JSONArray chosen = new JSONArray();
            // Blank rows are skipped, so the two-option check counts only filled rows.
            for (int i = 0; i < optionsV.getChildCount(); i++) {
                String option = ((EditText) optionsV.getChildAt(i)).getText().toString().trim();
                if (!option.isEmpty()) {
                    chosen.add(option);
                }
            }
            String title = titleV.getText().toString().trim();
            if (title.isEmpty() || chosen.size() < 2) {
                showToast(title.isEmpty() ? "请输入投票标题" : "请至少填写两个选项");
                return;
            }
            JSONObject result = new JSONObject().fluentPut("title", title).fluentPut("options", chosen).fluentPut("expire_time", expire)
                    .fluentPut("is_anonymous", anonymousV.isChecked() ? "1" : "0");
            setResult(RESULT_OK, new Intent().putExtra("VOTE_CREAT_CONENT", result.toJSONString()));
            finish();
        });
    }

    void addOption(String text) {
        EditText optionV = new EditText(this);
        // Numbered from the row count before adding, so the first row reads 选项1.
        optionV.setHint("选项" + (optionsV.getChildCount() + 1));
        optionV.setText(text);
        optionsV.addView(optionV);
    }

    void showExpire() {
        // expire holds seconds, while the formatter needs milliseconds.
        expireV.setText("截止时间：" + ("-1".equals(expire) ? "不限" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.parseLong(expire) * 1000)));
    }
}
