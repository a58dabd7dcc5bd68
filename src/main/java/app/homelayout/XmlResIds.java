package app.homelayout;

public abstract class XmlResIds {

    /**
     * A raw resource id that must match the packaged resources.
     */
    public static int downloadPaths = 2131624061;
}
