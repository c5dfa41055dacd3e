/*
 * Wraps an image given as a file, url string, resource id, byte array or bitmap behind one
 * ImageSource, so callers can ask for bytes, a temporary file or a url in the same way. setSource
 * picks the source class from the runtime type of the object and records a numeric sourceType. The
 * inner source classes read the outer object's format and needsCompress each time they produce
 * bytes, so changing those fields affects later reads. The getters pass through to the current
 * source and return null when none is set.
 */
package app.share2;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.media.UMediaObject;

import social.image.util.BitmapUtils;
import social.common.ImageValidator;
import social.common.LogTag;
import social.common.Logger;
import core.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageMediaObject extends BaseMediaObject {
    public abstract static class BaseImageSource implements ImageSource {
    }

    public class FileImageSource extends BaseImageSource {
        public File file;

        public String getUrl() {
            return null;
        }

        public FileImageSource(File file) {
            super();
            this.file = file;
        }

        public File getFile() {
            return this.file;
        }

        public byte[] getBytes() {
            // Reads the outer format at call time, so a format changed after setSource still
            // applies to the next read.
            return BitmapUtils.compressFile(this.file, ImageMediaObject.this.format);
        }
    }

    public class ResourceImageSource extends BaseImageSource {
        public Context context = null;
        public int resId = 0;

        public String getUrl() {
            return null;
        }

        public ResourceImageSource(Context context, int resId) {
            super();
            this.context = context;
            this.resId = resId;
        }

        public File getFile() {
            // A temporary file is written only when the decoded bytes pass
            // ImageValidator.isValidImage; otherwise the result is null.
            if (ImageValidator.isValidImage(getBytes())) {
                return BitmapUtils.writeToTempFile(getBytes());
            }
            return null;
        }

        public byte[] getBytes() {
            // Unlike the byte-array source, this one passes needsCompress and format through, so
            // both outer fields shape the result.
            return BitmapUtils.resourceToBytes(this.context, this.resId, ImageMediaObject.this.needsCompress, ImageMediaObject.this.format);
        }
    }

    public class UrlImageSource extends BaseImageSource {
        public String url = null;

        public UrlImageSource(String url) {
            super();
            this.url = url;
        }

        public File getFile() {
            // Each getBytes call goes back to the url through BitmapUtils.bytesFromUrl, so nothing
            // fetched is kept between calls.
            if (ImageValidator.isValidImage(getBytes())) {
                return BitmapUtils.writeToTempFile(getBytes());
            }
            return null;
        }

        public String getUrl() {
            return this.url;
        }

        public byte[] getBytes() {
            return BitmapUtils.bytesFromUrl(this.url);
        }
    }

    public class ByteArrayImageSource extends BaseImageSource {
        public byte[] data;

        public String getUrl() {
            return null;
        }

        public ByteArrayImageSource(byte[] data) {
            super();
            this.data = data;
        }

        public File getFile() {
            // The stored array is validated and written as it is, without compression.
            if (ImageValidator.isValidImage(this.data)) {
                return BitmapUtils.writeToTempFile(this.data);
            }
            return null;
        }

        public byte[] getBytes() {
            // Returns the array exactly as given, ignoring format and needsCompress.
            return this.data;
        }
    }

    public class BitmapImageSource extends BaseImageSource {
        public Bitmap bitmap;

        public String getUrl() {
            return null;
        }

        public BitmapImageSource(Bitmap bitmap) {
            super();
            this.bitmap = bitmap;
        }

        public File getFile() {
            // Compresses with the outer format, and writes the file only when the bytes validate.
            byte[] compressBitmap = BitmapUtils.compressBitmap(this.bitmap, ImageMediaObject.this.format);
            if (ImageValidator.isValidImage(getBytes())) {
                return BitmapUtils.writeToTempFile(compressBitmap);
            }
            return null;
        }

        public byte[] getBytes() {
            return BitmapUtils.compressBitmap(this.bitmap, ImageMediaObject.this.format);
        }
    }

    public interface ImageSource {
        byte[] getBytes();

        File getFile();

        String getUrl();
    }

    public enum CompressMode {
        SCALE,
        QUALITY
    }

    /**
     * Null until setSource accepts an object; while it is null, getCompressedBytes, getFile and
     * getUrl all return null.
     */
    public BaseImageSource source = null;
    public boolean keepSource;
    public boolean needsCompress = true;
    public CompressMode scaleMode = CompressMode.SCALE;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    /**
     * Set by setSource to 1 for a file, 2 for a url string, 3 for a resource id, 4 for a bitmap
     * and 5 for a byte array; a rejected object leaves it unchanged.
     */
    public int sourceType = 0;
    /**
     * The getThumb override returns this field, so on an image callers of getThumb never see the
     * inherited thumb field.
     */
    public ImageMediaObject thumb2;

    public final void setSource(Context context, Object obj) {
        BaseImageSource baseImageSource;
        // Seeds the shared app context from the first caller's application context; later calls
        // leave it as it is.
        if (AppUtils.getContext() == null) {
            AppUtils.setAppContext(context.getApplicationContext());
        }
        // The type checks run in this order, so a String is always treated as a url and never as a
        // file path.
        if (obj instanceof File) {
            this.sourceType = 1;
            baseImageSource = new FileImageSource((File) obj);
        } else if (obj instanceof String) {
            this.sourceType = 2;
            baseImageSource = new UrlImageSource((String) obj);
        } else if (obj instanceof Integer) {
            this.sourceType = 3;
            if (this.keepSource) {
                ((Integer) obj).intValue();
            }
            // The source holds the application context rather than the caller's context.
            baseImageSource = new ResourceImageSource(context.getApplicationContext(), ((Integer) obj).intValue());
        } else if (obj instanceof byte[]) {
            this.sourceType = 5;
            byte[] bytes = this.keepSource ? (byte[]) obj : null;
            if (bytes == null) {
                bytes = (byte[]) obj;
            }
            baseImageSource = new ByteArrayImageSource(bytes);
        } else if (obj instanceof Bitmap) {
            this.sourceType = 4;
            Bitmap bitmap = this.keepSource ? (Bitmap) obj : null;
            if (bitmap == null) {
                bitmap = (Bitmap) obj;
            }
            baseImageSource = new BitmapImageSource(bitmap);
        } else {
            // Logs the unsupported-type tag followed by the rejected object's simple class name,
            // or by the text null.
            if (obj != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(LogTag.Image.unsupportedType);
                sb.append(obj.getClass().getSimpleName());
                Logger.log(sb.toString());
            } else {
                Logger.log(LogTag.Image.unsupportedType + "null");
            }
            // Unsupported source: the current source is left unchanged.
            return;
        }
        this.source = baseImageSource;
    }

    /**
     * No source: the bytes, file and url are null until setSource is called.
     */
    protected ImageMediaObject() {
    }

    public ImageMediaObject(Context context, File file) {
        setSource(context, file);
    }

    public ImageMediaObject(Context context, int resId) {
        // The int is boxed to an Integer so setSource sends it to a ResourceImageSource with
        // sourceType 3.
        setSource(context, Integer.valueOf(resId));
    }

    @Override
    public final Map<String, Object> toUrlExtraParams() {
        Map<String, Object> map = new HashMap<>();
        // Keys are added only when mediaUrl is non-empty; otherwise an empty map is returned,
        // never null.
        if (isUrlMedia()) {
            map.put("furl", this.mediaUrl);
            map.put("ftype", UMediaObject.MediaType.IMAGE);
        }
        return map;
    }

    @Override
    public byte[] toByte() {
        // The bytes come from the current source, compressed or raw depending on its kind, and are
        // null when there is no source.
        return getCompressedBytes();
    }

    @Override
    public ImageMediaObject getThumb() {
        return this.thumb2;
    }

    public byte[] getCompressedBytes() {
        BaseImageSource baseImageSource = this.source;
        if (baseImageSource == null) {
            return null;
        }
        return baseImageSource.getBytes();
    }

    public File getFile() {
        BaseImageSource baseImageSource = this.source;
        if (baseImageSource == null) {
            return null;
        }
        return baseImageSource.getFile();
    }

    public String getUrl() {
        BaseImageSource baseImageSource = this.source;
        if (baseImageSource == null) {
            return null;
        }
        return baseImageSource.getUrl();
    }
}
