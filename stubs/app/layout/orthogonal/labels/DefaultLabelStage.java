// Stand-in for the orthogonal layout's default label stage.
package app.layout.orthogonal.labels;

import app.layout.LabelStage;

class DefaultLabelStage extends LabelStage {
  DefaultLabelStage(Object settings) {}
}
