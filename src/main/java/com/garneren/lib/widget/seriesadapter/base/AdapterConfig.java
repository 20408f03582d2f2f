package com.garneren.lib.widget.seriesadapter.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The binders of a {@link SeriesAdapter}.
 */
public class AdapterConfig extends BinderSet {

    AdapterConfig(List<ItemBinder> binders) {
        super(binders);
    }

    public static class Builder {
        private final List<ItemBinder> binders = new ArrayList<>();

        public Builder addBinder(ItemBinder binder) {
            binders.add(binder);
            return this;
        }

        public AdapterConfig build() {
            return new AdapterConfig(binders);
        }
    }
}
