/*
 * Static helpers that prepare image data for sharing: subsampled decoding toward a 768x1024 box,
 * re-encoding with quality tied to a size limit, shrinking encoded bytes under a byte limit,
 * rendering a resource to bytes, and writing bytes to files. compressToLimit picks between its own
 * dimension-shrinking loop and compressBytesToSize by the media object's scale mode. Most failures
 * are logged and turned into null, a one-byte array or partial output rather than thrown, so
 * callers must check results.
 */
package social.image.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.share2.ImageMediaObject;

import core.util.AppUtils;

import social.image.support.CacheDirProvider;
import social.image.support.ImageLimits;
import social.image.support.ImageFormatDetector;
import social.common.ImageValidator;
import social.common.LogTag;
import social.common.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    static {
        // Runs once on class load, before any helper here executes.
        AppUtils.init();
    }

    public static File writeToTempFile(byte[] data) {
        try {
            // Uses the shared provider when set, else a new one; writeBytesTo logs its own write
            // errors and still returns the file, so null comes only from an IOException out of
            // createFile.
            CacheDirProvider provider = CacheDirProvider.instance != null ? CacheDirProvider.instance : new CacheDirProvider();
            return writeBytesTo(data, provider.createFile());
        } catch (IOException e) {
            Logger.logError(LogTag.Image.tempFileFailed, e);
            return null;
        }
    }

    public static String detectFormat(byte[] data) {
        return ImageFormatDetector.detect(data);
    }

    /**
     * Reads only the bounds first, then sets inSampleSize from how many times the width exceeds
     * 768 and the height 1024, each ratio rounded up.
     */
    public static Options calculateSampleOptions(byte[] data) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int wratio = (int) Math.ceil((double) options.outWidth / 768);
        int hratio = (int) Math.ceil((double) options.outHeight / 1024);
        // When either side fits its bound, the other subsamples only past a ratio of 2: 700x3000
        // gives wratio 1 and hratio 3, so size 3, while 700x2000 (hratio 2) keeps the default and
        // decodes at full size.
        if (hratio <= 1 || wratio <= 1) {
            if (hratio > 2) {
                options.inSampleSize = hratio;
            } else if (wratio > 2) {
                options.inSampleSize = wratio;
            }
        } else if (hratio > wratio) {
            options.inSampleSize = hratio;
        } else {
            options.inSampleSize = wratio;
        }
        // Cleared so the returned options perform a real decode with the chosen sample size.
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Returns null for a null or recycled bitmap and a one-byte array if encoding throws.
     */
    public static byte[] compressBitmap(Bitmap bitmap, CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        byte[] compressed;
        try {
            baos = new ByteArrayOutputStream();
            // size in KB; quality drops in proportion when it exceeds the limit
            float size = (float) (bitmap.getRowBytes() * bitmap.getHeight() / 1024);
            int quality;
            // Raw pixel bytes set the quality: a 1000x1000 ARGB_8888 bitmap has 4000 row bytes,
            // giving 3906 after integer division, so a maxSize of 500 would yield
            // (int)(500/3906*100) = 12.
            if (size > ImageLimits.maxSize) {
                quality = (int) (ImageLimits.maxSize / size * 100);
            } else {
                quality = 100;
            }
            bitmap.compress(format, quality, baos);
            compressed = baos.toByteArray();
        } catch (Exception e) {
            Logger.logError(LogTag.Image.compressFailed, e);
            compressed = new byte[1];
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e2) {
                    Logger.logError(LogTag.Image.closeFailed, e2);
                }
            }
        }
        return compressed;
    }

    /**
     * Returns a one-byte array for a null object, and the stored compressed bytes untouched when
     * they are null or the measured size is already below limit.
     */
    public static byte[] compressToLimit(ImageMediaObject mediaObject, int limit) {
        double scale;
        if (mediaObject == null) {
            return new byte[1];
        }
        if (mediaObject.getCompressedBytes() == null || getDataSize(mediaObject) < limit) {
            return mediaObject.getCompressedBytes();
        }
        // Every mode except QUALITY shrinks dimensions here; QUALITY goes to compressBytesToSize
        // below, which lowers encoder quality instead.
        if (mediaObject.scaleMode != ImageMediaObject.CompressMode.QUALITY) {
            byte[] compressed = null;
            try {
                compressed = mediaObject.getCompressedBytes();
                if (compressed == null) {
                    return new byte[1];
                } else if (compressed.length <= 0) {
                    return mediaObject.getCompressedBytes();
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byteArrayOutputStream.write(compressed, 0, compressed.length);
                    // shrink the dimensions until the encoded data fits the limit
                    while (byteArrayOutputStream.toByteArray().length > limit) {
                        // compressed holds the latest pass's output, so each pass divides both
                        // sides by the square root of current size over limit: 400000 bytes
                        // against 100000 gives scale 2, halving width and height.
                        scale = Math.sqrt((((double) compressed.length) * 1.0d) / ((double) limit));
                        // Scales the previous pass's bitmap, not the original, so passes compound.
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (((double) bitmap.getWidth()) / scale), (int) (((double) bitmap.getHeight()) / scale), true);
                        byteArrayOutputStream.reset();
                        if (bitmap != null) {
                            bitmap.compress(mediaObject.format, 100, byteArrayOutputStream);
                            compressed = byteArrayOutputStream.toByteArray();
                        }
                    }
                    if (byteArrayOutputStream.toByteArray().length > limit) {
                        return null;
                    }
                    return compressed;
                }
            } catch (Throwable e) {
                Logger.logThrowable(e);
                return new byte[1];
            }
        }
        return compressBytesToSize(mediaObject.getCompressedBytes(), limit, mediaObject.format);
    }

    public static byte[] bytesFromUrl(String text) {
        return AppUtils.readUrl(text);
    }

    /**
     * Returns dest after logging any write exception, so the file may be missing, empty or
     * partial.
     */
    public static File writeBytesTo(byte[] data, File dest) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(dest));
            bos.write(data);
        } catch (Exception e) {
            Logger.logError(LogTag.Image.fileWriteFailed, e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e4) {
                    Logger.logError(LogTag.Image.closeFailed, e4);
                }
            }
        }
        return dest;
    }

    /**
     * Expects a non-null object. For sourceType 1 the size is the file stream's available() count;
     * other types use the compressed bytes' length, or 0 when there are none.
     */
    public static int getDataSize(ImageMediaObject mediaObject) {
        int size = 0;
        if (mediaObject.sourceType == 1) {
            File file = mediaObject.getFile();
            if (file != null) {
                try (FileInputStream in = new FileInputStream(file)) {
                    size = in.available();
                } catch (Throwable e) {
                    Logger.logError(LogTag.Image.fileSizeFailed, e);
                }
            }
            return size;
        }
        byte[] compressedBytes = mediaObject.getCompressedBytes();
        if (compressedBytes != null) {
            return compressedBytes.length;
        }
        return 0;
    }

    public static byte[] resourceToBytes(Context context, int resourceId, boolean enableBaseDecode, CompressFormat compressFormat) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Decodes the raw resource as RGB_565, which has no alpha channel, then re-encodes at
        // quality 100; an undecodable stream yields an empty array.
        if (enableBaseDecode) {
            byte[] temp = new byte[0];
            try (InputStream in = context.getResources().openRawResource(resourceId)) {
                Options options = new Options();
                options.inPreferredConfig = Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap != null) {
                    bitmap.compress(compressFormat, 100, byteArrayOutputStream);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (Error e) {
                Logger.logError(LogTag.Image.resourceDecodeFailed, e);
                return temp;
            } catch (IOException e) {
                Logger.logError(LogTag.Image.closeFailed, e);
                return byteArrayOutputStream.toByteArray();
            }
        }
        // Otherwise renders the drawable at its intrinsic size; a drawable without one reports -1,
        // which createBitmap rejects with an uncaught exception.
        Resources resources = context.getResources();
        int sdkInt = Build.VERSION.SDK_INT;
        Drawable drawable = resources.getDrawable(resourceId, null);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // An opacity of -1 selects RGB_565, without alpha; any other value keeps alpha via
        // ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != -1 ? Config.ARGB_8888 : Config.RGB_565);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        if (bitmap != null) {
            bitmap.compress(compressFormat, 100, byteArrayOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null for a null or missing file, for data ImageValidator rejects, and when decoding
     * or encoding throws before output is taken.
     */
    public static byte[] compressFile(File file, CompressFormat format) {
        byte[] compressed = null;
        if (file == null || !file.getAbsoluteFile().exists()) {
            return null;
        }
        byte[] data = CacheDirProvider.getInstance().readBytes(file);
        if (!ImageValidator.isValidImage(data)) {
            return null;
        }
        // Data detected as formats[1] is returned as read, skipping decode; anything else is
        // subsampled via calculateSampleOptions and re-encoded at quality 100.
        if (ImageFormatDetector.formats[1].equals(ImageFormatDetector.detect(data))) {
            compressed = data;
        } else {
            ByteArrayOutputStream baos = null;
            try {
                Options options = calculateSampleOptions(data);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                baos = new ByteArrayOutputStream();
                if (bitmap != null) {
                    bitmap.compress(format, 100, baos);
                    bitmap.recycle();
                    System.gc();
                }
                compressed = baos.toByteArray();
            } catch (Exception e) {
                Logger.logError(LogTag.Image.fileCompressFailed, e);
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e3) {
                        Logger.logError(LogTag.Image.closeFailed, e3);
                    }
                }
            }
        }
        return compressed;
    }

    /**
     * Null gives null and input shorter than maxSize is returned as the same array; otherwise the
     * bytes are decoded once and re-encoded at falling quality.
     */
    public static byte[] compressBytesToSize(byte[] bytes, int maxSize, CompressFormat compressFormat) {
        byte[] target;
        if (bytes == null) {
            target = null;
        } else if (bytes.length < maxSize) {
            target = bytes;
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            boolean isOutofLoop = false;
            int loop = 1;
            // lower the quality step by step until the output fits
            while (!isOutofLoop && loop <= 10) {
                // If decoding failed nothing is written, so for a positive maxSize the empty
                // output passes at once.
                if (bitmap != null) {
                    // Quality is 100 times 0.8 to the pass number, truncated: 80, 64, 51, 40, 32
                    // and on down to 10 on pass 10, so even the first pass drops below full
                    // quality.
                    bitmap.compress(compressFormat, (int) (100.0d * Math.pow(0.8d, (double) loop)), byteArrayOutputStream);
                }
                // the last pass keeps its output even when it is still over maxSize
                if (byteArrayOutputStream.size() < maxSize || loop == 10) {
                    isOutofLoop = true;
                } else {
                    byteArrayOutputStream.reset();
                    loop++;
                }
            }
            byte[] targetTmp = byteArrayOutputStream.toByteArray();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // An empty result is logged but still returned.
            if (targetTmp == null || targetTmp.length > 0) {
               target = targetTmp;
            } else {
                Logger.log(LogTag.Image.emptyOutput);
                target = targetTmp;
            }
        }
        return target;
    }
}
