/*
 * Event carrying an item's position, label and selected state, all set at construction and held in
 * public fields.
 */
package com.vallator.dvr.event;

/**
 * 保存item的索引，名称，状态
 */
public class ItemSelectionEvent {
    public int position;
    public String label;
    public boolean selected;

    public ItemSelectionEvent(int position, String label, boolean selected) {
        this.position = position;
        this.label = label;
        this.selected = selected;
    }
}
