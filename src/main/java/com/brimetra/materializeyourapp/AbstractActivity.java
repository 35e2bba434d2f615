/*
 * Base activity that gives its subclasses two shared features: a StartApp banner placed in the
 * layout's rl_ads container, and a report dialog whose OK button posts a report through the API
 * client. openDialogReport stores the item's post id, title and link in fields and builds the
 * dialog once. On OK it passes the typed message to sendReport, which builds a Retrofit call and
 * starts a thread running doSomeTask. doSomeTask enqueues that call, shows the server's result
 * text or a failure toast, sleeps two seconds, then posts taskDone to the UI thread.
 */
package com.brimetra.materializeyourapp;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brimetra.materializeyourapp.config.ApiClient;
import com.brimetra.materializeyourapp.config.ApiInterface;
import com.brimetra.materializeyourapp.model.Report;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.StartAppAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AbstractActivity extends AppCompatActivity {
    public static final String TAG = AbstractActivity.class.getSimpleName();
    /**
     * Built when the activity object is constructed, with this activity as its context, before
     * onCreate runs.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    public BannerStandard startAppBanner;
    private RelativeLayout rl_ads;
    private Dialog dialogReport;
    private View reportView;
    /**
     * Holds the latest report call; sendReport overwrites it, and doSomeTask enqueues whatever it
     * holds when the thread runs.
     */
    private Call<Report> report;
    /**
     * Overwritten on every openDialogReport call, so the single OK listener built on the first
     * call always reports the item of the latest call.
     */
    private String reportPostId, reportTitle, reportLink;

    /**
     * The subclass layout must contain rl_ads before this is called. alignParent is passed to
     * addRule as a RelativeLayout verb, e.g. ALIGN_PARENT_BOTTOM pins the banner to the bottom
     * while it stays horizontally centred. Each call creates and adds another banner.
     */
    public void AddBanner(Activity act, int alignParent) {
        rl_ads = findViewById(R.id.rl_ads);
        startAppBanner = new BannerStandard(act);

        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(alignParent);
        rl_ads.addView(startAppBanner, bannerParameters);
        // Only a received ad is logged; failures and clicks are ignored.
        startAppBanner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                Log.d(TAG,"Banner received ads");
            }

            @Override
            public void onFailedToReceiveAd(View view) {
            }

            @Override
            public void onClick(View view) {

            }
        });

    }

    public void openDialogReport(Activity activity, final String itemPostId, final String itemTitle, final String itemLink) {
        // The dialog and its listeners are built only on the first call. Each call sets the post id,
        // title and link that OK reports, and enables OK again for the same dialog.
        reportPostId = itemPostId;
        reportTitle = itemTitle;
        reportLink = itemLink;
        if (dialogReport == null) {
            // Inflated without a parent because AlertDialog.setView attaches it to the dialog.
            reportView = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null);
            final TextInputLayout bodyLayout = reportView.findViewById(R.id.textinput_body);
            final EditText message = reportView.findViewById(R.id.edittext_body);
            reportView.findViewById(R.id.button_rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogReport.dismiss();
                }
            });
            reportView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous error first, so a filled field no longer shows the
                    // empty-field error.
                    bodyLayout.setErrorEnabled(false);
                    if (message.length() == 0)
                        bodyLayout.setError("Komentar harus diisi");
                    if (message.length() != 0) {
                        // Disabled before sending so a second tap cannot send the same report
                        // twice; the next openDialogReport enables it again.
                        reportView.findViewById(R.id.button_ok).setEnabled(false);
                        // Reads the fields rather than this call's parameters, because this
                        // listener outlives the call that built it.
                        sendReport(reportPostId, reportTitle, message.getText().toString(), reportLink);
                        dialogReport.dismiss();
                    }
                }
            });

            dialogReport = new AlertDialog.Builder(activity)
                    .setView(reportView)
                    .create();
        }
        reportView.findViewById(R.id.button_ok).setEnabled(true);
        //set animation
        dialogReport.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogReport.show();
    }

    /**
     * Builds the report call with the fixed first argument "17" followed by the item data, stores
     * it in report, then enqueues it from a new thread.
     */
    private void sendReport(String itemPostId, String itemTitle, final String message, String itemLink) {
        ApiInterface apiService =
                ApiClient.getClient(this).create(ApiInterface.class);
        String THIS_VERSION = "17";
        report = apiService.postReportLink(THIS_VERSION, itemPostId, itemTitle, message, itemLink);

        Thread thread = new Thread(null, doSomeTask);
        thread.start();
    }

    private Runnable doSomeTask = new Runnable() {
        public void run() {
            try {
                report.enqueue(new Callback<Report>() {
                    @Override
                    public void onResponse(Call<Report> call, Response<Report> response) {
                        int statusCode = response.code();
                        Log.d(TAG, "Code: " + String.valueOf(statusCode));
                        if (response.isSuccessful()) {
                            // On success the body's result string is shown to the user as a short
                            // toast.
                            String result = response.body().getResult();
                            Toast.makeText(AbstractActivity.this, result, Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "onResponse else");
                        }
                    }

                    @Override
                    public void onFailure(Call<Report> call, Throwable t) {
                        Log.e("error", t.toString());
                        Toast.makeText(AbstractActivity.this, "Limited connection", Toast.LENGTH_SHORT).show();
                    }
                });
                // Waits two seconds after enqueuing and before posting taskDone; enqueue itself
                // returns at once.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Toast.makeText(AbstractActivity.this, "Aplikasi error!", Toast.LENGTH_SHORT).show();
            }
            // Outside the try, so taskDone is posted whether or not the sleep was interrupted.
            AbstractActivity.this.runOnUiThread(taskDone);
        }
    };

    private Runnable taskDone = new Runnable() {
        public void run() {
        }
    };


}
