/*
 * Mirrors a server reply: a result code, plus a resultvalue that may carry a news list, the banner
 * config and a job item. Gson leaves fields null when their keys are absent, so callers check
 * before use.
 */
package com.sollevik.naotanwengyisheng.bean;

import java.util.ArrayList;

public class ResponseData {
    private String resultcode;
    private Resultvalue resultvalue;

    public String getResultcode() {
        return resultcode;
    }

    public Resultvalue getResultvalue() {
        return resultvalue;
    }

    public static class Resultvalue {
        private ArrayList<News> news;
        private configItem configItem;
        private JobItem jobItem;

        public ArrayList<News> getNews() {
            return news;
        }

        public configItem getConfigItem() {
            return configItem;
        }

        public JobItem getJobItem() {
            return jobItem;
        }
    }
}
