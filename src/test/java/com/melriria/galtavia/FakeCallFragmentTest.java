/*
 * Drives the fake-call tab of the main screen under Robolectric. It builds MainActivity, finds the
 * FakeCallFragment's view, and simulates taps, permission answers and activity results by hand.
 * Most checks read the shared static fields in AppConstants and App, which the fragment writes
 * when a contact, image or save is chosen, so setUp resets them before each test. A test answers a
 * prompt through answerPermission and pushes picker or cropper results back with receiveResult,
 * keeping the request, then the answer, then the result in that order.
 */
package com.melriria.galtavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melriria.galtavia.activity.MainActivity;
import com.melriria.galtavia.activity.SelectCallerImageActivity;
import com.melriria.galtavia.activity.TimeSelectionActivity;
import com.melriria.galtavia.activity.settings.SettingsPreferenceActivity;
import com.melriria.galtavia.model.App.AppDetailModel;
import com.melriria.galtavia.utils.App;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.ViewHelper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import galtavia.fragment.FakeCallFragment;

@RunWith(RobolectricTestRunner.class)
public class FakeCallFragmentTest {
    /**
     * Controller for the activity under test, kept so a test can pause and resume it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Root view of the FakeCallFragment found by build. Every findViewById in the tests goes
     * through it.
     */
    private View root;

