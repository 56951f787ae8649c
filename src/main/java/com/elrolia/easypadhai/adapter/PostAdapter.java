/*
 * Binds a list of PostDTO objects to list rows, each showing a post title and a share button.
 * getView inflates a fresh row on every call, stores a Holder as the row's tag, and colours the
 * title when the post's read status is 1. Tapping the share button builds a plain-text ACTION_SEND
 * intent around the title currently shown and starts it through a chooser. Each new adapter
 * replaces the static inflater and the static bookmarkState array, so both are shared by every
 * instance.
 */
package com.elrolia.easypadhai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrolia.easypadhai.R;
import com.elrolia.easypadhai.dto.PostDTO;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseAdapter {
    private Activity activity;
    private static LayoutInflater inflater = null;
    int layoutResourceId;
    private List<PostDTO> data = new ArrayList<>();
    /**
     * Static, so each constructor call replaces it with an all-false array sized to its own list,
     * and every adapter instance sees that one array.
     */
    public static boolean[] bookmarkState;

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public PostAdapter(Activity l_activity, List<PostDTO> data1) {
        activity = l_activity;
        this.data = data1;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bookmarkState = new boolean[data1.size()];
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the PostDTO; a caller that needs the
     * post must index its own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PostDTO currentPostDTO = data.get(position);
        // convertView is ignored, so a new row is built each time and the Holder set as tag is
        // never read back.
        View vi = inflater.inflate(R.layout.row, parent, false);
        final Holder holder = new Holder();

        holder.imgShare = (ImageButton) vi.findViewById(R.id.share);
        holder.txtPostTitle = (TextView) vi.findViewById(R.id.post_title);
        vi.setTag(holder);
        // Rows are never reused, so an unread post needs no reset and keeps the colour set by the
        // layout.
        if (currentPostDTO.getRead_status() == 1)
            holder.txtPostTitle.setTextColor(activity.getResources().getColor(R.color.tile_text_color));
        holder.txtPostTitle.setText(currentPostDTO.getPost_title());
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "MPSC BLOG");
                // The title is read from the TextView when the button is tapped, inside a fixed
                // message that ends with an app store link.
                i.putExtra(
                        Intent.EXTRA_TEXT,
                        "\n" + "अरे मित्रांनो, \n\n" + "मी  " + holder.txtPostTitle.getText().toString() + "\n " +
                                "हा लेख Knowledge Capsule (EasyPadhai)वर वाचत होतो. मला तो आवडला. तुम्हीही नक्की वाचा:\n " +
                                "https://play.google.com/store/apps/details?id=com.elrolia.easypadhai");
                activity.startActivity(Intent.createChooser(i, "Share via"));
                // Runs after the chooser is launched and leaves the button unable to take focus
                // for the rest of the row's life.
                holder.imgShare.setFocusableInTouchMode(false);
                holder.imgShare.setFocusable(false);
            }
        });
        return vi;
    }

    private static class Holder {
        private TextView txtPostTitle;
        private ImageButton imgShare;
    }
}
