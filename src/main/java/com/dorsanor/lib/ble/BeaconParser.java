package com.dorsanor.lib.ble;

/**
 * Reads the AD structures of a scan record: Eddystone service data (UUID 0xFEAA) with a UID, URL
 * or TLM frame, or AltBeacon manufacturer data (beacon code 0xBEAC). Anything else parses to null.
 */
public class BeaconParser {
    private static final int AD_SERVICE_DATA = 0x16;
    private static final int AD_MANUFACTURER_DATA = 0xFF;
    private static final int EDDYSTONE_UUID = 0xFEAA;

    private static final String[] URL_SCHEMES = {"http://www.", "https://www.", "http://", "https://"};
    private static final String[] URL_EXPANSIONS = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/",
            ".gov/", ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    private final String address;
    private final byte[] scanRecord;

    public BeaconParser(String address, byte[] scanRecord) {
        this.address = address;
        this.scanRecord = scanRecord;
    }

    public BleDevice parse() {
        int i = 0;

        // Each AD structure is a length byte, a type byte and length - 1 data bytes; a zero length
        // ends the record.
        while (i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int length = scanRecord[i] & 0xFF;
            int type = scanRecord[i + 1] & 0xFF;
            int start = i + 2;
            int end = i + 1 + length;

            if (end > scanRecord.length) {
                break;
            }

            BleDevice beacon = null;

            if (type == AD_SERVICE_DATA && end - start >= 3 && uint16le(start) == EDDYSTONE_UUID) {
                beacon = parseEddystone(start + 2, end);
            } else if (type == AD_MANUFACTURER_DATA && end - start >= 24
                    && (scanRecord[start + 2] & 0xFF) == 0xBE && (scanRecord[start + 3] & 0xFF) == 0xAC) {
                beacon = parseAltBeacon(start + 4);
            }

            if (beacon != null) {
                return beacon;
            }

            i = end;
        }

        return null;
    }

    private BleDevice parseEddystone(int frame, int end) {
        switch (scanRecord[frame]) {
            case 0x00:
                // frame type, tx power, 10-byte namespace, 6-byte instance
                if (end - frame >= 18) {
                    return new EddyStoneUidBeacon(hex(frame + 2, 10) + hex(frame + 12, 6));
                }
                break;
            case 0x10:
                // frame type, tx power, scheme, encoded URL
                if (end - frame >= 3 && (scanRecord[frame + 2] & 0xFF) < URL_SCHEMES.length) {
                    StringBuilder url = new StringBuilder(URL_SCHEMES[scanRecord[frame + 2]]);

                    for (int j = frame + 3; j < end; j++) {
                        int c = scanRecord[j] & 0xFF;
                        url.append(c < URL_EXPANSIONS.length ? URL_EXPANSIONS[c] : String.valueOf((char) c));
                    }

                    return new EddyStoneUrlBeacon(url.toString());
                }
                break;
            case 0x20:
                return new EddyStoneTlmBeacon(address);
            default:
                break;
        }

        return null;
    }

    /**
     * id1 is 16 bytes shown as a UUID, id2 and id3 are 16-bit big-endian numbers.
     */
    private BleDevice parseAltBeacon(int ids) {
        String id1 = hex(ids, 16);
        id1 = id1.substring(0, 8) + "-" + id1.substring(8, 12) + "-" + id1.substring(12, 16) + "-"
                + id1.substring(16, 20) + "-" + id1.substring(20);
        int id2 = ((scanRecord[ids + 16] & 0xFF) << 8) | (scanRecord[ids + 17] & 0xFF);
        int id3 = ((scanRecord[ids + 18] & 0xFF) << 8) | (scanRecord[ids + 19] & 0xFF);

        return new AltBeacon(id1 + " " + id2 + " " + id3);
    }

    private int uint16le(int offset) {
        return (scanRecord[offset] & 0xFF) | ((scanRecord[offset + 1] & 0xFF) << 8);
    }

    private String hex(int offset, int count) {
        StringBuilder sb = new StringBuilder();

        for (int j = offset; j < offset + count; j++) {
            sb.append(String.format("%02x", scanRecord[j] & 0xFF));
        }

        return sb.toString();
    }
}
