package com.garneren.lib.widget.seriesadapter.base;

import java.util.List;

/**
 * An {@link ItemAdapter} set up from an {@link AdapterConfig} that takes whole lists.
 */
public class SeriesAdapter extends ItemAdapter {

    public SeriesAdapter(AdapterConfig config) {
        super(config);
    }

    /** Shows a copy of the list, so the caller may go on changing its own. */
    public void setItems(List<? extends ItemModel> list) {
        getItems().clear();
        if (list != null) {
            getItems().addAll(list);
        }
        notifyDataSetChanged();
    }
}
