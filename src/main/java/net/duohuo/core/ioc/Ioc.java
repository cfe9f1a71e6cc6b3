package net.duohuo.core.ioc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The services of the app by their type. The Application binds each one at start; a type that was not
 * bound is made on first use, by its (Context) or its empty constructor, and kept.
 */
public class Ioc {

    private static Application application;

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private static final Map<Class<?>, Object> beans = new HashMap<>();

    public static void initApplication(Application app) {
        application = app;
        beans.clear();
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static <T> void bind(Class<T> type, T bean) {
        beans.put(type, bean);
    }

    public static <T> T get(Context context, Class<T> type) {
        return get(type);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object bean = beans.get(type);
        if (bean == null) {
            try {
                try {
                    bean = type.getConstructor(Context.class).newInstance(application);
                } catch (NoSuchMethodException e) {
                    bean = type.getConstructor().newInstance();
                }
            } catch (Exception e) {
                throw new IllegalStateException("No " + type.getName() + " bound in Ioc", e);
            }
            beans.put(type, bean);
        }
        return (T) bean;
    }

    /**
     * The activity in front, kept by the Application's lifecycle callbacks; null when none is resumed.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
