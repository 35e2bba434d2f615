/*
 * Robolectric tests of the post screen against the posts API that PostsApiTest starts.
 * openSecondPost runs a search, taps a result and builds DetailActivity from the Intent the tap
 * started, so each test sees the post "Cards and lists on Android", id 102. The tests check the
 * title and the bottom banner, the report dialog's empty-text error and its cancel button, the
 * form fields and toast of a sent report, reuse of the dialog for another post, and the toast when
 * the API is down.
 */
package com.brimetra.materializeyourapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.brimetra.materializeyourapp.SearchLauncher.recycler;
import static com.brimetra.materializeyourapp.SearchLauncher.runUntil;
import static com.brimetra.materializeyourapp.SearchLauncher.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends PostsApiTest {
    /** Searches, taps the second result card and starts the screen that the tap asks for. */
    private DetailActivity openSecondPost() throws Exception {
        SearchActivity search = search("1", "android");
        // Position 0 of the list is an ad row (see SearchActivityTest.ANDROID_ROWS), so position 2
        // holds the second post.
        recycler(search).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started Intent, so the test builds the activity from it and
        // takes it through create, start and resume itself.
        return Robolectric.buildActivity(DetailActivity.class, started).setup().get();
    }

    private Dialog report(DetailActivity detail, String text) {
        detail.findViewById(R.id.button_report).performClick();
        // The latest dialog is the one that the report button has just opened.
        return send(ShadowDialog.getLatestDialog(), text);
    }

    /** Types text into the open report dialog and taps OK, which must be enabled. */
    private Dialog send(Dialog dialog, String text) {
        dialog.<EditText>findViewById(R.id.edittext_body).setText(text);
        shadowOf(dialog.<View>findViewById(R.id.button_ok)).checkedPerformClick();
        return dialog;
    }

    @Test
    public void tappingACardOpensThatPostWithABanner() throws Exception {
        DetailActivity detail = openSecondPost();
        assertEquals("Cards and lists on Android", detail.<TextView>findViewById(R.id.title).getText().toString());
        RelativeLayout ads = detail.findViewById(R.id.rl_ads);
        assertTrue(ads.getChildAt(0) instanceof BannerStandard);
        int[] rules = ((RelativeLayout.LayoutParams) ads.getChildAt(0).getLayoutParams()).getRules();
        // getRules is indexed by rule verb, and RelativeLayout.TRUE marks a rule that is set; the
        // banner must be centred and at the bottom.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void reportNeedsATextThenIsSentAndItsResultShown() throws Exception {
        DetailActivity detail = openSecondPost();
        Dialog dialog = report(detail, "");
        // With an empty text the dialog stays open and shows its error.
        assertEquals("Komentar harus diisi", dialog.<TextInputLayout>findViewById(R.id.textinput_body).getError());
        assertTrue(dialog.isShowing());
        // button_rate closes the dialog without sending anything.
        dialog.findViewById(R.id.button_rate).performClick();
        assertFalse(dialog.isShowing());

        report(detail, "Broken link");
        // A sent report disables OK and closes the dialog; the answer comes back off the main
        // thread, so the test runs the looper until a toast appears.
        assertFalse(dialog.findViewById(R.id.button_ok).isEnabled());
        assertFalse(dialog.isShowing());
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(List.of(Map.of("version", "17", "post_id", "102", "title", "Cards and lists on Android",
                "message", "Broken link", "link", "http://posts.example/102")), api.reports);
        assertEquals("Report on post 102 received", ShadowToast.getTextOfLatestToast());

        // The same dialog, opened again for another post, sends that post's report.
        detail.openDialogReport(detail, "104", "Pull to refresh in an Android list", "http://posts.example/104");
        // The dialog variable is reused on purpose: openDialogReport must show the same Dialog
        // again, now for post 104.
        send(dialog, "Wrong image");
        runUntil(() -> api.reports.size() == 2);
        assertEquals("104", api.reports.get(1).get("post_id"));
        assertEquals("http://posts.example/104", api.reports.get(1).get("link"));
    }

    @Test
    public void unreachableApiToastsLimitedConnection() throws Exception {
        DetailActivity detail = openSecondPost();
        // With the server stopped, the report call fails to connect.
        api.stop();
        report(detail, "Broken link");
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Limited connection", ShadowToast.getTextOfLatestToast());
    }
}
