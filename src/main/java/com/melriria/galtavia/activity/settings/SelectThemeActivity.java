/*
 * Shows the available themes in a two-column grid under a toolbar with a back arrow. Storing the
 * chosen theme index and closing the screen happen in ThemeAdapter. The toolbar's home item
 * behaves like Back.
 */
package com.melriria.galtavia.activity.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.BaseActivity;
import com.melriria.galtavia.utils.AppUtils;

import com.melriria.galtavia.adapter.ThemeAdapter;

/**
 * Theme picker. A tap on a theme (handled in ThemeAdapter) stores its index and closes the screen.
 */
public class SelectThemeActivity extends BaseActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_theme);
        AppUtils.setupToolbar(this, "Select theme", true, false, androidx.appcompat.R.drawable.abc_ic_ab_back_material);

        recyclerView = findViewById(R.id.rv_theme_list);
        // GridLayoutManager with a span of 2 puts two theme cards in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new ThemeAdapter(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the id the toolbar's back arrow reports.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
