/*
 * Reads the device's current audio output route and its active network connection from Android
 * system services, and reduces each to a small enum whose type field holds a short lowercase
 * label. Both static methods take a Context, look up their manager on every call and keep no
 * state. Each falls back to a NONE value when the service is missing or nothing matches. Audio
 * routes are checked in a fixed priority order that differs by API level, while the network is
 * mapped from the active connection's type and mobile subtype to a generation bucket.
 */
package com.pelrorio.adman.variable;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class SystemServiceUtil {

    /**
     * Audio routes getAudioType can report, each carrying its label in type.
     */
    public enum AudioType {

        NONE(""),
        SPEAKER_PHONE("speakerphone"),
        BLUETOOTH_A2DP("bluetootha2dp"),
        BLUETOOTH_SCO("bluetoothsco"),
        WIRED_HEADSET("wiredheadset"),
        WIRED_HEADPHONES("wiredheadphones");

        public final String type;

        AudioType(String type) {
            this.type = type;
        }
    }

    /**
     * Connection buckets getNetworkType can report; UNKNOWN covers a connected network that fits
     * no other bucket.
     */
    public enum NetworkType {

        NONE(""),
        WIFI("wifi"),
        II_G("2g"),
        III_G("3g"),
        IV_G("4g"),
        V_G("5g"),
        UNKNOWN("unk");

        public final String type;

        NetworkType(String type) {
            this.type = type;
        }
    }

    /**
     * Takes the first route found in priority order, since each later check runs only while result
     * is still NONE. Below M the order is wired headset, A2DP, SCO, then speakerphone. From M on
     * it is SCO, then the output device list, then speakerphone.
     */
    @SuppressWarnings("deprecation")
    public static AudioType getAudioType(Context context) {
        AudioType result = AudioType.NONE;
        AudioManager manager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        // Without an AudioManager no route can be read, so NONE is returned.
        if (manager == null) {
            return result;
        }

        // Below M, the wired check uses isWiredHeadsetOn. Newer APIs get wired devices from the
        // device list instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (manager.isWiredHeadsetOn()) {
                result = AudioType.WIRED_HEADSET;
            }
        }

        if (result == AudioType.NONE && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (manager.isBluetoothA2dpOn()) {
                result = AudioType.BLUETOOTH_A2DP;
            }
        }

        // SCO is checked on every API level, and from M on it comes before the device list, so an
        // active SCO link wins over any listed device.
        if (result == AudioType.NONE && manager.isBluetoothScoOn()) {
            result = AudioType.BLUETOOTH_SCO;
        }

        if (result == AudioType.NONE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = manager
                    .getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            // Bluetooth entries are inserted at index 0 and wired ones appended, so element 0 is
            // Bluetooth whenever one is present. For example, outputs [wired headset, A2DP] give
            // [BLUETOOTH_A2DP, WIRED_HEADSET], and A2DP is chosen. Among several Bluetooth
            // devices, the last one listed ends up first.
            List<AudioType> results = new ArrayList<>();
            for (int i = 0; i < devices.length; i++) {
                AudioDeviceInfo device = devices[i];
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    results.add(AudioType.WIRED_HEADSET);
                } else if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    results.add(AudioType.WIRED_HEADPHONES);
                } else if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    results.add(0, AudioType.BLUETOOTH_A2DP);
                } else if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    results.add(0, AudioType.BLUETOOTH_SCO);
                }
            }
            // Outputs of other types add nothing, so when none match the list stays empty and
            // result stays NONE for the speakerphone check.
            if (results.size() > 0) {
                result = results.get(0);
            }
        }

        // Speakerphone is used only as the fallback when no headset or Bluetooth route was found.
        if (result == AudioType.NONE && manager.isSpeakerphoneOn()) {
            result = AudioType.SPEAKER_PHONE;
        }

        return result;
    }

    /**
     * Returns NONE when the manager is missing or no active network is connected, WIFI for Wi-Fi,
     * a generation bucket for mobile, and UNKNOWN for any other connected type.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType result;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            result = NetworkType.NONE;
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = NetworkType.WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The mobile subtype decides the generation; any subtype not listed here falls
                    // to the default and yields UNKNOWN.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            result = NetworkType.II_G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            result = NetworkType.III_G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        // LTE carrier aggregation (hidden platform constant)
                        case 19:
                            result = NetworkType.IV_G;
                            break;
                        default:
                            result = NetworkType.UNKNOWN;
                    }
                } else {
                    result = NetworkType.UNKNOWN;
                }
            } else {
                result = NetworkType.NONE;
            }
        }

        return result;
    }
}
