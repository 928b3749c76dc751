/*
 * Shows the installed app version and lets the user retry via a Try Again button. On every resume
 * and each Try Again tap it asks PermissionHelper for a permission, passing itself as the
 * callback, and switches between the content and the no-internet layout. A granted result opens
 * MainActivity and closes this screen. A denied one logs the permission and rechecks connectivity.
 */
package com.melriria.galtavia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppUtils;
import com.melriria.galtavia.utils.ViewHelper;

import databinding.SplashScreenBinding;

import utils.PermissionHelper;

public class SplashScreenActivity extends BaseActivity implements View.OnClickListener, PermissionHelper.PermissionCallback {

    String TAG = context.getClass().getSimpleName();
    SplashScreenBinding binding;
    Handler handler;
    String versionName;

    private void initViews() {
        handler = new Handler();
        try
        {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Index 0 of the trace is getStackTrace and index 1 is initViews, so index 2 logs the
            // line in the method that called initViews.
            AppUtils.logError(TAG, e.getMessage() + " at line " + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        binding.tvVersion.setText(" Version : " + versionName);
        binding.layoutNoInternet.btnTryAgain.setOnClickListener(this);
    }

    private void openMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        // Finishing takes this screen off the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    // Shows the content when a network is available, otherwise the no-internet layout
    private void updateConnectionStatus() {
        if (!AppUtils.isNetworkConnected(context)) {
            binding.contentContainer.setVisibility(View.GONE);
            binding.layoutNoInternet.noInternetContainer.setVisibility(View.VISIBLE);
        } else {
            binding.contentContainer.setVisibility(View.VISIBLE);
            binding.layoutNoInternet.noInternetContainer.setVisibility(View.GONE);
        }
    }

    private void requestAndRefresh() {
        // The connectivity layout is refreshed right after the request is issued, regardless of
        // its outcome.
        PermissionHelper.requestPermission(context, this);
        updateConnectionStatus();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnTryAgain) {
            requestAndRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SplashScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewHelper.initAds(context);
        initViews();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeating the request on each resume rechecks permission and network whenever the screen
        // comes back to the foreground.
        requestAndRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPermissionResult(String permission, boolean granted) {
        if(granted){
            // Only a granted permission leaves this screen.
            openMainActivity();
        }else{
            AppUtils.logDebug(TAG, permission + " at line " + Thread.currentThread().getStackTrace()[2].getLineNumber());
            updateConnectionStatus();
        }
    }
}
