package app.share2;

import android.text.TextUtils;

import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;

/**
 * mediaUrl decides whether the object counts as present. isUrlMedia() is true only when it is non-empty,
 * and the subclass maps are filled only then.
 */
public abstract class BaseMediaObject implements UMediaObject {
    public String mediaUrl = "";
    public String qzoneTitle = "";
    public String thumbUrl = "";
    public ImageMediaObject thumb;

    public BaseMediaObject() {
        new HashMap<>();
    }

    public BaseMediaObject(String mediaUrl) {
        new HashMap<>();
        this.mediaUrl = mediaUrl;
    }


    @Override
    public boolean isUrlMedia() {
        return !TextUtils.isEmpty(this.mediaUrl);
    }

    @Override
    public String toUrl() {
        return this.mediaUrl;
    }

    public ImageMediaObject getThumb() {
        return this.thumb;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseMediaObject [media_url=");
        sb.append(this.mediaUrl);
        sb.append(", qzone_title=");
        sb.append(this.qzoneTitle);
        sb.append(", qzone_thumb=");
        sb.append("]");
        return sb.toString();
    }
}
