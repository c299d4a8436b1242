package com.sollevik.naotanwengyisheng.bean;

/**
 * The banner's config: about holds the image addresses, comma-separated; referUrl the page a tap
 * opens.
 */
public class configItem {
    private String about, referUrl;

    public String getAbout() {
        return about;
    }

    public String getReferUrl() {
        return referUrl;
    }
}
