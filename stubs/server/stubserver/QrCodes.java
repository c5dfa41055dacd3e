/*
 * Stand-in for the app's backend (stubs/server): the QR images the platform makes for its records.
 * The app shows them as images (qrCode/qrUrl); their text is the link the app's scanner reads,
 * <base>html/forwardApp?type=<kind>&uuid=<record> (1 device, 2 meeting, 3 material, 4 publicity).
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class QrCodes {

    private QrCodes() {
    }

    /** Stores the QR image of this record in the object store and returns its URL. */
    static String put(StubServer server, int type, String uuid) {
        String text = server.baseUrl() + "html/forwardApp?type=" + type + "&uuid=" + uuid;
        return server.objects.put(ObjectStore.FILE_DIR + "qr/" + type + "-" + uuid + ".png", png(text));
    }

    /** The QR code of this text as a PNG image, as large as the app shows it (200dp, mdpi), so it is loaded unscaled. */
    static byte[] png(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
