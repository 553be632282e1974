// Stand-in for UpdateAppUtils' UpdateConfig (not served): the update settings the prompt reads.
package model;

public class UpdateConfig {
    /** Always show the prompt (forcing flags the caller checks). */
    public boolean alwaysShow;
    public boolean thisTimeShow;
    /** Forced update: the prompt cannot be dismissed. */
    public boolean force;
    public boolean isShowNotification;
    public boolean showDownloadingToast;
    public String serverVersionName;
    public int serverVersionCode;

    /** Kotlin-style constructor: the last int is the defaults mask; the unused settings are not kept. */
    public UpdateConfig(boolean isDebug, boolean alwaysShow, boolean thisTimeShow, boolean alwaysShowDownLoadDialog,
                        boolean force, String apkSavePath, String apkSaveName, int downloadBy, boolean justDownload,
                        boolean checkWifi, boolean isShowNotification, int notifyImgRes, boolean needCheckMd5,
                        boolean showDownloadingToast, String serverVersionName, int serverVersionCode,
                        int defaultsMask) {
        this.alwaysShow = alwaysShow;
        this.thisTimeShow = thisTimeShow;
        this.force = force;
        this.isShowNotification = isShowNotification;
        this.showDownloadingToast = showDownloadingToast;
        this.serverVersionName = serverVersionName;
        this.serverVersionCode = serverVersionCode;
    }
}
