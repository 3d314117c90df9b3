package unnamed;

/**
 * A new message has come; MainActivity shows the unread dot.
 */
public class UnreadMessageEvent {
}
