package unnamed;

/**
 * The result of a dialog of ui.dialog: the dialog's type and what was chosen or entered.
 */
public interface ActionListener<T> {
    void onAction(DialogType type, T data);
}
