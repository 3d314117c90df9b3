package unnamed;

/**
 * The user no longer has access to the current home; MainActivity offers to remove it.
 */
public class ApartmentPermissionEvent {
}
