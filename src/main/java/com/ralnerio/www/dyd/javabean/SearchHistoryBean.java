package com.ralnerio.www.dyd.javabean;

/**
 * A search history entry. The search screens keep their history in files (FileUtils) and only
 * name this type for a list they never fill.
 */
public class SearchHistoryBean {

    public static class DataBean {
    }
}
