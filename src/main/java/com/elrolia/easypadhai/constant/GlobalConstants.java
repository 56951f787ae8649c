/*
 * Shared names and settings. It holds the SQLite file name and version used by
 * DataBaseClass.DatabaseHandler, the POST and BOOKMARK table and column names that
 * PostOperationDatabase uses to build queries and read cursors, preference file names, a fragment
 * tag and intent or bundle keys. The column strings must match the quoted names in Queries' CREATE
 * statements, because cursor columns are looked up by these exact strings.
 */
package com.elrolia.easypadhai.constant;

public class GlobalConstants {

    public static final String OBJECT = "object";
    public static final String MINID = "minid";
    public static final String MAXID = "max_id";

    public static final String FROM = "from";
    public static final String REFRESH = "refresh";

    /**
     * Raising this makes DatabaseHandler.onUpgrade drop both tables and recreate them, discarding
     * every stored post and bookmark.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "easy_padhai.db";

    public static final String POST_TABLE_NAME = "POST";
    public static final String BOOKMARK_TABLE_NAME = "BOOKMARK";

    public static final String POST_ID = "post_id";
    public static final String POST_TITLE = "post_title";
    public static final String POST_AUTHOR = "post_author";
    public static final String POST_CATEGORY = "post_category";
    public static final String POST_DATE = "post_date";
    public static final String POST_CONTENT = "post_content";
    public static final String POST_BOOKMARK_STATUS = "post_bookmark_status";
    public static final String POST_READ_STATUS = "post_read_status";
    public static final String POST_NUMBER_OF_COMMENT = "no_of_comment";
    public static final String SHOW_FIRST_SCREEN = "first_screen";

    public static final String BOOKMARK_ID = "bookmark_id";
    public static final String IS_BOOKMARKED = "bookmark";
    public static final String IS_DELETE = "delete";

    public static final String SHARED_PREFERENCES = "easy_padhai";
    public static final String MY_PREFS_NAME = "ep_pref";

    public static final String DESCRIPTION_FRAGMENT_TAG = "desc_fragment";

    public static final String BUNDLE = "bundle";

    /**
     * Not final: it starts empty and can be reassigned from anywhere, and all code in the process
     * shares the one value.
     */
    public static String POSSIBLE_EMAIL = "";

}
