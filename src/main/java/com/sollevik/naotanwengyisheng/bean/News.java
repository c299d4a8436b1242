/*
 * One news item's id, title, description and source, with getters only. Gson-parsed JSON must use
 * these field names, underscores included.
 */
package com.sollevik.naotanwengyisheng.bean;

public class News {
    private String _ID, _Title, _Description, _Source;

    public String get_ID() {
        return _ID;
    }

    public String get_Title() {
        return _Title;
    }

    public String get_Description() {
        return _Description;
    }

    public String get_Source() {
        return _Source;
    }
}
