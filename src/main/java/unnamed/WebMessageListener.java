package unnamed;

/**
 * Receives the messages of the app's web pages (such as "onPageFinished") with their arguments.
 */
public interface WebMessageListener {
    void onMessage(String action, Object args);
}
