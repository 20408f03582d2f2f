package com.garneren.lib.widget.seriesadapter.base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The binders of an {@link ItemAdapter}, by their type.
 */
public class BinderSet {

    private final Map<Integer, ItemBinder> binders = new LinkedHashMap<>();

    protected BinderSet(List<ItemBinder> binders) {
        for (ItemBinder binder : binders) {
            this.binders.put(binder.type(), binder);
        }
    }

    ItemBinder get(int type) {
        ItemBinder binder = binders.get(type);
        if (binder == null) {
            throw new IllegalStateException("No binder for item type " + type);
        }
        return binder;
    }

    public static class Builder {
        private final List<ItemBinder> binders = new ArrayList<>();

        public Builder add(ItemBinder binder) {
            binders.add(binder);
            return this;
        }

        public BinderSet build() {
            return new BinderSet(binders);
        }
    }
}
