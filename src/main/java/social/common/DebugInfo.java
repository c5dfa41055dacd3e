/*
 * Two constant hint strings: one for share-platform failures, one for a missing resource.
 */
package social.common;

/**
 * Hints appended to error logs of the share and sign-in code.
 */
public class DebugInfo {
    public static final String solutionHint = "检查分享平台的配置和网络后重试";
    public static final String missingResource = "把缺少的资源文件放进 res 目录后重新打包";
}
