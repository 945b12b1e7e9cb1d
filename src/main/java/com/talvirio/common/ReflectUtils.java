/*
 * Chainable reflection wrapper that pairs a searched class with a receiver object. Built from a
 * class name, the receiver is the Class object itself, so until newInstance makes a real object
 * only static methods can be called, because invoke ignores their receiver. Constructors and
 * methods are picked by matching each argument's runtime type to the parameter types, and failures
 * come out as the unchecked ReflectException.
 */
package com.talvirio.common;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具：reflect(类名或对象) 之后 newInstance()、method(名称, 参数...)、get()。
 * 参数按类型匹配，基本类型可用包装类传入，null 可匹配任意非基本类型。出错抛出 ReflectException。
 */
public class ReflectUtils {

    private final Class<?> type;
    /**
     * Receiver for invoke and the value get returns; it is the Class object itself when the
     * wrapper was built from a class name.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) throws ReflectException {
        try {
            Class<?> clazz = Class.forName(className);
            return new ReflectUtils(clazz, clazz);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static ReflectUtils reflect(Object object) throws ReflectException {
        if (object == null) {
            throw new ReflectException("object is null");
        }
        return new ReflectUtils(object.getClass(), object);
    }

    /**
     * 用与参数匹配的构造方法创建实例
     */
    public ReflectUtils newInstance(Object... args) throws ReflectException {
        // A lone null passed as the varargs array arrives here as null, so it is treated as one
        // null argument.
        if (args == null) {
            args = new Object[]{null};
        }
        // The first matching constructor wins, in the order getDeclaredConstructors returns them;
        // when null arguments fit several overloads, which one runs is not fixed.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (match(constructor.getParameterTypes(), args)) {
                try {
                    accessible(constructor);
                    return new ReflectUtils(type, constructor.newInstance(args));
                } catch (InvocationTargetException e) {
                    throw new ReflectException(e.getCause());
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException("no constructor of " + type.getName() + " matches the arguments");
    }

    /**
     * 调用方法；有返回值时返回包装返回值的 ReflectUtils，否则返回包装当前对象的 ReflectUtils
     */
    public ReflectUtils method(String name, Object... args) throws ReflectException {
        if (args == null) {
            args = new Object[]{null};
        }
        Method method = findMethod(name, args);
        try {
            accessible(method);
            Object result = method.invoke(object, args);
            // A method that returns null is treated like a void one: the chain keeps the current
            // receiver, so get() then yields that receiver rather than null.
            if (method.getReturnType() == void.class || result == null) {
                return this;
            }
            // Wraps the result with its runtime class, so the next call searches the result's
            // methods.
            return reflect(result);
        } catch (InvocationTargetException e) {
            throw new ReflectException(e.getCause());
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Method findMethod(String name, Object[] args) throws ReflectException {
        // Public methods, inherited ones included, are tried first; then the declared methods of
        // each class up the superclass chain, which also finds private and protected ones.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && match(method.getParameterTypes(), args)) {
                return method;
            }
        }
        Class<?> clazz = type;
        while (clazz != null) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(name) && match(method.getParameterTypes(), args)) {
                    return method;
                }
            }
            clazz = clazz.getSuperclass();
        }
        throw new ReflectException("no method " + name + " of " + type.getName() + " matches the arguments");
    }

    private static boolean match(Class<?>[] paramTypes, Object[] args) {
        if (paramTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            if (args[i] == null) {
                // null fits any reference parameter but no primitive one.
                if (paramTypes[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrapper(paramTypes[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrapper(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        } else if (int.class == type) {
            return Integer.class;
        } else if (boolean.class == type) {
            return Boolean.class;
        } else if (long.class == type) {
            return Long.class;
        } else if (double.class == type) {
            return Double.class;
        } else if (float.class == type) {
            return Float.class;
        } else if (short.class == type) {
            return Short.class;
        } else if (byte.class == type) {
            return Byte.class;
        } else if (char.class == type) {
            return Character.class;
        }
        // void is the only primitive left at this point.
        return Void.class;
    }

    private static void accessible(AccessibleObject accessible) {
        if (!accessible.isAccessible()) {
            // Lifts access checks so private and protected members can be called.
            accessible.setAccessible(true);
        }
    }

    public static class ReflectException extends RuntimeException {

        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
