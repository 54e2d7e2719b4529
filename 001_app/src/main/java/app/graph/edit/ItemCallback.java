/*
 * Callback that receives one Item at a time through accept.
 */
package app.graph.edit;

public interface ItemCallback {
	public void accept(final Item item);
}
