/*
 * Checks DeviceId's hash format against a check character recomputed here, and checks that
 * repeated DeviceId objects give the same hash. With every device identifier blanked, it also
 * checks that a random id is stored through PropertiesStore and reused, and that a hash of the
 * right form still comes back after the stored file is corrupted.
 */
package net.dalreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.OutputStream;

import net.shared.android.core.identity.DeviceIdConfig;
import net.shared.android.core.utils.codec.CharCodec;
import net.shared.android.core.utils.data.PropertiesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The check character as DeviceId's comment tells it, from the 18 characters before it. */
    private static char checkChar(String hash) {
        int cs = 0;
        for (int i = 0; i < 18; i++) {
            int nc = CharCodec.toIndex(hash.charAt(i));
            // Even positions rotate the 6-bit index left by one, e.g. 40 gives 80, so 16 + 1 = 17;
            // odd positions add the square.
            cs += i % 2 == 0 ? (nc * 2 & 63) + (nc * 2 >> 6) : nc * nc;
        }
        // Picks the index that brings the sum to a multiple of 64: a sum of 70 leaves 6 and gives
        // 58, while a sum of 64 leaves 0 and gives 0 rather than 64.
        return CharCodec.fromIndex((64 - (cs & 63)) & 63);
    }

    @Test
    public void theHashIsEighteenAlphabetCharsAndACheckCharAndStable() {
        String hash = new DeviceId(app).getDeviceHash();
        assertTrue(hash, hash.matches("[0-9A-Za-z_-]{19}"));
        assertEquals(checkChar(hash), hash.charAt(18));
        assertEquals(hash, new DeviceId(app).getDeviceHash());
    }

    @Test
    public void withNoDeviceIdsARandomIdIsStoredAndReused() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each source is set to empty or null, so DeviceId has no hardware or settings id to hash
        // and must fall back to a generated one.
        shadowOf(telephony).setDeviceId("");
        shadowOf(telephony).setSimSerialNumber(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        ShadowBuild.setSerial(null);

        String hash = new DeviceId(app).getDeviceHash();
        String stored = PropertiesStore.load(app, DeviceIdConfig.getPropertiesName()).getProperty(DeviceIdConfig.getUniqueIdKey());
        assertNotNull(stored);
        // Characters 7 to 24 of the stored id, passed through CharCodec.transform, make up the
        // first 18 characters of the hash.
        assertEquals(CharCodec.transform(stored.substring(7, 25)), hash.substring(0, 18));
        assertEquals(hash, new DeviceId(app).getDeviceHash());

        // a stored file that no longer loads
        try (OutputStream out = app.openFileOutput(DeviceIdConfig.getPropertiesName(), Context.MODE_PRIVATE)) {
            // The text ends in a unicode escape with only two of its four hex digits, so it cannot
            // be read as a properties file.
            out.write("id=\\u00".getBytes("UTF-8"));
        }
        assertTrue(new DeviceId(app).getDeviceHash().matches("[0-9A-Za-z_-]{19}"));
    }
}
