// Stand-in for UpdateAppUtils' UpdateInfo (not served): what the update prompt shows.
package model;

public class UpdateInfo {
    public String updateTitle = "";
    public String updateContent = "";
    public String apkUrl = "";
    public UpdateConfig config = new UpdateConfig(false, false, false, false, false, null, null, 0, false, false,
            false, 0, false, false, null, 0, 0);
    public UiConfig uiConfig = new UiConfig(null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, 0);
}
