/*
 * Each test builds its own input and asserts only through the models' and Storage's public calls;
 * the encrypted-storage test depends on its steps running in order against the same key.
 */
package com.branelia.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branelia.unseen.models.School;
import com.branelia.unseen.models.UnreadNotificationCount;
import com.branelia.unseen.security.crypto.HOKeyPair;
import com.branelia.unseen.security.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the jobs rest on: models keep their server JSON through the app's converter, and values
 * stored encrypted read back as written, or as nothing when absent.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageAndJsonTest {

    @Test
    public void storedSchoolKeepsItsServerFields() {
        // The extra "Unknown" field means the test also requires fromJson to accept a field it
        // does not map.
        String json = "{\"GovSchoolId\":\"110001\",\"Name\":\"Northfield High School\",\"Color\":\"0x3366CC\","
                + "\"IsAvailable\":true,\"StartsAt\":\"2026-12-18T10:00:00Z\",\"Unknown\":1}";
        School school = new School().fromJson(json);
        // Assertions read the re-parsed copy, so they cover both parsing and toJson.
        School again = School.resurrectFromJson(school.toJson());

        assertEquals("0x3366CC", again.color);
        // The color string 0x3366CC gains an alpha byte of FF, giving the int 0xFF3366CC.
        assertEquals(0xFF3366CC, again.getColor());
        assertEquals("Northfield High School", again.name);
        // Compared with the first parse rather than a literal, so the stored date format does not
        // matter.
        assertEquals(school.startsAt, again.startsAt);
    }

    @Test
    public void unreadCountsKeepTheirServerFields() {
        UnreadNotificationCount count = new UnreadNotificationCount().fromJson(
                "{\"NumberOfHootNotifications\":2,\"NumberOfChatNotifications\":0}");
        assertEquals(2, count.unreadHootCount);
        assertEquals(0, count.unreadChatCount);
    }

    @Test
    public void encryptedValuesReadBackAndAbsentOnesAreNothing() {
        assertNull(Storage.readEncrypted("never-written", HOKeyPair.class));

        Storage.writeEncrypted("pair", new HOKeyPair(new byte[]{1, 2, 3}, new byte[]{4, 5}));
        HOKeyPair pair = Storage.readEncrypted("pair", HOKeyPair.class);
        // Only the first key array is checked; the second is not asserted.
        assertEquals("AQID", pair.getPublicKeyAsBase64());

        // Writing null must read back as null, the same as a key that was never written.
        Storage.writeEncrypted("pair", null);
        assertNull(Storage.readEncrypted("pair", HOKeyPair.class));
    }
}
