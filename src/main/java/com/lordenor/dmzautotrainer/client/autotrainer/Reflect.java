/*
 * Looks up a field or a no-argument method by name, starting at the target's runtime class and
 * walking up the superclasses until one declares it. It then makes the member accessible and reads
 * or calls it. Failures come back as unchecked RuntimeExceptions that carry the member name.
 */
package com.lordenor.dmzautotrainer.client.autotrainer;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches members declared on the target's class or any superclass, private ones included.
 */
public final class Reflect {

    /**
     * Abstracts getDeclaredMethod versus getDeclaredField, so find can share one superclass walk
     * for both.
     */
    private interface Lookup {
        AccessibleObject in(Class<?> type) throws ReflectiveOperationException;
    }

    private Reflect() {
    }

    /**
     * Calls only a method with no parameters; primitive results come back boxed, and a void method
     * gives null.
     */
    public static Object invoke(Object target, String name) {
        try {
            return ((Method) find(target, type -> type.getDeclaredMethod(name))).invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to call " + name, e);
        }
    }

    /**
     * Returns the field's value, boxed if primitive; for a static field the target only chooses
     * which class chain is searched.
     */
    public static Object get(Object target, String name) {
        try {
            return ((Field) find(target, type -> type.getDeclaredField(name))).get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to read " + name, e);
        }
    }

    private static AccessibleObject find(Object target, Lookup lookup) throws ReflectiveOperationException {
        // The loop has no condition: it ends by returning from the first class that declares the
        // member, or by rethrowing at Object. Example: a name declared only on the parent misses
        // on the subclass and is found one step up.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                AccessibleObject member = lookup.in(type);
                // Under module rules this can throw InaccessibleObjectException, which is
                // unchecked and so passes the catch blocks in invoke and get.
                member.setAccessible(true);
                return member;
            } catch (NoSuchMethodException | NoSuchFieldException e) {
                // Only at Object, whose superclass is null, does the miss propagate; invoke or get
                // then wraps it.
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
