package miui.os;

/**
 * Stand-in for the phone maker's UserHandle, which no registry serves: the user of this process.
 */
public class UserHandle {

    public static int myUserId() {
        return android.os.UserHandle.myUserId();
    }
}
