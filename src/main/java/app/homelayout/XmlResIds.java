package app.homelayout;

public abstract class XmlResIds {

    /**
     * A raw resource id that must match the packaged resources.
     */
    public static int xmlResId = 2131624061;
}
