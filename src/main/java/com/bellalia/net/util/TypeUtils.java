/*
 * Walks from a class up its generic superclasses, binding each class's type parameters to the
 * arguments its child gave, until it reaches the base.
 */
package com.bellalia.net.util;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the type a subclass gives to a generic base's first type parameter, e.g. X for
 * new NormalResponseCallback&lt;List&lt;X&gt;&gt;(){} gives List&lt;X&gt;.
 */
public class TypeUtils {

    /**
     * Example: A extends NormalResponseCallback<List<X>>. A binds nothing,
     * NormalResponseCallback's T becomes List<X>, then SimpleResponseCallback's T resolves through
     * that to List<X>, which is returned.
     */
    public static Type argumentOf(Class<?> clazz, Class<?> base) {
        Map<TypeVariable<?>, Type> vars = new HashMap<>();
        Type t = clazz;
        while (t != null) {
            Class<?> raw = (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
            if (t instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                TypeVariable<?>[] params = raw.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    vars.put(params[i], resolve(args[i], vars));
                }
            }
            if (raw == base) {
                Type found = vars.get(base.getTypeParameters()[0]);
                // A parameter still unbound, as in a subclass that stays generic, gives
                // Object.class, so the data is kept as fastjson parsed it.
                return found == null || found instanceof TypeVariable ? Object.class : found;
            }
            // Object's generic superclass is null, which ends the loop when base is not an
            // ancestor.
            t = raw.getGenericSuperclass();
        }
        return Object.class;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof TypeVariable) {
            Type v = vars.get(type);
            // An unbound variable is returned as it is.
            return v == null ? type : v;
        }
        if (type instanceof WildcardType) {
            // Kotlin declares List<X> of a Java class as List<? extends X>: X is what the data is
            return resolve(((WildcardType) type).getUpperBounds()[0], vars);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            // Works on a copy, so the array of the reflected type is not changed.
            Type[] args = p.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = resolve(args[i], vars);
            }
            // Rebuilt as fastjson's type, so its arguments carry the resolved types instead of
            // variables.
            return new ParameterizedTypeImpl(args, p.getOwnerType(), p.getRawType());
        }
        return type;
    }
}
