package net.duohuo.magappx.common.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.main.login.UserApi;

/**
 * Typing "@" opens the user's fans to mention one (result {@link IntentUtils#code_select_name});
 * the "@" stays until the result replaces it. Signed out, the sign-in screen opens instead.
 */
public class EditInputFilter implements InputFilter {

    final Context context;

    final String userId;

    public EditInputFilter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if ("@".contentEquals(source.subSequence(start, end))) {
            if (UserApi.checkLogin()) {
                UrlSchemeProxy.atFans(context).user_id(userId).goForResult(IntentUtils.code_select_name);
            } else {
                UrlSchemeProxy.login(context).go();
            }
        }
        return null;
    }
}
