package com.melriria.galtavia.activity.settings;

import android.os.Bundle;
import android.view.MenuItem;

import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.BaseActivity;
import com.melriria.galtavia.utils.AppUtils;

import galtavia.fragment.SettingsFragment;

/**
 * Hosts the settings preference screen under a toolbar with a back arrow.
 */
public class SettingsPreferenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set first so settings_container exists for the fragment transaction.
        setContentView(R.layout.activity_settings_preference);
        AppUtils.setupToolbar(this, "Settings", true, false, androidx.appcompat.R.drawable.abc_ic_ab_back_material);

        // SettingsFragment is a framework PreferenceFragment, so it goes through the framework
        // fragment manager. After a restart the restored fragment is kept.
        if (bundle == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow acts as Back and closes this screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
