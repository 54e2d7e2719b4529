package com.intellij.ide.W.d;

import com.intellij.ide.W.W.X;
import com.intellij.ide.W.d.W.B;
import com.intellij.ide.W.d.W.K;
import com.intellij.ide.W.d.W.U;
import com.intellij.ide.W.d.W.z;
import com.intellij.ide.W.d.c.C;
import com.intellij.ide.W.z.u;
import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.OnboardingBackgroundImageProvider;
import com.intellij.ui.components.JBPanel;

import com.jetbrains.codeWithMe.model.a;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class cR extends DialogWrapper {
  private final K model;
  private final E controller;
  private final k session;

  private static final String[] strings;
  private static final String[] stringCache;

  static {
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int offset = -1;
    int key = 3;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0: mask = 98; break;
          case 1: mask = 100; break;
          case 2: mask = 16; break;
          case 3: mask = 49; break;
          case 4: mask = 62; break;
          case 5: mask = 39; break;
          default: mask = 45; break;
        }
        chars[pos] = (char)(chars[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      offset = -1;
      key = 112;
      secondBlock = true;
    }
    strings = decoded;
    stringCache = new String[7];
  }

  protected cR(long key, K model, k session) {
    this(key ^ 0xeecb48d6996L, model, session,
         new cX(session, (int)((key ^ 0x6eab5a897452L) >>> 32), (int)((key ^ 0x6eab5a897452L) << 32 >>> 32)));
  }

  protected cR(long key, K model, k session, E controller) {
    super(true);
    this.model = model;
    this.session = session;
    this.controller = controller;
    try {
      Object[] args = a.d();
      Method method = a.d(2578357292408791674L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 130163710257072L;
      long listenerKey = key ^ 0x17c5a0219d9cL;
      super.init();
      Object titleSource = a.c(7204115740718669481L, key).get(this);
      Object[] args = a.a(a.c(7332372023470274060L, key).get(null), (Consumer<B>)this::updateTitle, listenerKey);
      Method method = a.d(7341569426555861992L, key);
      try {
        method.invoke(titleSource, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object stepSource = a.c(7204115740718669481L, key).get(this);
      Object[] stepArgs = a.a(a.c(7343850425303338121L, key).get(null), (Consumer<z>)this::onStepChanged, listenerKey);
      Method stepMethod = a.d(7341569426555861992L, key);
      try {
        stepMethod.invoke(stepSource, stepArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 96239743002588L;
      Object[] args = a.a(a.c(-2047439096660255035L, key).get(this), key ^ 0x15433d731d54L,
                          a.c(-2047144974752820889L, key).get(this));
      Method method = a.d(-2046894353537751874L, key);
      try {
        return (JPanel)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void show() {
    try {
      long key = 89293996578817L;
      long treeKey = key ^ 0x785033aebfccL;
      int treeKeyHigh = (int)(treeKey >>> 32);
      int treeKeyLow = (int)(treeKey << 32 >>> 32);
      long factoryKey = key ^ 0x37452304b9d0L;
      long stepKey = key ^ 0x7e5e915dbdfbL;
      long kindKey = key ^ 0x2434cd9ddfb1L;
      int kindKeyHigh = (int)(kindKey >>> 32);
      int kindKeyLow = (int)(kindKey << 32 >>> 32);
      long applyKey = key ^ 0x47a1908f57fdL;

      Object[] treeArgs = a.a(treeKeyHigh, getContentPane(), treeKeyLow);
      Method treeMethod = a.d(6649759352569335418L, key);
      try {
        treeMethod.invoke(null, treeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String flag = r.c();
      OnboardingBackgroundImageProvider provider = OnboardingBackgroundImageProvider.getInstance();
      UIThemeLookAndFeelInfo lafInfo = LafManager.getInstance().getCurrentUIThemeLookAndFeel();
      // without a look and feel the dark image is used
      boolean dark = (flag == null && lafInfo == null) || lafInfo.isDark();
      provider.setBackgroundImageToDialog(this, provider.getImage(dark));

      Object[] factoryArgs = a.a(factoryKey);
      Method factoryMethod = a.d(6451462199394629748L, key);
      X target;
      try {
        target = (X)factoryMethod.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object stepSource = a.c(6650424997125955864L, key).get(this);
      Object[] stepArgs = a.a(stepKey, a.c(6514834272058548810L, key).get(null));
      Method stepMethod = a.d(6507348100862562181L, key);
      Object stepValue;
      try {
        stepValue = stepMethod.invoke(stepSource, stepArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      z step = (z)stepValue;

      Object[] kindArgs = a.a(kindKeyHigh, kindKeyLow);
      Method kindMethod = a.d(6510596523640569660L, key);
      Object kind;
      try {
        kind = kindMethod.invoke(step, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = kind == (u)a.c(6434587555721451087L, key).get(null);

      Object[] applyArgs = a.a(matches, applyKey);
      Method applyMethod = a.d(6606060683230570268L, key);
      try {
        applyMethod.invoke(target, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up a method taking a {@link PanelUI} on the component, invokes it reflectively,
   * then recurses into child {@link JPanel}s that are not {@link JBPanel}s.
   */
  private static void updateComponentTree(@NotNull int keyHigh, @NotNull Component component, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long childKey = key ^ 0L;
      int childKeyHigh = (int)(childKey >>> 32);
      int childKeyLow = (int)(childKey << 32 >>> 32);
      // a non-null value here skips several of the checks below
      String flag = r.c();

      try {
        Method uiMethod = component.getClass()
          .getMethod(decodeString(1398647970 - (char)-298, 1398647970 - (char)-18084, (int)key), PanelUI.class);
        Object[] accessArgs = a.a(true);
        Method accessMethod = a.d(-2034985538622485004L, key);
        try {
          accessMethod.invoke(uiMethod, accessArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = a.a(component, new Object[]{});
        Method invokeMethod = a.d(-1875441699546423861L, key);
        try {
          invokeMethod.invoke(uiMethod, invokeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        throw new RuntimeException(e);
      }

      if (flag == null && !(component instanceof Container)) {
        return;
      }
      Component[] children = ((Container)component).getComponents();
      int index = 0;
      while (index < children.length) {
        Component child = children[index];
        if (keyLow > 0 && flag == null) {
          if (child instanceof JPanel && !(child instanceof JBPanel)) {
            Object[] args = a.a(childKeyHigh, child, childKeyLow);
            Method method = a.d(-2052294846163144266L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          index++;
        }
        if (flag != null) {
          break;
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createSouthPanel() {
    try {
      long key = 66193502083404L;
      long holderKey = key ^ 0x135b11827cb6L;
      long closeKey = key ^ 0x348bff036d86L;
      long buttonsKey = key ^ 0x799b4a5af115L;
      long buttonsPanelKey = key ^ 0x5d0f5d8ca041L;
      long linkKey = key ^ 0x33f9256eb4a9L;
      long toolbarKey = key ^ 0x4b5bfc996811L;
      long listenerKey = key ^ 0x5d9459ba6360L;

      JPanel panel = new JPanel(new BorderLayout());
      Object holderSource = a.c(-7131903794043035563L, key).get(this);
      Object[] holderArgs = a.a(holderKey, a.c(-7269715245799732957L, key).get(null));
      Method holderMethod = a.d(-7276739908928663864L, key);
      Object holderValue;
      try {
        holderValue = holderMethod.invoke(holderSource, holderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Y holder = (Y)holderValue;

      Object[] closeArgs = a.a(closeKey, a.c(-7269653491222306218L, key).get(null), (Supplier<Runnable>)this::getCloseAction);
      Method closeMethod = a.d(-7269578314962429397L, key);
      try {
        closeMethod.invoke(holder, closeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonsArgs = a.a(holder, buttonsKey);
      Method buttonsMethod = a.d(-7269465880931083276L, key);
      C buttons;
      try {
        buttons = (C)buttonsMethod.invoke(null, buttonsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonsPanelArgs = a.a(a.c(-7131903794043035563L, key).get(this), buttonsPanelKey, buttons);
      Method buttonsPanelMethod = a.d(-7131796130148807370L, key);
      JBPanel buttonsPanel;
      try {
        buttonsPanel = (JBPanel)buttonsPanelMethod.invoke(null, buttonsPanelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(buttonsPanel, decodeString(-533848110 - 19590, -533848110 - 21213, (int)key));

      Object[] linkArgs = a.a(linkKey, (Runnable)this::openUrl);
      Method linkMethod = a.d(-7269408301615712217L, key);
      try {
        linkMethod.invoke(buttons, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      cV toolbar = new cV(toolbarKey, (K)a.c(-7131903794043035563L, key).get(this));
      panel.add(toolbar, decodeString(-533848110 - 19587, -533848110 - 14033, (int)key));

      Object listenerSource = a.c(-7131903794043035563L, key).get(this);
      Object[] listenerArgs = a.a(a.c(-7267619829093702905L, key).get(null),
                                  (Consumer<z>)item -> updateVisibility(toolbar, item), listenerKey);
      Method listenerMethod = a.d(-7269315372159793900L, key);
      try {
        listenerMethod.invoke(listenerSource, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.setBorder(createDefaultBorder());
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 65092995446534L;
      Object[] args = a.a(key ^ 0x56519d493de2L, 1);
      Method method = a.d(-914816360584749348L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void handleAction(long key, int exitCode) {
    try {
      long availableKey = key ^ 0x1685f470f461L;
      long stateKey = key ^ 0x6b966714df1eL;
      int stateKeyHigh = (int)(stateKey >>> 32);
      int stateKeyLow = (int)(stateKey << 32 >>> 32);
      long confirmKey = key ^ 0x576e2ad68868L;
      long eventKey = key ^ 0xb117a612b35L;
      long eventDataKey = key ^ 0x61a7011054b2L;
      int eventDataKeyHigh = (int)(eventDataKey >>> 32);
      int eventDataKeyLow = (int)(eventDataKey << 32 >>> 32);
      long sourceKey = key ^ 0x4369930ab3a3L;
      long logKey = key ^ 0x4aa623736ca6L;
      long runKey = key ^ 0x261e28c87d40L;
      long notifyKey = key ^ 0x34c7dc7e39d0L;
      String flag = r.c();

      Object[] args = a.a(availableKey, a.c(-3553688906472846452L, key).get(this), getRootPane());
      Method method = a.d(-3984459682367413033L, key);
      boolean confirmed;
      try {
        confirmed = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        if (!confirmed) {
          return;
        }
        Object handlerValue = a.c(-3553688906472846452L, key).get(this);
        args = a.a(stateKeyHigh, stateKeyLow);
        method = a.d(-3988517497275158210L, key);
        Object state;
        try {
          state = method.invoke(handlerValue, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = a.a(confirmKey);
        method = a.d(-3806451499289183931L, key);
        try {
          confirmed = (Boolean)method.invoke(state, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      args = a.a(eventKey);
      method = a.d(-3788355338099266927L, key);
      Object event;
      try {
        event = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = a.a(eventDataKeyHigh, eventDataKeyLow, a.c(-3553688906472846452L, key).get(this));
      method = a.d(-4035127756606883484L, key);
      Object eventData;
      try {
        eventData = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = a.a(sourceKey, a.c(-3553847973018881027L, key).get(this));
      method = a.d(-3987294160401446500L, key);
      Object source;
      try {
        source = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = a.a(confirmed, eventData, logKey, source);
      method = a.d(-3942899035542188843L, key);
      try {
        method.invoke(event, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      k handler = (k)a.c(-3553688906472846452L, key).get(this);
      Object reason = flag;
      if (key > 0L) {
        if (flag == null) {
          args = a.d();
          method = a.d(-3987064932506998388L, key);
          boolean ready;
          try {
            ready = (Boolean)method.invoke(handler, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (ready) {
            args = a.a(runKey, a.c(-3553688906472846452L, key).get(this), a.c(-4016754959506502461L, key).get(null), null);
            method = a.d(-3987203993534175484L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            close(exitCode);
            return;
          }
          handler = (k)a.c(-3553688906472846452L, key).get(this);
        }
        reason = a.c(-4016754959506502461L, key).get(null);
      }
      args = a.a(notifyKey, handler, reason);
      method = a.d(-3987006364470894201L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      close(exitCode);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void updateVisibility(cV toolbar, z item) {
    try {
      long key = 6179475374938L;
      long kindKey = key ^ 0x709c6800c4eaL;
      int kindKeyHigh = (int)(kindKey >>> 32);
      int kindKeyLow = (int)(kindKey << 32 >>> 32);
      String flag = r.c();
      boolean isVisible = false;
      if (flag != null || item != null) {
        Object kind = item;
        if (flag == null) {
          Object[] args = a.a(kindKeyHigh, kindKeyLow);
          Method method = a.d(4684057675755955303L, key);
          try {
            kind = method.invoke(item, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        isVisible = kind == (u)a.c(4762393751982181652L, key).get(null);
      }
      toolbar.setVisible(isVisible);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void openUrl() {
    try {
      long key = 13436326908822L;
      long targetKey = key ^ 0x6a4b2088f247L;
      long valueKey = key ^ 0x2233c9e36ad1L;
      long openKey = key ^ 0x22186f2d475dL;
      Object[] targetArgs = a.a(targetKey);
      Method targetMethod = a.d(1305885280528151523L, key);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object url = a.c(1239615794115663281L, key).get(null);
      Object[] valueArgs = a.a(valueKey, a.c(1719340703443479183L, key).get(this));
      Method valueMethod = a.d(1285822002252321006L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] openArgs = a.a(openKey, url, value);
      Method openMethod = a.d(1285860471734967509L, key);
      try {
        openMethod.invoke(target, openArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Runnable getCloseAction() {
    return () -> {
      try {
        long key = 21407513816986L;
        Object[] args = a.a(key ^ 0x7e1a6ad6657eL, 0);
        Method method = a.d(-6065852723713145280L, key);
        try {
          method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  private void onStepChanged(z step) {
    try {
      long key = 101218002848242L;
      long kindKey = key ^ 0x290c0a754e42L;
      int kindKeyHigh = (int)(kindKey >>> 32);
      int kindKeyLow = (int)(kindKey << 32 >>> 32);
      long valueKey = key ^ 0x736656b52c08L;
      long runKey = key ^ 0x1772b6457e56L;
      String flag = r.c();
      if (flag == null) {
        Object[] kindArgs = a.a(kindKeyHigh, kindKeyLow);
        Method kindMethod = a.d(-3771408223142826289L, key);
        Object kind;
        try {
          kind = kindMethod.invoke(step, kindArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (kind == null) {
          return;
        }
        Object first = a.c(-3622877997037680486L, key).get(this);
        Object constant = a.c(-3794370878945456171L, key).get(null);
        Object valueSource = a.c(-3623142101841432341L, key).get(this);
        Object[] valueArgs = a.a(valueKey, a.c(-3773396095948646912L, key).get(null));
        Method valueMethod = a.d(-3765656187692818826L, key);
        Object value;
        try {
          value = valueMethod.invoke(valueSource, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] runArgs = a.a(runKey, first, constant, (com.intellij.ide.W.W.d)value);
        Method runMethod = a.d(-3765947741773143022L, key);
        try {
          runMethod.invoke(null, runArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      close(0);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateTitle(B group) {
    try {
      long key = 119692867681516L;
      long titleKey = key ^ 0x43b4db73d916L;
      String flag = r.c();
      String title;
      if (flag == null && group instanceof U) {
        title = null;
      }
      else {
        Object value = group;
        if (flag == null) {
          Object titleSource = a.c(4082006904295671285L, key).get(this);
          Object[] args = a.a(titleKey, a.c(4509802172565462972L, key).get(null));
          Method method = a.d(4513595788069677928L, key);
          try {
            value = method.invoke(titleSource, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        title = (String)value;
      }
      setTitle(title);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwInvalidArgument(int id) {
    long key = 78897357904663L;
    String localeLess = String.format(decodeString(-1191295230 + -(char)-18963, -1191295230 + -(char)-28882, (int)key),
                                      decodeString(-1191295230 + -(char)-18960, -1191295230 - 25068, (int)key),
                                      decodeString(-1191295230 + -(char)-18961, -1191295230 - 18319, (int)key),
                                      decodeString(-1191295230 + -(char)-18958, 1191295230 + 28925, (int)key));
    throw new IllegalArgumentException(localeLess);
  }

  private static String decodeString(int id, int realKey0, int realKey1) {
    int key0 = realKey0;
    int key1 = realKey1;
    int cacheIndex = ((id ^ key1 ^ 18945) & 65535);
    String result = stringCache[cacheIndex];

    if (result == null) {
      char[] chars = strings[cacheIndex].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0: shift = 97; break;
        case 1: shift = 158; break;
        case 2: shift = 168; break;
        case 3: shift = 129; break;
        case 4: shift = 184; break;
        case 5: shift = 43; break;
        case 6: shift = 242; break;
        case 7: shift = 229; break;
        case 8: shift = 131; break;
        case 9: shift = 25; break;
        case 10: shift = 161; break;
        case 11: shift = 71; break;
        case 12: shift = 127; break;
        case 13: shift = 178; break;
        case 14: shift = 186; break;
        case 15: shift = 45; break;
        case 16: shift = 117; break;
        case 17: shift = 150; break;
        case 18: shift = 123; break;
        case 19: shift = 190; break;
        case 20: shift = 36; break;
        case 21: shift = 136; break;
        case 22: shift = 86; break;
        case 23: shift = 189; break;
        case 24: shift = 170; break;
        case 25: shift = 207; break;
        case 26: shift = 87; break;
        case 27: shift = 166; break;
        case 28: shift = 209; break;
        case 29: shift = 13; break;
        case 30: shift = 99; break;
        case 31: shift = 29; break;
        case 32: shift = 115; break;
        case 33: shift = 228; break;
        case 34: shift = 5; break;
        case 35: shift = 55; break;
        case 36: shift = 244; break;
        case 37: shift = 234; break;
        case 38: shift = 187; break;
        case 39: shift = 154; break;
        case 40: shift = 133; break;
        case 41: shift = 64; break;
        case 42: shift = 56; break;
        case 43: shift = 116; break;
        case 44: shift = 173; break;
        case 45: shift = 220; break;
        case 46: shift = 3; break;
        case 47: shift = 196; break;
        case 48: shift = 130; break;
        case 49: shift = 100; break;
        case 50: shift = 172; break;
        case 51: shift = 221; break;
        case 52: shift = 106; break;
        case 53: shift = 237; break;
        case 54: shift = 108; break;
        case 55: shift = 232; break;
        case 56: shift = 227; break;
        case 57: shift = 174; break;
        case 58: shift = 50; break;
        case 59: shift = 89; break;
        case 60: shift = 78; break;
        case 61: shift = 202; break;
        case 62: shift = 35; break;
        case 63: shift = 54; break;
        case 64: shift = 182; break;
        case 65: shift = 230; break;
        case 66: shift = 171; break;
        case 67: shift = 255; break;
        case 68: shift = 2; break;
        case 69: shift = 156; break;
        case 70: shift = 32; break;
        case 71: shift = 211; break;
        case 72: shift = 137; break;
        case 73: shift = 191; break;
        case 74: shift = 238; break;
        case 75: shift = 83; break;
        case 76: shift = 179; break;
        case 77: shift = 27; break;
        case 78: shift = 119; break;
        case 79: shift = 243; break;
        case 80: shift = 192; break;
        case 81: shift = 62; break;
        case 82: shift = 185; break;
        case 83: shift = 124; break;
        case 84: shift = 81; break;
        case 85: shift = 183; break;
        case 86: shift = 160; break;
        case 87: shift = 198; break;
        case 88: shift = 206; break;
        case 89: shift = 177; break;
        case 90: shift = 218; break;
        case 91: shift = 121; break;
        case 92: shift = 92; break;
        case 93: shift = 21; break;
        case 94: shift = 163; break;
        case 95: shift = 159; break;
        case 96: shift = 146; break;
        case 97: shift = 98; break;
        case 98: shift = 213; break;
        case 99: shift = 94; break;
        case 100: shift = 4; break;
        case 101: shift = 73; break;
        case 102: shift = 134; break;
        case 103: shift = 23; break;
        case 104: shift = 58; break;
        case 105: shift = 164; break;
        case 106: shift = 153; break;
        case 107: shift = 219; break;
        case 108: shift = 74; break;
        case 109: shift = 149; break;
        case 110: shift = 118; break;
        case 111: shift = 47; break;
        case 112: shift = 205; break;
        case 113: shift = 128; break;
        case 114: shift = 93; break;
        case 115: shift = 103; break;
        case 116: shift = 82; break;
        case 117: shift = 110; break;
        case 118: shift = 253; break;
        case 119: shift = 15; break;
        case 120: shift = 34; break;
        case 121: shift = 145; break;
        case 122: shift = 79; break;
        case 123: shift = 88; break;
        case 124: shift = 165; break;
        case 125: shift = 63; break;
        case 126: shift = 126; break;
        case 127: shift = 169; break;
        case 128: shift = 70; break;
        case 129: shift = 151; break;
        case 130: shift = 1; break;
        case 131: shift = 194; break;
        case 132: shift = 53; break;
        case 133: shift = 72; break;
        case 134: shift = 204; break;
        case 135: shift = 18; break;
        case 136: shift = 241; break;
        case 137: shift = 113; break;
        case 138: shift = 139; break;
        case 139: shift = 203; break;
        case 140: shift = 222; break;
        case 141: shift = 84; break;
        case 142: shift = 101; break;
        case 143: shift = 46; break;
        case 144: shift = 248; break;
        case 145: shift = 16; break;
        case 146: shift = 245; break;
        case 147: shift = 175; break;
        case 148: shift = 143; break;
        case 149: shift = 225; break;
        case 150: shift = 38; break;
        case 151: shift = 249; break;
        case 152: shift = 162; break;
        case 153: shift = 193; break;
        case 154: shift = 144; break;
        case 155: shift = 246; break;
        case 156: shift = 201; break;
        case 157: shift = 59; break;
        case 158: shift = 122; break;
        case 159: shift = 155; break;
        case 160: shift = 9; break;
        case 161: shift = 40; break;
        case 162: shift = 51; break;
        case 163: shift = 96; break;
        case 164: shift = 141; break;
        case 165: shift = 6; break;
        case 166: shift = 30; break;
        case 167: shift = 33; break;
        case 168: shift = 254; break;
        case 169: shift = 44; break;
        case 170: shift = 142; break;
        case 171: shift = 26; break;
        case 172: shift = 69; break;
        case 173: shift = 105; break;
        case 174: shift = 239; break;
        case 175: shift = 7; break;
        case 176: shift = 68; break;
        case 177: shift = 65; break;
        case 178: shift = 235; break;
        case 179: shift = 212; break;
        case 180: shift = 52; break;
        case 181: shift = 208; break;
        case 182: shift = 140; break;
        case 183: shift = 132; break;
        case 184: shift = 210; break;
        case 185: shift = 112; break;
        case 186: shift = 233; break;
        case 187: shift = 80; break;
        case 188: shift = 195; break;
        case 189: shift = 157; break;
        case 190: shift = 60; break;
        case 191: shift = 0; break;
        case 192: shift = 22; break;
        case 193: shift = 11; break;
        case 194: shift = 37; break;
        case 195: shift = 167; break;
        case 196: shift = 181; break;
        case 197: shift = 138; break;
        case 198: shift = 75; break;
        case 199: shift = 24; break;
        case 200: shift = 85; break;
        case 201: shift = 236; break;
        case 202: shift = 152; break;
        case 203: shift = 109; break;
        case 204: shift = 95; break;
        case 205: shift = 31; break;
        case 206: shift = 77; break;
        case 207: shift = 247; break;
        case 208: shift = 19; break;
        case 209: shift = 216; break;
        case 210: shift = 200; break;
        case 211: shift = 20; break;
        case 212: shift = 8; break;
        case 213: shift = 197; break;
        case 214: shift = 223; break;
        case 215: shift = 125; break;
        case 216: shift = 41; break;
        case 217: shift = 224; break;
        case 218: shift = 176; break;
        case 219: shift = 76; break;
        case 220: shift = 215; break;
        case 221: shift = 147; break;
        case 222: shift = 231; break;
        case 223: shift = 252; break;
        case 224: shift = 148; break;
        case 225: shift = 66; break;
        case 226: shift = 250; break;
        case 227: shift = 39; break;
        case 228: shift = 14; break;
        case 229: shift = 214; break;
        case 230: shift = 251; break;
        case 231: shift = 10; break;
        case 232: shift = 188; break;
        case 233: shift = 199; break;
        case 234: shift = 28; break;
        case 235: shift = 49; break;
        case 236: shift = 17; break;
        case 237: shift = 104; break;
        case 238: shift = 226; break;
        case 239: shift = 217; break;
        case 240: shift = 61; break;
        case 241: shift = 111; break;
        case 242: shift = 67; break;
        case 243: shift = 91; break;
        case 244: shift = 107; break;
        case 245: shift = 42; break;
        case 246: shift = 102; break;
        case 247: shift = 135; break;
        case 248: shift = 12; break;
        case 249: shift = 120; break;
        case 250: shift = 57; break;
        case 251: shift = 114; break;
        case 252: shift = 90; break;
        case 253: shift = 240; break;
        case 254: shift = 180; break;
        default: shift = 48; break;
      }
      int mixedKey = key0 ^ key1;
      key0 = ((mixedKey & 255) - shift);
      if (key0 < 0) {
        key0 += 256;
      }
      key1 = (((mixedKey & 65535) >>> 8) - shift);
      if (key1 < 0) {
        key1 += 256;
      }

      for (int stringIndex = 0; stringIndex < chars.length; stringIndex++) {
        if (stringIndex % 2 == 0) {
          chars[stringIndex] = (char)(chars[stringIndex] ^ key0);
          key0 = (((key0 << 5 | key0 >>> 3) ^ chars[stringIndex]) & 255);
        }
        else {
          chars[stringIndex] = (char)(chars[stringIndex] ^ key1);
          key1 = (((key1 << 5 | key1 >>> 3) ^ chars[stringIndex]) & 255);
        }
      }

      result = new String(chars).intern();
      stringCache[cacheIndex] = result;
    }

    return result;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
