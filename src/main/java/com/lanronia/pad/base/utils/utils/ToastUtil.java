/*
 * Shows one styled toast at a time through a lazily created singleton. Every show method ends in
 * showToast, which cancels any previous toast, builds a white-text TextView over a drawable
 * background, shows it, and asks a main-looper handler to cancel it after 2000 ms. The current
 * toast is shared between showToast, the handler and release.
 */
package com.lanronia.pad.base.utils.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.lanronia.pad.base.res.R;
import com.lanronia.pad.base.utils.BaseApplicationProxy;

public final class ToastUtil {

    public static final int MSG_DISMISS = 100;

    private ToastUtil() {

    }

    /**
     * Holder class whose static field is created when getInstance first touches it, giving one
     * instance without explicit locking.
     */
    public static class Builder {
        public static final ToastUtil instance = new ToastUtil();
    }

    public static ToastUtil getInstance() {
        return Builder.instance;
    }

    public Toast toast;

    /**
     * Bound to the main looper, so dismissal runs on the UI thread. On MSG_DISMISS it cancels and
     * forgets the current toast.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DISMISS) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = null;
            }
        }
    };

    public final int getVerticalOffset(int gravity) {
        // Only a gravity exactly equal to BOTTOM gets a 100 dp lift. Any other value, including a
        // combination such as BOTTOM with CENTER_HORIZONTAL, gets 0.
        return Gravity.BOTTOM == gravity ? ResUtil.INSTANCE.dpToPx(100.0F) : 0;
    }

    public void release() {
        // Drops pending dismissals and forgets the current toast without cancelling it.
        handler.removeCallbacksAndMessages(null);
        toast = null;
    }

    /**
     * 默认居下。
     */

    public void showResource(@StringRes int res) {
        showResourceAtGravity(res, Gravity.BOTTOM);
    }

    public void showResourceWithOptions(@StringRes int res, int duration, int gravity) {
        showToast(ResUtil.INSTANCE.getStringRes(res), duration, gravity);
    }

    public void showResourceAtGravity(@StringRes int res, int gravity) {
        showResourceWithOptions(res, Toast.LENGTH_LONG, gravity);
    }

    /**
     * 默认居下。
     */
    public void showText(CharSequence content) {
        showTextAtGravity(content, Gravity.BOTTOM);
    }

    public void showTextAtGravity(CharSequence content, int gravity) {
        showToast(content, Toast.LENGTH_LONG, gravity);
    }

    public void showToast(CharSequence content, int duration, int gravity) {
        try {
            if (content == null || TextUtils.isEmpty(content.toString())) {
                return;
            }
            // Nothing is shown when AppCommon reports no activities or reports enabled.
            if (!AppCommon.INSTANCE.hasActivities() || AppCommon.INSTANCE.isEnabled()) {
                return;
            }
            Toast toast2 = toast;
            if (toast2 != null) {
                toast2.cancel();
                // The pending dismissal belongs to the toast being cancelled, so it is removed
                // before a new one is scheduled.
                handler.removeMessages(MSG_DISMISS);
                toast = null;
            }

            Toast toast = Toast.makeText(BaseApplicationProxy.appContext, content, duration);
            TextView textView = new TextView(BaseApplicationProxy.appContext);
            textView.setBackground(ResUtil.INSTANCE.getDrawableOrNull(BaseApplicationProxy.appContext, R.drawable.component_toast_style_1));
            textView.setTextColor(ResUtil.INSTANCE.getColor(R.color.fontcolor_ffffff_100));
            textView.setText(content);
            int paddingVertical = ResUtil.INSTANCE.dpToPx(6.0F);
            int paddingHorizontal = ResUtil.INSTANCE.dpToPx(16.0F);
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            toast.setView(textView);

            toast.setGravity(gravity, 0, getVerticalOffset(gravity));
            toast.show();
            ToastUtil.this.toast = toast;
            handler.removeMessages(MSG_DISMISS);
            // Cancels the toast after 2000 ms, whatever duration was requested.
            handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

}
