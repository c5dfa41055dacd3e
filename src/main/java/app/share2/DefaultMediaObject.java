package app.share2;

import android.content.Context;

public class DefaultMediaObject extends ImageMediaObject {
    /**
     * Protected, so only subclasses or classes in this package can build it.
     */
    protected DefaultMediaObject() {
        super((Context) null, 0);
    }
}
