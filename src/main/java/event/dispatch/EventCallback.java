package event.dispatch;

/**
 * What a module hands to EventDispatcher.dispatchEvent to receive the events of its id range.
 */
public interface EventCallback {
}
