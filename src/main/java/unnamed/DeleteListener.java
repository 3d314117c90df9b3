package unnamed;

/**
 * Told which row of a list the user deleted.
 */
public interface DeleteListener {
    void onDeleteItem(int position);
}
