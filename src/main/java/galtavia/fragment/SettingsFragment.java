/*
 * Shows the settings from an XML preference screen and fills in summaries from stored values:
 * ringtone, recorded voice, theme name and a fixed version text. The screen is rebuilt and its
 * summaries recomputed in onCreate and on every onResume, so values changed on other screens
 * appear on return. A change listener, registered in onResume and removed in onPause, reacts to
 * the voice switch and the private-number switch.
 */
package galtavia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.provider.Settings;

import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.settings.VoiceRecordingActivity;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    Context context;
    SharedPreferences preferences;
    RingtonePreference ringtonePreference;
    Preference themePreference;
    Preference versionPreference;
    Preference voiceRecoredPreference;

    /**
     * Also re-fetches the preferences, context and preference objects, because onResume replaces
     * the screen. The ringtone summary has three cases. A non-empty value for which
     * AppUtils.isNotContentUri returns true is shown as is. Any other non-empty value shows the
     * path from getFilePathFromUri. An empty value shows the path of the system default
     * notification URI. The theme summary indexes theme_name by the stored int, which is 0 when
     * unset, so the stored value must lie within that array.
     */
    private void updateSummaries() {
        this.preferences = AppUtils.getPreferences(getActivity().getApplicationContext());
        this.context = getActivity().getApplicationContext();
        this.ringtonePreference = (RingtonePreference) findPreference(getResources().getString(R.string.prefselectedringtone));
        this.voiceRecoredPreference = findPreference(getResources().getString(R.string.prefselectedvoice));
        this.themePreference = findPreference(getResources().getString(R.string.preftheme));
        this.versionPreference = findPreference(getResources().getString(R.string.pref_version));
        Uri parse = Uri.parse(this.preferences.getString(getResources().getString(R.string.prefselectedringtone), ""));
        AppUtils.logDebug("ringtone", "" + parse.toString());
        if (!parse.toString().equals("") && AppUtils.isNotContentUri(parse.toString())) {
            this.ringtonePreference.setSummary(parse.toString());
        } else if (!parse.toString().equals("")) {
            this.ringtonePreference.setSummary(AppUtils.getFilePathFromUri(this.context, parse));
        } else if (parse.toString().equals("")) {
            this.ringtonePreference.setSummary(Settings.System.DEFAULT_NOTIFICATION_URI.getPath());
        }
        String string = this.preferences.getString(getResources().getString(R.string.prefselectedvoice), "");
        if (!string.equals("")) {
            this.voiceRecoredPreference.setSummary(string);
        }
        this.themePreference.setSummary(this.context.getResources().getStringArray(R.array.theme_name)[this.preferences.getInt(getResources().getString(R.string.preftheme), 0)]);
        this.versionPreference.setSummary("1.8");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppUtils.logDebug("requestcode", requestCode + "");
        AppUtils.logDebug("resultcode", resultCode + "");

        // Only the summary changes here; the stored value is left to the preference itself.
        if (resultCode == Activity.RESULT_OK) {
            // The picked URI comes from the ringtone picker's extra, and a null or empty pick
            // leaves the summary unchanged.
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null && !uri.toString().equals("") && AppUtils.isNotContentUri(uri.toString())) {
                this.ringtonePreference.setSummary(uri.toString());
            } else if (uri != null && !uri.toString().equals("")) {
                this.ringtonePreference.setSummary(AppUtils.getFilePathFromUri(this.context, uri));
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.settings_preference);
        updateSummaries();
    }

    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onResume() {
        super.onResume();
        // Clearing the screen first stops the second inflate from adding the preferences on top of
        // those from onCreate. The fresh screen and updateSummaries then show the current stored
        // values.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.settings_preference);
        updateSummaries();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(getResources().getString(R.string.prefisvoice))) {
            SwitchPreference switchPreference = (SwitchPreference) findPreference(key);
            // Voice playback needs a recording first
            if (switchPreference.isChecked() && sharedPreferences.getString(getResources().getString(R.string.prefselectedvoice), "").equals("")) {
                // Unchecking writes the preference again, so this method runs once more with the
                // switch off and does nothing. The user is then taken to record a voice.
                switchPreference.setChecked(false);
                startActivity(new Intent(this.context, VoiceRecordingActivity.class));
            }
        }
        // Turning the private switch on replaces the caller name and number in AppConstants. The
        // number becomes five spaces, which counts as non-empty, so the caller screen shows both
        // on its next resume. Turning the switch off restores nothing.
        if (key.equals(getResources().getString(R.string.prefisprivate)) && ((SwitchPreference) findPreference(key)).isChecked()) {
            AppConstants.callerName = "private Number";
            AppConstants.callerNumber = "     ";
        }
    }
}
