/*
 * Supplies new RealizerInstance objects through a single factory method.
 */
package app.graph.edit;

public interface RealizerSource {
	public RealizerInstance createRealizer();
}
