package com.galleza.lovepiggy;

import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;

/**
 * A class representing a JSON primitive value.
 *
 * @see JsonNode
 */
public final class JsonScalar extends JsonNode {
    /**
     * Types isPrimitiveLike accepts besides String. Primitive entries never match, because
     * getClass() always returns the boxed class.
     */
    private static final Class<?>[] PRIMITIVE_TYPES = {
            int.class, long.class, short.class, float.class, double.class, byte.class,
            boolean.class, char.class, Integer.class, Long.class, Short.class, Float.class,
            Double.class, Byte.class, Boolean.class, Character.class
    };

    private Object value;

    public JsonScalar(Boolean bool) {
        setValue(bool);
    }

    public JsonScalar(Number number) {
        setValue(number);
    }

    public JsonScalar(String string) {
        setValue(string);
    }

    void setValue(Object primitive) {
        // A Character becomes a one-char String, so isString() is true for it afterwards.
        if (primitive instanceof Character) {
            char c = ((Character) primitive).charValue();
            this.value = String.valueOf(c);
        } else {
            // Types outside Number, String and the listed boxes fail this check. A null value
            // throws NullPointerException inside isPrimitiveLike.
            Checks.checkArgument(primitive instanceof Number || isPrimitiveLike(primitive));
            this.value = primitive;
        }
    }

    /**
     * Check whether this primitive contains a boolean value.
     *
     * @return true if this primitive contains a boolean value, false otherwise.
     */
    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    @Override
    Boolean asBooleanObject() {
        return (Boolean) value;
    }

    @Override
    public boolean asBoolean() {
        if (isBoolean()) {
            return asBooleanObject();
        }
        // Strings give true only for "true" in any case. Numbers always give false, even 1.
        return Boolean.parseBoolean(asString());
    }

    /**
     * Check whether this primitive contains a Number.
     *
     * @return true if this primitive contains a Number, false otherwise.
     */
    public boolean isNumber() {
        return value instanceof Number;
    }

    @Override
    public Number asNumber() {
        // A String is wrapped lazily, so non-numeric text only fails once a value is read from the
        // result.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
    }

    /**
     * Check whether this primitive contains a String value.
     *
     * @return true if this primitive contains a String value, false otherwise.
     */
    public boolean isString() {
        return value instanceof String;
    }

    @Override
    public String asString() {
        if (isNumber()) {
            return asNumber().toString();
        } else if (isBoolean()) {
            return asBooleanObject().toString();
        } else {
            return (String) value;
        }
    }

    @Override
    public double asDouble() {
        return isNumber() ? asNumber().doubleValue() : Double.parseDouble(asString());
    }

    @Override
    public long asLong() {
        return isNumber() ? asNumber().longValue() : Long.parseLong(asString());
    }

    @Override
    public int asInt() {
        // String values are parsed, so "3.0" throws NumberFormatException here. Numbers are
        // narrowed: 3.9 gives 3, and 4294967297L wraps to 1.
        return isNumber() ? asNumber().intValue() : Integer.parseInt(asString());
    }

    /**
     * Check whether the provided value is a primitive from the {@link #PRIMITIVE_TYPES} list.
     *
     * @param primitive The primitive to check
     * @return Whether the given primitive is a primitive-like value.
     */
    private static boolean isPrimitiveLike(Object primitive) {
        if (primitive instanceof String) {
            return true;
        }
        // The listed boxes are final, so this amounts to an exact type match.
        Class<?> target = primitive.getClass();
        for (Class<?> c : PRIMITIVE_TYPES) {
            if (c.isAssignableFrom(target)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }

        // Integral types hash by their long value, so Integer 5 and Long 5 both hash to 5,
        // matching equals.
        if (isIntegral(this)) {
            long value = asNumber().longValue();
            return (int) (value ^ (value >>> 32));
        }
        // Other numbers with a whole value hash like the matching long, so 1.0 matches 1 and
        // -0.0 matches 0. The rest hash by their double bits, matching the comparison in equals.
        if (value instanceof Number) {
            double d = asNumber().doubleValue();
            if (d == (long) d) {
                long value = (long) d;
                return (int) (value ^ (value >>> 32));
            }
            long value = Double.doubleToLongBits(d);
            return (int) (value ^ (value >>> 32));
        }
        return value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        JsonScalar other = (JsonScalar) obj;
        if (value == null) {
            return other.value == null;
        }

        // Integral boxes of different types compare by long value, so Integer 1 equals Long 1.
        if (isIntegral(this) && isIntegral(other)) {
            return asNumber().longValue() == other.asNumber().longValue();
        }
        if (value instanceof Number && other.value instanceof Number) {
            double a = asNumber().doubleValue();
            double b = other.asNumber().doubleValue();
            // NaN counts as equal to NaN here, unlike the == operator.
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // Strings and Booleans use their own equals, so "1" never equals the number 1.
        return value.equals(other.value);
    }

    private static boolean isIntegral(JsonScalar primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }
}
