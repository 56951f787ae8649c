/*
 * Table definitions run by DatabaseHandler.onCreate; the quoted names must match GlobalConstants,
 * and post_id, as INTEGER PRIMARY KEY, serves as POST's ROWID.
 */
package com.elrolia.easypadhai.db;

public class Queries {

    public static final String CREATE_BOOKMARK_TABLE = "CREATE TABLE 'BOOKMARK'('bookmark_id' INTEGER PRIMARY KEY autoincrement, 'post_id' INTEGER)";
    public static final String CREATE_POST_TABLE = "CREATE TABLE 'POST'('post_id' INTEGER PRIMARY KEY , 'post_title' VARCHAR(255), 'post_author' VARCHAR(255), 'post_category' TEXT, 'post_date' TEXT, 'post_content' TEXT, 'post_bookmark_status' INTEGER DEFAULT 0, 'post_read_status' INTEGER DEFAULT 0, 'no_of_comment' INTEGER )";

}
