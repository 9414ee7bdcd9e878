/*
 * Keeps one static list of IApplication callbacks and fans each app-wide event out to them. init
 * loads three classes by name, registers those that instantiate and implement IApplication, then
 * sorts the list by descending getOrder. The other static methods walk the list in that order and
 * call one IApplication method on each callback. Callbacks added after init are appended unsorted.
 */
package com.lanronia.lifecycle.api;

import com.solritor.base2app.IApplication;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ApplicationLifecycleManager {

    /**
     * Shared mutable list; getApplicationList returns this same object, so changes callers make
     * affect later dispatch.
     */
    public static List<IApplication> callbacks = new ArrayList<>();

    public static void registerApplicationLifecycleCallbacks(IApplication application) {
        callbacks.add(application);
    }

    /**
     * Null or empty names are ignored; a missing class, a missing public no-arg constructor or a
     * throwing constructor is printed and swallowed, and an object that is not an IApplication is
     * dropped silently.
     */
    public static void registerApplicationLifecycleCallbacks(String clz) {
        if (null == clz || clz.isEmpty()) {
            return;
        }
        try {
            Class<?> aClass = Class.forName(clz);
            Object o = aClass.getConstructor().newInstance();
            if (o instanceof IApplication) {
                registerApplicationLifecycleCallbacks((IApplication)o);
            }
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void app2Background() {
        if (callbacks.isEmpty()) {
            return;
        }
        for (IApplication callback : callbacks) {
            callback.onDestroy();
        }
    }

    public static void app2Foreground() {
        if (callbacks.isEmpty()) {
            return;
        }
        for (IApplication callback : callbacks) {
            callback.onPause();
        }
    }

    public static void close() {
        if (callbacks.isEmpty()) {
            return;
        }
        for (IApplication callback : callbacks) {
            callback.close();
        }
    }

    public static void create() {
        if (callbacks.isEmpty()) {
            return;
        }
        for (IApplication callback : callbacks) {
            callback.init();
        }
    }


    public static List<IApplication> getApplicationList() {
        return callbacks;
    }

    public static void init() {
        registerApplicationLifecycleCallbacks(
                "com.lanronia.lifecycle.apt.proxy.AppLife$$LoginApplicationImpl$$biz_user");
        registerApplicationLifecycleCallbacks(
                "com.lanronia.lifecycle.apt.proxy.AppLife$$HomeApplicationImpl$$biz_home");
        registerApplicationLifecycleCallbacks(
                "com.lanronia.lifecycle.apt.proxy.AppLife$$PersonalApplicationImpl$$biz_personal");
        // Example: Home reports 100000 while Login and Personal report -1, so Home runs first;
        // List.sort is stable, so Login stays ahead of Personal as registered.
        callbacks.sort(new ApplicationLifecycleComparator());
    }

    public static void onDevicesList() {
        if (callbacks.isEmpty()) {
            return;
        }
        for (IApplication callback : callbacks) {
            callback.onResume();
        }
    }

    public static void onLogout() {
        if (callbacks.isEmpty()) {
            return;
        }
        for (IApplication callback : callbacks) {
            callback.onStart();
        }
    }

    public static class ApplicationLifecycleComparator implements Comparator<IApplication> {
        private ApplicationLifecycleComparator() {
        }

        @Override
        public int compare(IApplication o1, IApplication o2) {
            int priority1 = o1.getOrder();
            int priority2 = o2.getOrder();
            // Subtracting o1 from o2 gives descending order: compare(Login, Home) is 100000 - (-1)
            // = 100001, which is positive, so Login sorts after Home.
            return priority2 - priority1;
        }
    }
}
