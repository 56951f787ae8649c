/*
 * Reads and writes posts and bookmarks in the local SQLite database through the mDb handle
 * inherited from DataBaseClass, so open must be called before any method here. Posts live in POST,
 * keyed by post_id, with bookmark and read flags that default to 0; bookmarks live in BOOKMARK as
 * bare post_id rows. Write methods catch every exception and report success as a boolean. Read
 * methods build PostDTO objects from cursor columns looked up by the GlobalConstants names and let
 * exceptions reach the caller.
 */
package com.elrolia.easypadhai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.elrolia.easypadhai.constant.GlobalConstants;
import com.elrolia.easypadhai.dto.PostDTO;

import java.util.ArrayList;

public class PostOperationDatabase extends DataBaseClass {

	public PostOperationDatabase(Context context) {

		super(context);

	}

	/**
	 * The boolean from mDb.isOpen is not returned, so the caller learns nothing from this call; it
	 * throws NullPointerException if open was never called.
	 */
	public void isOpen() {
		mDb.isOpen();
	}

	/**
	 * Inserts one POST row per DTO, with no enclosing transaction, so rows written before an
	 * exception stay in the table.
	 */
	public boolean insertPostInfo(ArrayList<PostDTO> postArray) {
		boolean l_flag_return = false;
		try {

			for (int i = 0; i < postArray.size(); i++) {

				ContentValues valuesInsert = new ContentValues();

				valuesInsert.put(GlobalConstants.POST_ID, postArray.get(i).getID());
                valuesInsert.put(GlobalConstants.POST_TITLE,postArray.get(i).getPost_title());
		        valuesInsert.put(GlobalConstants.POST_AUTHOR,postArray.get(i).getPost_author());
		        // The category column is filled from the DTO's ping status value.
		        valuesInsert.put(GlobalConstants.POST_CATEGORY,postArray.get(i).getPing_status());
                valuesInsert.put(GlobalConstants.POST_CONTENT,postArray.get(i).getPost_content());
		        valuesInsert.put(GlobalConstants.POST_DATE,postArray.get(i).getPost_date_gmt());
                // Bookmark and read status are not set, so new rows take the schema default of 0.
                valuesInsert.put(GlobalConstants.POST_NUMBER_OF_COMMENT,postArray.get(i).getComment_count());

				// SQLiteDatabase.insert reports a failure such as a duplicate post_id by returning
				// -1 rather than throwing. That row is skipped, the loop goes on, and the method
				// can still return true.
				mDb.insert(GlobalConstants.POST_TABLE_NAME, null,
						valuesInsert);

				Log.e("POperationDatabase", "insertPostInfo: Insert Successful ");

			}
			// Reached only after every element has been attempted, so true also results for an
			// empty list.
			l_flag_return = true;
		} catch (SQLiteException e) {
			Log.e("PostOperationDatabase",
					"insertPostInfo: SQLException Stack Trace: \r"
							+ Log.getStackTraceString(e));
			e.printStackTrace();
			l_flag_return = false;
		} catch (Exception e) {
			Log.e("PostOperationDatabase",
					"insertPostInfo: Exception Stack Trace: \r"
							+ Log.getStackTraceString(e));
			e.printStackTrace();
			l_flag_return = false;
		}
		return l_flag_return;

	}

