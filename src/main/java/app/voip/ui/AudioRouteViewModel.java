/*
 * Drives the call screen's audio-output control. A tap toggles the speakerphone, or opens a bottom
 * sheet to choose Bluetooth, speaker, or earpiece/wired headset when Bluetooth is available.
 * getDeviceIcon and getDeviceLabel map the engine's selected device to a drawable and a string,
 * picking white or black drawables by whether the VoIP background color is dark. The audio
 * controller is fetched from the application's engine on each call; the only state kept is the
 * latest bottom sheet, which dismissMenu closes.
 */
package app.voip.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evrizo.engine.sdk.AudioController;
import com.evrizo.engine.sdk.audiohandling.AppRTCAudioManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.UiUtils;

import java.util.Set;

public class AudioRouteViewModel extends BaseObservable {

    /**
     * Computed once in the constructor from R.color.voip_background; later color changes are not
     * picked up.
     */
    private final boolean darkBackground;

    private BottomSheetDialog bottomSheet;

    public AudioRouteViewModel(Context context){
        super();
        darkBackground = UiUtils.isColorDark(ContextCompat.getColor(context, R.color.voip_background));
    }

    public void onSpeakerClick(Context context, ImageView imageView) {
        toggleSpeaker(context, imageView);
       // Runs right after toggleSpeaker returns, so in the menu case it fires before the user has
       // picked a device.
       notifyPropertyChanged(22);
    }

    private void toggleSpeaker(Context context, ImageView imageView) {

        EvrizoApplication app = EvrizoApplication.requireInstance();
        AudioController audioController = app.getEngineManager().getEngine().getAudioController();

        Set<AppRTCAudioManager.AudioDevice> availableAudioDevices = audioController.getAvailableAudioDevices();

        // Without Bluetooth the tap flips the speakerphone directly; for example, speaker on
        // becomes off and the button is deselected.
        if (!availableAudioDevices.contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
            boolean speakerPhoneOn = !audioController.isSpeakerPhoneOn();
            audioController.setSpeakerPhoneOn(speakerPhoneOn);
            imageView.setSelected(speakerPhoneOn);

        } else {
            showAudioDeviceMenu(context, audioController, availableAudioDevices);
            // In the menu case the button is deselected regardless of which device ends up chosen.
            imageView.setSelected(false);
        }
    }

    private void showAudioDeviceMenu(Context context, AudioController audioController, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
        AppRTCAudioManager.AudioDevice selectedAudioDevice = audioController.getSelectedAudioDevice();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call creates a new dialog and replaces the field, so dismissMenu and the click
        // handlers act on the most recent sheet only.
        bottomSheet = new BottomSheetDialog(context);
        View view = inflater.inflate(R.layout.audio_devices_list, null);
        bottomSheet.setContentView(view);

        LinearLayout bluetoothDeviceLayout  = (LinearLayout) view.findViewById(R.id.bluetooth);
        LinearLayout speakerDeviceLayout = (LinearLayout) view.findViewById(R.id.speaker);
        LinearLayout earpieceDeviceLayout = (LinearLayout) view.findViewById(R.id.earpiece);

        TextView bluetoothDeviceText = (TextView) bluetoothDeviceLayout.findViewById(R.id.bluetooth_text);
        TextView speakerDeviceText = (TextView) speakerDeviceLayout.findViewById(R.id.speaker_text);
        TextView earpieceDeviceText = (TextView) earpieceDeviceLayout.findViewById(R.id.earpiece_text);

        ImageView bluetoothDeviceImage = (ImageView) bluetoothDeviceLayout.findViewById(R.id.bluetooth_image);
        ImageView earpieceDeviceImage  = (ImageView) earpieceDeviceLayout.findViewById(R.id.earpiece_image);
        ImageView speakerDeviceImage   = (ImageView) speakerDeviceLayout.findViewById(R.id.speaker_image);

        // All three labels start in normal weight; the selected row is bolded in the switch below.
        bluetoothDeviceText.setTypeface(Typeface.create(bluetoothDeviceText.getTypeface(), Typeface.NORMAL));
        speakerDeviceText.setTypeface(Typeface.create(speakerDeviceText.getTypeface(), Typeface.NORMAL));
        earpieceDeviceText.setTypeface(Typeface.create(earpieceDeviceText.getTypeface(), Typeface.NORMAL));

        String bluetoothDeviceName = audioController.getBluetoothDeviceName();
        if(!TextUtils.isEmpty(bluetoothDeviceName)){
            // Shows the Bluetooth string followed by the device name in parentheses; an empty or
            // null name keeps the layout's default text.
            bluetoothDeviceText.setText(context.getString(R.string.bluetooth)+" ("+bluetoothDeviceName+")");
        }

        // With a wired headset present, the earpiece row is relabelled and re-iconed as
        // headphones, and that row then stands for both outputs.
        if (availableAudioDevices.contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
            earpieceDeviceText.setText(R.string.headphones);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_content_headset);
            earpieceDeviceImage.setImageDrawable(drawable);
        }

