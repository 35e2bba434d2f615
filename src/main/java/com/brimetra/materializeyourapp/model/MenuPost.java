package com.brimetra.materializeyourapp.model;

import com.brimetra.materializeyourapp.ViewModel;

import java.io.Serializable;

/**
 * One post, as the posts API sends it; the list's ad rows are MenuPosts with view type
 * RecyclerViewAdapter.NATIVE_EXPRESS_AD_VIEW_TYPE.
 * Serializable so that the detail screen gets it in its Intent.
 */
public class MenuPost implements ViewModel, Serializable {
    private String postId;
    private String postTitle;
    private String postImage;
    private String postLink;
    private int viewType;

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostImage() {
        return postImage;
    }

    public String getPostLink() {
        return postLink;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
