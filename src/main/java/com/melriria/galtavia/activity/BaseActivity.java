/*
 * Base activity that loads the app's SharedPreferences through AppUtils in onCreate, so subclasses
 * may read preferences only after calling super.onCreate.
 */
package com.melriria.galtavia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melriria.galtavia.utils.AppUtils;

public class BaseActivity extends AppCompatActivity {
    public Context context = this;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.preferences = AppUtils.getPreferences(this.context);
    }
}
