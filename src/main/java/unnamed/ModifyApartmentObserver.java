package unnamed;

import com.telnevio.aihomelib.model.GHUserApartment;
import com.telnevio.aihomepad.ui.apartment.ApartmentFragment;

/**
 * Makes the home at position of the list the current one: once switched, the list marks it as
 * the current home and the others not.
 */
public class ModifyApartmentObserver extends ProgressObserver {

    private final ApartmentFragment.ApartmentAdapter adapter;
    private final int position;

    public ModifyApartmentObserver(ApartmentFragment fragment, ApartmentFragment.ApartmentAdapter adapter, int position) {
        super(fragment.getActivity());
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    void done() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            GHUserApartment apartment = adapter.getData().get(i);
            apartment.setDefault(i == position);
        }
        adapter.notifyDataSetChanged();
    }
}
