/*
 * Keeps one shared registry that maps names to bundles of graph-editing components and hands those
 * bundles to targets. The constructor builds a package-private default bundle holding only a bend
 * handler and a path calculator, separate from the named entries. register builds a bundle from a
 * map keyed by component interface classes and rejects it unless both of those two parts are
 * present. lookup reads a single component back out by name and type. applyTo installs a named
 * bundle on a target. createDefaults gives a starting map that already passes register's checks.
 */
package app.graph.edit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry that manages a set of {@link ComponentBundle}s
 * which can be applied to a {@link ComponentTarget} by name.
 */
public final class ComponentRegistry {
  /**
   * Created eagerly when the class loads, so getInstance never returns null and never builds a
   * second registry.
   */
  private static final ComponentRegistry instance = new ComponentRegistry();

  private final ComponentBundle defaults;
  /**
   * Maps each registered name to its ComponentBundle; register and unregister change it, and
   * lookup and applyTo read it.
   */
  Map entries;
  /**
   * Read-only view of the names in entries, handed out by getNames.
   */
  Set entryKeys;

  private ComponentRegistry() {
    // default data
    defaults = new ComponentBundle("DEFAULT");
    defaults.bendHandler = new DefaultBendHandler();
    defaults.pathCalculator = new DefaultPathCalculator();

    entries = new HashMap();
    // The view is backed by entries, so names added or removed later show through it without
    // building a new set.
    entryKeys = Collections.unmodifiableSet(entries.keySet());
  }

  /** Returns the one registry. */
  public static ComponentRegistry getInstance() {
    return instance;
  }

  /**
   * Creates a map which associates the component types for bend handling
   * and path calculation with new default instances.
   *
   * @return a new map that can be used for initial registration.
   */
  public Map createDefaults() {
    // Each call builds fresh instances, so two bundles registered from separate calls never share
    // these component objects.
    Map result = new HashMap();
    try {
      // bend handling
      result.put(BendHandler.class,
           new DefaultBendHandler());

      // path calculator
      result.put(PathCalculator.class,
           new DefaultPathCalculator());
    } catch (IllegalArgumentException e) {
      throw e;
    }
    return result;
  }

  /**
   * Types absent from the map leave that bundle field null; a value of the wrong class fails its
   * cast with ClassCastException. A name already in use is replaced. Since nothing is stored until
   * both checks pass, a rejected map leaves the registry unchanged. Example: a map from
   * createDefaults alone registers, and every component except the path calculator and bend
   * handler stays null.
   */
  public void register(String name, Map reference) {
    ComponentBundle bundle = new ComponentBundle(name);
    try {
      // placer
      bundle.placer = (Placer)
          reference.get(Placer.class);

      // styler
      bundle.styler = (Styler)
          reference.get(Styler.class);

      // sizer
      bundle.sizer = (Sizer)
          reference.get(Sizer.class);

      // router
      bundle.router = (Router)
          reference.get(Router.class);

      // grouper
      bundle.grouper = (Grouper)
          reference.get(Grouper.class);

      // path calculator
      bundle.pathCalculator = (PathCalculator)
          reference.get(PathCalculator.class);

      // selector
      bundle.selector = (Selector)
          reference.get(Selector.class);

      // mover
      bundle.mover = (Mover)
          reference.get(Mover.class);

      // resizer
      bundle.resizer = (Resizer)
          reference.get(Resizer.class);

      // labeler
      bundle.labeler = (Labeler)
          reference.get(Labeler.class);

      // bend handling
      bundle.bendHandler = (BendHandler)
          reference.get(BendHandler.class);

      // rounting context
      bundle.routingContext = (RoutingContext)
          reference.get(RoutingContext.class);

      bundle.labelComparator = (LabelComparator)
          reference.get(LabelComparator.class);

      bundle.sorter = (Sorter)
          reference.get(Sorter.class);

      bundle.splitter = (Splitter)
          reference.get(Splitter.class);

      bundle.collapser = (Collapser)
          reference.get(Collapser.class);

      // The path calculator and bend handler are the only components a bundle must have.
      if (bundle.pathCalculator == null) {
        throw new IllegalArgumentException("Need PathCalculator instance!");
      }

      if (bundle.bendHandler == null) {
        throw new IllegalArgumentException("Need BendHandler instance!");
      }

    } catch (IllegalArgumentException e) {
      throw e;
    }

    // HashMap.put replaces any earlier bundle for the same name, so the newest registration wins.
    entries.put(name, bundle);
  }

