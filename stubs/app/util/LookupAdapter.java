// Stand-in for the diagram library's lookup adapter: a data map whose subclasses answer get themselves.
package app.util;

public class LookupAdapter extends app.graph.DataMap {
}
