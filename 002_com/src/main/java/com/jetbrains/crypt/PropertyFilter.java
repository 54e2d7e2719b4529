package com.jetbrains.crypt;

import com.jetbrains.crypt.beans.PropertyInfo;

/** Chooses the bean properties LinkListener writes to XML. */
public interface PropertyFilter {
  boolean accept(PropertyInfo property);
}
