/*
 * Holds a single int resource id constant and nothing else.
 */
package resources;

public final class ResourceIdHolderC {

    public static final int resourceId = 0x7f09031b;
}
