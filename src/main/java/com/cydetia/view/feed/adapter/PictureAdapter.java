/*
 * Adapter that shows one attachment image per cell and opens a full-screen viewer on tap. getView
 * resets each image to a placeholder, builds a download URL from the access token, community ID
 * and attachment file ID, and hands it to the shared imageLoader. The click listener passes the
 * whole attachment list as JSON, plus the tapped position, to ImageActivity so the viewer can page
 * through all the pictures.
 */
package com.cydetia.view.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.common.ui.ImageActivity;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.google.gson.Gson;

import java.util.List;

public class PictureAdapter extends MBaseAdapter {

    private List<MAttachment> mPics;

    private String            mAccessToken;

    private String            mCommunityID;

    public PictureAdapter(Context context, String accessToken, String communityID, List<MAttachment> pics) {
        super(context);
        mPics = pics;
        mAccessToken = accessToken;
        mCommunityID = communityID;
    }

    @Override
    public int getCount() {
        return mPics.size();
    }

    @Override
    public Object getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_picture, null);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.picture);

        MAttachment mAttachment = mPics.get(position);

        // Recycled views still hold the previous picture, so the placeholder is set first and
        // stays until the loader delivers the new image.
        iv.setImageResource(R.drawable.picture_default);

        String url = UrlUtil.getPictureDownloadUrl(mContext, mAccessToken, mCommunityID, mAttachment.getFileID(), 1);

        imageLoader.displayImage(url, iv, defaultOptions);

        // A fresh listener on each bind keeps the tapped position correct when views are recycled.
        iv.setOnClickListener(new MOnClickListener(mContext, mAccessToken, mCommunityID, mPics, position));

        return convertView;
    }

    class MOnClickListener implements View.OnClickListener {

        private List<MAttachment> mPics;

        private int               mPosition;

        private Context           mContext;

        private Gson              gson;

        private String            mAccessToken;

        private String            mCommunityID;

        public MOnClickListener(Context context, String accessToken, String communityID, List<MAttachment> pics, int position) {
            mContext = context;
            mPics = pics;
            mPosition = position;
            gson = new Gson();
            mAccessToken = accessToken;
            mCommunityID = communityID;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ImageActivity.class);
            // The list is sent as a Gson JSON string rather than as objects, so ImageActivity has
            // to parse it back. The position extra selects the picture to start on.
            intent.putExtra("pics", gson.toJson(mPics));
            intent.putExtra("position", mPosition);
            intent.putExtra("accessToken", mAccessToken);
            intent.putExtra("communityID", mCommunityID);
            // The cast needs the adapter's context to be an Activity; any other context type makes
            // it throw ClassCastException.
            Activity activity = (Activity) mContext;
            activity.startActivity(intent);
        }
    }

}
