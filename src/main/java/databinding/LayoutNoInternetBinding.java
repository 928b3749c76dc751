/*
 * Wraps the included no-internet block: its root view plus the try-again button found inside it,
 * so callers can show the block and set the button's handler.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import com.melriria.galtavia.R;

/**
 * View binding of res/layout/layout_no_internet.xml, included by splash_screen.xml.
 */
public class LayoutNoInternetBinding {
    public final View noInternetContainer;
    public final Button btnTryAgain;

    private LayoutNoInternetBinding(View rootView) {
        // The root itself is the container, so the whole block is shown or hidden through this
        // field.
        noInternetContainer = rootView;
        btnTryAgain = rootView.findViewById(R.id.btnTryAgain);
    }

    public static LayoutNoInternetBinding bind(View rootView) {
        return new LayoutNoInternetBinding(rootView);
    }
}
