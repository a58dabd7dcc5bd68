package app.homelayout;

/**
 * kasperkyOperatorDeviceLatestList and mxTelcelDeviceLaterList are read as string-array
 * resources, so their values must match the packaged resources.
 */
public abstract class AttrResIds {

    public static int attrId0 = 2130771970;
    public static int attrId1 = 2130771972;
    public static int attrId2 = 2130771975;
    public static int attrId3 = 2130771978;
    public static int attrId4 = 2130771979;
    public static int attrId5 = 2130771982;
    public static int attrId6 = 2130771983;
    public static int kasperkyOperatorDeviceLatestList = 2130771984;
    public static int attrId8 = 2130771985;
    public static int mxTelcelDeviceLaterList = 2130771986;
    public static int attrId10 = 2130771988;
}
