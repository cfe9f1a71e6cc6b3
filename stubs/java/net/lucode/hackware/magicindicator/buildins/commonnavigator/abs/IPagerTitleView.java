// Stand-in for the MagicIndicator library, written for this project (not the real library).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    /** How far the title is the current one during a scroll: 1 fully, 0 not at all. */
    void onTransition(float fraction);
}
