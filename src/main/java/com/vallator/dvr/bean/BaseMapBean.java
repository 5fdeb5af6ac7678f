/*
 * Tags an arbitrary payload with a BaseType and a DownState, both null until set, so callers can
 * branch on the type before casting the payload.
 */
package com.vallator.dvr.bean;

public class BaseMapBean {

    public enum DownState {
        downloading,
        downloaded,
        download,
    }

    public enum BaseType {
        MKOLUpdateElement,
        MKOLSearchRecord,
        MapTitle,
    }

    public void setDownState(DownState downState) {
        this.downState = downState;
    }

    public DownState getDownState() {
        return downState;
    }

    private BaseType type;

    private DownState downState;

    /**
     * Typed as Object, so callers must cast it, and nothing here checks that it matches type.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public BaseType getType() {
        return type;
    }

    public void setType(BaseType type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
