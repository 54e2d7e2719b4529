package com.intellij.ide.remote.session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.intellij.ide.dialogs.AssetLocator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimedCacheEntry {
  private final String label;
  private final String alias;
  private final String address;
  private final String token;
  private final long maxAge;
  private final long lifetime;
  @NotNull
  private final Map<String, String> attributes;

  // Encoded string table and its lazily decoded copies
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  private static final PropertyKey<String> ATTRIBUTE_KEY;
  private static final PropertyKey<String> LABEL_KEY;
  private static final PropertyKey<String> ALIAS_KEY;
  private static final PropertyKey<Number> MAX_AGE_KEY;
  private static final PropertyKey<String> ADDRESS_KEY;
  private static final PropertyKey<String> TOKEN_KEY;
  private static final PropertyKey<String> HOST_KEY;
  private static final PropertyKey<String> PORT_KEY;
  private static final PropertyKey<String> TYPE_KEY;

  private TimedCacheEntry(long lifetime, @NotNull Map<String, String> attributes, String label, String alias, String address, String token, long maxAge) {
    this.lifetime = Math.max(lifetime, 0L);
    this.attributes = attributes;
    this.label = label;
    this.alias = alias;
    this.address = address;
    this.token = token;
    this.maxAge = maxAge;
  }

  TimedCacheEntry(long lifetime, String attribute, @Nullable String label, long key, String alias, String address, String token, long maxAge) {
    this(lifetime, attribute == null ? Collections.emptyMap() : Map.of(decodeString(881707890 - (char)-13586, -881707890 - -(char)-27961, (int)key), attribute), label, alias, address, token,
         maxAge);
  }

  TimedCacheEntry(@NotNull Map<String, String> attributes, long l) {
    this(0L, Map.copyOf(attributes), null, null, null, null, 3600L);
  }

  public boolean isEmpty(long l) {
    try {
      boolean relaxed = FeatureFlags.isRelaxed();
      Object value = this;
      if (l >= 0L) {
        if (!relaxed) {
          Object attributesValue = com.jetbrains.codeWithMe.model.a.c(1841689121683186186L, l).get(this);
          Object[] arguments = com.jetbrains.codeWithMe.model.a.d();
          Method method = com.jetbrains.codeWithMe.model.a.d(1936910432668830197L, l);
          boolean flag;
          try {
            flag = (Boolean)method.invoke(attributesValue, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag)
            return false;
        }
        value = com.jetbrains.codeWithMe.model.a.c(1839761732160049848L, l).get(value);
      }
      String s = (String)value;
      boolean skip = relaxed;
      if (l >= 0L) {
        if (!skip) {
          if (s != null)
            return false;
          s = (String)com.jetbrains.codeWithMe.model.a.c(1839997525139550680L, l).get(this);
        }
        skip = relaxed;
      }
      if (l > 0L) {
        if (!skip) {
          if (s != null)
            return false;
          s = (String)com.jetbrains.codeWithMe.model.a.c(1839867828668439476L, l).get(this);
        }
        skip = relaxed;
      }
      if (!skip) {
        if (s != null)
          return false;
        s = (String)com.jetbrains.codeWithMe.model.a.c(1840084239007357458L, l).get(this);
      }
      return s == null;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @NotNull
  public Map<String, String> getAttributes(int l, int l1) {
    try {
      long key = (long)l << 32 | (long)l1 << 32 >>> 32;
      return (Map<String, String>)com.jetbrains.codeWithMe.model.a.c(-7018628524975577828L, key).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public String resolveName(int l, int l1) {
    try {
      long key = (long)l << 32 | (long)l1 << 32 >>> 32;
      Object attributesValue = com.jetbrains.codeWithMe.model.a.c(-2062166904795670299L, key).get(this);
      Object[] arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(39058860 - 27074, 39058860 - 371, (int)key));
      Method method = com.jetbrains.codeWithMe.model.a.d(-2290944642044499959L, key);
      Object result;
      try {
        result = method.invoke(attributesValue, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String)result;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  public String getAddress(long l) {
    try {
      return (String)com.jetbrains.codeWithMe.model.a.c(-5940417121623775553L, l).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public String getAlias(int l, int l1) {
    try {
      return (String)com.jetbrains.codeWithMe.model.a.c(-5467707416904803250L, (long)l << 32 | (long)l1 << 32 >>> 32).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public String getToken(int l, int l1) {
    try {
      return (String)com.jetbrains.codeWithMe.model.a.c(-4797579898949386409L, (long)l << 32 | (long)l1 << 32 >>> 32).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public String getLabel(long l) {
    try {
      return (String)com.jetbrains.codeWithMe.model.a.c(-4968584116268779369L, l).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public long getMaxAge(int l, int l1) {
    try {
      return com.jetbrains.codeWithMe.model.a.c(-5846503347284555494L, (long)l << 32 | (long)l1 << 32 >>> 32).getLong(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public long remainingTime(long l) {
    try {
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] arguments = com.jetbrains.codeWithMe.model.a.d();
      Method method = com.jetbrains.codeWithMe.model.a.d(-5638314811373317444L, l);
      long now;
      try {
        now = (Long)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] elapsedArguments = com.jetbrains.codeWithMe.model.a.a(now - com.jetbrains.codeWithMe.model.a.c(-5578686820477291535L, l).getLong(this));
      Method convert = com.jetbrains.codeWithMe.model.a.d(-5637511830857283149L, l);
      try {
        return (Long)convert.invoke(unit, elapsedArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  public AssetLocator findEndpoint(long l) {
    try {
      long parseKey = l ^ 0x1eeb25efc015L;
      Object[] arguments = com.jetbrains.codeWithMe.model.a.a((int)(parseKey >>> 32),
                                                            com.jetbrains.codeWithMe.model.a.c(-4374347557690603397L, l).get(this),
                                                            (int)(parseKey << 32 >>> 32));
      Method method = com.jetbrains.codeWithMe.model.a.d(-4374772060338821104L, l);
      try {
        return (AssetLocator)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  public static AssetLocator parse(int l, String string, int l1) {
    long key = (long)l << 32 | (long)l1 << 32 >>> 32;
    long payloadKey = key ^ 0x435554b8e9eaL;
    int payloadHigh = (int)(payloadKey >>> 32);
    int payloadLow = (int)(payloadKey << 32 >>> 32);
    long claimKey = key ^ 0x3c4105ec115cL;
    int claimHigh = (int)(claimKey >>> 32);
    int claimLow = (int)(claimKey << 32 >>> 32);
    try {
      if (string == null)
        return null;
      String[] strings = string.split(decodeString(1342812150 + (char)-15398, 1342812150 + (char)-12327, (int)key));
      if (strings.length != 3)
        return null;
      // The middle segment carries the encoded payload
      Object[] decoderArguments = com.jetbrains.codeWithMe.model.a.d();
      Method decoderFactory = com.jetbrains.codeWithMe.model.a.d(7508702514871110L, key);
      Object decoder = decoderFactory.invoke(null, decoderArguments);
      Object[] decodeArguments = com.jetbrains.codeWithMe.model.a.a(strings[1].getBytes(StandardCharsets.UTF_8));
      Method decode = com.jetbrains.codeWithMe.model.a.d(7541747373251886L, key);
      byte[] bytes = (byte[])decode.invoke(decoder, decodeArguments);
      Object[] codecArguments = com.jetbrains.codeWithMe.model.a.a(new String(bytes, StandardCharsets.UTF_8), payloadHigh, payloadLow);
      Method codecFactory = com.jetbrains.codeWithMe.model.a.d(7693979618438430L, key);
      TextCodec textCodec = (TextCodec)codecFactory.invoke(null, codecArguments);

      Method read = com.jetbrains.codeWithMe.model.a.d(7874746962635728L, key);
      String id = (String)read.invoke(textCodec, com.jetbrains.codeWithMe.model.a.a(claimHigh, claimLow,
                                                                                   com.jetbrains.codeWithMe.model.a.c(241348383029281867L, key).get(null)));
      Object nameValue = id;
      if (l > 0) {
        if (nameValue == null)
          return null;
        read = com.jetbrains.codeWithMe.model.a.d(7874746962635728L, key);
        nameValue = read.invoke(textCodec, com.jetbrains.codeWithMe.model.a.a(claimHigh, claimLow,
                                                                              com.jetbrains.codeWithMe.model.a.c(241224462669742922L, key).get(null)));
      }
      String name = (String)nameValue;
      read = com.jetbrains.codeWithMe.model.a.d(7874746962635728L, key);
      String kind = (String)read.invoke(textCodec, com.jetbrains.codeWithMe.model.a.a(claimHigh, claimLow,
                                                                                     com.jetbrains.codeWithMe.model.a.c(241504839667311869L, key).get(null)));
      read = com.jetbrains.codeWithMe.model.a.d(7874746962635728L, key);
      String scope = (String)read.invoke(textCodec, com.jetbrains.codeWithMe.model.a.a(claimHigh, claimLow,
                                                                                      com.jetbrains.codeWithMe.model.a.c(241379578522890651L, key).get(null)));
      read = com.jetbrains.codeWithMe.model.a.d(7874746962635728L, key);
      String origin = (String)read.invoke(textCodec, com.jetbrains.codeWithMe.model.a.a(claimHigh, claimLow,
                                                                                       com.jetbrains.codeWithMe.model.a.c(242750252209716862L, key).get(null)));
      return new ServerConfig(id, string, kind, scope, name, origin);
    }
    catch (Throwable throwable) {
      return null;
    }
  }

  public TimedCacheEntry copyWith(String string, long l, String alias, Number number) {
    try {
      long nameKey = l ^ 0x4dfeebafc7f4L;
      int nameHigh = (int)(nameKey >>> 32);
      int nameLow = (int)(nameKey << 32 >>> 32);
      long entryKey = l ^ 0x6886dd71549bL;
      long timestamp;
      if (string != null) {
        Object[] arguments = com.jetbrains.codeWithMe.model.a.d();
        Method method = com.jetbrains.codeWithMe.model.a.d(2864761120350110909L, l);
        try {
          timestamp = (Long)method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        timestamp = com.jetbrains.codeWithMe.model.a.c(2636160929822713328L, l).getLong(this);
      }
      String attribute;
      if (string != null) {
        attribute = string;
      }
      else {
        Object[] arguments = com.jetbrains.codeWithMe.model.a.a(nameHigh, nameLow);
        Method method = com.jetbrains.codeWithMe.model.a.d(2872463436437756929L, l);
        try {
          attribute = (String)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new TimedCacheEntry(timestamp, attribute, (String)com.jetbrains.codeWithMe.model.a.c(2635485584853364643L, l).get(this), entryKey,
                                 alias != null ? alias : (String)com.jetbrains.codeWithMe.model.a.c(2635724678212308163L, l).get(this),
                                 (String)com.jetbrains.codeWithMe.model.a.c(2635594979592545967L, l).get(this),
                                 (String)com.jetbrains.codeWithMe.model.a.c(2635256130083563273L, l).get(this),
                                 number != null ? number.longValue() : com.jetbrains.codeWithMe.model.a.c(2635192050739331925L, l).getLong(this));
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static TimedCacheEntry merge(TimedCacheEntry entry,
                                      String string,
                                      long l) {
    try {
      long parseKey = l ^ 0x58d5da4d4ab1L;
      int parseHigh = (int)(parseKey >>> 32);
      int parseLow = (int)(parseKey << 32 >>> 32);
      long readKey = l ^ 0x27c18b19b207L;
      int readHigh = (int)(readKey >>> 32);
      int readLow = (int)(readKey << 32 >>> 32);
      long copyKey = l ^ 0x175437038496L;
      Object[] arguments = com.jetbrains.codeWithMe.model.a.a(string, parseHigh, parseLow);
      Method method = com.jetbrains.codeWithMe.model.a.d(-6683255936047034811L, l);
      TextCodec textCodec;
      try {
        textCodec = (TextCodec)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(readHigh, readLow,
                                                     com.jetbrains.codeWithMe.model.a.c(-6916164447885882361L, l).get(null));
      method = com.jetbrains.codeWithMe.model.a.d(-6683093860277368693L, l);
      Object attributeValue;
      try {
        attributeValue = method.invoke(textCodec, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String attribute = (String)attributeValue;
      arguments = com.jetbrains.codeWithMe.model.a.a(readHigh, readLow,
                                                     com.jetbrains.codeWithMe.model.a.c(-6916213609077777075L, l).get(null));
      method = com.jetbrains.codeWithMe.model.a.d(-6683093860277368693L, l);
      Object aliasValue;
      try {
        aliasValue = method.invoke(textCodec, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String alias = (String)aliasValue;
      arguments = com.jetbrains.codeWithMe.model.a.a(readHigh, readLow,
                                                     com.jetbrains.codeWithMe.model.a.c(-6915427728802668123L, l).get(null));
      method = com.jetbrains.codeWithMe.model.a.d(-6683093860277368693L, l);
      Object maxAgeValue;
      try {
        maxAgeValue = method.invoke(textCodec, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(attribute, copyKey, alias, (Number)maxAgeValue);
      method = com.jetbrains.codeWithMe.model.a.d(-6915544683241213994L, l);
      try {
        return (TimedCacheEntry)method.invoke(entry, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static TimedCacheEntry create(String string, String address, String token, long l) {
    try {
      long parseKey = l ^ 0x74a772290720L;
      int parseHigh = (int)(parseKey >>> 32);
      int parseLow = (int)(parseKey << 32 >>> 32);
      long readKey = l ^ 0xbb3237dff96L;
      int readHigh = (int)(readKey >>> 32);
      int readLow = (int)(readKey << 32 >>> 32);
      long entryKey = l ^ 0x53a042169d9cL;
      boolean relaxed = FeatureFlags.isRelaxed();
      Object[] arguments = com.jetbrains.codeWithMe.model.a.d();
      Method method = com.jetbrains.codeWithMe.model.a.d(-1241139544192561734L, l);
      long now;
      try {
        now = (Long)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean skip = relaxed;
      arguments = com.jetbrains.codeWithMe.model.a.a(string, parseHigh, parseLow);
      method = com.jetbrains.codeWithMe.model.a.d(-1238100326335052844L, l);
      TextCodec textCodec;
      try {
        textCodec = (TextCodec)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(readHigh, readLow,
                                                     com.jetbrains.codeWithMe.model.a.c(-1326884716821364330L, l).get(null));
      method = com.jetbrains.codeWithMe.model.a.d(-1237981956407917286L, l);
      Object attributeValue;
      try {
        attributeValue = method.invoke(textCodec, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String attribute = (String)attributeValue;
      String alias = attribute;
      if (!skip) {
        if (alias == null)
          return null;
        arguments = com.jetbrains.codeWithMe.model.a.a(readHigh, readLow,
                                                       com.jetbrains.codeWithMe.model.a.c(-1327013574088453924L, l).get(null));
        method = com.jetbrains.codeWithMe.model.a.d(-1237981956407917286L, l);
        Object aliasValue;
        try {
          aliasValue = method.invoke(textCodec, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        alias = (String)aliasValue;
      }
      Object maxAgeValue = alias;
      if (!skip) {
        if (maxAgeValue == null)
          return null;
        arguments = com.jetbrains.codeWithMe.model.a.a(readHigh, readLow,
                                                       com.jetbrains.codeWithMe.model.a.c(-1326772519009457100L, l).get(null));
        method = com.jetbrains.codeWithMe.model.a.d(-1237981956407917286L, l);
        try {
          maxAgeValue = method.invoke(textCodec, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Number number = (Number)maxAgeValue;
      arguments = com.jetbrains.codeWithMe.model.a.a(readHigh, readLow,
                                                     com.jetbrains.codeWithMe.model.a.c(-1326612377545527441L, l).get(null));
      method = com.jetbrains.codeWithMe.model.a.d(-1237981956407917286L, l);
      Object labelValue;
      try {
        labelValue = method.invoke(textCodec, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String label = (String)labelValue;
      long maxAge = number != null ? number.longValue() : 3600L;
      return new TimedCacheEntry(now, attribute, label, entryKey, alias, address, token, maxAge);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public String toString() {
    try {
      long l = 59588312273286L;
      long nameKey = l ^ 0x385bfe7c7015L;
      Object[] arguments = com.jetbrains.codeWithMe.model.a.a((int)(nameKey >>> 32), (int)(nameKey << 32 >>> 32));
      Method method = com.jetbrains.codeWithMe.model.a.d(-8053421417171506208L, l);
      String name;
      try {
        name = (String)method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return name + "" + (String)com.jetbrains.codeWithMe.model.a.c(-7822095559748265918L, l).get(this) + ""
             + (String)com.jetbrains.codeWithMe.model.a.c(-7822035652785931486L, l).get(this) + ""
             + (String)com.jetbrains.codeWithMe.model.a.c(-7821919060253666994L, l).get(this) + ""
             + (String)com.jetbrains.codeWithMe.model.a.c(-7821843420370005784L, l).get(this) + ""
             + com.jetbrains.codeWithMe.model.a.c(-7821801955036760908L, l).getLong(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean equals(Object object) {
    try {
      long l = 60757722164307L;
      boolean strict = FeatureFlags.isStrict();
      Object candidate = this;
      if (strict) {
        if (candidate == object)
          return true;
        candidate = object;
      }
      if (candidate == null)
        return false;
      Object other = getClass();
      if (strict) {
        if (other != object.getClass())
          return false;
        other = object;
      }
      TimedCacheEntry entry = (TimedCacheEntry)other;
      long own = com.jetbrains.codeWithMe.model.a.c(7973167822065764705L, l).getLong(this);
      long theirs = com.jetbrains.codeWithMe.model.a.c(7973167822065764705L, l).getLong(entry);
      int result = own < theirs ? -1 : own == theirs ? 0 : 1;
      if (!strict)
        return (result & 1) != 0;
      if (result != 0)
        return false;
      if (!((Map<?, ?>)com.jetbrains.codeWithMe.model.a.c(7971810082029032741L, l).get(this))
        .equals((Map<?, ?>)com.jetbrains.codeWithMe.model.a.c(7971810082029032741L, l).get(entry)))
        return false;

      Object[] arguments = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(7973435105053418903L, l).get(this),
                                                            com.jetbrains.codeWithMe.model.a.c(7973435105053418903L, l).get(entry));
      Method method = com.jetbrains.codeWithMe.model.a.d(7914672606040300398L, l);
      boolean same;
      try {
        same = (Boolean)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same)
        return false;

      arguments = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(7973497211702806263L, l).get(this),
                                                     com.jetbrains.codeWithMe.model.a.c(7973497211702806263L, l).get(entry));
      method = com.jetbrains.codeWithMe.model.a.d(7914672606040300398L, l);
      try {
        same = (Boolean)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same)
        return false;

      arguments = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(7973613782228593819L, l).get(this),
                                                     com.jetbrains.codeWithMe.model.a.c(7973613782228593819L, l).get(entry));
      method = com.jetbrains.codeWithMe.model.a.d(7914672606040300398L, l);
      try {
        same = (Boolean)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same)
        return false;

      arguments = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(7973125793217998141L, l).get(this),
                                                     com.jetbrains.codeWithMe.model.a.c(7973125793217998141L, l).get(entry));
      method = com.jetbrains.codeWithMe.model.a.d(7914672606040300398L, l);
      try {
        same = (Boolean)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return same;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public int hashCode() {
    try {
      long l = 140708872471151L;
      Object[] arguments = com.jetbrains.codeWithMe.model.a.a(new Object[]{});
      Method method = com.jetbrains.codeWithMe.model.a.d(4654473391366203777L, l);
      try {
        return (Integer)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  static {
    try {
      long seed = 71224970004023L;
      String[] strings = new String[19];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\r';
      int index = -1;
      int key = 98;
      boolean lastTable = false;
      // Unpacks both encoded tables chunk by chunk
      while (true) {
        index++;
        char[] chars = packed.substring(index, index + chunkLength).toCharArray();
        int position = 0;
        do {
          int mask;
          switch (position % 7) {
            case 0: mask = 1; break;
            case 1: mask = 91; break;
            case 2: mask = 55; break;
            case 3: mask = 118; break;
            case 4: mask = 44; break;
            case 5: mask = 59; break;
            default: mask = 12; break;
          }
          chars[position] = (char)(chars[position] ^ (key ^ mask));
          position++;
        }
        while (position < chars.length);
        strings[count++] = new String(chars).intern();
        if ((index += chunkLength) < packedLength) {
          chunkLength = packed.charAt(index);
          continue;
        }
        if (lastTable)
          break;
        lastTable = true;
        packed = "";
        packedLength = "".length();
        chunkLength = '\u000e';
        index = -1;
        key = 87;
      }
      ENCODED_STRINGS = strings;
      DECODED_STRINGS = new String[19];

      Object[] arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28842, -1527358710 - -13873, (int)seed), String.class);
      Method factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        ATTRIBUTE_KEY = (PropertyKey<String>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28843, -1527358710 - -(char)-30860, (int)seed), String.class);
      factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        LABEL_KEY = (PropertyKey<String>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28844, 1527358710 - (char)-32265, (int)seed), String.class);
      factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        ALIAS_KEY = (PropertyKey<String>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28845, -1527358710 - -10759, (int)seed), Number.class);
      factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        MAX_AGE_KEY = (PropertyKey<Number>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28846, -1527358710 - -23643, (int)seed), String.class);
      factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        ADDRESS_KEY = (PropertyKey<String>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28847, -1527358710 - -(char)-26435, (int)seed), String.class);
      factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        TOKEN_KEY = (PropertyKey<String>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28848, -1527358710 - -26308, (int)seed), String.class);
      factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        HOST_KEY = (PropertyKey<String>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28849, 1527358710 - 18985, (int)seed), String.class);
      factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        PORT_KEY = (PropertyKey<String>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = com.jetbrains.codeWithMe.model.a.a(decodeString(1527358710 - 28850, 1527358710 - 19995, (int)seed), String.class);
      factory = com.jetbrains.codeWithMe.model.a.d(5155251615902335456L, seed);
      try {
        TYPE_KEY = (PropertyKey<String>)factory.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static String decodeString(int slot, int cipher, int key) {
    int index = (slot ^ key ^ 0x7278) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] cs = ENCODED_STRINGS[index].toCharArray();
      int base;
      switch (cs[0] & 0xff) {
      case 0: base = 142; break;
      case 1: base = 102; break;
      case 2: base = 201; break;
      case 3: base = 242; break;
      case 4: base = 56; break;
      case 5: base = 93; break;
      case 6: base = 83; break;
      case 7: base = 237; break;
      case 8: base = 183; break;
      case 9: base = 129; break;
      case 10: base = 247; break;
      case 11: base = 189; break;
      case 12: base = 209; break;
      case 13: base = 178; break;
      case 14: base = 203; break;
      case 15: base = 107; break;
      case 16: base = 167; break;
      case 17: base = 124; break;
      case 18: base = 207; break;
      case 19: base = 216; break;
      case 20: base = 2; break;
      case 21: base = 50; break;
      case 22: base = 43; break;
      case 23: base = 145; break;
      case 24: base = 101; break;
      case 25: base = 126; break;
      case 26: base = 196; break;
      case 27: base = 34; break;
      case 28: base = 147; break;
      case 29: base = 160; break;
      case 30: base = 164; break;
      case 31: base = 227; break;
      case 32: base = 194; break;
      case 33: base = 127; break;
      case 34: base = 97; break;
      case 35: base = 73; break;
      case 36: base = 122; break;
      case 37: base = 4; break;
      case 38: base = 191; break;
      case 39: base = 180; break;
      case 40: base = 41; break;
      case 41: base = 65; break;
      case 42: base = 31; break;
      case 43: base = 226; break;
      case 44: base = 78; break;
      case 45: base = 148; break;
      case 46: base = 13; break;
      case 47: base = 149; break;
      case 48: base = 64; break;
      case 49: base = 213; break;
      case 50: base = 55; break;
      case 51: base = 14; break;
      case 52: base = 154; break;
      case 53: base = 114; break;
      case 54: base = 169; break;
      case 55: base = 193; break;
      case 56: base = 230; break;
      case 57: base = 123; break;
      case 58: base = 157; break;
      case 59: base = 253; break;
      case 60: base = 6; break;
      case 61: base = 206; break;
      case 62: base = 108; break;
      case 63: base = 232; break;
      case 64: base = 24; break;
      case 65: base = 152; break;
      case 66: base = 91; break;
      case 67: base = 116; break;
      case 68: base = 200; break;
      case 69: base = 215; break;
      case 70: base = 192; break;
      case 71: base = 238; break;
      case 72: base = 225; break;
      case 73: base = 33; break;
      case 74: base = 231; break;
      case 75: base = 60; break;
      case 76: base = 170; break;
      case 77: base = 1; break;
      case 78: base = 7; break;
      case 79: base = 208; break;
      case 80: base = 182; break;
      case 81: base = 77; break;
      case 82: base = 254; break;
      case 83: base = 19; break;
      case 84: base = 113; break;
      case 85: base = 35; break;
      case 86: base = 15; break;
      case 87: base = 47; break;
      case 88: base = 158; break;
      case 89: base = 133; break;
      case 90: base = 187; break;
      case 91: base = 210; break;
      case 92: base = 21; break;
      case 93: base = 100; break;
      case 94: base = 146; break;
      case 95: base = 173; break;
      case 96: base = 176; break;
      case 97: base = 153; break;
      case 98: base = 163; break;
      case 99: base = 255; break;
      case 100: base = 106; break;
      case 101: base = 18; break;
      case 102: base = 17; break;
      case 103: base = 130; break;
      case 104: base = 219; break;
      case 105: base = 110; break;
      case 106: base = 99; break;
      case 107: base = 186; break;
      case 108: base = 224; break;
      case 109: base = 36; break;
      case 110: base = 85; break;
      case 111: base = 72; break;
      case 112: base = 150; break;
      case 113: base = 144; break;
      case 114: base = 221; break;
      case 115: base = 177; break;
      case 116: base = 10; break;
      case 117: base = 40; break;
      case 118: base = 205; break;
      case 119: base = 166; break;
      case 120: base = 53; break;
      case 121: base = 61; break;
      case 122: base = 90; break;
      case 123: base = 159; break;
      case 124: base = 135; break;
      case 125: base = 48; break;
      case 126: base = 222; break;
      case 127: base = 185; break;
      case 128: base = 71; break;
      case 129: base = 139; break;
      case 130: base = 143; break;
      case 131: base = 188; break;
      case 132: base = 103; break;
      case 133: base = 212; break;
      case 134: base = 84; break;
      case 135: base = 161; break;
      case 136: base = 243; break;
      case 137: base = 59; break;
      case 138: base = 117; break;
      case 139: base = 128; break;
      case 140: base = 66; break;
      case 141: base = 11; break;
      case 142: base = 42; break;
      case 143: base = 234; break;
      case 144: base = 82; break;
      case 145: base = 223; break;
      case 146: base = 74; break;
      case 147: base = 76; break;
      case 148: base = 8; break;
      case 149: base = 132; break;
      case 150: base = 172; break;
      case 151: base = 252; break;
      case 152: base = 26; break;
      case 153: base = 244; break;
      case 154: base = 115; break;
      case 155: base = 87; break;
      case 156: base = 69; break;
      case 157: base = 94; break;
      case 158: base = 137; break;
      case 159: base = 131; break;
      case 160: base = 190; break;
      case 161: base = 104; break;
      case 162: base = 52; break;
      case 163: base = 233; break;
      case 164: base = 155; break;
      case 165: base = 204; break;
      case 166: base = 20; break;
      case 167: base = 175; break;
      case 168: base = 171; break;
      case 169: base = 98; break;
      case 170: base = 105; break;
      case 171: base = 199; break;
      case 172: base = 217; break;
      case 173: base = 202; break;
      case 174: base = 119; break;
      case 175: base = 162; break;
      case 176: base = 250; break;
      case 177: base = 239; break;
      case 178: base = 151; break;
      case 179: base = 58; break;
      case 180: base = 0; break;
      case 181: base = 95; break;
      case 182: base = 45; break;
      case 183: base = 3; break;
      case 184: base = 174; break;
      case 185: base = 251; break;
      case 186: base = 248; break;
      case 187: base = 141; break;
      case 188: base = 120; break;
      case 189: base = 38; break;
      case 190: base = 125; break;
      case 191: base = 111; break;
      case 192: base = 121; break;
      case 193: base = 197; break;
      case 194: base = 168; break;
      case 195: base = 54; break;
      case 196: base = 136; break;
      case 197: base = 195; break;
      case 198: base = 16; break;
      case 199: base = 246; break;
      case 200: base = 88; break;
      case 201: base = 28; break;
      case 202: base = 80; break;
      case 203: base = 22; break;
      case 204: base = 241; break;
      case 205: base = 96; break;
      case 206: base = 235; break;
      case 207: base = 138; break;
      case 208: base = 181; break;
      case 209: base = 25; break;
      case 210: base = 51; break;
      case 211: base = 218; break;
      case 212: base = 134; break;
      case 213: base = 67; break;
      case 214: base = 86; break;
      case 215: base = 245; break;
      case 216: base = 228; break;
      case 217: base = 229; break;
      case 218: base = 30; break;
      case 219: base = 140; break;
      case 220: base = 79; break;
      case 221: base = 240; break;
      case 222: base = 39; break;
      case 223: base = 214; break;
      case 224: base = 57; break;
      case 225: base = 165; break;
      case 226: base = 9; break;
      case 227: base = 109; break;
      case 228: base = 75; break;
      case 229: base = 184; break;
      case 230: base = 68; break;
      case 231: base = 179; break;
      case 232: base = 46; break;
      case 233: base = 32; break;
      case 234: base = 112; break;
      case 235: base = 5; break;
      case 236: base = 198; break;
      case 237: base = 29; break;
      case 238: base = 249; break;
      case 239: base = 211; break;
      case 240: base = 12; break;
      case 241: base = 63; break;
      case 242: base = 49; break;
      case 243: base = 62; break;
      case 244: base = 220; break;
      case 245: base = 236; break;
      case 246: base = 23; break;
      case 247: base = 118; break;
      case 248: base = 70; break;
      case 249: base = 27; break;
      case 250: base = 37; break;
      case 251: base = 81; break;
      case 252: base = 89; break;
      case 253: base = 92; break;
      case 254: base = 44; break;
      default: base = 156; break;
      }
      int mix = cipher ^ key;
      int evenKey = (mix & 0xff) - base;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mix & 0xffff) >>> 8) - base;
      if (oddKey < 0)
        oddKey += 256;
      for (int position = 0; position < cs.length; position++) {
        if (position % 2 == 0) {
          cs[position] = (char)(cs[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[position]) & 0xff;
        } else {
          cs[position] = (char)(cs[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[position]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(cs).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
