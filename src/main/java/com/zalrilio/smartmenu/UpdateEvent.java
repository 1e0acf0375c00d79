/*
 * BaseEvent subclass with no members of its own; its constructors fill the inherited id and
 * payload fields.
 */
package com.zalrilio.smartmenu;

public class UpdateEvent extends BaseEvent {


    public UpdateEvent() {
    }

    public UpdateEvent(int id) {
        this.id = id;
    }


    public UpdateEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }

}
