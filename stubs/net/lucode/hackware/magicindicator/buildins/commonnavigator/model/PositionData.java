/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): where one title sits. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int right;
}
