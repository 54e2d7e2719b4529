package com.intellij.ide.W.C;

/** The base of a licensing client's source sets ({@link Wo}, {@link Wx}): the client and the set's label. */
abstract class Wh {
  final ce owner;
  final String label;

  Wh(ce owner, String label) {
    this.owner = owner;
    this.label = label;
  }
}
