// Part of the stand-in for Firebase Realtime Database: maps between the stored tree and the app's
// model classes (Java beans, Kotlin classes with a no-argument constructor), honouring
// @PropertyName, @Exclude and @IgnoreExtraProperties.
//   Writing an object: its public getters (getX/isX), public fields and @PropertyName fields.
//   Reading into an object: each stored child goes to the public setter of that name, else to the
//   field of that name (any visibility; @PropertyName names count), else it is skipped. Numbers
//   convert to the target's numeric type; Lists, Maps, arrays, enums and nested models are typed
//   from the generic declaration.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class CustomClassMapper {
    private static final String TAG = "FirebaseDatabase";
    private static final int MAX_DEPTH = 500;
    private static final Map<Class<?>, BeanInfo> BEANS = new ConcurrentHashMap<>();

    private CustomClassMapper() {
    }

    // ---- object -> tree ------------------------------------------------------------------------

    static Object serialize(Object o) {
        return serialize(o, 0);
    }

    private static Object serialize(Object o, int depth) {
        if (depth > MAX_DEPTH) {
            throw new DatabaseException("Exceeded maximum depth of " + MAX_DEPTH + ", which likely indicates there's an object cycle");
        }
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Number) {
            if (o instanceof Double || o instanceof Float || o instanceof Long || o instanceof Integer
                    || o instanceof Short || o instanceof Byte) {
                return o;
            }
            throw new DatabaseException("Numbers of type " + o.getClass().getSimpleName() + " are not supported, please use an int, long, float or double");
        }
        // A Character is written here as a one-letter String; Firebase Realtime Database throws a
        // DatabaseException for Characters instead.
        if (o instanceof Character) {
            return o.toString();
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), serialize(e.getValue(), depth + 1));
            }
            return out;
        }
        // Any Collection, Sets included, is written as a list here, while Firebase Realtime
        // Database accepts only Lists and throws for other Collections.
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) o) {
                out.add(serialize(item, depth + 1));
            }
            return out;
        }
        // Arrays are written here as lists, while Firebase Realtime Database refuses to serialize
        // arrays and asks for Lists.
        if (o.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) {
                out.add(serialize(Array.get(o, i), depth + 1));
            }
            return out;
        }
        return beanInfo(o.getClass()).serialize(o, depth);
    }

    // ---- tree -> plain values ------------------------------------------------------------------

    /** A fresh HashMap/ArrayList copy of a stored node; maps keyed 0..n (mostly filled) become lists. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int length = arrayLength(map);
        if (length > 0) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                list.add(toPlain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return out;
    }

    // ---- tree -> typed values ------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Class<T> type) {
        try {
            return (T) convert(node, (Type) type);
        } catch (ClassCastException e) {
            throw new DatabaseException("Failed to convert value to " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, GenericTypeIndicator<T> indicator) {
        Type superType = indicator.getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)
                || ((ParameterizedType) superType).getRawType() != GenericTypeIndicator.class) {
            throw new DatabaseException("Not a direct subclass of GenericTypeIndicator: " + superType);
        }
        return (T) convert(node, ((ParameterizedType) superType).getActualTypeArguments()[0]);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
            return arg instanceof WildcardType ? ((WildcardType) arg).getUpperBounds()[0] : arg;
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object node, Type type) {
        Class<?> raw = rawClass(type);
        if (node == null) {
            return null;
        }
        if (raw == Object.class) {
            return toPlain(node);
        }
        if (raw == String.class) {
            if (node instanceof Map) {
                throw new DatabaseException("Failed to convert value of type " + toPlain(node).getClass().getName() + " to String");
            }
            // Numbers and booleans become their text here, so a stored 5 read as String gives "5";
            // Firebase Realtime Database throws when the stored value is not already a String.
            return String.valueOf(node);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (node instanceof Boolean) {
                return node;
            }
            // The strings "true" and "false" are accepted here, while Firebase Realtime Database
            // converts only stored booleans.
            if ("true".equals(node) || "false".equals(node)) {
                return Boolean.valueOf((String) node);
            }
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to boolean");
        }
        if (Number.class.isAssignableFrom(boxed(raw))) {
            return convertNumber(node, boxed(raw));
        }
        if (raw == Character.class || raw == char.class) {
            String s = String.valueOf(node);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (raw.isEnum()) {
            String name = String.valueOf(node);
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(name)) {
                    return constant;
                }
            }
            throw new DatabaseException("Could not find enum value of " + raw.getName() + " for value \"" + name + "\"");
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(node instanceof Map)) {
                throw new DatabaseException("Expected a Map while deserializing, but got a " + node.getClass().getName());
            }
            Map out = newMap(raw);
            Type keyType = typeArgument(type, 0);
            Type valueType = typeArgument(type, 1);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                // Keys convert to the declared key type here, so "3" becomes Integer 3 for a
                // Map<Integer, ...>; Firebase Realtime Database supports only Maps with String
                // keys.
                Object key = rawClass(keyType) == Object.class ? e.getKey() : convert(e.getKey(), keyType);
                out.put(key, convert(e.getValue(), valueType));
            }
            return out;
        }
        // Arrays, Sets and other Collections are filled here; Firebase Realtime Database fails for
        // arrays and for Collections that are not Lists.
        if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
            Type elementType = raw.isArray()
                    ? (type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType())
                    : typeArgument(type, 0);
            List<Object> items = new ArrayList<>();
            for (Object item : listItems(node)) {
                items.add(convert(item, elementType));
            }
            if (raw.isArray()) {
                Object array = Array.newInstance(rawClass(elementType), items.size());
                for (int i = 0; i < items.size(); i++) {
                    Array.set(array, i, items.get(i));
                }
                return array;
            }
            Collection out = newCollection(raw);
            out.addAll(items);
            return out;
        }
        if (!(node instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + node.getClass().getName() + " to type " + raw.getName());
        }
        return beanInfo(raw).deserialize((Map<String, Object>) node);
    }

    /** The values of a list-like node in index order (absent indexes give null), else in key order. */
    @SuppressWarnings("unchecked")
    private static List<Object> listItems(Object node) {
        if (node instanceof List) {
            return (List<Object>) node;
        }
        if (!(node instanceof Map)) {
            throw new DatabaseException("Expected a List while deserializing, but got a " + node.getClass().getName());
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = arrayLength(map) - 1;
        if (max < 0) {
            return new ArrayList<>(map.values());
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            list.add(map.get(String.valueOf(i)));
        }
        return list;
    }

    /** The list length a map keyed 0..n stands for, or -1 when it is not list-like. */
    private static int arrayLength(Map<?, ?> map) {
        int max = -1;
        for (Object k : map.keySet()) {
            Integer i = Repo.asIntKey((String) k);
            if (i == null || i < 0) {
                return -1;
            }
            max = Math.max(max, i);
        }
        return max >= 0 && max < 2 * map.size() ? max + 1 : -1;
    }

    private static Object convertNumber(Object node, Class<?> target) {
        Number n;
        if (node instanceof Number) {
            n = (Number) node;
        } else if (node instanceof String) {
            try {
                n = Double.valueOf((String) node);
            } catch (NumberFormatException e) {
                throw new DatabaseException("Failed to convert value \"" + node + "\" to " + target.getSimpleName());
            }
        } else {
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + target.getSimpleName());
        }
        // No range check is made here, so a long 3000000000 read as an int wraps to -1294967296
        // and a double 3.0E9 saturates to 2147483647; Firebase Realtime Database throws for values
        // outside the int range.
        if (target == Integer.class) {
            return n.intValue();
        }
        if (target == Long.class) {
            return n.longValue();
        }
        if (target == Double.class) {
            return n.doubleValue();
        }
        if (target == Float.class) {
            return n.floatValue();
        }
        if (target == Short.class) {
            return n.shortValue();
        }
        if (target == Byte.class) {
            return n.byteValue();
        }
        if (target == Number.class) {
            return n;
        }
        throw new DatabaseException("Numbers of type " + target.getSimpleName() + " are not supported");
    }

    private static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) {
            return Integer.class;
        }
        if (c == long.class) {
            return Long.class;
        }
        if (c == double.class) {
            return Double.class;
        }
        if (c == float.class) {
            return Float.class;
        }
        if (c == short.class) {
            return Short.class;
        }
        if (c == byte.class) {
            return Byte.class;
        }
        if (c == boolean.class) {
            return Boolean.class;
        }
        return Character.class;
    }

    @SuppressWarnings("rawtypes")
    private static Map newMap(Class<?> raw) {
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            try {
                return (Map) raw.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ignored) {
                // fall through to a HashMap
            }
        }
        return raw.isAssignableFrom(TreeMap.class) && !raw.isAssignableFrom(HashMap.class) ? new TreeMap<>() : new HashMap<>();
    }

    @SuppressWarnings("rawtypes")
    private static Collection newCollection(Class<?> raw) {
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            try {
                return (Collection) raw.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ignored) {
                // fall through
            }
        }
        return Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
    }

    // ---- beans ---------------------------------------------------------------------------------

    private static BeanInfo beanInfo(Class<?> c) {
        BeanInfo info = BEANS.get(c);
        if (info == null) {
            info = new BeanInfo(c);
            BEANS.put(c, info);
        }
        return info;
    }

    private static String decapitalize(String s) {
        return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static final class BeanInfo {
        private final Class<?> type;
        private final boolean ignoreExtra;
        /** database name -> getter or field, in the order they are written */
        private final Map<String, Object> readers = new LinkedHashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> fields = new HashMap<>();
        private final Map<String, String> lowerCaseNames = new HashMap<>();

        BeanInfo(Class<?> type) {
            this.type = type;
            this.ignoreExtra = type.isAnnotationPresent(IgnoreExtraProperties.class);
            List<Field> allFields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                        allFields.add(f);
                    }
                }
            }
            // getters
            for (Method m : type.getMethods()) {
                if (!isGetter(m)) {
                    continue;
                }
                String derived = derivedName(m.getName());
                Field backing = backingField(allFields, derived);
                if (m.isAnnotationPresent(Exclude.class) || (backing != null && backing.isAnnotationPresent(Exclude.class))) {
                    continue;
                }
                String name = annotatedName(m, backing, derived);
                // A later getter that maps to a name already taken is skipped here without an
                // error, while Firebase Realtime Database throws for conflicting getters.
                if (!readers.containsKey(name)) {
                    readers.put(name, m);
                }
            }
            // fields: public ones and @PropertyName ones are written; all can be read into
            for (Field f : allFields) {
                if (f.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                PropertyName pn = f.getAnnotation(PropertyName.class);
                String name = pn != null ? pn.value() : f.getName();
                if ((Modifier.isPublic(f.getModifiers()) || pn != null) && !readers.containsKey(name)
                        && !readers.containsKey(kotlinIsName(f))) {
                    readers.put(name, f);
                }
                // Fields of any visibility are set here when they are read into, while Firebase
                // Realtime Database sets only public fields and public setters.
                if (!fields.containsKey(name)) {
                    fields.put(name, f);
                }
                String alias = kotlinIsName(f);
                if (pn == null && alias != null && !fields.containsKey(alias)) {
                    fields.put(alias, f);
                }
            }
            // setters
            for (Method m : type.getMethods()) {
                int mod = m.getModifiers();
                if (Modifier.isStatic(mod) || m.getParameterTypes().length != 1 || m.isBridge() || m.isSynthetic()
                        || !m.getName().startsWith("set") || m.getName().length() <= 3
                        || m.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                String derived = decapitalize(m.getName().substring(3));
                Field backing = backingField(allFields, derived);
                if (backing != null && backing.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                String name = annotatedName(m, backing, derived);
                Method existing = setters.get(name);
                if (existing == null || existing.getParameterTypes()[0] == Object.class) {
                    setters.put(name, m);
                }
            }
            for (String n : readers.keySet()) {
                lowerCaseNames.put(n.toLowerCase(Locale.ROOT), n);
            }
            for (String n : fields.keySet()) {
                lowerCaseNames.putIfAbsent(n.toLowerCase(Locale.ROOT), n);
            }
            for (String n : setters.keySet()) {
                lowerCaseNames.putIfAbsent(n.toLowerCase(Locale.ROOT), n);
            }
        }

        private static boolean isGetter(Method m) {
            int mod = m.getModifiers();
            if (Modifier.isStatic(mod) || m.getParameterTypes().length != 0 || m.isBridge() || m.isSynthetic()
                    || m.getReturnType() == void.class || isPlatformType(m.getDeclaringClass())) {
                return false;
            }
            String n = m.getName();
            if (n.startsWith("get") && n.length() > 3) {
                return true;
            }
            return n.startsWith("is") && n.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class);
        }

        /** Object, Parcelable (its getStability()) and the like: no model data there. */
        private static boolean isPlatformType(Class<?> c) {
            String n = c.getName();
            return n.startsWith("java.") || n.startsWith("android.");
        }

        private static String derivedName(String methodName) {
            return decapitalize(methodName.substring(methodName.startsWith("is") ? 2 : 3));
        }

        /** "isActive" for a Kotlin property isActive, whose accessors are isActive()/setActive(). */
        private static String kotlinIsName(Field f) {
            String n = f.getName();
            if (n.length() > 2 && n.startsWith("is") && Character.isUpperCase(n.charAt(2))
                    && (f.getType() == boolean.class || f.getType() == Boolean.class)) {
                return decapitalize(n.substring(2));
            }
            return null;
        }

        private static Field backingField(List<Field> fields, String derived) {
            for (Field f : fields) {
                if (f.getName().equals(derived) || f.getName().equals("is" + capitalize(derived))) {
                    return f;
                }
            }
            return null;
        }

        private static String annotatedName(Method m, Field backing, String derived) {
            PropertyName pn = m.getAnnotation(PropertyName.class);
            if (pn == null && backing != null) {
                pn = backing.getAnnotation(PropertyName.class);
            }
            return pn != null ? pn.value() : derived;
        }

        Object serialize(Object o, int depth) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : readers.entrySet()) {
                Object value;
                try {
                    if (e.getValue() instanceof Method) {
                        value = ((Method) e.getValue()).invoke(o);
                    } else {
                        Field f = (Field) e.getValue();
                        f.setAccessible(true);
                        value = f.get(o);
                    }
                } catch (InvocationTargetException ex) {
                    throw new DatabaseException("Failed to read " + e.getKey() + " of " + type.getName(), ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new DatabaseException("Failed to read " + e.getKey() + " of " + type.getName(), ex);
                }
                out.put(e.getKey(), CustomClassMapper.serialize(value, depth + 1));
            }
            return out;
        }

        Object deserialize(Map<String, Object> node) {
            Object instance;
            try {
                Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                instance = ctor.newInstance();
            } catch (NoSuchMethodException e) {
                throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
            } catch (InvocationTargetException e) {
                throw new DatabaseException("Could not create " + type.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not create " + type.getName(), e);
            }
            for (Map.Entry<String, Object> e : node.entrySet()) {
                String name = e.getKey();
                if (!setters.containsKey(name) && !fields.containsKey(name)) {
                    name = lowerCaseNames.get(name.toLowerCase(Locale.ROOT));
                }
                Method setter = name == null ? null : setters.get(name);
                Field field = name == null ? null : fields.get(name);
                try {
                    if (setter != null) {
                        Object value = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                        if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                            setter.invoke(instance, value);
                        }
                    } else if (field != null) {
                        Object value = convert(e.getValue(), field.getGenericType());
                        if (value != null || !field.getType().isPrimitive()) {
                            field.setAccessible(true);
                            field.set(instance, value);
                        }
                    } else if (!ignoreExtra) {
                        Log.w(TAG, "No setter/field for " + e.getKey() + " found on class " + type.getName());
                    }
                } catch (InvocationTargetException ex) {
                    throw new DatabaseException("Failed to set " + e.getKey() + " on " + type.getName(), ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new DatabaseException("Failed to set " + e.getKey() + " on " + type.getName(), ex);
                }
            }
            return instance;
        }
    }
}
