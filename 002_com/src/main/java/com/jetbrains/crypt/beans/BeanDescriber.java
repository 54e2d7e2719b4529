package com.jetbrains.crypt.beans;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jetbrains.codeWithMe.model.ModelAccess;
import org.jetbrains.annotations.Nullable;

/**
 * Lists bean properties through reflection and builds text descriptions of bean instances.
 *
 * <p>Own fields and methods are reached through {@link ModelAccess} by numeric keys.</p>
 */
public class BeanDescriber {

    /** Cache of property lists per bean class. */
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;

    /** Cache of print method handles per bean class. */
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

    /**
     * Property names left out of property lists; filled in by the static initializer.
     */
    private static Set<String> excludedNames;

    /**
     * Reflect over a bean class and build its property list.
     * Results are cached per class.
     *
     * @param modelClass bean class to reflect
     * @param seed key for the reflective lookups
     * @return list of discovered properties
     */
    public static List<PropertyInfo> getProperties(Class modelClass, long seed) {
        try {
            long id = seed ^ 0x7884ead9345L;
            int high = (int) (id >>> 32);
            int low = (int) (id << 32 >>> 32);

            ConcurrentHashMap<Class, List<PropertyInfo>> cache =
                    (ConcurrentHashMap<Class, List<PropertyInfo>>) ModelAccess.field(-210133941686162044L, seed).get(null);
            List<PropertyInfo> props = cache.get(modelClass);
            if (props != null) return props;

            Object[] collectArgs = ModelAccess.args(modelClass, high, low);
            Method collectMethod = ModelAccess.method(-210116192874446050L, seed);
            try {
                props = (List<PropertyInfo>) collectMethod.invoke(null, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            cache.put(modelClass, props);
            return props;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Reflects over a bean class and lists its properties, leaving out excluded names. */
    private static List<PropertyInfo> collectProperties(Class modelClass, int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long exclusionKey = key ^ 0x15eff9e5d772L;
            int exclusionHigh = (int) (exclusionKey >>> 32);
            int exclusionLow = (int) (exclusionKey << 32 >>> 32);
            long slot = key ^ 0x3519e92cbe46L;
            List<PropertyInfo> props = new ArrayList<>();
            try {
                for (PropertyDescriptor pd : Introspector.getBeanInfo(modelClass).getPropertyDescriptors()) {
                    String name = pd.getName();
                    Object[] checkArgs = ModelAccess.args(exclusionHigh, name, exclusionLow);
                    Method checkMethod = ModelAccess.method(7949096480183399195L, key);
                    boolean skip;
                    try {
                        skip = (Boolean) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!skip) {
                        props.add(new PropertyInfo(name, pd.getPropertyType(),
                                pd.getReadMethod(), slot, pd.getWriteMethod()));
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return props;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Look up or create the print method handle for a bean class.
     *
     * @param modelClass target class
     * @param seed key for the reflective lookups
     * @return method handle, or null if lookup fails
     */
    @Nullable
    private static MethodHandle lookupHandle(Class modelClass, long seed) throws NoSuchMethodException, IllegalAccessException {
        try {
            ConcurrentHashMap<Class, MethodHandle> cache =
                    (ConcurrentHashMap<Class, MethodHandle>) ModelAccess.field(7940961777287454279L, seed).get(null);
            if (!cache.containsKey(modelClass)) {
                Object[] lookupArgs = ModelAccess.noArgs();
                Method lookupMethod = ModelAccess.method(8058132743208471809L, seed);
                MethodHandles.Lookup lookup;
                try {
                    lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    String methodName = decode(1590272310 - (char) -5023, 1590272310 - (char) -835, (int) seed);
                    Object[] typeArgs = ModelAccess.args(String.class, String.class, new Class[]{Object.class});
                    Method typeMethod = ModelAccess.method(7940848494988088166L, seed);
                    Object methodType;
                    try {
                        methodType = typeMethod.invoke(null, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] findArgs = ModelAccess.args(modelClass, methodName, methodType);
                    Method findMethod = ModelAccess.method(7940483339868724773L, seed);
                    MethodHandle handle;
                    try {
                        handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ((ConcurrentHashMap<Class, MethodHandle>) ModelAccess.field(7940961777287454279L, seed).get(null))
                            .put(modelClass, handle);
                    return handle;
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
            return cache.get(modelClass);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Generate a text description of a bean instance.
     *
     * <p>Appends each property name and value, using the bean class's print method
     * when one is found.</p>
     *
     * @param seed key for the reflective lookups
     * @param model bean instance to describe
     * @return formatted description
     */
    public static String describe(long seed, Object model) {
        try {
            long propertiesKey = seed ^ 0x175595d52a10L;
            long nameKey = seed ^ 0x1e3925d405a1L;
            long getterKey = seed ^ 0x7c3aa097e975L;
            long handleKey = seed ^ 0x783a7d8bb935L;
            StringBuilder sb = new StringBuilder();
            Class cls = model.getClass();
            sb.append(cls.getSimpleName())
                    .append("");
            boolean first = true;
            Object[] propertiesArgs = ModelAccess.args(cls, propertiesKey);
            Method propertiesMethod = ModelAccess.method(-2952318012165798208L, seed);
            List properties;
            try {
                properties = (List) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            for (PropertyInfo prop : (List<PropertyInfo>) properties) {
                try {
                    Object[] nameArgs = ModelAccess.args(nameKey);
                    Method nameMethod = ModelAccess.method(-2952236184622430671L, seed);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(prop, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] getterArgs = ModelAccess.args(getterKey);
                    Method getterMethod = ModelAccess.method(-2952142622745696861L, seed);
                    Method getter;
                    try {
                        getter = (Method) getterMethod.invoke(prop, getterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = ModelAccess.args(model, new Object[0]);
                    Method valueMethod = ModelAccess.method(-3006693915094634892L, seed);
                    Object value;
                    try {
                        value = valueMethod.invoke(getter, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] annotationArgs = ModelAccess.args(SkipDump.class);
                    Method annotationMethod = ModelAccess.method(-2953190414895555613L, seed);
                    Annotation skipDump;
                    try {
                        skipDump = (Annotation) annotationMethod.invoke(getter, annotationArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String printed;
                    if (skipDump != null) {
                        // Annotated properties print a fixed text in place of a non-empty value
                        if (value == null || value.toString().isEmpty()) {
                            printed = "";
                        } else {
                            printed = decode(591649980 - (char) -12581, 591649980 - 31102, (int) seed);
                        }
                    } else {
                        Object[] handleArgs = ModelAccess.args(cls, handleKey);
                        Method handleMethod = ModelAccess.method(-2953162986039676821L, seed);
                        MethodHandle printer;
                        try {
                            printer = (MethodHandle) handleMethod.invoke(null, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (printer != null) {
                            Object[] bindArgs = ModelAccess.args(model);
                            Method bindMethod = ModelAccess.method(-2953083203017542263L, seed);
                            Object bound;
                            try {
                                bound = bindMethod.invoke(printer, bindArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] callArgs = ModelAccess.args(Arrays.asList(name, value));
                            Method callMethod = ModelAccess.method(-2953001516665004351L, seed);
                            Object result;
                            try {
                                result = callMethod.invoke(bound, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            printed = (String) result;
                        } else {
                            printed = String.valueOf(value);
                        }
                    }
                    if (!first) {
                        sb.append(decode(591649980 - (char) -12582, -591649980 - -(char) -13429, (int) seed));
                    }
                    first = false;
                    sb.append(name)
                            .append(decode(591649980 - (char) -12583, -591649980 - -(char) -25620, (int) seed))
                            .append(printed)
                            .append("");
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }
            sb.append("");
            return sb.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true if the given property name is in the exclusion set.
     *
     * @param name property name to check
     * @return true if excluded from property lists
     */
    public static boolean isExcluded(int keyHigh, String name, int keyLow) {
        try {
            return ((Set) ModelAccess.field(-5106510352743950532L, (long) keyHigh << 32 | (long) keyLow << 32 >>> 32).get(null)).contains(name);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    /** Decodes and caches one of the packed strings; the slot comes from the first and last keys. */
    private static String decode(int slotKey, int mixKey, int seed) {
        int tableValue;
        int slot = (slotKey ^ seed ^ 0xFFFFD992) & 0xFFFF;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            switch (chars[0] & 0xFF) {
                case 0: {
                    tableValue = 28;
                    break;
                }
                case 1: {
                    tableValue = 183;
                    break;
                }
                case 2: {
                    tableValue = 165;
                    break;
                }
                case 3: {
                    tableValue = 78;
                    break;
                }
                case 4: {
                    tableValue = 253;
                    break;
                }
                case 5: {
                    tableValue = 68;
                    break;
                }
                case 6: {
                    tableValue = 5;
                    break;
                }
                case 7: {
                    tableValue = 227;
                    break;
                }
                case 8: {
                    tableValue = 26;
                    break;
                }
                case 9: {
                    tableValue = 171;
                    break;
                }
                case 10: {
                    tableValue = 32;
                    break;
                }
                case 11: {
                    tableValue = 173;
                    break;
                }
                case 12: {
                    tableValue = 29;
                    break;
                }
                case 13: {
                    tableValue = 111;
                    break;
                }
                case 14: {
                    tableValue = 192;
                    break;
                }
                case 15: {
                    tableValue = 117;
                    break;
                }
                case 16: {
                    tableValue = 61;
                    break;
                }
                case 17: {
                    tableValue = 233;
                    break;
                }
                case 18: {
                    tableValue = 49;
                    break;
                }
                case 19: {
                    tableValue = 230;
                    break;
                }
                case 20: {
                    tableValue = 24;
                    break;
                }
                case 21: {
                    tableValue = 124;
                    break;
                }
                case 22: {
                    tableValue = 43;
                    break;
                }
                case 23: {
                    tableValue = 95;
                    break;
                }
                case 24: {
                    tableValue = 23;
                    break;
                }
                case 25: {
                    tableValue = 188;
                    break;
                }
                case 26: {
                    tableValue = 167;
                    break;
                }
                case 27: {
                    tableValue = 211;
                    break;
                }
                case 28: {
                    tableValue = 73;
                    break;
                }
                case 29: {
                    tableValue = 77;
                    break;
                }
                case 30: {
                    tableValue = 70;
                    break;
                }
                case 31: {
                    tableValue = 251;
                    break;
                }
                case 32: {
                    tableValue = 110;
                    break;
                }
                case 33: {
                    tableValue = 101;
                    break;
                }
                case 34: {
                    tableValue = 180;
                    break;
                }
                case 35: {
                    tableValue = 82;
                    break;
                }
                case 36: {
                    tableValue = 16;
                    break;
                }
                case 37: {
                    tableValue = 119;
                    break;
                }
                case 38: {
                    tableValue = 21;
                    break;
                }
                case 39: {
                    tableValue = 187;
                    break;
                }
                case 40: {
                    tableValue = 83;
                    break;
                }
                case 41: {
                    tableValue = 93;
                    break;
                }
                case 42: {
                    tableValue = 177;
                    break;
                }
                case 43: {
                    tableValue = 182;
                    break;
                }
                case 44: {
                    tableValue = 131;
                    break;
                }
                case 45: {
                    tableValue = 30;
                    break;
                }
                case 46: {
                    tableValue = 102;
                    break;
                }
                case 47: {
                    tableValue = 195;
                    break;
                }
                case 48: {
                    tableValue = 96;
                    break;
                }
                case 49: {
                    tableValue = 160;
                    break;
                }
                case 50: {
                    tableValue = 46;
                    break;
                }
                case 51: {
                    tableValue = 147;
                    break;
                }
                case 52: {
                    tableValue = 107;
                    break;
                }
                case 53: {
                    tableValue = 179;
                    break;
                }
                case 54: {
                    tableValue = 164;
                    break;
                }
                case 55: {
                    tableValue = 214;
                    break;
                }
                case 56: {
                    tableValue = 18;
                    break;
                }
                case 57: {
                    tableValue = 200;
                    break;
                }
                case 58: {
                    tableValue = 57;
                    break;
                }
                case 59: {
                    tableValue = 235;
                    break;
                }
                case 60: {
                    tableValue = 0;
                    break;
                }
                case 61: {
                    tableValue = 88;
                    break;
                }
                case 62: {
                    tableValue = 6;
                    break;
                }
                case 63: {
                    tableValue = 125;
                    break;
                }
                case 64: {
                    tableValue = 219;
                    break;
                }
                case 65: {
                    tableValue = 31;
                    break;
                }
                case 66: {
                    tableValue = 178;
                    break;
                }
                case 67: {
                    tableValue = 136;
                    break;
                }
                case 68: {
                    tableValue = 228;
                    break;
                }
                case 69: {
                    tableValue = 74;
                    break;
                }
                case 70: {
                    tableValue = 154;
                    break;
                }
                case 71: {
                    tableValue = 75;
                    break;
                }
                case 72: {
                    tableValue = 109;
                    break;
                }
                case 73: {
                    tableValue = 217;
                    break;
                }
                case 74: {
                    tableValue = 22;
                    break;
                }
                case 75: {
                    tableValue = 252;
                    break;
                }
                case 76: {
                    tableValue = 172;
                    break;
                }
                case 77: {
                    tableValue = 9;
                    break;
                }
                case 78: {
                    tableValue = 4;
                    break;
                }
                case 79: {
                    tableValue = 199;
                    break;
                }
                case 80: {
                    tableValue = 176;
                    break;
                }
                case 81: {
                    tableValue = 196;
                    break;
                }
                case 82: {
                    tableValue = 86;
                    break;
                }
                case 83: {
                    tableValue = 204;
                    break;
                }
                case 84: {
                    tableValue = 143;
                    break;
                }
                case 85: {
                    tableValue = 71;
                    break;
                }
                case 86: {
                    tableValue = 132;
                    break;
                }
                case 87: {
                    tableValue = 3;
                    break;
                }
                case 88: {
                    tableValue = 139;
                    break;
                }
                case 89: {
                    tableValue = 41;
                    break;
                }
                case 90: {
                    tableValue = 169;
                    break;
                }
                case 91: {
                    tableValue = 240;
                    break;
                }
                case 92: {
                    tableValue = 141;
                    break;
                }
                case 93: {
                    tableValue = 12;
                    break;
                }
                case 94: {
                    tableValue = 149;
                    break;
                }
                case 95: {
                    tableValue = 103;
                    break;
                }
                case 96: {
                    tableValue = 66;
                    break;
                }
                case 97: {
                    tableValue = 155;
                    break;
                }
                case 98: {
                    tableValue = 246;
                    break;
                }
                case 99: {
                    tableValue = 45;
                    break;
                }
                case 100: {
                    tableValue = 39;
                    break;
                }
                case 101: {
                    tableValue = 94;
                    break;
                }
                case 102: {
                    tableValue = 158;
                    break;
                }
                case 103: {
                    tableValue = 237;
                    break;
                }
                case 104: {
                    tableValue = 105;
                    break;
                }
                case 105: {
                    tableValue = 13;
                    break;
                }
                case 106: {
                    tableValue = 89;
                    break;
                }
                case 107: {
                    tableValue = 201;
                    break;
                }
                case 108: {
                    tableValue = 58;
                    break;
                }
                case 109: {
                    tableValue = 127;
                    break;
                }
                case 110: {
                    tableValue = 69;
                    break;
                }
                case 111: {
                    tableValue = 152;
                    break;
                }
                case 112: {
                    tableValue = 36;
                    break;
                }
                case 113: {
                    tableValue = 186;
                    break;
                }
                case 114: {
                    tableValue = 129;
                    break;
                }
                case 115: {
                    tableValue = 54;
                    break;
                }
                case 116: {
                    tableValue = 64;
                    break;
                }
                case 117: {
                    tableValue = 150;
                    break;
                }
                case 118: {
                    tableValue = 42;
                    break;
                }
                case 119: {
                    tableValue = 209;
                    break;
                }
                case 120: {
                    tableValue = 161;
                    break;
                }
                case 121: {
                    tableValue = 130;
                    break;
                }
                case 122: {
                    tableValue = 100;
                    break;
                }
                case 123: {
                    tableValue = 72;
                    break;
                }
                case 124: {
                    tableValue = 231;
                    break;
                }
                case 125: {
                    tableValue = 11;
                    break;
                }
                case 126: {
                    tableValue = 223;
                    break;
                }
                case 127: {
                    tableValue = 145;
                    break;
                }
                case 128: {
                    tableValue = 35;
                    break;
                }
                case 129: {
                    tableValue = 38;
                    break;
                }
                case 130: {
                    tableValue = 224;
                    break;
                }
                case 131: {
                    tableValue = 159;
                    break;
                }
                case 132: {
                    tableValue = 85;
                    break;
                }
                case 133: {
                    tableValue = 80;
                    break;
                }
                case 134: {
                    tableValue = 144;
                    break;
                }
                case 135: {
                    tableValue = 91;
                    break;
                }
                case 136: {
                    tableValue = 135;
                    break;
                }
                case 137: {
                    tableValue = 115;
                    break;
                }
                case 138: {
                    tableValue = 194;
                    break;
                }
                case 139: {
                    tableValue = 206;
                    break;
                }
                case 140: {
                    tableValue = 222;
                    break;
                }
                case 141: {
                    tableValue = 126;
                    break;
                }
                case 142: {
                    tableValue = 162;
                    break;
                }
                case 143: {
                    tableValue = 175;
                    break;
                }
                case 144: {
                    tableValue = 216;
                    break;
                }
                case 145: {
                    tableValue = 210;
                    break;
                }
                case 146: {
                    tableValue = 153;
                    break;
                }
                case 147: {
                    tableValue = 142;
                    break;
                }
                case 148: {
                    tableValue = 190;
                    break;
                }
                case 149: {
                    tableValue = 138;
                    break;
                }
                case 150: {
                    tableValue = 134;
                    break;
                }
                case 151: {
                    tableValue = 14;
                    break;
                }
                case 152: {
                    tableValue = 108;
                    break;
                }
                case 153: {
                    tableValue = 208;
                    break;
                }
                case 154: {
                    tableValue = 239;
                    break;
                }
                case 155: {
                    tableValue = 191;
                    break;
                }
                case 156: {
                    tableValue = 53;
                    break;
                }
                case 157: {
                    tableValue = 59;
                    break;
                }
                case 158: {
                    tableValue = 92;
                    break;
                }
                case 159: {
                    tableValue = 205;
                    break;
                }
                case 160: {
                    tableValue = 255;
                    break;
                }
                case 161: {
                    tableValue = 97;
                    break;
                }
                case 162: {
                    tableValue = 243;
                    break;
                }
                case 163: {
                    tableValue = 17;
                    break;
                }
                case 164: {
                    tableValue = 148;
                    break;
                }
                case 165: {
                    tableValue = 51;
                    break;
                }
                case 166: {
                    tableValue = 104;
                    break;
                }
                case 167: {
                    tableValue = 114;
                    break;
                }
                case 168: {
                    tableValue = 250;
                    break;
                }
                case 169: {
                    tableValue = 76;
                    break;
                }
                case 170: {
                    tableValue = 213;
                    break;
                }
                case 171: {
                    tableValue = 62;
                    break;
                }
                case 172: {
                    tableValue = 156;
                    break;
                }
                case 173: {
                    tableValue = 48;
                    break;
                }
                case 174: {
                    tableValue = 232;
                    break;
                }
                case 175: {
                    tableValue = 55;
                    break;
                }
                case 176: {
                    tableValue = 34;
                    break;
                }
                case 177: {
                    tableValue = 225;
                    break;
                }
                case 178: {
                    tableValue = 220;
                    break;
                }
                case 179: {
                    tableValue = 238;
                    break;
                }
                case 180: {
                    tableValue = 118;
                    break;
                }
                case 181: {
                    tableValue = 140;
                    break;
                }
                case 182: {
                    tableValue = 203;
                    break;
                }
                case 183: {
                    tableValue = 218;
                    break;
                }
                case 184: {
                    tableValue = 1;
                    break;
                }
                case 185: {
                    tableValue = 106;
                    break;
                }
                case 186: {
                    tableValue = 146;
                    break;
                }
                case 187: {
                    tableValue = 229;
                    break;
                }
                case 188: {
                    tableValue = 20;
                    break;
                }
                case 189: {
                    tableValue = 63;
                    break;
                }
                case 190: {
                    tableValue = 163;
                    break;
                }
                case 191: {
                    tableValue = 50;
                    break;
                }
                case 192: {
                    tableValue = 170;
                    break;
                }
                case 193: {
                    tableValue = 67;
                    break;
                }
                case 194: {
                    tableValue = 25;
                    break;
                }
                case 195: {
                    tableValue = 207;
                    break;
                }
                case 196: {
                    tableValue = 81;
                    break;
                }
                case 197: {
                    tableValue = 60;
                    break;
                }
                case 198: {
                    tableValue = 157;
                    break;
                }
                case 199: {
                    tableValue = 198;
                    break;
                }
                case 200: {
                    tableValue = 84;
                    break;
                }
                case 201: {
                    tableValue = 249;
                    break;
                }
                case 202: {
                    tableValue = 174;
                    break;
                }
                case 203: {
                    tableValue = 123;
                    break;
                }
                case 204: {
                    tableValue = 234;
                    break;
                }
                case 205: {
                    tableValue = 47;
                    break;
                }
                case 206: {
                    tableValue = 242;
                    break;
                }
                case 207: {
                    tableValue = 40;
                    break;
                }
                case 208: {
                    tableValue = 212;
                    break;
                }
                case 209: {
                    tableValue = 137;
                    break;
                }
                case 210: {
                    tableValue = 166;
                    break;
                }
                case 211: {
                    tableValue = 27;
                    break;
                }
                case 212: {
                    tableValue = 112;
                    break;
                }
                case 213: {
                    tableValue = 98;
                    break;
                }
                case 214: {
                    tableValue = 90;
                    break;
                }
                case 215: {
                    tableValue = 19;
                    break;
                }
                case 216: {
                    tableValue = 244;
                    break;
                }
                case 217: {
                    tableValue = 8;
                    break;
                }
                case 218: {
                    tableValue = 2;
                    break;
                }
                case 219: {
                    tableValue = 128;
                    break;
                }
                case 220: {
                    tableValue = 122;
                    break;
                }
                case 221: {
                    tableValue = 221;
                    break;
                }
                case 222: {
                    tableValue = 254;
                    break;
                }
                case 223: {
                    tableValue = 189;
                    break;
                }
                case 224: {
                    tableValue = 7;
                    break;
                }
                case 225: {
                    tableValue = 99;
                    break;
                }
                case 226: {
                    tableValue = 184;
                    break;
                }
                case 227: {
                    tableValue = 44;
                    break;
                }
                case 228: {
                    tableValue = 52;
                    break;
                }
                case 229: {
                    tableValue = 202;
                    break;
                }
                case 230: {
                    tableValue = 65;
                    break;
                }
                case 231: {
                    tableValue = 197;
                    break;
                }
                case 232: {
                    tableValue = 121;
                    break;
                }
                case 233: {
                    tableValue = 56;
                    break;
                }
                case 234: {
                    tableValue = 168;
                    break;
                }
                case 235: {
                    tableValue = 116;
                    break;
                }
                case 236: {
                    tableValue = 113;
                    break;
                }
                case 237: {
                    tableValue = 248;
                    break;
                }
                case 238: {
                    tableValue = 226;
                    break;
                }
                case 239: {
                    tableValue = 151;
                    break;
                }
                case 240: {
                    tableValue = 33;
                    break;
                }
                case 241: {
                    tableValue = 79;
                    break;
                }
                case 242: {
                    tableValue = 245;
                    break;
                }
                case 243: {
                    tableValue = 120;
                    break;
                }
                case 244: {
                    tableValue = 193;
                    break;
                }
                case 245: {
                    tableValue = 37;
                    break;
                }
                case 246: {
                    tableValue = 87;
                    break;
                }
                case 247: {
                    tableValue = 236;
                    break;
                }
                case 248: {
                    tableValue = 181;
                    break;
                }
                case 249: {
                    tableValue = 247;
                    break;
                }
                case 250: {
                    tableValue = 133;
                    break;
                }
                case 251: {
                    tableValue = 15;
                    break;
                }
                case 252: {
                    tableValue = 10;
                    break;
                }
                case 253: {
                    tableValue = 185;
                    break;
                }
                case 254: {
                    tableValue = 241;
                    break;
                }
                default: {
                    tableValue = 215;
                }
            }
            int offset = tableValue;
            int mixed = seed ^ mixKey;
            int evenKey = (mixed & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                    continue;
                }
                chars[i] = (char) (chars[i] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
            }
            BeanDescriber.decodedStrings[slot] = new String(chars).intern();
        }
        return BeanDescriber.decodedStrings[slot];
    }

    static {
        try {
            long l = 68712718983650L;
            String[] strings = new String[10];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0016';
            int position = -1;
            int key = 58;
            boolean lastPart = false;
            while (true) {
                position++;
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                // Each chunk is XORed with the part key and a seven-value pattern
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 52;
                            break;
                        case 1:
                            mask = 4;
                            break;
                        case 2:
                            mask = 69;
                            break;
                        case 3:
                            mask = 33;
                            break;
                        case 4:
                            mask = 60;
                            break;
                        case 5:
                            mask = 115;
                            break;
                        default:
                            mask = 96;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                // The char after each chunk holds the next chunk's length
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0007';
                position = -1;
                key = 123;
                lastPart = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<Class, List<PropertyInfo>>();
            handleCache = new ConcurrentHashMap<Class, MethodHandle>();
            HashSet<String> names = new HashSet<String>(Arrays.asList(new String[]{BeanDescriber.decode(-1832227530 - -(char) -13506, 1832227530 - (char) -12200, (int) l), BeanDescriber.decode(-1832227530 - -(char) -13505, 1832227530 - (char) -17943, (int) l), BeanDescriber.decode(-1832227530 - -(char) -13504, -1832227530 - -(char) -17629, (int) l), BeanDescriber.decode(-1832227530 - -(char) -13503, 1832227530 - (char) -16175, (int) l), BeanDescriber.decode(-1832227530 - -(char) -13502, 1832227530 - (char) -24220, (int) l), BeanDescriber.decode(-1832227530 - -(char) -13501, -1832227530 - -(char) -26499, (int) l)}));
            ModelAccess.field(-2119768618408162165L, l).set(null, names);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
