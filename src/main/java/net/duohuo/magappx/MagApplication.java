/*
 * At process start, registers one shared instance of each app-wide service with Ioc before any
 * activity runs. It also keeps Ioc's current activity in step with the activity in the foreground.
 */
package net.duohuo.magappx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.dialog.DhDialog;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.service.file.FileUploader;
import net.duohuo.magappx.main.login.model.UserPreference;

/**
 * Sets up the services that the code takes from {@link Ioc}, and Fresco.
 */
public class MagApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // initApplication runs before the bindings, so every later caller of
        // Ioc.getApplicationContext(), such as FileUtil, finds the context set.
        Ioc.initApplication(this);
        Ioc.bind(IDialog.class, new DhDialog());
        // SiteConfig loads its stored values in its constructor, so the bound instance starts with
        // the saved settings rather than the defaults.
        Ioc.bind(SiteConfig.class, new SiteConfig(this));
        Ioc.bind(UserPreference.class, new UserPreference(this));
        Ioc.bind(DhDB.class, new DhDB(this));
        Ioc.bind(EventBus.class, new EventBus());
        Ioc.bind(FileUploader.class, new FileUploader());
        // Fresco must be initialized before any of its drawee views are inflated, which is why
        // this happens here, before the first activity.
        Fresco.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resumed activity becomes the current one, so code without a context of its
                // own can reach the foreground activity through Ioc.
                Ioc.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The identity check stops a late pause of one activity from clearing another
                // activity that has resumed since.
                if (Ioc.getCurrentActivity() == activity) {
                    Ioc.setCurrentActivity(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
