package app.graph.edit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.graph.edit.icon.IconConfig;

/**
 * Bundles a set of named {@link RealizerConfig} instances.
 * <p>
 * Configurations are registered with {@link #addConfig(String,java.util.Map)}
 * from a map of config classes to config objects, and can be applied to a
 * {@link Realizer} using {@link #setConfig(Realizer, String)}.
 * Only those config objects that are contained in the map are set on the
 * new configuration.
 * </p>
 *
 * @see RealizerConfig
 */
public final class RealizerConfigs {

    /**
     * Not stored in the configs map, so it never appears in the config names and findConfig cannot
     * return it.
     */
    private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");

    Map configs = new HashMap();

    /**
     * A live read-only view of the map's keys: it reflects later add and remove calls, but callers
     * cannot change it.
     */
    Set configNames = Collections.unmodifiableSet(configs.keySet());

    /**
     * Creates an new empty RealizerConfigs instance.
     */
    private RealizerConfigs() {
    }

    /**
     * Returns an empty mutable map for callers to fill with config class to config object entries
     * before calling addConfig.
     */
    public Map newMap() {
        return new HashMap();
    }

    public void addConfig(String name, Map configMap) {
        final RealizerConfig config = createConfig(name, configMap);
        // A second registration under the same name replaces the entry; realizers already using
        // the old object keep it.
        configs.put(name, config);
    }

    /**
     * Returns null for an unknown name, for a class the config has no field for, or for a part
     * that was not in the map.
     */
    public Object getConfigValue(String name, Class configClass) {
        final RealizerConfig config = (RealizerConfig )configs.get(name);
        if (config == null)
            return null;
        if (configClass == ShapeConfig.class) return config.shape;
        if (configClass == LabelConfig.class) return config.label;
        if (configClass == GenericConfig.class) return config.generic;
        if (configClass == ImageConfig.class) return config.image;
        if (configClass == ProxyConfig.class) return config.proxy;
        if (configClass == TextConfig.class) return config.text;
        if (configClass == FillConfig.class) return config.fill;
        if (configClass == BorderConfig.class) return config.border;
        if (configClass == ShadowConfig.class) return config.shadow;
        if (configClass == GroupConfig.class) return config.group;
        if (configClass == ConstraintSet.class) return config.constraints;
        if (configClass == IconConfig.class) return config.icon;
        if (configClass == DecorationConfig.class) return config.decoration;
        if (configClass == LayoutConfig.class) return config.layout;
        if (configClass == ContentConfig.class) return config.content;
        if (configClass == StateConfig.class) return config.state;
        if (configClass == PortConfig.class) return config.port;
        return null;
    }

    /**
     * Returns the default configuration.
     */
    RealizerConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Returns the config for the given name.
     *
     * @exception IllegalArgumentException iff no valid config for the given name
     * has been registered earlier with this instance.
     */
    RealizerConfig findConfig(String configName) {
        final RealizerConfig config = (RealizerConfig)configs.get(configName); {
            if (config == null) {
                throw new IllegalArgumentException(
                    "Given configuration for GenericNodeRealizer does not exist: \""
                    + configName + "\"");
            } else {
                return config;
            }
        }
    }

    /**
     * Applies the config with the given name to the specified realizer.
     */
    public void setConfig(Realizer nodeRealizer, String configName) {
        final RealizerConfig config = findConfig(configName);
        // Compares by identity, so setting the same object again skips the layout reapply and the
        // cache invalidation.
        if (nodeRealizer.config != config) {
            nodeRealizer.config = config;
            applyConfig(nodeRealizer);
        }
    }

    public Set getConfigNames() {
        return configNames;
    }

    public void removeConfig(String name) {
        // Realizers that already use this config keep their reference to it.
        configs.remove(name);
    }

    /**
     * Carries out the config details to the specified realizer instance.
     */
    static void applyConfig(Realizer nodeRealizer) {
		// The layout is applied before the cache is invalidated and the layout updated, so the
		// update sees the new layout.
		final LayoutConfig gnlc = nodeRealizer.config.layout; {
			if (gnlc != null) {
				gnlc.applyTo(nodeRealizer);
			}
		}
		nodeRealizer.invalidateCache();
        nodeRealizer.updateLayout();
    }

    static void applyConfig(Realizer nodeRealizer, String configName, Map configMap) {
        // The new config is not registered under configName, so it does not show up in the config
        // names.
        nodeRealizer.config = createConfig(configName, configMap);
        applyConfig(nodeRealizer);
    }

    /**
     * Creates a new config instance with the given configuration name /details.
     */
    private static RealizerConfig createConfig(String configName, Map configMap) {
        // A class missing from the map leaves its field null. A value of the wrong type under a
        // class key throws ClassCastException.
        final RealizerConfig config = new RealizerConfig(configName);
        config.shape = (ShapeConfig)configMap.get(ShapeConfig.class);
        config.label = (LabelConfig)configMap.get(LabelConfig.class);
        config.generic = (GenericConfig)configMap.get(GenericConfig.class);
        config.image = (ImageConfig)configMap.get(ImageConfig.class);
        config.proxy = (ProxyConfig)configMap.get(ProxyConfig.class);
        config.text = (TextConfig)configMap.get(TextConfig.class);
        config.fill = (FillConfig)configMap.get(FillConfig.class);
        config.border = (BorderConfig)configMap.get(BorderConfig.class);
        config.shadow = (ShadowConfig)configMap.get(ShadowConfig.class);
        config.group = (GroupConfig)configMap.get(GroupConfig.class);
        config.constraints = (ConstraintSet)configMap.get(ConstraintSet.class);
        config.icon = (IconConfig)configMap.get(IconConfig.class);
        config.decoration = (DecorationConfig)configMap.get(DecorationConfig.class);
        config.layout = (LayoutConfig)configMap.get(LayoutConfig.class);
        config.content = (ContentConfig)configMap.get(ContentConfig.class);
        config.state = (StateConfig)configMap.get(StateConfig.class);
        config.port = (PortConfig)configMap.get(PortConfig.class);
        return config;
    }
}
