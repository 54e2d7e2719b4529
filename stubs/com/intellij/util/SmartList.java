// Stands in for the IDE platform's small list: a list that holds what is added.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
