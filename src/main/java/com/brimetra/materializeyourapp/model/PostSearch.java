package com.brimetra.materializeyourapp.model;

import java.util.List;

/**
 * The posts API's answer to a search.
 */
public class PostSearch {
    private List<MenuPost> menuPost;

    public List<MenuPost> getMenuPost() {
        return menuPost;
    }
}
