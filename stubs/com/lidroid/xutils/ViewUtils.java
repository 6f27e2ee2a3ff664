// Replacement for xUtils 2 (com.lidroid.xutils): sets @ViewInject view fields and @ResInject string
// fields, and binds @OnClick methods (private ones too), on the target's class and its own superclasses.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    // Views are looked up in view; the fields and methods belong to handler.
    public static void inject(final Object handler, View view) {
        try {
            for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                    && !c.getName().startsWith("java."); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                    ResInject resInject = field.getAnnotation(ResInject.class);
                    if (viewInject != null) {
                        View found = view.findViewById(viewInject.value());
                        if (found != null) {
                            field.setAccessible(true);
                            field.set(handler, found);
                        }
                    } else if (resInject != null) {
                        field.setAccessible(true);
                        // xUtils reads the resource according to the annotation's type (color,
                        // dimension, drawable and others); this stub always loads a string, so
                        // only String fields get a correct value.
                        field.set(handler, view.getContext().getResources().getString(resInject.id()));
                    }
                }
                for (final Method method : c.getDeclaredMethods()) {
                    OnClick onClick = method.getAnnotation(OnClick.class);
                    if (onClick == null) {
                        continue;
                    }
                    method.setAccessible(true);
                    for (int id : onClick.value()) {
                        View found = view.findViewById(id);
                        if (found != null) {
                            found.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    invoke(method, handler, v);
                                }
                            });
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void invoke(Method method, Object handler, View v) {
        try {
            method.invoke(handler, v);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
