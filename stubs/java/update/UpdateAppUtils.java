// Stand-in for UpdateAppUtils' UpdateAppUtils object (not served): holds the current update info.
package update;

import model.UpdateInfo;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    /** The current update info, never null. */
    public static UpdateInfo updateInfo = new UpdateInfo();

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }
}
