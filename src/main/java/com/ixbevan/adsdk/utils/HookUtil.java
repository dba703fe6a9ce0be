package com.ixbevan.adsdk.utils;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and wraps a view's click listener by reflection.
 */
public class HookUtil {

    public static View.OnClickListener getOnClickListenerByView(View view) throws Exception {
        Method method = View.class.getDeclaredMethod("getListenerInfo");
        method.setAccessible(true);
        Object listenerInfo = method.invoke(view);
        Field field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
        field.setAccessible(true);
        return (View.OnClickListener) field.get(listenerInfo);
    }

    /**
     * Replaces the view's click listener with one that calls onHook() first, then the original.
     */
    public void hookOnClickListener(View view, final HookCallBack callBack) throws Exception {
        final View.OnClickListener original = getOnClickListenerByView(view);
        view.setOnClickListener(v -> {
            callBack.onHook();
            if (original != null)
                original.onClick(v);
        });
    }

    public interface HookCallBack {
        void onHook();
    }
}
