/*
 * Moves the emoji page indicator to whichever page the ViewPager selects; scroll progress and
 * scroll-state changes are ignored, so the indicator jumps when a page is selected rather than
 * following the swipe.
 */
package app.im.ui;

import androidx.viewpager.widget.ViewPager;

import com.drarerex.widget.IndicatorView;

/** Keeps the emoji page indicator on the current page. */
public class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ChatUiHelper helper;
    private final IndicatorView indicatorView;

    public EmojiPageChangeListener(ChatUiHelper helper, IndicatorView indicatorView) {
        this.helper = helper;
        this.indicatorView = indicatorView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicatorView.setCurrentIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
