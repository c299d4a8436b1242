/*
 * Starts StubServer at BASE and launches HomeActivity with an empty intent. It then prints the
 * text of every TextView in the window's view tree and stops the server.
 */
package com.sollevik.naotanwengyisheng.activity;

import static com.sollevik.naotanwengyisheng.app.constans.HttpConstants.BASE;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The app's start: the server stand-in, then HomeActivity; prints the texts it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer.start(BASE);
        print(AppTest.start(HomeActivity.class, new Intent()).getWindow().getDecorView());
        StubServer.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        // Walks depth first, so a parent's text prints before its children's, in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
