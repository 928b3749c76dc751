/*
 * Checks that the theme picker lists its five names in index order, and that tapping a row saves
 * that row's index under preftheme and closes the picker.
 */
package com.melriria.galtavia.activity.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SelectThemeActivityTest {
    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void listsTheFiveThemesAndTapStoresTheIndex() {
        Context ctx = RuntimeEnvironment.getApplication();
        SelectThemeActivity a = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rv_theme_list);
        String[] names = {"Android 6", "Xiaomi", "Note 4", "Sony", "Sony New"};
        assertEquals(names.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name_theme)).getText().toString());
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Tapping position 4 stores 4; the default of 0 makes a missing save fail this assertion.
        assertEquals(4, AppUtils.getPreferences(ctx).getInt(ctx.getString(R.string.preftheme), 0));
        assertTrue(a.isFinishing());
    }
}
