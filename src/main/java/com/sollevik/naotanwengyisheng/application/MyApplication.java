/*
 * At process start, puts a "咨询" button in an overlay window at the right edge; a tap opens
 * WebViewActivity titled 在线咨询. A self-reposting runnable keeps the button bobbing by toggling its
 * y offset every second. The window manager, layout params, button, handler and runnable are
 * public statics shared across the app.
 */
package com.sollevik.naotanwengyisheng.application;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.sollevik.naotanwengyisheng.activity.WebViewActivity;

public class MyApplication extends Application {
    public static WindowManager wm;
    public static WindowManager.LayoutParams wmParams;
    public static Button floatButton;//悬浮的咨询按钮
    public static Handler handler;
    public static Runnable runnable;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY needs API 26 and the draw-over-other-apps permission.
        // FLAG_NOT_FOCUSABLE leaves key input to the windows below.
        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        wmParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        floatButton = new Button(this);
        floatButton.setText("咨询");
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.this, WebViewActivity.class);
                intent.putExtra("KEY", "在线咨询");
                // Starting an activity from the Application context, not from an activity,
                // requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        runnable = new Runnable() {
            @Override
            public void run() {
                // Alternates between 0 and 20 px, one step per run: 0, 20, 0, 20.
                wmParams.y = wmParams.y == 0 ? 20 : 0;
                wm.updateViewLayout(floatButton, wmParams);
                // Reposts itself, so it keeps running once a second until it is removed from
                // handler.
                handler.postDelayed(this, 1000);
            }
        };
        wm.addView(floatButton, wmParams);
        handler.post(runnable);
    }

    /**
     * Returns false when there is no active network or the active one is not yet connected.
     */
    public boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
