package com.brimetra.materializeyourapp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import postsapi.PostsApi;

/** Runs the stand-in posts API around each test, at the port of the app's api_base_url setting. */
public abstract class PostsApiTest {
    protected PostsApi api;
    protected int port;

    @Before
    public void startApi() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        port = URI.create(url).getPort();
        api = new PostsApi(port);
    }

    @After
    public void stopApi() {
        api.stop();
    }
}
