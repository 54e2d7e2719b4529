// Stand-in for the diagram library's parts of a node realizer configuration: label, generic, image, proxy,
// text, fill, border, shadow, group, constraints, decoration, content, state and port; and the configuration itself.
package app.graph.edit;

import app.graph.edit.icon.IconConfig;

interface LabelConfig { }
interface GenericConfig { }
interface ImageConfig { }
interface ProxyConfig { }
interface TextConfig { }
interface FillConfig { }
interface BorderConfig { }
interface ShadowConfig { }
interface GroupConfig { }
interface ConstraintSet { }
interface DecorationConfig { }
interface ContentConfig { }
interface StateConfig { }
interface PortConfig { }

class RealizerConfig {
  final String name;
  ShapeConfig shape;
  LabelConfig label;
  GenericConfig generic;
  ImageConfig image;
  ProxyConfig proxy;
  TextConfig text;
  FillConfig fill;
  BorderConfig border;
  ShadowConfig shadow;
  GroupConfig group;
  ConstraintSet constraints;
  IconConfig icon;
  DecorationConfig decoration;
  LayoutConfig layout;
  ContentConfig content;
  StateConfig state;
  PortConfig port;

  RealizerConfig(String name) { this.name = name; }
}
