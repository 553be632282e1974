// Stand-in for UpdateAppUtils' UiConfig (not served): the prompt's look; only the ui type is read.
package model;

/** The other arguments are styling values (colors, sizes, texts) the plain prompt does not use. */
public class UiConfig {
    public String uiType;

    /** Kotlin-style constructor: the last int is the defaults mask. */
    public UiConfig(String uiType, Object customLayoutId, Object updateLogoImgRes, Object titleTextSize,
                    Object titleTextColor, Object contentTextSize, Object contentTextColor, Object updateBtnBgColor,
                    Object updateBtnBgRes, Object updateBtnTextColor, Object updateBtnTextSize, Object updateBtnText,
                    Object cancelBtnBgColor, Object cancelBtnBgRes, Object cancelBtnTextColor,
                    Object cancelBtnTextSize, Object cancelBtnText, Object downloadingToastText,
                    Object downloadingBtnText, Object downloadFailText, int defaultsMask) {
        this.uiType = uiType;
    }
}
