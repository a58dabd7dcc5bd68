/*
 * Holds one layout resource id, requestSignKey, which must match the packaged resources.
 */
package app.homelayout;

public abstract class LayoutResIds {

    public static int requestSignKey = 2131427340;
}
