/*
 * Shows one post: navigate puts the MenuPost into the Intent and starts this screen with a scene
 * transition on the tapped image. onCreate reads the post back, loads its image through the
 * app-wide Picasso, sets its title from HTML, adds the inherited bottom banner and wires the
 * report button to the inherited report dialog for this post.
 */
package com.brimetra.materializeyourapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetra.materializeyourapp.model.MenuPost;
import com.brimetra.materializeyourapp.picasso.PicassoCache;
import com.squareup.picasso.Picasso;

/**
 * One post's screen: its image and title, a banner at the bottom and a button that reports the post.
 */
public class DetailActivity extends AbstractActivity {
    /**
     * Used both as the shared-element name in navigate and as the image's transition name in
     * onCreate; the two must match for the image to animate between the screens.
     */
    private static final String EXTRA_IMAGE = "DetailActivity:image";
    private static final String EXTRA_POST = "DetailActivity:post";

    public static void navigate(AppCompatActivity activity, View transitionImage, MenuPost post) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra(EXTRA_POST, post);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_IMAGE);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The Intent must carry EXTRA_POST as navigate puts it, because post is used below with no
        // null check.
        final MenuPost post = (MenuPost) getIntent().getSerializableExtra(EXTRA_POST);

        ImageView image = findViewById(R.id.image);
        ViewCompat.setTransitionName(image, EXTRA_IMAGE);
        // An empty image name shows the bundled placeholder; any other name is appended to the
        // upload path, and the same placeholder is shown if that download fails.
        Picasso picasso = PicassoCache.getPicassoInstance(this);
        (post.getPostImage().isEmpty() ? picasso.load(R.drawable.bg_card_image)
                : picasso.load("http://images.example/uploads/post/" + post.getPostImage()).error(R.drawable.bg_card_image))
                .into(image);
        ((TextView) findViewById(R.id.title)).setText(Html.fromHtml(post.getPostTitle()));

        AddBanner(this, RelativeLayout.ALIGN_PARENT_BOTTOM);
        findViewById(R.id.button_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogReport(DetailActivity.this, post.getPostId(), post.getPostTitle(), post.getPostLink());
            }
        });
    }
}
