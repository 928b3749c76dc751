/*
 * Home screen that shows a FAKE CALL tab and a SCHEDULE tab in a ViewPager. onCreate loads an
 * interstitial ad, builds the tabs, shows the feedback dialog and starts loading the app list. The
 * ad dialog is shown only when that load reports an empty message. Exiting with back takes two
 * presses within two seconds, and activity results are passed on to the attached fragments.
 */
package com.melriria.galtavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.App;
import com.melriria.galtavia.utils.AppUtils;

import com.melriria.galtavia.adapter.TabPagerAdapter;
import galtavia.fragment.FakeCallFragment;
import galtavia.fragment.ScheduleFragment;
import app.fakecall.ui.listener.AppListListener;

import rating.dialog.listener.FeedbackListener;
import rating.dialog.listener.RatingListener;

import java.util.Iterator;

public class MainActivity extends BaseActivity implements AppListListener, RatingListener, FeedbackListener {
    /**
     * Set by the first back press and cleared by a delayed runnable, so only a second press within
     * the window exits.
     */
    boolean exitPending = false;

    private void setupViewPager() {
        AppUtils.setupToolbar(this.context, getResources().getString(R.string.home_app_name_title), true, false, R.drawable.ic_launcher_home);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new FakeCallFragment(), "FAKE CALL");
        tabPagerAdapter.addFragment(new ScheduleFragment(), "SCHEDULE ");
        viewPager.setAdapter(tabPagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void onRatingSelected(int rating) {
        // A rating is only logged here; any further action is left to the rating dialog.
        AppUtils.logDebug("Rating", "Negative review " + rating);
    }

    @Override
    public void onFeedbackRequested(int rating) {
        AppUtils.logDebug("Rating", "Negative review " + rating);
        AppUtils.sendFeedbackEmail(this.context);
    }

    @Override
    public void onAppListLoaded(String message) {
        // Only an empty message shows the ad dialog; any other text is ignored.
        if (message.equals("")) {
            AppUtils.showAdDialog(this.context);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every attached fragment receives each result, so a fragment must check requestCode
        // itself.
        Iterator<Fragment> it = getSupportFragmentManager().getFragments().iterator();
        while (it.hasNext()) {
            it.next().onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.exitPending) {
            super.onBackPressed();
            return;
        }
        this.exitPending = true;
        Toast.makeText(this, "Press again to exit.", Toast.LENGTH_SHORT).show();
        // The flag resets after 2000 ms; a second press after that shows the toast again instead
        // of exiting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.exitPending = false;
            }
        }, 2000L);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        App.loadInterstitialAd(this.context);
        setupViewPager();
        AppUtils.showFeedbackDialog(this.context, this, this);
        AppUtils.loadAppList(this.context, this);
    }
}
