// Stand-in for the diagram library's names of the context actions.
package app.graph.edit;

public enum ActionNames {
  GROUP, UNGROUP
}
