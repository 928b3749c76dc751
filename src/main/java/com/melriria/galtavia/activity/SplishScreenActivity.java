/*
 * Splash screen that shows the app version and, on each resume, asks ForceUpdateChecker for a
 * result. On success it waits two seconds on a worker thread, then posts to a main-thread Handler
 * to open MainActivity and finish itself. A failed result leaves the splash open, and the retry
 * button relaunches the activity with its original intent.
 */
package com.melriria.galtavia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.ForceUpdateChecker;

public class SplishScreenActivity extends BaseActivity implements View.OnClickListener, ForceUpdateChecker.Callback {
    ConstraintLayout contentLayout;
    ConstraintLayout errorLayout;
    ConstraintLayout mainLayout;
    Button retryButton;
    TextView versionText;
    String versionName;
    /**
     * Created in initViews on the main thread, so runnables posted to it run on the UI thread; it
     * must exist before navigateToMain runs.
     */
    Handler handler;

    // Keeps the splash visible for two seconds before opening the main screen
    private void navigateToMain() {
        new Thread(() -> {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The worker thread hands control back to the UI thread, where startActivity and
            // finish are called.
            this.handler.post(() -> {
                startActivity(new Intent(this.context, MainActivity.class));
                finish();
            });
        }).start();
    }

    @SuppressLint({"SetTextI18n"})
    private void initViews() {
        this.handler = new Handler();
        this.mainLayout = findViewById(R.id.constraintLayout_main);
        this.contentLayout = findViewById(R.id.constraintLayout);
        this.errorLayout = findViewById(R.id.constraintlayout_interneterror);
        this.retryButton = findViewById(R.id.btn_retry_internetconnection);
        this.versionText = findViewById(R.id.tv_splash_version);
        try {
            // If the package lookup fails, versionName stays null and the label reads " Version
            // null".
            this.versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.versionText.setText(" Version " + this.versionName);
        this.retryButton.setOnClickListener(this);
    }

    @Override
    public void onResult(String updateUrl, boolean isSuccess) {
        // updateUrl is not used here, and a false result does nothing, so the splash stays open.
        if (isSuccess) {
            navigateToMain();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_retry_internetconnection) {
            return;
        }
        // Finishing and then starting the same intent replaces this screen with a fresh copy,
        // which runs the check again in onResume.
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splish_screen);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen repeats the check and may schedule
        // navigation again.
        new ForceUpdateChecker(this.context).checkForUpdate(this.contentLayout, this);
    }
}
