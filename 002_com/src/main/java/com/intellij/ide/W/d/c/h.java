package com.intellij.ide.W.d.c;

import com.intellij.ide.W.d.ci;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class h<T extends JBPanel<?>> extends N<com.intellij.ide.W.d.W.a> {
  @NotNull
  private final T G;
  @NotNull private final JComponent r;
  @Nullable private final JComponent y;
  @Nullable private final Consumer<com.intellij.ide.W.d.W.z<com.intellij.ide.W.z.u>> i;
  private final boolean X;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decodeString.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '\n';
    int pos = -1;
    outer:
    while (true) {
      int key = 53;
      pos++;
      String part = data.substring(pos, pos + partLength);
      int mode = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0:
              mask = 111;
              break;
            case 1:
              mask = 69;
              break;
            case 2:
              mask = 118;
              break;
            case 3:
              mask = 52;
              break;
            case 4:
              mask = 62;
              break;
            case 5:
              mask = 57;
              break;
            default:
              mask = 16;
              break;
          }
          chars[j] = (char) (chars[j] ^ (key ^ mask));
          j++;
        } while (j < chars.length);
        String decoded = new String(chars).intern();
        switch (mode) {
          case 0:
            strings[count++] = decoded;
            if ((pos += partLength) < dataLength) {
              partLength = data.charAt(pos);
              break;
            }
            encodedStrings = strings;
            decodedStrings = new String[17];
            break outer;
          default:
            strings[count++] = decoded;
            if ((pos += partLength) < dataLength) {
              partLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = ""
                .length();
            partLength = '\u0006';
            pos = -1;
            break;
        }
        key = 23;
        pos++;
        part = data.substring(pos, pos + partLength);
        mode = 0;
      }
    }
  }

  h(@NotNull ci context, @NotNull com.intellij.ide.W.d.W.a model, long key, @NotNull JBPanel panel,
    @NotNull JComponent header, @Nullable JComponent footer,
    @Nullable Consumer<com.intellij.ide.W.d.W.z<com.intellij.ide.W.z.u>> listener, boolean animated) {
    super(model, key ^ 0x5c22a8aec6c3L);
    this.G = (T) panel;
    this.r = header;
    this.y = footer;
    this.i = listener;
    this.X = animated;
  }

  @NotNull
  JBPanel c(int keyHigh, int keyLow) {
    return this.G;
  }

  @Override
  void z(long token) {
    try {
      long subscriptionKey = token ^ 0x1d60602edb73L;
      CardLayout layout = new CardLayout();
      this.setLayout(layout);
      // Enum constants, the model field and model methods are resolved through the reflective dispatcher.
      this.add(((com.intellij.ide.W.z.u) com.jetbrains.codeWithMe.model.a.c(2310980055339846298L, token).get(null)).name(),
          this.G);
      if (this.X) {
        if (this.r != this.G) {
          this.add(((com.intellij.ide.W.z.u) com.jetbrains.codeWithMe.model.a.c(2310930155438501649L, token).get(null)).name(),
              this.r);
        }
        if (this.y != null) {
          this.add(decodeString(642243000 - (char) -1258, 642111930 + (char) -13462, (int) token), this.y);
        }
      }

      com.intellij.ide.W.d.W.a model = (com.intellij.ide.W.d.W.a) com.jetbrains.codeWithMe.model.a.c(2532737688549824895L,
          token).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(2537631817383303956L, token)
          .get(null), (Consumer<com.intellij.ide.W.d.W.z>) update -> {
        try {
          long lambdaKey = 53224036474795L;
          long checkKey = lambdaKey ^ 0x524284e578ecL;
          long cardKey = lambdaKey ^ 0x50e2e15a4a96L;
          long stateKey = lambdaKey ^ 0x456a82a6181bL;
          int stateKeyHigh = (int) (stateKey >>> 32);
          int stateKeyLow = (int) (stateKey << 32 >>> 32);

          Method check = com.jetbrains.codeWithMe.model.a.d(-7064037042182826709L, lambdaKey);
          boolean matches;
          try {
            matches = (Boolean) check.invoke(update, com.jetbrains.codeWithMe.model.a.a(checkKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (matches) {
            if (this.y != null) {
              c(this, layout, decodeString(-801755190 - -12429, -801755190 - -8385, (int) lambdaKey), this.y, cardKey,
                  this.X);
            } else {
              c(this, layout,
                  ((com.intellij.ide.W.z.u) com.jetbrains.codeWithMe.model.a.c(-6996891011490515858L, lambdaKey).get(null)).name(),
                  this.G, cardKey, this.X);
            }
          } else {
            Method stateGetter = com.jetbrains.codeWithMe.model.a.d(-7066103468124604266L, lambdaKey);
            Object state;
            try {
              state = stateGetter.invoke(update, com.jetbrains.codeWithMe.model.a.a(stateKeyHigh, stateKeyLow));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.W.z.u step = (com.intellij.ide.W.z.u) state;
            if (step != null) {
              switch (((int[]) com.jetbrains.codeWithMe.model.a.c(-7173989794233015602L, lambdaKey).get(null))[step.ordinal()]) {
                case 1:
                  c(this, layout,
                      ((com.intellij.ide.W.z.u) com.jetbrains.codeWithMe.model.a.c(-6996891011490515858L, lambdaKey).get(null)).name(),
                      this.G, cardKey, this.X);
                  break;
                case 2:
                  if (this.r == this.G) {
                    c(this, layout,
                        ((com.intellij.ide.W.z.u) com.jetbrains.codeWithMe.model.a.c(-6996891011490515858L, lambdaKey).get(null)).name(),
                        this.G, cardKey, this.X);
                  } else {
                    c(this, layout,
                        ((com.intellij.ide.W.z.u) com.jetbrains.codeWithMe.model.a.c(-6996801529171226139L, lambdaKey).get(null)).name(),
                        this.r, cardKey, this.X);
                  }
                  break;
              }
            }
          }

          if (this.i == null) {
            return;
          }
          Consumer consumer = this.i;

          consumer.accept(update);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, subscriptionKey);
      Method subscribe = com.jetbrains.codeWithMe.model.a.d(2525803448959876359L, token);
      try {
        subscribe.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void c(@NotNull JComponent container, @NotNull CardLayout layout, @NotNull String key,
                        @NotNull JComponent card, long token, boolean animated) {
    if (animated) {
      layout.show(container, key);
      return;
    }
    container.removeAll();
    container.add(key, card);
    container.revalidate();
    container.repaint();
  }

  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xfffffffd) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0 -> shift = 246;
        case 1 -> shift = 250;
        case 2 -> shift = 164;
        case 3 -> shift = 199;
        case 4 -> shift = 86;
        case 5 -> shift = 54;
        case 6 -> shift = 215;
        case 7 -> shift = 63;
        case 8 -> shift = 135;
        case 9 -> shift = 152;
        case 10 -> shift = 163;
        case 11 -> shift = 9;
        case 12 -> shift = 154;
        case 13 -> shift = 91;
        case 14 -> shift = 240;
        case 15 -> shift = 255;
        case 16 -> shift = 180;
        case 17 -> shift = 203;
        case 18 -> shift = 22;
        case 19 -> shift = 252;
        case 20 -> shift = 209;
        case 21 -> shift = 237;
        case 22 -> shift = 96;
        case 23 -> shift = 46;
        case 24 -> shift = 79;
        case 25 -> shift = 38;
        case 26 -> shift = 171;
        case 27 -> shift = 227;
        case 28 -> shift = 73;
        case 29 -> shift = 197;
        case 30 -> shift = 37;
        case 31 -> shift = 62;
        case 32 -> shift = 213;
        case 33 -> shift = 12;
        case 34 -> shift = 219;
        case 35 -> shift = 109;
        case 36 -> shift = 251;
        case 37 -> shift = 48;
        case 38 -> shift = 98;
        case 39 -> shift = 145;
        case 40 -> shift = 60;
        case 41 -> shift = 58;
        case 42 -> shift = 40;
        case 43 -> shift = 165;
        case 44 -> shift = 69;
        case 45 -> shift = 142;
        case 46 -> shift = 75;
        case 47 -> shift = 186;
        case 48 -> shift = 32;
        case 49 -> shift = 244;
        case 50 -> shift = 177;
        case 51 -> shift = 105;
        case 52 -> shift = 238;
        case 53 -> shift = 112;
        case 54 -> shift = 212;
        case 55 -> shift = 55;
        case 56 -> shift = 133;
        case 57 -> shift = 149;
        case 58 -> shift = 216;
        case 59 -> shift = 110;
        case 60 -> shift = 194;
        case 61 -> shift = 193;
        case 62 -> shift = 174;
        case 63 -> shift = 8;
        case 64 -> shift = 232;
        case 65 -> shift = 123;
        case 66 -> shift = 18;
        case 67 -> shift = 242;
        case 68 -> shift = 138;
        case 69 -> shift = 239;
        case 70 -> shift = 217;
        case 71 -> shift = 114;
        case 72 -> shift = 224;
        case 73 -> shift = 122;
        case 74 -> shift = 191;
        case 75 -> shift = 51;
        case 76 -> shift = 130;
        case 77 -> shift = 151;
        case 78 -> shift = 65;
        case 79 -> shift = 167;
        case 80 -> shift = 88;
        case 81 -> shift = 155;
        case 82 -> shift = 30;
        case 83 -> shift = 83;
        case 84 -> shift = 188;
        case 85 -> shift = 115;
        case 86 -> shift = 94;
        case 87 -> shift = 113;
        case 88 -> shift = 158;
        case 89 -> shift = 226;
        case 90 -> shift = 16;
        case 91 -> shift = 201;
        case 92 -> shift = 253;
        case 93 -> shift = 187;
        case 94 -> shift = 85;
        case 95 -> shift = 254;
        case 96 -> shift = 140;
        case 97 -> shift = 41;
        case 98 -> shift = 245;
        case 99 -> shift = 80;
        case 100 -> shift = 49;
        case 101 -> shift = 153;
        case 102 -> shift = 141;
        case 103 -> shift = 74;
        case 104 -> shift = 156;
        case 105 -> shift = 71;
        case 106 -> shift = 206;
        case 107 -> shift = 147;
        case 108 -> shift = 68;
        case 109 -> shift = 160;
        case 110 -> shift = 159;
        case 111 -> shift = 157;
        case 112 -> shift = 67;
        case 113 -> shift = 11;
        case 114 -> shift = 214;
        case 115 -> shift = 200;
        case 116 -> shift = 131;
        case 117 -> shift = 202;
        case 118 -> shift = 173;
        case 119 -> shift = 169;
        case 120 -> shift = 29;
        case 121 -> shift = 7;
        case 122 -> shift = 136;
        case 123 -> shift = 190;
        case 124 -> shift = 50;
        case 125 -> shift = 228;
        case 126 -> shift = 207;
        case 127 -> shift = 3;
        case 128 -> shift = 0;
        case 129 -> shift = 87;
        case 130 -> shift = 181;
        case 131 -> shift = 36;
        case 132 -> shift = 166;
        case 133 -> shift = 208;
        case 134 -> shift = 23;
        case 135 -> shift = 44;
        case 136 -> shift = 92;
        case 137 -> shift = 248;
        case 138 -> shift = 168;
        case 139 -> shift = 56;
        case 140 -> shift = 241;
        case 141 -> shift = 59;
        case 142 -> shift = 128;
        case 143 -> shift = 139;
        case 144 -> shift = 52;
        case 145 -> shift = 137;
        case 146 -> shift = 179;
        case 147 -> shift = 204;
        case 148 -> shift = 222;
        case 149 -> shift = 233;
        case 150 -> shift = 66;
        case 151 -> shift = 247;
        case 152 -> shift = 231;
        case 153 -> shift = 118;
        case 154 -> shift = 43;
        case 155 -> shift = 53;
        case 156 -> shift = 78;
        case 157 -> shift = 121;
        case 158 -> shift = 132;
        case 159 -> shift = 103;
        case 160 -> shift = 47;
        case 161 -> shift = 198;
        case 162 -> shift = 84;
        case 163 -> shift = 93;
        case 164 -> shift = 76;
        case 165 -> shift = 13;
        case 166 -> shift = 61;
        case 167 -> shift = 64;
        case 168 -> shift = 223;
        case 169 -> shift = 15;
        case 170 -> shift = 4;
        case 171 -> shift = 196;
        case 172 -> shift = 104;
        case 173 -> shift = 42;
        case 174 -> shift = 1;
        case 175 -> shift = 72;
        case 176 -> shift = 17;
        case 177 -> shift = 210;
        case 178 -> shift = 70;
        case 179 -> shift = 90;
        case 180 -> shift = 106;
        case 181 -> shift = 95;
        case 182 -> shift = 117;
        case 183 -> shift = 185;
        case 184 -> shift = 82;
        case 185 -> shift = 101;
        case 186 -> shift = 97;
        case 187 -> shift = 236;
        case 188 -> shift = 31;
        case 189 -> shift = 184;
        case 190 -> shift = 77;
        case 191 -> shift = 2;
        case 192 -> shift = 14;
        case 193 -> shift = 126;
        case 194 -> shift = 129;
        case 195 -> shift = 45;
        case 196 -> shift = 195;
        case 197 -> shift = 249;
        case 198 -> shift = 182;
        case 199 -> shift = 33;
        case 200 -> shift = 143;
        case 201 -> shift = 20;
        case 202 -> shift = 225;
        case 203 -> shift = 205;
        case 204 -> shift = 21;
        case 205 -> shift = 102;
        case 206 -> shift = 116;
        case 207 -> shift = 89;
        case 208 -> shift = 175;
        case 209 -> shift = 127;
        case 210 -> shift = 39;
        case 211 -> shift = 27;
        case 212 -> shift = 172;
        case 213 -> shift = 162;
        case 214 -> shift = 243;
        case 215 -> shift = 235;
        case 216 -> shift = 170;
        case 217 -> shift = 150;
        case 218 -> shift = 108;
        case 219 -> shift = 35;
        case 220 -> shift = 234;
        case 221 -> shift = 189;
        case 222 -> shift = 81;
        case 223 -> shift = 176;
        case 224 -> shift = 6;
        case 225 -> shift = 230;
        case 226 -> shift = 5;
        case 227 -> shift = 10;
        case 228 -> shift = 220;
        case 229 -> shift = 119;
        case 230 -> shift = 218;
        case 231 -> shift = 148;
        case 232 -> shift = 124;
        case 233 -> shift = 211;
        case 234 -> shift = 24;
        case 235 -> shift = 120;
        case 236 -> shift = 161;
        case 237 -> shift = 134;
        case 238 -> shift = 183;
        case 239 -> shift = 26;
        case 240 -> shift = 34;
        case 241 -> shift = 25;
        case 242 -> shift = 229;
        case 243 -> shift = 192;
        case 244 -> shift = 144;
        case 245 -> shift = 107;
        case 246 -> shift = 111;
        case 247 -> shift = 178;
        case 248 -> shift = 19;
        case 249 -> shift = 57;
        case 250 -> shift = 100;
        case 251 -> shift = 221;
        case 252 -> shift = 28;
        case 253 -> shift = 99;
        case 254 -> shift = 125;
        default -> shift = 146;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
