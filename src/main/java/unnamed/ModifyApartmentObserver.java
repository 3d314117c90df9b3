package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnevio.aihomelib.model.GHUserApartment;
import com.telnevio.aihomepad.ui.apartment.ApartmentFragment;

/**
 * Makes the home at position of the list the current one: once switched, the list marks it as
 * the current home and the others not, and the screens reload the new home's data.
 */
public class ModifyApartmentObserver extends ProgressObserver {

    private final ApartmentFragment fragment;
    private final BaseQuickAdapter<?, ?> adapter;
    private final int position;

    public ModifyApartmentObserver(ApartmentFragment fragment, BaseQuickAdapter<?, ?> adapter, int position) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    void done() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ((GHUserApartment) adapter.getData().get(i)).setDefault(i == position);
        }
        adapter.notifyDataSetChanged();
        fragment.service.refreshHome();
    }
}
