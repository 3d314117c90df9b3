package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnevio.aihomelib.model.GHUserApartment;
import com.telnevio.aihomepad.ui.apartment.ApartmentFragment;

/**
 * Makes the home at position of the list the current one: once switched, the list marks it as
 * the current home and the others not.
 */
public class ModifyApartmentObserver extends ProgressObserver {

    private final BaseQuickAdapter<?, ?> adapter;
    private final int position;

    public ModifyApartmentObserver(ApartmentFragment fragment, BaseQuickAdapter<?, ?> adapter, int position) {
        super(fragment.getActivity());
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    void done() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ((GHUserApartment) adapter.getData().get(i)).setDefault(i == position);
        }
        adapter.notifyDataSetChanged();
    }
}
