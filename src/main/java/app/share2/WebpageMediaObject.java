/*
 * Describes a shared web page: its url extras carry the page link, the page type and a title, and
 * its byte form is the thumbnail image's bytes.
 */
package app.share2;

import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class WebpageMediaObject extends BaseMediaObject {
    public String webUrl;
    public String pageDesc;

    @Override
    public Map<String, Object> toUrlExtraParams() {
        Map<String, Object> map = new HashMap<>();
        if (isUrlMedia()) {
            map.put("furl", this.mediaUrl);
            map.put("ftype", UMediaObject.MediaType.WEBPAGE);
            // The title comes from qzoneTitle; with an empty mediaUrl none of these keys are
            // added.
            map.put("title", this.qzoneTitle);
        }
        return map;
    }

    @Override
    public byte[] toByte() {
        ImageMediaObject imageMediaObject = this.thumb;
        // Without a thumb there are no bytes; webUrl and pageDesc appear in neither output.
        if (imageMediaObject != null) {
            return imageMediaObject.getCompressedBytes();
        }
        return null;
    }

    public String getWebUrl() {
        return this.webUrl;
    }
}
