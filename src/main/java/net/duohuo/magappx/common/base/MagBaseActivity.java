/*
 * Ties a screen's lifecycle together. onCreate finds and applies the generated proxy,
 * setContentView builds the Navigator from the window and binds views, title changes are forwarded
 * to the bar, and onDestroy drops pending delayed work and releases the proxy's events. A subclass
 * must call setContentView with a layout id before getNavigator returns a bar; before that it
 * returns null.
 */
package net.duohuo.magappx.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import net.duohuo.core.IProxy;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;

/**
 * Base of the app's screens: runs the class's {@code $$Proxy} on create (services and extras are set
 * right after {@code super.onCreate}), binds ButterKnife on {@code setContentView}, and drives the
 * navigator bar that the layout includes ({@code @layout/navibar}).
 */
public class MagBaseActivity extends FragmentActivity {

    /**
     * Null when the class has no generated proxy.
     */
    IProxy<Object> proxy;

    Navigator navigator;

    boolean swipeBackEnable = true;

    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The proxy class name is the screen's own class name plus $$Proxy, and that class
            // needs a public no-argument constructor.
            proxy = (IProxy<Object>) Class.forName(getClass().getName() + "$$Proxy").newInstance();
        } catch (ClassNotFoundException e) {
            // A screen without a proxy class is allowed; any other failure to build one stops the
            // screen with an IllegalStateException.
            proxy = null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (proxy != null) {
            proxy.inject(this, this);
            // injectEvent here is matched by unInjectEvent in onDestroy.
            proxy.injectEvent(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Built from the decor view after inflation so the bar's views exist; a title set before
        // this call is copied in on the next line.
        navigator = new Navigator(getWindow().getDecorView());
        navigator.setTitle(getTitle());
        ButterKnife.bind(this);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A setTitle call made before setContentView reaches here with no navigator yet; that
        // title is picked up later by setContentView.
        if (navigator != null) {
            navigator.setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending postDelay runnable so none runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (proxy != null) {
            proxy.unInjectEvent(this);
        }
        super.onDestroy();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        Ioc.get(IDialog.class).showProgressDialog(this, "加载中...");
    }

    public void hideProgress() {
        Ioc.get(IDialog.class).hideProgressDialog();
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Whether the screen may be closed by a swipe from its edge.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * The bar at the top of a screen: back, title, and one action (an icon or a text).
     */
    public class Navigator {

        final TextView titleV;

        final ImageView actionV;

        final TextView actionTextV;

        Navigator(View root) {
            titleV = root.findViewById(R.id.navi_title);
            actionV = root.findViewById(R.id.navi_action);
            actionTextV = root.findViewById(R.id.navi_action_text);
            View back = root.findViewById(R.id.navi_back);
            // Layouts without a back view are allowed; pressing the back view acts like the system
            // back key.
            if (back != null) {
                back.setOnClickListener(v -> onBackPressed());
            }
        }

        public void setTitle(CharSequence title) {
            if (titleV != null) {
                titleV.setText(title);
            }
        }

        public void setAction(int icon, View.OnClickListener listener) {
            // Unlike setTitle, the action views are not null-checked, so the layout must contain
            // them.
            actionV.setImageResource(icon);
            actionV.setVisibility(View.VISIBLE);
            actionV.setOnClickListener(listener);
        }

        public void setActionText(String text, View.OnClickListener listener) {
            actionTextV.setText(text);
            actionTextV.setVisibility(View.VISIBLE);
            actionTextV.setOnClickListener(listener);
        }
    }
}
