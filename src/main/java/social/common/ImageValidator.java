/*
 * Static helpers: isValidImage defers to ImageFormatDetector's magic-byte check, and the dialog
 * helpers skip null dialogs or ones already in the wanted state, logging exceptions instead of
 * throwing.
 */
package social.common;

import android.app.Dialog;

import social.image.support.ImageFormatDetector;

/**
 * Checks on image data, and null-safe showing and closing of progress dialogs.
 */
public class ImageValidator {

    /**
     * True when the data starts like one of the image formats in ImageFormatDetector.formats.
     */
    public static boolean isValidImage(byte[] data) {
        // Only the leading bytes are checked, so truncated or corrupt data with a valid header
        // still passes.
        return ImageFormatDetector.detect(data) != null;
    }

    /**
     * Shows the dialog unless it is null or already showing. A window that is gone is only logged.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        // Mirrors showDialog: only a dialog that is currently showing gets dismissed.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }
}
