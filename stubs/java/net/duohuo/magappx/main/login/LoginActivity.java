package net.duohuo.magappx.main.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.main.login.model.UserPreference;

/**
 * Stand-in for the app's sign-in service (not the real one): a plain screen that signs in with phone and
 * password against the stand-in server, fills {@link UserPreference} and fires the "login" event.
 */
public class LoginActivity extends Activity {

    EditText phoneV;

    EditText passwordV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        phoneV = new EditText(this);
        phoneV.setHint("手机号");
        passwordV = new EditText(this);
        passwordV.setHint("密码");
        passwordV.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login());
        layout.addView(phoneV);
        layout.addView(passwordV);
        layout.addView(login);
        setContentView(layout);
    }

    void login() {
        Net.url(API.User.login).param("phone", phoneV.getText().toString()).param("password", passwordV.getText().toString())
                .post(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        if (!result.success()) {
                            return;
                        }
                        UserPreference user = Ioc.get(UserPreference.class);
                        user.token = SafeJsonUtil.getString(result.getData(), "token");
                        user.userId = SafeJsonUtil.getInteger(result.getData(), "user_id");
                        user.name = SafeJsonUtil.getString(result.getData(), "name");
                        user.head = SafeJsonUtil.getString(result.getData(), "head");
                        user.commit();
                        setResult(RESULT_OK);
                        finish();
                        Ioc.get(EventBus.class).fireEvent("login");
                    }
                });
    }
}
