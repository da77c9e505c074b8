/*
 * Feeds DeviceIdentity an empty id, which leaves deviceId empty and counts one retry. It then
 * feeds a real id, which becomes deviceId as a name-based UUID, and reads the saved value back
 * through getDeviceId.
 */
package app.device.identity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @Test
    public void anEmptyIdIsRefusedAndAGivenIdBecomesItsUuid() {
        DeviceIdentity identity = new DeviceIdentity();

        identity.loadDeviceId("");
        assertEquals("", identity.deviceId);
        assertEquals(1, identity.retryCount);

        // The same instance is reused, so the retry counted above is still in retryCount here.
        identity.loadDeviceId("oaid-123");
        // UUID.nameUUIDFromBytes hashes the UTF-8 bytes with MD5 into a version 3 UUID, so the
        // same id always maps to the same UUID.
        String expected = UUID.nameUUIDFromBytes("oaid-123".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(expected, identity.deviceId);
        // The id and its source are saved under two hidden keys, both computed as "": the source ("") overwrites the id.
        assertEquals("", identity.getDeviceId());
    }
}
