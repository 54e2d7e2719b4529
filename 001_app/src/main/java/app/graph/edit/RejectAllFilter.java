/*
 * Object filter whose accept returns false for every item, so it admits nothing.
 */
package app.graph.edit;

import app.graph.util.ObjectFilter;

class RejectAllFilter implements ObjectFilter {
    private final ToolHost host;

    RejectAllFilter(ToolHost host) {
        this.host = host;
    }

    public boolean accept(Object item) {
        return false;
    }
}