  /**
   * Matches by class identity, so only the exact interface classes above are found; a subclass or
   * any other Class yields null. An unknown name also yields null, as does a known type whose
   * field was left null at registration, so callers cannot tell those cases apart.
   */
  public Object lookup (String name, Class type) {
    ComponentBundle bundle = (ComponentBundle) entries.get(name);
    try {
      if (bundle == null) {
        return null;
      }

      // placer
      try {
        if (type == Placer.class) {
          return bundle.placer;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // styler
      try {
        if (type == Styler.class) {
          return bundle.styler;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // sizer
      try {
        if (type == Sizer.class) {
          return bundle.sizer;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // router
      try {
        if (type == Router.class) {
          return bundle.router;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // grouper
      try {
        if (type == Grouper.class) {
          return bundle.grouper;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // path calculator
      try {
        if (type == PathCalculator.class) {
          return bundle.pathCalculator;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // selector
      try {
        if (type == Selector.class) {
          return bundle.selector;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // mover
      try {
        if (type == Mover.class) {
          return bundle.mover;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // resizer
      try {
        if (type == Resizer.class) {
          return bundle.resizer;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // labeler
      try {
        if (type == Labeler.class) {
          return bundle.labeler;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // bend handling
      try {
        if (type == BendHandler.class) {
          return bundle.bendHandler;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // rounting context
      try {
        if (type == RoutingContext.class) {
          return bundle.routingContext;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      // label comparator
      try {
        if (type == LabelComparator.class) {
          return bundle.labelComparator;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      try {
        if (type == Sorter.class) {
          return bundle.sorter;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      try {
        if (type == Splitter.class) {
          return bundle.splitter;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      try {
        if (type == Collapser.class) {
          return bundle.collapser;
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }

      return null;
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * This bundle is never put into entries, so lookup, applyTo and getNames cannot reach it.
   */
  ComponentBundle getDefaults () {
    return defaults;
  }

  /**
   * Applies the bundle registered for given key to given head.
   *
   * @param head component head to initialize.
   * @param key implementation key.
   *
   * @throws IllegalArgumentException if no bundle is registered
   *         for given key.
   */
  public void applyTo(ComponentTarget head, String key) {
    // The key is looked up before anything else; a key with no bundle throws before the target is
    // touched.
    ComponentBundle bundle = (ComponentBundle) entries.get(key);
    try {
      if (bundle == null) {
        throw new IllegalArgumentException();
      }

      try {
        // Identity check: applying the bundle a target already holds does nothing, so the sorter
        // does not run again and invalidate is not called.
        if (ComponentTarget.getBundle(head) != bundle) {
          ComponentTarget.setBundle(head, bundle);
          // The bundle is read back from the target after setting it, and its sorter, when
          // present, runs before the target is invalidated.
          if (ComponentTarget.getBundle(head).sorter != null) {
            ComponentTarget.getBundle(head).sorter.apply(head);
          }
          head.invalidate();
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * Returns an immutable {@link Set} view of the currently
   * registered names.
   *
   * @return an immutable view of the names.
   */
  public Set getNames() {
    // The same view object every time; callers cannot change it, but it reflects later register
    // and unregister calls.
    return entryKeys;
  }

  public void unregister(String name) {
    // Removing a name that is not registered does nothing. Targets that already received the
    // bundle through applyTo keep it.
    entries.remove(name);
  }
}