    /**
     * An empty title returns every post ordered by post_id, highest first; any other title returns
     * only rows whose title matches it exactly. A null title throws NullPointerException at
     * equals.
     */
    public ArrayList<PostDTO> fetchListOfPostDetails(String post_title) {

        String l_post_query;
        String[] l_query_args = null;
        ArrayList<PostDTO> l_post_array = new ArrayList<PostDTO>();
        PostDTO mPostDTO;

        if (!post_title.equals("")) {
            // title is bound as an argument instead of being pasted into the SQL
            l_post_query = "Select * from " + GlobalConstants.POST_TABLE_NAME + " where "
                    + GlobalConstants.POST_TITLE + "=?";
            l_query_args = new String[]{post_title};
        } else {
            l_post_query = "Select * from " + GlobalConstants.POST_TABLE_NAME + " order by post_id desc";
        }

        Log.e("fetchListOfPostDetails", "fetchListOfPostDetails:  "
                + l_post_query);

        Cursor l_cursor_post = mDb.rawQuery(l_post_query, l_query_args);

        if (l_cursor_post != null) {
            l_cursor_post.moveToFirst();
        }

        // The second moveToFirst decides the loop: an empty result leaves it false, and the method
        // returns an empty list.
        if (l_cursor_post.moveToFirst()) {
            do {
                mPostDTO = new PostDTO();
                mPostDTO.setID(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_ID)));
                mPostDTO.setPost_title(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_TITLE)));
                mPostDTO.setPost_author(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_AUTHOR)));

                mPostDTO.setPost_date_gmt(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_DATE)));
                mPostDTO.setComment_count(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_NUMBER_OF_COMMENT)));
                mPostDTO.setPost_content(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_CONTENT)));
                // Unlike fetchListOfBookmarkedPostDetails, this copies the bookmark and read
                // flags, so the adapter can colour rows that have been read.
                mPostDTO.setBookmark_status(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_BOOKMARK_STATUS)));
                mPostDTO.setRead_status(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_READ_STATUS)));
                l_post_array.add(mPostDTO);

            } while (l_cursor_post.moveToNext());
        }
        l_cursor_post.close();

        return l_post_array;
    }

	/**
	 * Adds a BOOKMARK row holding only the post id, and bookmark_id is assigned automatically. The
	 * schema has no unique constraint on post_id, so repeated calls store repeated rows, and the
	 * POST bookmark flag is left unchanged.
	 */
	public boolean insertBookmarkInfo(PostDTO post) {
		boolean l_flag_return = false;

		try {

			ContentValues valuesInsert = new ContentValues();

            valuesInsert.put(GlobalConstants.POST_ID, post.getID());

			mDb.insert(GlobalConstants.BOOKMARK_TABLE_NAME, null,
					valuesInsert);

			l_flag_return = true;
			Log.e("POperationDatabase", "insertbookmarkInfo: Insert Successful ");

		} catch (SQLiteException e) {
			Log.e("PostOperationDatabase",
					"insertbookmarkInfo: SQLException Stack Trace: \r"
							+ Log.getStackTraceString(e));
			e.printStackTrace();
			l_flag_return = false;
		} catch (Exception e) {
			Log.e("PostOperationDatabase",
					"insertbookmarkInfo: Exception Stack Trace: \r"
							+ Log.getStackTraceString(e));
			e.printStackTrace();
			l_flag_return = false;
		}
		return l_flag_return;

	}

	public boolean updateBookmarkInfo(PostDTO post, int is_bookmarked) {

		boolean l_flag_return = false;
		String post_query;

		// Only 0 clears the flag; any other value, for example 2 or -1, sets it to 1. If no post
		// has this id, the UPDATE changes nothing and the method still returns true.
		if (is_bookmarked == 0) {
			post_query = "UPDATE " + GlobalConstants.POST_TABLE_NAME + " SET " + GlobalConstants.POST_BOOKMARK_STATUS + "=0 WHERE " + GlobalConstants.POST_ID + " = " + post.getID();
		} else {
			post_query = "UPDATE " + GlobalConstants.POST_TABLE_NAME + " SET " + GlobalConstants.POST_BOOKMARK_STATUS + "=1 WHERE " + GlobalConstants.POST_ID + " = " + post.getID();
		}

		try {

			mDb.execSQL(post_query);

			l_flag_return = true;
			Log.e("OperationDatabase", "updateProCodeIsRecalled: Updated Successful " + post_query);
		} catch (SQLiteException e) {
			Log.e("OperationDatabase",
					"updateProCodeIsRecalled: SQLException Stack Trace: \r"
							+ Log.getStackTraceString(e));
			e.printStackTrace();
			l_flag_return = false;
		} catch (Exception e) {
			Log.e("OperationDatabase",
					"updateProCodeIsRecalled: Exception Stack Trace: \r"
							+ Log.getStackTraceString(e));
			e.printStackTrace();
			l_flag_return = false;
		}
		return l_flag_return;
	}

    public boolean updateReadStatus(PostDTO post) {

        boolean l_flag_return = false;
        String post_query;


        // Read status only ever moves to 1 here, and no method in this class sets it back to 0.
        post_query = "UPDATE " + GlobalConstants.POST_TABLE_NAME + " SET " + GlobalConstants.POST_READ_STATUS + "=1 WHERE " + GlobalConstants.POST_ID + " = " + post.getID();


        try {

            mDb.execSQL(post_query);

            l_flag_return = true;
            Log.e("OperationDatabase", "updateProCodeIsRecalled: Updated Successful " + post_query);
        } catch (SQLiteException e) {
            Log.e("OperationDatabase",
                    "updateProCodeIsRecalled: SQLException Stack Trace: \r"
                            + Log.getStackTraceString(e));
            e.printStackTrace();
            l_flag_return = false;
        } catch (Exception e) {
            Log.e("OperationDatabase",
                    "updateProCodeIsRecalled: Exception Stack Trace: \r"
                            + Log.getStackTraceString(e));
            e.printStackTrace();
            l_flag_return = false;
        }
        return l_flag_return;
    }

	public boolean deleteBookmarkInfo(PostDTO post) {
		boolean l_flag_return = false;

		try {

			// Removes every BOOKMARK row for this post, including repeats, and leaves the post's
			// bookmark flag in POST as it was.
			String post_query = "DELETE FROM " + GlobalConstants.BOOKMARK_TABLE_NAME + " WHERE "
					+ GlobalConstants.POST_ID + " = " + post.getID();

			mDb.execSQL(post_query);

			l_flag_return = true;
			Log.e("OperationDatabase", "deleteBookmarkInfo: Delete Successful "
					+ post_query);

		} catch (SQLiteException e) {
			Log.e("OperationDatabase",
					"deleteBookmarkInfo: SQLException Stack Trace: \r"
							+ Log.getStackTraceString(e));
			e.printStackTrace();
			l_flag_return = false;
		} catch (Exception e) {
			Log.e("OperationDatabase",
					"deleteBookmarkInfo: Exception Stack Trace: \r"
							+ Log.getStackTraceString(e));
			e.printStackTrace();
			l_flag_return = false;
		}
		return l_flag_return;
	}

	/**
	 * MAX over an empty table yields NULL, which getInt reads as 0, and the check below turns that
	 * 0 into 1. Stored ids 5, 9 and 12 give 12; an empty table gives 1.
	 */
	public int fetchMaxPostID() {
		String l_post_query;
		int max_post_id = 1;
		l_post_query = "select  max(post_id) as count from post";

		Log.e("fetchListOfPostDetails", "fetchListOfPostDetails:  "
				+ l_post_query);

		Cursor l_cursor_post = mDb.rawQuery(l_post_query, null);

		if (l_cursor_post != null) {
			l_cursor_post.moveToFirst();
		}

		if (l_cursor_post.moveToFirst()) {
			do {
				max_post_id = l_cursor_post.getInt(l_cursor_post.getColumnIndex("count"));
                // The aggregate always returns exactly one row, so the loop body runs once.
                if(max_post_id == 0)
                    max_post_id = 1;
			} while (l_cursor_post.moveToNext());
		}
		l_cursor_post.close();
        Log.e("fetchListOfPostDetails", "max id:  "
                + max_post_id);
		return max_post_id;
	}
    /**
     * Mirrors fetchMaxPostID using MIN: ids 5, 9 and 12 give 5. An empty table, or a smallest id
     * of 0, also gives 1, so 1 does not prove a post with id 1 exists.
     */
    public int fetchMinPostID() {
        String l_post_query;
        int min_post_id = 1;
        l_post_query = "select  min(post_id) as count from post";

        Log.e("fetchListOfPostDetails", "fetchListOfPostDetails:  "
                + l_post_query);

        Cursor l_cursor_post = mDb.rawQuery(l_post_query, null);

        if (l_cursor_post != null) {
            l_cursor_post.moveToFirst();
        }

        if (l_cursor_post.moveToFirst()) {
            do {
                min_post_id = l_cursor_post.getInt(l_cursor_post.getColumnIndex("count"));
                if(min_post_id == 0)
                    min_post_id = 1;
            } while (l_cursor_post.moveToNext());
        }
        l_cursor_post.close();
        Log.e("fetchListOfPostDetails", "min id:  "
                + min_post_id);
        return min_post_id;
    }

    public int fetchPostBookmarkStatus(int post_id) {
        String l_post_query;
        // Starts at 1, so a post_id with no POST row reports 1. For example, asking for id 7 when
        // no post 7 is stored returns 1.
        int bookmark_status = 1;
        l_post_query = "select  "+GlobalConstants.POST_BOOKMARK_STATUS+" as count from post where " +GlobalConstants.POST_ID+" = "+post_id;

        Log.e("fetchPostBookmarkStatus", "fetchPostBookmarkStatus:  "
                + l_post_query);

        Cursor l_cursor_post = mDb.rawQuery(l_post_query, null);

        if (l_cursor_post != null) {
            l_cursor_post.moveToFirst();
        }

        if (l_cursor_post.moveToFirst()) {
            do {
               bookmark_status= l_cursor_post.getInt(l_cursor_post.getColumnIndex("count"));

            } while (l_cursor_post.moveToNext());
        }
        l_cursor_post.close();
        return bookmark_status;
    }



    /**
     * Joins POST to BOOKMARK on post_id; the quoted names are read by SQLite as table and column
     * identifiers. Both tables have a post_id column, but the join makes the two equal, so either
     * index gives the same id.
     */
    public ArrayList<PostDTO> fetchListOfBookmarkedPostDetails() {

        String l_post_query;
        ArrayList<PostDTO> l_post_array = new ArrayList<PostDTO>();
        PostDTO mPostDTO;

        l_post_query = "Select * from " + GlobalConstants.POST_TABLE_NAME + ","+GlobalConstants.BOOKMARK_TABLE_NAME+" where "
                + "'" + GlobalConstants.POST_TABLE_NAME + "'" + "." + "'"
                + GlobalConstants.POST_ID + "'" + " = " + "'" + GlobalConstants.BOOKMARK_TABLE_NAME + "'" + "."+ "'"
                + GlobalConstants.POST_ID + "'";

        Log.e("fetchListOfPostDetails", "fetchListOfPostDetails:  "
                + l_post_query);

        Cursor l_cursor_post = mDb.rawQuery(l_post_query, null);

        if (l_cursor_post != null) {
            l_cursor_post.moveToFirst();
        }

        if (l_cursor_post.moveToFirst()) {
            do {
                mPostDTO = new PostDTO();
                mPostDTO.setID(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_ID)));
                mPostDTO.setPost_title(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_TITLE)));
                mPostDTO.setPost_author(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_AUTHOR)));

                mPostDTO.setPost_date_gmt(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_DATE)));
                mPostDTO.setComment_count(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_NUMBER_OF_COMMENT)));
                mPostDTO.setPost_content(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_CONTENT)));
                // Bookmark and read flags are not copied onto these DTOs.
                l_post_array.add(mPostDTO);

            } while (l_cursor_post.moveToNext());
        }
        l_cursor_post.close();

        return l_post_array;
    }

    /**
     * post_id is declared INTEGER PRIMARY KEY, so SQLite uses it as the ROWID, and matching on
     * ROWID here is matching on post_id.
     */
    public PostDTO fetchListNextPostDetails(int rowid) {

        String l_post_query;
        PostDTO mPostDTO;

        l_post_query = "Select * from " + GlobalConstants.POST_TABLE_NAME + " where ROWID ="+rowid;

        Log.e("fetchListOfPostDetails", "fetchListOfPostDetails:  "
                + l_post_query);

        Cursor l_cursor_post = mDb.rawQuery(l_post_query, null);

        if (l_cursor_post != null) {
            l_cursor_post.moveToFirst();
        }

        // The cursor is read without checking for a row, so an id with no stored post makes the
        // first getInt throw CursorIndexOutOfBoundsException.
        mPostDTO = new PostDTO();
        mPostDTO.setID(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_ID)));
        mPostDTO.setPost_title(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_TITLE)));
        mPostDTO.setPost_author(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_AUTHOR)));

        mPostDTO.setPost_date_gmt(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_DATE)));
        mPostDTO.setComment_count(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_NUMBER_OF_COMMENT)));
        mPostDTO.setPost_content(l_cursor_post.getString(l_cursor_post.getColumnIndex(GlobalConstants.POST_CONTENT)));
        mPostDTO.setBookmark_status(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_BOOKMARK_STATUS)));
        mPostDTO.setRead_status(l_cursor_post.getInt(l_cursor_post.getColumnIndex(GlobalConstants.POST_READ_STATUS)));
        l_cursor_post.close();


        return mPostDTO;
    }

    /**
     * Because ROWID is post_id, this returns the largest post id. On an empty table MAX is NULL
     * and getInt gives 0, which is returned as is, unlike fetchMaxPostID.
     */
    public int fetchMaxROWID() {
        String l_post_query;
        int max_row_id;

        l_post_query = "select  max(ROWID) as count from post";


        Log.e("fetchListOfPostDetails", "fetchListOfPostDetails:  "
                + l_post_query);

        Cursor l_cursor_post = mDb.rawQuery(l_post_query, null);

        if (l_cursor_post != null) {
            l_cursor_post.moveToFirst();
        }

        max_row_id = l_cursor_post.getInt(l_cursor_post.getColumnIndex("count"));
        l_cursor_post.close();


        Log.e("fetchListOfPostDetails", "max id:  "
                + max_row_id);
        return max_row_id;
    }


    /**
     * Deletes only the POST row; BOOKMARK rows with the same post_id remain, and
     * fetchListOfBookmarkedPostDetails skips them because the join finds no post.
     */
    public boolean deletePostInfo(PostDTO post) {
        boolean l_flag_return = false;

        try {

            String post_query = "DELETE FROM " + GlobalConstants.POST_TABLE_NAME + " WHERE "
                    + GlobalConstants.POST_ID + " = " + post.getID();

            mDb.execSQL(post_query);

            l_flag_return = true;
            Log.e("OperationDatabase", "deletePostInfo: Delete Successful "
                    + post_query);

        } catch (SQLiteException e) {
            Log.e("OperationDatabase",
                    "deletePostInfo: SQLException Stack Trace: \r"
                            + Log.getStackTraceString(e));
            e.printStackTrace();
            l_flag_return = false;
        } catch (Exception e) {
            Log.e("OperationDatabase",
                    "deletePostInfo: Exception Stack Trace: \r"
                            + Log.getStackTraceString(e));
            e.printStackTrace();
            l_flag_return = false;
        }
        return l_flag_return;
    }

}
