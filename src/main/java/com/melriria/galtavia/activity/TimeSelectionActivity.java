/*
 * Lets the user choose how long until the fake call rings. It stores the choice in the static
 * AppConstants.callDelaySeconds and then opens CallNowActivity, which reads that value in its
 * onCreate. Preset buttons map straight to a number of seconds. The custom button opens a
 * full-screen date and time dialog, and its set button computes the delay from the current time.
 * The screen also shows a two-column grid backed by AppConstants.appDetailList, which is redrawn
 * when loadAppList reports back.
 */
package com.melriria.galtavia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.App;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;

import com.melriria.galtavia.adapter.AppListAdapter;
import app.fakecall.ui.listener.AppListListener;

import java.util.GregorianCalendar;
import java.util.Objects;

public class TimeSelectionActivity extends BaseActivity implements View.OnClickListener, AppListListener {
    AppListAdapter appAdapter;
    Button btn10Min;
    Button btn10Sec;
    Button btn15Min;
    Button btn1Min;
    Button btn30Min;
    Button btn30Sec;
    Button btn5Min;
    Button btn5Sec;
    Button btnCustom;
    Dialog progressDialog;
    RecyclerView recyclerView;

    private void launchCallNowScreen() {
        // App.clickCount is raised once for every CallNowActivity launch, whichever way the delay
        // was chosen.
        App.clickCount++;
        startActivity(new Intent(this, CallNowActivity.class));
    }

    private void onTimeSelected() {
        launchCallNowScreen();
    }

    @Override
    public void onAppListLoaded(String message) {
        // The message is ignored; the grid is refreshed whether or not the load reported an error.
        this.appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        long seconds;
        switch (view.getId()) {
            case R.id.btn_time_10min:
                // Preset delays are in seconds; for example, 10 min gives 600 and 30 min gives
                // 1800.
                seconds = 600;
                break;
            case R.id.btn_time_10sec:
                seconds = 10;
                break;
            case R.id.btn_time_15min:
                seconds = 900;
                break;
            case R.id.btn_time_1min:
                seconds = 60;
                break;
            case R.id.btn_time_30min:
                seconds = 1800;
                break;
            case R.id.btn_time_30sec:
                seconds = 30;
                break;
            case R.id.btn_time_5min:
                seconds = 300;
                break;
            case R.id.btn_time_5sec:
                seconds = 5;
                break;
            case R.id.btn_time_custom:
                final View viewInflate = View.inflate(this, R.layout.date_time_picker, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog window is stretched to fill the screen in both directions.
                Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewInflate.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        DatePicker datePicker = viewInflate.findViewById(R.id.date_picker);
                        TimePicker timePicker = viewInflate.findViewById(R.id.time_picker);
                        // The delay is kept in seconds, the calendar works in milliseconds
                        AppConstants.callDelaySeconds = (new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()).getTimeInMillis() - System.currentTimeMillis()) / 1000;
                        dialog.dismiss();
                        TimeSelectionActivity.this.onTimeSelected();
                    }
                });
                dialog.setView(viewInflate);
                dialog.show();
                // Returning here skips the shared assignment below; the dialog's set button writes
                // the delay and moves on by itself.
                return;
            default:
                // Clicks from any other view change nothing.
                return;
        }
        // This must be set before onTimeSelected, because CallNowActivity reads the value when it
        // is created.
        AppConstants.callDelaySeconds = seconds;
        onTimeSelected();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_time_selection);
        this.recyclerView = findViewById(R.id.rv_applist);
        this.progressDialog = AppUtils.createProgressDialog(this.context);
        // The adapter holds the shared AppConstants.appDetailList directly, and onAppListLoaded's
        // notifyDataSetChanged redraws the grid with its current contents.
        this.appAdapter = new AppListAdapter(this.context, AppConstants.appDetailList);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false));
        this.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        this.recyclerView.setAdapter(this.appAdapter);
        this.btn5Sec = findViewById(R.id.btn_time_5sec);
        this.btn10Sec = findViewById(R.id.btn_time_10sec);
        this.btn30Sec = findViewById(R.id.btn_time_30sec);
        this.btn1Min = findViewById(R.id.btn_time_1min);
        this.btn5Min = findViewById(R.id.btn_time_5min);
        this.btn10Min = findViewById(R.id.btn_time_10min);
        this.btn15Min = findViewById(R.id.btn_time_15min);
        this.btn30Min = findViewById(R.id.btn_time_30min);
        this.btnCustom = findViewById(R.id.btn_time_custom);
        this.btn5Sec.setOnClickListener(this);
        this.btn10Sec.setOnClickListener(this);
        this.btn30Sec.setOnClickListener(this);
        this.btn1Min.setOnClickListener(this);
        this.btn5Min.setOnClickListener(this);
        this.btn10Min.setOnClickListener(this);
        this.btn15Min.setOnClickListener(this);
        this.btn30Min.setOnClickListener(this);
        this.btnCustom.setOnClickListener(this);
        AppUtils.loadAppList(this.context, this);
    }
}
