/*
 * Builds endpoint URLs by appending names to one base. Parameter sets are built in layers:
 * Get_Version adds the credentials, Get_SingJob adds title, and NewsList adds the paging fields.
 */
package com.sollevik.naotanwengyisheng.app.constans;

import com.loopj.android.http.RequestParams;

/**
 * The server's addresses and the parameters of its requests. The base address is the system
 * property "server", this machine by default.
 */
public class HttpConstants {
    /**
     * Read once at class load, so -Dserver or System.setProperty must come before first use. The
     * value needs a trailing slash because names are appended directly.
     */
    public static final String BASE = System.getProperty("server", "http://127.0.0.1:18080/");
    public static final String NewsList = BASE + "NewsList";
    public static final String Get_Config = BASE + "Get_Config";
    public static final String Get_SingJob = BASE + "Get_SingJob";

    public static RequestParams NewsList(String name, String pwd, String title, String pageNo, String pageSize) {
        RequestParams params = Get_SingJob(name, pwd, title);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return params;
    }

    public static RequestParams Get_Version(String name, String pwd) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("pwd", pwd);
        return params;
    }

    public static RequestParams Get_SingJob(String name, String pwd, String title) {
        RequestParams params = Get_Version(name, pwd);
        params.put("title", title);
        return params;
    }
}