        // A null selectedAudioDevice skips the switch, because a switch on a null enum throws
        // NullPointerException. A null or any other value leaves every row unhighlighted.
        if (selectedAudioDevice != null) switch (selectedAudioDevice) {
            case BLUETOOTH:
                bluetoothDeviceText.setTypeface(Typeface.create(bluetoothDeviceText.getTypeface(), Typeface.BOLD));
                bluetoothDeviceText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                bluetoothDeviceImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_voip_audiomenu_bluetooth));
                break;

            case EARPIECE:
                earpieceDeviceText.setTypeface(Typeface.create(earpieceDeviceText.getTypeface(), Typeface.BOLD));
                earpieceDeviceText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                earpieceDeviceImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_voip_audiomenu_phone));
                break;

            // The headset highlights the earpiece row, matching the relabelling above.
            case WIRED_HEADSET:
                earpieceDeviceText.setTypeface(Typeface.create(earpieceDeviceText.getTypeface(), Typeface.BOLD));
                earpieceDeviceText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                earpieceDeviceImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_content_audiomenu_headset));
                break;

            case SPEAKER_PHONE:
                speakerDeviceText.setTypeface(Typeface.create(speakerDeviceText.getTypeface(), Typeface.BOLD));
                speakerDeviceText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                speakerDeviceImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_voip_audiomenu_speaker));
                break;
        }

        bluetoothDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bluetooth and speaker rows select their device without checking the available
                // set, then close the sheet.
                audioController.selectAudioDeviceOutput(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                bottomSheet.dismiss();
            }
        });

        speakerDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioController.selectAudioDeviceOutput(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
                bottomSheet.dismiss();
            }
        });

        earpieceDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the earpiece and falls back to the wired headset; if neither is
                // available, the tap only closes the sheet.
                if (availableAudioDevices.contains(AppRTCAudioManager.AudioDevice.EARPIECE)){
                    audioController.selectAudioDeviceOutput(AppRTCAudioManager.AudioDevice.EARPIECE);
                } else if(availableAudioDevices.contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                    audioController.selectAudioDeviceOutput(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
                }
                bottomSheet.dismiss();
            }
        });
        bottomSheet.show();
    }

    /**
     * Reads the live available set and selected device, then applies the same mapping as
     * getDeviceIcon.
     */
    public Drawable getSelectedDeviceIcon(Context context) {
        EvrizoApplication app = EvrizoApplication.requireInstance();
        AudioController audioController = app.getEngineManager().getEngine().getAudioController();
        Set<AppRTCAudioManager.AudioDevice> availableAudioDevices = audioController.getAvailableAudioDevices();
        AppRTCAudioManager.AudioDevice audioDevice = audioController.getSelectedAudioDevice();

        return getDeviceIcon(context, availableAudioDevices, audioDevice);
    }

    /**
     * Returns a specific label only when Bluetooth is available. Example: available {EARPIECE,
     * SPEAKER_PHONE} with EARPIECE selected still yields the speaker string, as does a null
     * device.
     */
    public String getDeviceLabel(Context context,
                                       Set<AppRTCAudioManager.AudioDevice> availableAudioDevices,
                                       AppRTCAudioManager.AudioDevice audioDevice){

        if (audioDevice == null) return context.getString(R.string.speaker);

        if (availableAudioDevices.contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
            switch (audioDevice) {
                case BLUETOOTH:
                    return context.getString(R.string.bluetooth);
                case EARPIECE:
                    return context.getString(R.string.phone);
                case WIRED_HEADSET:
                    return context.getString(R.string.headphones);
                case SPEAKER_PHONE:
                    return context.getString(R.string.speaker);
                default:
                    return context.getString(R.string.speaker);
            }
        }

        return context.getString(R.string.speaker);

    }

    /**
     * The "more" drawables appear only when Bluetooth is available, the same condition under which
     * a tap opens the menu. Otherwise, or with a null device, the plain speaker icon is used, and
     * every branch picks the white or black variant by darkBackground.
     */
    public Drawable getDeviceIcon(Context context,
                                 Set<AppRTCAudioManager.AudioDevice> availableAudioDevices,
                                 AppRTCAudioManager.AudioDevice audioDevice){

        if (audioDevice == null) {

            if (darkBackground) {
                return ContextCompat.getDrawable(context, R.drawable.voip_control_speaker_w);
            }

            return ContextCompat.getDrawable(context, R.drawable.voip_control_speaker_b);
        }

        if (availableAudioDevices.contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
            switch (audioDevice) {
                case BLUETOOTH:
                    if (darkBackground) {
                        return ContextCompat.getDrawable(context, R.drawable.voip_control_bluetooth_more_w);
                    }

                    return ContextCompat.getDrawable(context, R.drawable.voip_control_bluetooth_more_b);

                case EARPIECE:
                    if (darkBackground) {
                        return ContextCompat.getDrawable(context, R.drawable.voip_control_phone_more_w);
                    }

                    return ContextCompat.getDrawable(context, R.drawable.voip_control_phone_more_b);

                case WIRED_HEADSET:
                    if (darkBackground) {
                        return ContextCompat.getDrawable(context, R.drawable.voip_control_headphone_more_w);
                    }

                    return ContextCompat.getDrawable(context, R.drawable.voip_control_headphone_more_b);

                case SPEAKER_PHONE:
                    if (darkBackground) {
                        return ContextCompat.getDrawable(context, R.drawable.voip_control_speaker_more_w);
                    }

                    return ContextCompat.getDrawable(context, R.drawable.voip_control_speaker_more_b);

                default:
                    if (darkBackground) {
                        return ContextCompat.getDrawable(context, R.drawable.voip_control_speaker_more_w);
                    }

                    return ContextCompat.getDrawable(context, R.drawable.voip_control_speaker_more_b);
            }
        } else {

            if (darkBackground) {
                return ContextCompat.getDrawable(context, R.drawable.voip_control_speaker_w);
            }

            return ContextCompat.getDrawable(context, R.drawable.voip_control_speaker_b);
        }

    }


    /**
     * Does nothing when no menu has been shown yet.
     */
    public void dismissMenu() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }
}