    /**
     * Stub contacts provider registered under the contacts authority. A query on the phone-data
     * URI returns a data1 column, with a row holding phone only when phone is set and the first
     * selection argument is "9". Any other URI returns one contact row with id "9" and name "Ann".
     * That row has has_phone_number "1" and photo_id "7" when phone is set, or "0" and a null
     * photo when it is null.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Static so a test can change the stubbed number between picks. Null makes the contact
         * look number-less.
         */
        static String phone;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            if (u.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{"data1"});
                if (phone != null && "9".equals(a[0])) c.addRow(new Object[]{phone});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "sort_key", "has_phone_number", "photo_id"});
            c.addRow(new Object[]{"9", "Ann", phone == null ? "0" : "1", phone == null ? null : "7"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // These statics keep their values between tests, so they are cleared before the activity
        // is built and reads them.
        AppConstants.callerName = "";
        AppConstants.callerNumber = "";
        AppConstants.callerImageDrawable = 0;
        AppConstants.callerImageUri = Uri.parse("");
        AppConstants.adShowing = false;
        AppConstants.appDetailList.clear();
        AppConstants.appDetailList.add(new AppDetailModel()); // no app-list fetch
        FirebaseRemoteConfig.setFetchedValuesForTest(null);
        // The counter starts at 1, and the save and suggestion tests expect 2 after one counted
        // click.
        App.clickCount = 1;
        build();
    }

    /**
     * Builds and fully sets up a new MainActivity, then runs pending main-looper tasks so the
     * fragments attach. It then keeps the FakeCallFragment's view, and a rebuild replaces both
     * fields.
     */
    private void build() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof FakeCallFragment) root = ((FakeCallFragment) f).getView();
    }

    private String text(int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Pops the next intent started with startActivity, or null when none is queued.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sends a lone ACTION_UP at y 5, so a test can hit or miss the end icon. When onIcon is true,
     * x is one pixel inside the field's right edge; otherwise x is 0. For a right edge of 500, the
     * two cases touch x 499 and x 0.
     */
    private void tapEndIcon(int field, boolean onIcon) {
        View v = root.findViewById(field);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, onIcon ? v.getRight() - 1 : 0, 5, 0));
    }

    /**
     * Answers the last permission prompt the way the platform does. It first checks the prompt
     * asked for perm. It then dispatches a result under the request-permissions tag, carrying the
     * names and a code of 0 (granted) or -1 (denied), and idles so the callback runs.
     */
    private void answerPermission(String perm, boolean granted) {
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        assertEquals(perm, r.requestedPermissions[0]);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, -1, data);
        idle();
    }

    /**
     * Taps the end icon of the field, grants contacts permission, and returns the contact-pick
     * intent that must follow.
     */
    private Intent pickContact(int field) {
        tapEndIcon(field, true);
        answerPermission("android.permission.READ_CONTACTS", true);
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, r.intent.getData());
        // Masking with 0xffff compares only the low 16 bits of the request code, so any bits set
        // above them don't affect the check.
        assertEquals(34, r.requestCode & 0xffff);
        return r.intent;
    }

    @Test
    public void contactPickFillsNameNumberAndPhoto() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.phone = "(555) 123-4567";
        // With a number present, a pick from the number field fills the name, a digits-only number
        // and a photo URI built from photo_id 7.
        Intent pick = pickContact(R.id.edt_number_fcact);
        shadowOf(activity).receiveResult(pick, -1, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/9")));
        assertEquals("Ann", AppConstants.callerName);
        // The stubbed "(555) 123-4567" must arrive as "5551234567", with every non-digit dropped.
        assertEquals("5551234567", AppConstants.callerNumber);
        assertEquals(Uri.parse("content://com.android.contacts/data/7"), AppConstants.callerImageUri);
        // The fields are checked only after a pause and resume, the point where the test expects
        // them to show the picked contact.
        controller.pause().resume();
        idle();
        assertEquals("Ann", text(R.id.edt_name_fcact));
        assertEquals("5551234567", text(R.id.edt_number_fcact));

        // Without a number, the contact reports has_phone_number "0" and a null photo, so the
        // number and image URI fall back to empty.
        Contacts.phone = null;
        pick = pickContact(R.id.edt_name_fcact);
        shadowOf(activity).receiveResult(pick, -1, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/9")));
        assertEquals("", AppConstants.callerNumber);
        assertEquals(Uri.parse(""), AppConstants.callerImageUri);
    }

    @Test
    public void privateNumberSettingPrefillsName() {
        // The preference is written before rebuilding because the name field is checked on a fresh
        // activity.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_is_private", true).commit();
        build();
        assertEquals("private Number", text(R.id.edt_name_fcact));
    }

    @Test
    public void contactIconRulesAndDeniedPermission() {
        // A touch at x 0 misses the icon and must request nothing.
        tapEndIcon(R.id.edt_name_fcact, false);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        tapEndIcon(R.id.edt_name_fcact, true);
        // an interrupted request delivers empty results
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, 0, null);
        idle();
        // The trailing space is part of the expected toast text.
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
        // Cleared so the next toast check can't match the first toast.
        ShadowToast.reset();
        tapEndIcon(R.id.edt_name_fcact, true);
        answerPermission("android.permission.READ_CONTACTS", false);
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
        // A start-for-result is still queued here, and the check is only that it is not a contact
        // pick.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Native graphics mode makes the Bitmap write and decode real, so the sizes asserted at the
     * end come from actual pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void callerImageFromGalleryIsCroppedAndKept() throws Exception {
        click(R.id.cv_image_fcact_new_1);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_gallcamimg_dialog).performClick();
        // Choosing the gallery/camera entry closes the dialog before the camera permission is
        // answered.
        assertFalse(d.isShowing());
        answerPermission("android.permission.CAMERA", true);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        // An 800 by 500 JPEG written to the cache dir is returned as the picked image.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick.intent, -1, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // Creating the cropper with the request intent is enough for it to finish with RESULT_OK
        // (-1) and a result intent. That result is then relayed back to the main activity as the
        // crop result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        assertEquals(-1, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        shadowOf(activity).receiveResult(crop.intent, -1, result);
        Uri out = result.getParcelableExtra(CropImage.EXTRA_RESULT_URI);
        assertTrue(new File(out.getPath()).isFile());
        assertEquals(out, AppConstants.callerImageUri);
        // The image view must show a 400 by 300 drawable, although the source was 800 by 500.
        Drawable shown = ((ImageView) root.findViewById(R.id.cv_image_fcact_new_1)).getDrawable();
        assertEquals(400, shown.getIntrinsicWidth());
        assertEquals(300, shown.getIntrinsicHeight());
    }

    @Test
    public void imageDialogContactAndSuggestionEntries() {
        // The contact entry asks for contacts permission, and a suggested image opens the image
        // selection screen.
        click(R.id.cv_image_fcact_new_1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_contactimg_dialog).performClick();
        assertEquals("android.permission.READ_CONTACTS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        click(R.id.cv_image_fcact_new_1);
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_img3sug_dialog).performClick();
        idle();
        assertEquals(SelectCallerImageActivity.class.getName(), next().getComponent().getClassName());
        // The suggestion tap is counted, taking clickCount from 1 to 2.
        assertEquals(2, App.clickCount);
    }

    @Test
    public void saveNeedsOverlayPermissionThenOpensTimeSelection() {
        // Without overlay permission, save sends the user to the overlay settings for this package
        // instead of going on.
        click(R.id.btn_savemc_fcact);
        Intent i = next();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", i.getAction());
        assertEquals(Uri.parse("package:com.melriria.galtavia"), i.getData());

        ShadowSettings.setCanDrawOverlays(true);
        ((EditText) root.findViewById(R.id.edt_name_fcact)).setText("Bob");
        ((EditText) root.findViewById(R.id.edt_number_fcact)).setText("12345");
        click(R.id.btn_savemc_fcact);
        assertEquals(TimeSelectionActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Bob", AppConstants.callerName);
        assertEquals("12345", AppConstants.callerNumber);
        // Only the second save counted, because the first, blocked save left the counter at 1.
        assertEquals(2, App.clickCount);
    }

    @Test
    public void menuRateShareAndSettingsButton() {
        // Rate opens the store page, share wraps an ACTION_SEND in a chooser, and the floating
        // button opens settings.
        shadowOf(activity).clickMenuItem(R.id.menu_Rate_app);
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("market://details?id=com.melriria.galtavia"), i.getData());
        shadowOf(activity).clickMenuItem(R.id.menu_share_app);
        i = next();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent share = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.melriria.galtavia"));
        click(R.id.fab_fakecallfragement);
        assertEquals(SettingsPreferenceActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void interstitialShownEveryIntervalAndNavigationWaitsForClose() {
        ShadowSettings.setCanDrawOverlays(true);
        // Setting the counter to the interval makes the next counted click the one that shows the
        // interstitial.
        App.clickCount = ViewHelper.adInterval;
        assertTrue(App.interstitialAd.isLoaded());
        ((EditText) root.findViewById(R.id.edt_name_fcact)).setText("Eve");
        // performClick without idling leaves the navigation held back, so nothing has started yet.
        root.findViewById(R.id.btn_savemc_fcact).performClick();
        assertNull(next());
        // Idling lets the ad close, after which the held navigation runs.
        idle();
        assertEquals(TimeSelectionActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Eve", AppConstants.callerName);
        assertEquals(ViewHelper.adInterval + 1, App.clickCount);
        // A loaded ad is ready again after the shown one.
        assertTrue(App.interstitialAd.isLoaded());
        click(R.id.fab_fakecallfragement);
        assertEquals(SettingsPreferenceActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(ViewHelper.adInterval + 2, App.clickCount);

        // From 0 with a new ad, one click takes the counter to 1 and opens settings at once, and
        // the ad is still loaded afterwards.
        App.clickCount = 0;
        App.interstitialAd = ViewHelper.createInterstitialAd(activity);
        click(R.id.fab_fakecallfragement);
        assertEquals(SettingsPreferenceActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, App.clickCount);
        assertTrue(App.interstitialAd.isLoaded());
    }
}
