package social.image.support;

/**
 * Size limits of shared images.
 */
public class ImageLimits {
    /**
     * In KB, measured on the decoded bitmap; above it the encoder quality drops in proportion.
     */
    public static final int maxSize = 2048;
}
