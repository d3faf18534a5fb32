/*
 * Casts the argument to String and returns what StringConverter.convert gives for it.
 */
package functions;

import pe.l_2;

class StringTransform implements l_2 {
    public static final StringTransform INSTANCE = new StringTransform();

    public StringTransform() {}

    @Override
    public Object invoke(Object value) {
        return StringConverter.convert((String)value);
    }
}
