/*
 * Magic-byte sniffing: the first bytes are compared against fixed signatures in a set order, and
 * the name of the first match is returned from formats.
 */
package social.image.support;

/**
 * Tells the image format of encoded image data from its first bytes.
 */
public class ImageFormatDetector {
    /**
     * Index 1 is gif: BitmapUtils passes such data on as it is, so the animation survives.
     */
    public static final String[] formats = {"jpeg", "gif", "png", "bmp", "webp"};

    /**
     * One of formats, or null for null data or data that is none of them.
     */
    public static String detect(byte[] data) {
        // The JPEG, GIF and PNG checks read up to index 3, so data shorter than four bytes can't
        // match any of them.
        if (data == null || data.length < 4) {
            return null;
        }
        if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 && (data[2] & 0xff) == 0xff) {
            return formats[0];
        }
        if (startsWith(data, 0, "GIF8")) {
            return formats[1];
        }
        if ((data[0] & 0xff) == 0x89 && startsWith(data, 1, "PNG")) {
            return formats[2];
        }
        if (startsWith(data, 0, "BM")) {
            return formats[3];
        }
        // WEBP needs 12 bytes: RIFF at 0–3, a size field at 4–7 and WEBP at 8–11.
        if (data.length >= 12 && startsWith(data, 0, "RIFF") && startsWith(data, 8, "WEBP")) {
            return formats[4];
        }
        return null;
    }

    private static boolean startsWith(byte[] data, int offset, String ascii) {
        for (int i = 0; i < ascii.length(); i++) {
            // Compares raw signed bytes with chars; this works because every signature character
            // is below 0x80.
            if (data[offset + i] != ascii.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
