/*
 * Builds the screen where the fake caller's name, number and photo are entered, and passes them on
 * through static fields of AppConstants, which these paths write and onResume reads back into the
 * views. Name and number come from typing, which is copied on focus loss and on save, or from a
 * contact picked after the contacts permission is granted. The photo comes from a contact, a
 * cropped gallery or camera image, or the caller-image screen. Navigation to the caller-image,
 * time-selection and settings screens passes through a shared click counter that can put an
 * interstitial ad first. Saving needs the draw-over-other-apps permission before time selection
 * opens.
 */
package galtavia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.SelectCallerImageActivity;
import com.melriria.galtavia.activity.TimeSelectionActivity;
import com.melriria.galtavia.activity.settings.SettingsPreferenceActivity;
import com.melriria.galtavia.utils.App;
import com.melriria.galtavia.utils.ViewHelper;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public class FakeCallFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private CircleImageView callerImageView;
    private FloatingActionButton fab;
    private EditText nameEditText;
    private EditText numberEditText;
    private View rootView;
    /**
     * Read only in onCreateView, for the private-number flag.
     */
    private SharedPreferences preferences;
    private Button saveButton;
    /**
     * Taken from the container in onCreateView, and used by the intents, queries, toasts and ad
     * loads here, so none of them may run before the view exists.
     */
    private Context context;

    public FakeCallFragment() {
    }


    /**
     * Opens the caller-image screen behind the ad gate. When the count is a multiple of adInterval
     * and an ad is loaded, navigation waits until the ad closes, and then the listener reloads an
     * ad, bumps the count and opens the screen. When no ad is loaded, a load is started and
     * navigation happens at once. Each completed navigation adds one to the count, so the gate
     * fires again adInterval navigations later.
     */
    private void openSelectCallerImage() {
        // An interstitial ad is shown once every adInterval navigations
        if ((App.clickCount % ViewHelper.adInterval) == 0) {
            if (App.interstitialAd.isLoaded()) {
                App.interstitialAd.show();
            } else {
                App.loadInterstitialAd(context);
                App.clickCount = App.clickCount + 1;
                startActivity(new Intent(context, SelectCallerImageActivity.class));
            }
            // The listener is set after show(), but on the same ad object, so onAdClosed still
            // handles this click. It replaces any listener left by the other gated navigations, so
            // only the latest target opens.
            App.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    App.loadInterstitialAd(context);
                    App.clickCount = App.clickCount + 1;
                    startActivity(new Intent(context, SelectCallerImageActivity.class));
                }
            });
        } else {
            App.clickCount = App.clickCount + 1;
            startActivity(new Intent(context, SelectCallerImageActivity.class));
        }
    }

    /**
     * Does no ad check of its own; the callers do the gating.
     */
    private void openSettings() {
        App.clickCount = App.clickCount + 1;
        startActivity(new Intent(context, SettingsPreferenceActivity.class));
    }

    /**
     * Copies the field text into AppConstants right before leaving, so the values are current even
     * if neither field has lost focus. The count is raised here, so callers must not raise it
     * again.
     */
    private void openTimeSelection() {
        App.clickCount = App.clickCount + 1;
        AppConstants.callerName = nameEditText.getText().toString();
        AppConstants.callerNumber = numberEditText.getText().toString();
        startActivity(new Intent(context, TimeSelectionActivity.class));
    }

    /**
     * Uses the same ad gate as openSelectCallerImage and ends in openTimeSelection, which raises
     * the count itself.
     */
    private void goToTimeSelection() {
        if ((App.clickCount % ViewHelper.adInterval) == 0) {
            if (App.interstitialAd.isLoaded()) {
                App.interstitialAd.show();
            } else {
                App.loadInterstitialAd(context);
                openTimeSelection();
            }
            App.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    App.loadInterstitialAd(context);
                    openTimeSelection();
                }
            });
        } else {
            openTimeSelection();
        }
    }

    /**
     * Routes the fab, save button and photo to onClick, and routes both text fields to onTouch for
     * their trailing contact icon. The focus listeners keep AppConstants in step with typing,
     * because onResume copies any non-empty stored value back into the fields; without them, old
     * text would come back when the user returns.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void initViews() {
        fab = rootView.findViewById(R.id.fab_fakecallfragement);
        nameEditText =  rootView.findViewById(R.id.edt_name_fcact);
        numberEditText =  rootView.findViewById(R.id.edt_number_fcact);
        saveButton =  rootView.findViewById(R.id.btn_savemc_fcact);
        callerImageView = rootView.findViewById(R.id.cv_image_fcact_new_1);
        fab.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        callerImageView.setOnClickListener(this);
        nameEditText.setOnTouchListener(this);
        numberEditText.setOnTouchListener(this);
        nameEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                AppConstants.callerName = nameEditText.getText().toString();
            }
        });
        numberEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                AppConstants.callerNumber = numberEditText.getText().toString();
            }
        });
    }

    /**
     * Handles three results: the contact pick (request 34, sent from onRequestPermissionsResult),
     * the image chooser, and the crop. For a contact the text fields are not set here; onResume
     * runs after this callback and copies the new AppConstants values into them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
            // intent.getData() is the picked contact's URI, and only the cursor's first row is
            // read.
            Cursor c = context.getContentResolver().query(intent.getData(), null, null, null, null);
            c.moveToFirst();
            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            int nameIndex = c.getColumnIndex("sort_key");
            AppConstants.callerName = c.getString(nameIndex);
            // Phone rows are matched by contact id and only the first row is used, so for a
            // contact with several numbers, the first row the provider returns wins.
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            cursor.moveToFirst();
            // HAS_PHONE_NUMBER is compared as the string "1"; for any other value the number is
            // empty. Dashes, parentheses and spaces are removed, so "(555) 123-4567" becomes
            // "5551234567".
            AppConstants.callerNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equals("1") ? cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[-() ]", "") : "";
            String thumbnailUri = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
            // Both cursors close before the photo id is parsed, because the string has already
            // been copied out.
            c.close();
            cursor.close();
            if (thumbnailUri != null) {
                AppConstants.callerImageUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, Long.parseLong(thumbnailUri));
            } else {
                // Clears an earlier pick, so onResume keeps the default image.
                AppConstants.callerImageUri = Uri.parse("");
                AppConstants.callerImageDrawable = 0;
                callerImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_userimage));
            }
        }
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Crops to a fixed 4:3 box, asks for a 400x300 output at quality 50, and starts from
            // the host activity. The result therefore arrives as CROP_IMAGE_ACTIVITY_REQUEST_CODE on that
            // activity.
            CropImage.activity(CropImage.getPickImageResultUri(context, intent)).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).setFixAspectRatio(true).setAspectRatio(4, 3).setOutputCompressQuality(50).setRequestedSize(400, 300).start((Activity) context);
        }
        // Runs when the crop result reaches this fragment. On success the cropped image's URI is
        // shown and stored. On the library's error code the error is logged. A cancel changes
        // nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            if (resultCode == Activity.RESULT_OK) {
                AppUtils.logDebug("CropedUrlFinal", "" + result.getUri());
                Uri path = result.getUri();
                callerImageView.setImageURI(path);
                AppConstants.callerImageUri = path;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                AppUtils.logDebug("error", result.getError().toString());
            }
        }
    }

    /**
     * Dispatches by view id. On API 23 and later, saving first checks the overlay permission.
     * Without it, one manufacturer gets an in-app permission dialog, and all others go to the
     * system overlay screen for this package. The user must then tap save again. Below API 23 the
     * save branch takes no action.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_savemc_fcact:
                Log.e("manufature", Build.MANUFACTURER);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(context)) {
                        if (Build.MANUFACTURER.equals("Xiaomi")) {
                            AppUtils.showPermissionDialog(context);
                        } else {
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            startActivity(intent);
                        }
                    } else {
                        goToTimeSelection();
                    }
                }
                break;
            case R.id.cv_image_fcact_new_1:
                showSelectImageDialog();
                break;
            case R.id.fab_fakecallfragement:
                // The settings button sits behind the same ad gate as the other navigations, and
                // openSettings raises the count.
                if ((App.clickCount % ViewHelper.adInterval) == 0) {
                    if (App.interstitialAd.isLoaded()) {
                        App.interstitialAd.show();
                    } else {
                        App.loadInterstitialAd(context);
                        openSettings();
                    }
                    App.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            App.loadInterstitialAd(context);
                            openSettings();
                        }
                    });
                    return;
                }
                openSettings();
                return;
        }
    }

    /**
     * Turns on the options menu so that onCreateOptionsMenu and onOptionsItemSelected are called.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_call_fragement, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Takes the context from the container, so the parent must not be null. With the private flag
     * on, the name field starts as "private Number", but onResume then overwrites it with any
     * non-empty stored caller name.
     */
    @SuppressLint({"SetTextI18n"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        context = viewGroup.getContext();
        rootView = layoutInflater.inflate(R.layout.fragment_fake_call_fragement, viewGroup, false);
        ViewHelper.setupView(context, rootView);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        initViews();
        if (preferences.getBoolean(getResources().getString(R.string.prefisprivate), false)) {
            nameEditText.setText("private Number");
        }
        return rootView;
    }

    /**
     * Returns true for every item, so items outside the switch also count as handled.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_Rate_app:
                AppUtils.openPlayStore(context);
                break;
            case R.id.menu_share_app:
                AppUtils.shareApp(context);
                break;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the camera permission, which leads to the image picker; code 2 is the
        // contacts permission, which leads to the contact picker. Results are checked only at
        // index 0. An interrupted request delivers empty arrays and counts as denied.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && permissions[0].equals("android.permission.CAMERA") && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImage.startPickImageActivity((Activity) context);
                    return;
                }
                Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                if (grantResults.length == 0 || !permissions[0].equals("android.permission.READ_CONTACTS") || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // 34 is the request code that onActivityResult matches to read the picked
                    // contact.
                    startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 34);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Runs on each return to this screen, including after the pickers, and refreshes the views
     * from AppConstants. If a stored value is null, the resulting exception is caught and logged,
     * and the restores after it are skipped.
     */
    public void onResume() {
        super.onResume();
        try {
            // Empty stored values leave the fields as they are. The image restore order is: stored
            // URI first, then a stored drawable id held in callerImageDrawable, where 0 means none.
            if (!AppConstants.callerName.equals("")) {
                nameEditText.setText(AppConstants.callerName);
            }
            if (!AppConstants.callerNumber.equals("")) {
                numberEditText.setText(AppConstants.callerNumber);
            }
            if (!AppConstants.callerImageUri.equals(Uri.parse(""))) {
                callerImageView.setImageURI(AppConstants.callerImageUri);
            } else if (AppConstants.callerImageDrawable != 0) {
                callerImageView.setImageDrawable(getResources().getDrawable(AppConstants.callerImageDrawable));
            }
        } catch (Exception e) {
            AppUtils.logDebug("fragement resume", "OnResume");
        }
    }

    // A tap on the trailing drawable of a text field opens the contact picker
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A tap counts when its raw X falls within the width of the right compound drawable from
        // the view's right edge. Both checks read the drawable from a fixed field, not from the
        // view that was touched.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP || motionEvent.getRawX() < view.getRight() - nameEditText.getCompoundDrawables()[2].getBounds().width()) {
            if (motionEvent.getAction() != MotionEvent.ACTION_UP || motionEvent.getRawX() < view.getRight() - numberEditText.getCompoundDrawables()[2].getBounds().width()) {
                return false;
            }
            // Returning true stops the field's own touch handling for this UP event. Every other
            // event returns false and reaches the field normally.
            requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 2);
            return true;
        }
        requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 2);
        return true;
    }
    /**
     * Shows a cancelable dialog with no title, full width and content height. Each choice closes
     * the dialog before acting. The contact choice asks for the contacts permission (code 2), the
     * gallery or camera choice asks for the camera permission (code 1), and each of the four
     * suggestion images opens the caller-image screen through the ad gate. The views are found
     * after show(), which works because setContentView has already inflated them.
     */
    private void showSelectImageDialog(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.selectimagedialog);
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();

        TextView tvContactImage = dialog.findViewById(R.id.tv_contactimg_dialog);
        TextView tvGalleryCameraImage = dialog.findViewById(R.id.tv_gallcamimg_dialog);
        ImageView cvImageSuggestion1 = dialog.findViewById(R.id.cv_img1sug_dialog);
        ImageView cvImageSuggestion2 = dialog.findViewById(R.id.cv_img2sug_dialog);
        ImageView cvImageSuggestion3 = dialog.findViewById(R.id.cv_img3sug_dialog);
        ImageView cvImageSuggestion4 = dialog.findViewById(R.id.cv_img4sug_dialog);
        tvContactImage.setOnClickListener(v -> {
            dialog.dismiss();
            requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 2);
        });
        tvGalleryCameraImage.setOnClickListener(v -> {
            dialog.dismiss();
            requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
        });
        cvImageSuggestion1.setOnClickListener(v -> {
            dialog.dismiss();
            openSelectCallerImage();
        });
        cvImageSuggestion2.setOnClickListener(v -> {
            dialog.dismiss();
            openSelectCallerImage();
        });
        cvImageSuggestion3.setOnClickListener(v -> {
            dialog.dismiss();
            openSelectCallerImage();
        });
        cvImageSuggestion4.setOnClickListener(v -> {
            dialog.dismiss();
            openSelectCallerImage();
        });
    }

}
