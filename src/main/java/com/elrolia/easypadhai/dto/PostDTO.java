/*
 * Carries one post between the network, the database and the post screens, travelling between
 * screens as a Serializable extra. Bookmark and read states are kept as int flags rather than
 * booleans.
 */
package com.elrolia.easypadhai.dto;

import java.io.Serializable;

/**
 * One post: Gson fills it from the posts service's JSON by field name, the database code from
 * the POST table.
 */
public class PostDTO implements Serializable {

    /**
     * The field names are the JSON keys themselves, such as ID and post_title, so renaming one
     * leaves it at its default after parsing.
     */
    private int ID;
    private String post_title;
    private String post_author;
    /**
     * The date stays the string the service sent; nothing here parses it.
     */
    private String post_date_gmt;
    private String post_content;
    private String ping_status;
    private int comment_count;
    private int bookmark_status;
    /**
     * PostScreensTest reads read_status back as 1 once a post's row has been tapped.
     */
    private int read_status;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_author() {
        return post_author;
    }

    public void setPost_author(String post_author) {
        this.post_author = post_author;
    }

    public String getPost_date_gmt() {
        return post_date_gmt;
    }

    public void setPost_date_gmt(String post_date_gmt) {
        this.post_date_gmt = post_date_gmt;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getPing_status() {
        return ping_status;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getBookmark_status() {
        return bookmark_status;
    }

    public void setBookmark_status(int bookmark_status) {
        this.bookmark_status = bookmark_status;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }
}
