package com.sollevik.naotanwengyisheng.bean;

/**
 * A page by title: content is the address to load.
 */
public class JobItem {
    private String content;

    public String getContent() {
        return content;
    }
}
