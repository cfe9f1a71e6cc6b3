package net.duohuo.magappx.circle.show.postpanle;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;

/**
 * A panel of the post editor's bottom sheet (layout post_panel): a title, a text box, a list and the
 * buttons pick, cancel and confirm; each panel shows the parts it uses.
 */
abstract class PostPanel extends LinearLayout {

    final EditText inputV;

    final ListView listV;

    final TextView pickV, cancelV, confirmV;

    PostPanel(Context context, String title, String hint) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.post_panel, this);
        ((TextView) findViewById(R.id.title)).setText(title);
        inputV = findViewById(R.id.input);
        inputV.setHint(hint);
        listV = findViewById(R.id.listview);
        pickV = findViewById(R.id.pick);
        cancelV = findViewById(R.id.cancel);
        confirmV = findViewById(R.id.confirm);
    }

    /** The web address typed in the box, or null (with a toast) when it is none. */
    String webAddress() {
        String address = inputV.getText().toString().trim();
        if (address.matches("(?i)https?://\\S+")) {
            return address;
        }
        Ioc.get(IDialog.class).showToastShort(getContext(), "请输入正确的网页地址");
        return null;
    }
}
