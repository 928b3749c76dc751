/*
 * Inflates splash_screen without a parent and looks up each view once: the content area, the
 * version text and the nested no-internet block. getRoot hands back the inflated root, which the
 * caller sets as the activity content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melriria.galtavia.R;

/**
 * View binding of res/layout/splash_screen.xml, written out by hand: one field per view id.
 */
public class SplashScreenBinding {
    private final View rootView;
    public final View contentContainer;
    public final TextView tvVersion;
    public final LayoutNoInternetBinding layoutNoInternet;

    private SplashScreenBinding(View rootView) {
        this.rootView = rootView;
        contentContainer = rootView.findViewById(R.id.content_container);
        tvVersion = rootView.findViewById(R.id.tv_version);
        // Looking up the include's id returns the included layout's root, which bind then uses as
        // the container.
        layoutNoInternet = LayoutNoInternetBinding.bind(rootView.findViewById(R.id.layout_no_internet));
    }

    public static SplashScreenBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, nothing is attached, so the caller must pass
        // getRoot() to setContentView.
        return new SplashScreenBinding(inflater.inflate(R.layout.splash_screen, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
