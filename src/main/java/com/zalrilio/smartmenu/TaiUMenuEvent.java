/*
 * BaseEvent subclass with no members of its own; its constructors set the inherited id and payload
 * fields directly.
 */
package com.zalrilio.smartmenu;

public class TaiUMenuEvent extends BaseEvent{


    public TaiUMenuEvent() {
    }

    public TaiUMenuEvent(int id) {
        this.id = id;
    }


    public TaiUMenuEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }
}
