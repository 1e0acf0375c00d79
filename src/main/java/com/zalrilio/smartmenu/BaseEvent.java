/*
 * Event that carries a public integer id and an optional untyped payload; subclasses share both
 * fields, and toString reports only the id.
 */
package com.zalrilio.smartmenu;

public class BaseEvent {
     public int id;

    public Object data;


    public BaseEvent() {
    }

    public BaseEvent(int id) {
        this.id = id;
    }

    public BaseEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    public String toString() {
        return "BaseEvent: " + this.id;
    }


}
