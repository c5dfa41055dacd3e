/*
 * Constant message texts for image-handling failures, grouped under Image, and one formatter that
 * joins a message and a hint.
 */
package social.common;

/**
 * Messages of the share and sign-in code.
 */
public class LogTag {

    public static class Image {
        public static final String tempFileFailed = "创建临时图片文件失败";
        public static final String compressFailed = "压缩图片失败";
        public static final String closeFailed = "关闭图片流失败";
        public static final String fileWriteFailed = "写入图片文件失败";
        public static final String fileSizeFailed = "读取图片文件大小失败";
        public static final String resourceDecodeFailed = "解析资源图片失败";
        public static final String fileCompressFailed = "压缩图片文件失败";
        public static final String emptyOutput = "图片压缩结果为空";
        /**
         * Ends in a colon, so the unsupported type name is meant to follow it.
         */
        public static final String unsupportedType = "不支持的图片类型:";
    }

    /**
     * The message, then the hint on its own line.
     */
    public static String formatMessage(String message, String hint) {
        // A null message or hint becomes the text "null" through string concatenation.
        return message + "\n" + hint;
    }
}
