/*
 * Robolectric unit tests that drive SystemServiceUtil through shadowed system services and check
 * how it classifies the audio output route and the active network. The audio test builds up routes
 * one after another (speakerphone, then a wired headset, then A2DP, then SCO), so each assertion
 * shows which route outranks the ones already set. It then fakes an older SDK level to check the
 * flag-based path. The network test swaps the active NetworkInfo on the ConnectivityManager shadow
 * between calls, ending with null.
 */
package com.pelrorio.adman.variable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import com.garrilin.streannott.ServerRule;
import com.pelrorio.adman.variable.SystemServiceUtil.AudioType;
import com.pelrorio.adman.variable.SystemServiceUtil.NetworkType;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemServiceUtilTest {
    @Rule public ServerRule serverRule = new ServerRule();
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void audioTypeFollowsOutputRoute() {
        AudioManager audio = context.getSystemService(AudioManager.class);
        // A fresh shadow AudioManager has no route switched on and no output devices, so the type
        // is NONE.
        assertEquals(AudioType.NONE, SystemServiceUtil.getAudioType(context));
        audio.setSpeakerphoneOn(true);
        assertEquals(AudioType.SPEAKER_PHONE, SystemServiceUtil.getAudioType(context));
        List<AudioDeviceInfo> outputs = new ArrayList<>();
        outputs.add(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build());
        // The shadow reports only the devices in the list that is passed in, so the list is passed
        // again after each change.
        shadowOf(audio).setOutputDevices(outputs);
        // A wired headset among the outputs outranks the speakerphone, which is still on.
        assertEquals(AudioType.WIRED_HEADSET, SystemServiceUtil.getAudioType(context));
        outputs.add(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build());
        shadowOf(audio).setOutputDevices(outputs);
        // With the wired headset and A2DP both listed, A2DP is expected.
        assertEquals(AudioType.BLUETOOTH_A2DP, SystemServiceUtil.getAudioType(context));
        audio.setBluetoothScoOn(true);
        // SCO on outranks every listed output device.
        assertEquals(AudioType.BLUETOOTH_SCO, SystemServiceUtil.getAudioType(context));
        int sdk = Build.VERSION.SDK_INT;
        // API 22 is below API 23, where AudioManager.getDevices first appears. The expected wired
        // result here, while A2DP is still in the device list, shows that the device list is not
        // used at this level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            audio.setBluetoothScoOn(false);
            audio.setWiredHeadsetOn(true);
            assertEquals(AudioType.WIRED_HEADSET, SystemServiceUtil.getAudioType(context));
        } finally {
            // SDK_INT is a static field, so it is put back even when the assertion fails;
            // otherwise later tests in the same run would see the faked level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void networkTypeFollowsActiveNetwork() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
        // For WIFI the subtype, 0 here, plays no part in the expected result.
        assertEquals(NetworkType.WIFI, SystemServiceUtil.getNetworkType(context));
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        // LTE maps to IV_G and UMTS to III_G, so the mobile result depends on the subtype.
        assertEquals(NetworkType.IV_G, SystemServiceUtil.getNetworkType(context));
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals(NetworkType.III_G, SystemServiceUtil.getNetworkType(context));
        // With no active network at all, the result is NONE rather than an error.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(NetworkType.NONE, SystemServiceUtil.getNetworkType(context));
    }

    /**
     * Builds a NetworkInfo that is available and in the CONNECTED state, so only type and subtype
     * differ between the cases above.
     */
    static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }
}
