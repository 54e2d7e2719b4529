package app.layout;

import app.util.LookupAdapter;

/**
 * Lookup that answers from the layout's primary map and falls back to its
 * secondary map when the primary map is missing or has no value for a key.
 */
class FallbackMap extends LookupAdapter {

    private final LayoutState layout;

    FallbackMap(LayoutState layout) {
        this.layout = layout;
    }

    @Override
    public Object get(Object id) {
        // A null from the primary map is treated as absent, so a key stored there with null falls
        // through to the secondary map.
        if (LayoutState.primaryMap(layout) != null
                && LayoutState.primaryMap(layout).get(id) != null) {
            return LayoutState.primaryMap(layout).get(id);
        }
        return LayoutState.secondaryMap(layout).get(id);
    }
}
