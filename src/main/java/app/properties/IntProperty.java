/*
 * Int-valued property: the boxed setValue unboxes, where a null throws NullPointerException, and
 * delegates to setIntValue.
 */
package app.properties;

public abstract class IntProperty<T> extends Property2<T, Integer>
{
	public IntProperty(String name)
	{
		super(Integer.class, name);
	}

    @Override
    public final void setValue(T object, Integer value)
    {
        int v = value;
        setIntValue(object, v);
    }

    public abstract void setIntValue(T object, int value);
}
