/*
 * Shows a two-column grid of bundled caller images through SuggestionAdapter, from which the user
 * picks a picture for the fake caller. onCreate builds the toolbar and the RecyclerView, hands the
 * adapter the still-empty list, and then fills that list with the drawable ids. The toolbar's up
 * arrow behaves like the back button.
 */
package com.melriria.galtavia.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.model.SugessationImage;
import com.melriria.galtavia.utils.ViewHelper;

import com.melriria.galtavia.adapter.SuggestionAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class SelectCallerImageActivity extends BaseActivity {
    SuggestionAdapter imageAdapter;
    ArrayList<SugessationImage> imageList;
    private Toolbar toolbar;

    public void loadSuggestedImages() {
        // There are nine drawables and no def_7.
        int[] imageIds = {R.drawable.def_1, R.drawable.def_2, R.drawable.def_3, R.drawable.def_4, R.drawable.def_5, R.drawable.def_6, R.drawable.def_8, R.drawable.def_9, R.drawable.def_10};
        for (int i = 0; i < imageIds.length; i++) {
            SugessationImage sugessationImage = new SugessationImage();
            sugessationImage.setSugessionimageid(imageIds[i]);
            // Each entry carries only the drawable resource id that the adapter displays.
            this.imageList.add(sugessationImage);
        }
    }

    public void setupToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle("Select Caller Image");
        setSupportActionBar(this.toolbar);
        // setSupportActionBar has just installed the toolbar, so an action bar exists here;
        // requireNonNull throws if it does not.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_caller_image);
        this.imageList = new ArrayList<>();
        setupToolbar();
        ViewHelper.setup(this.context, null);
        RecyclerView recyclerView = findViewById(R.id.rv_sugesstionlist_selectactvy);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        // The adapter holds this same list object, which loadSuggestedImages fills later in this
        // onCreate call, before the first layout pass.
        this.imageAdapter = new SuggestionAdapter(this, this.imageList);
        recyclerView.setAdapter(this.imageAdapter);
        loadSuggestedImages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled here; all other items go to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
