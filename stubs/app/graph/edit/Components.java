// Stand-in for the diagram library's edge component types that a component registry bundles: placer, styler,
// sizer, router, grouper, selector, mover, resizer, labeler, routing context, label comparator, sorter (orders a
// head's parts when a bundle is applied), splitter, collapser; the default bend handler and path calculator; and
// the bundle itself.
package app.graph.edit;

interface Placer { }
interface Styler { }
interface Sizer { }
interface Router { }
interface Grouper { }
interface Selector { }
interface Mover { }
interface Resizer { }
interface Labeler { }
interface RoutingContext { }
interface LabelComparator { }
interface Sorter { void apply(ComponentTarget head); }
interface Splitter { }
interface Collapser { }

class DefaultBendHandler implements BendHandler { }
class DefaultPathCalculator implements PathCalculator { }

class ComponentBundle {
  final String name;
  Placer placer;
  Styler styler;
  Sizer sizer;
  Router router;
  Grouper grouper;
  PathCalculator pathCalculator;
  Selector selector;
  Mover mover;
  Resizer resizer;
  Labeler labeler;
  BendHandler bendHandler;
  RoutingContext routingContext;
  LabelComparator labelComparator;
  Sorter sorter;
  Splitter splitter;
  Collapser collapser;

  ComponentBundle(String name) { this.name = name; }
}
