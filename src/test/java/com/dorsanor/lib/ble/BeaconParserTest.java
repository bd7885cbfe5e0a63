/*
 * Unit tests of BeaconParser: raw advertisement records, given as byte arrays, must parse into the
 * matching beacon type with the expected id, or into null when the record is not a recognised
 * beacon or is cut short. Records are written either as byte constants or as int varargs converted
 * to bytes, and all are parsed against one fixed device address.
 */
package com.dorsanor.lib.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BeaconParserTest {
    /** Flags, then an Eddystone URL frame for https://example.com/ */
    public static final byte[] URL_RECORD = {0x02, 0x01, 0x06, 0x0E, 0x16, (byte) 0xAA, (byte) 0xFE, 0x10, (byte) 0xEB, 0x03,
            'e', 'x', 'a', 'm', 'p', 'l', 'e', 0x00, 0, 0};

    /** AltBeacon of company 0x0118, id1 00010203-..., id2 258, id3 772 */
    public static final byte[] ALTBEACON_RECORD = {0x1B, (byte) 0xFF, 0x18, 0x01, (byte) 0xBE, (byte) 0xAC,
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 1, 2, 3, 4, (byte) 0xC5, 0};

    /**
     * Every record is parsed for the same address, so an id that is expected to equal this address
     * shows that the beacon type takes its id from the device.
     */
    private static BleDevice parse(byte... record) {
        return new BeaconParser("00:11:22:AA:BB:CC", record).parse();
    }

    @Test
    public void eddystoneFramesAndAltBeaconParseToTheirTypes() {
        BleDevice url = parse(URL_RECORD);
        assertTrue(url instanceof EddyStoneUrlBeacon);
        assertEquals("https://example.com/", url.getId());

        // The cast keeps the low 8 bits, so 0xAA - 256 = -86 becomes the same byte as 0xAA. These
        // int literals select the int overload below.
        BleDevice uid = parse(0x17, 0x16, 0xAA - 256, 0xFE - 256, 0x00, 0xEB - 256,
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 0, 0);
        assertTrue(uid instanceof EddyStoneUidBeacon);
        // The UID beacon's id is expected as lowercase hex without separators.
        assertEquals("0102030405060708090a0b0c0d0e0f10", uid.getId());

        BleDevice tlm = parse(0x11, 0x16, 0xAA - 256, 0xFE - 256, 0x20, 0, 0x0B, 0xB8 - 256, 0x17, 0, 0, 0, 0, 9, 0, 0, 0, 60);
        assertTrue(tlm instanceof EddyStoneTlmBeacon);
        // A TLM frame's id is expected to be the device address, not data from the frame.
        assertEquals("00:11:22:AA:BB:CC", tlm.getId());

        BleDevice altBeacon = parse(ALTBEACON_RECORD);
        assertTrue(altBeacon instanceof AltBeacon);
        // The AltBeacon id is expected as the first identifier in UUID form, then the other two as
        // decimals, separated by spaces.
        assertEquals("00010203-0405-0607-0809-0a0b0c0d0e0f 258 772", altBeacon.getId());
    }

    /**
     * Lets records be written as int literals without a cast on each; every value is narrowed to a
     * byte and parsed by the byte overload.
     */
    private static BleDevice parse(int... record) {
        byte[] bytes = new byte[record.length];
        for (int i = 0; i < record.length; i++) {
            bytes[i] = (byte) record[i];
        }
        return parse(bytes);
    }

    @Test
    public void recordsThatAreNoBeaconParseToNull() {
        // an iBeacon: Apple's manufacturer data, not the AltBeacon code
        assertNull(parse(0x1A, 0xFF, 0x4C, 0x00, 0x02, 0x15, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 0, 1, 0, 2, 0xC5 - 256));
        // Eddystone service data with a frame type that is not UID, URL or TLM
        assertNull(parse(0x04, 0x16, 0xAA - 256, 0xFE - 256, 0x30));
        // an AD structure longer than the record
        assertNull(parse(0x1B, 0xFF, 0x18, 0x01, 0xBE - 256, 0xAC - 256));
    }
}
