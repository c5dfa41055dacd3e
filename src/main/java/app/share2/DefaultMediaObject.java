/*
 * An ImageMediaObject with no source, which only this package or a subclass can construct.
 */
package app.share2;

public class DefaultMediaObject extends ImageMediaObject {
    protected DefaultMediaObject() {
        super();
    }
}
