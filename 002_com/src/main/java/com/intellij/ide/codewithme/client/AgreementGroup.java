package com.intellij.ide.codewithme.client;

import com.intellij.ide.codewithme.session.client.Handle;
import com.intellij.ide.dialogs.SessionContext;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** A client dialog's group of agreements: its session state, guarded properties and the handles made on them. */
public interface AgreementGroup {
  SessionContext currentState(long key);

  void setProperty(Guard key, Object value, long seed);

  Object getProperty(long seed, Guard key);

  Handle createWithFunction(Guard key, Guard type, long seed, Function f);

  Handle createWithBiFunction(Guard key, Guard type, Guard type2, long seed, BiFunction f);

  Handle createWithConsumer(Guard key, Consumer consumer, long seed);

  Handle createWithConsumerPair(Guard key, Guard type, long seed, Consumer consumer);
}
