/*
 * Read-only holder of one content string; it has no setter.
 */
package com.sollevik.naotanwengyisheng.bean;

public class JobItem {
    private String content;

    public String getContent() {
        return content;
    }
}
