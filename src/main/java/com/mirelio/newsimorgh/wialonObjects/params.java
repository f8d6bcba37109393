/*
 * Holds one named, typed value and renders it as name, type and value joined by colons for the
 * parameter list of a data packet.
 */
package com.mirelio.newsimorgh.wialonObjects;

public class params {

    int id;
    String Name;
    String type;
    String value;

    public params(String name, String type, String value) {
        Name = name;
        this.type = type;
        this.value = value;
    }

    public params(int id, String name, String type, String value) {
        this.id = id;
        Name = name;
        this.type = type;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * The ending depends on position in the list: "speed:2:10," in the middle and "speed:2:10;" as
     * the last item.
     */
    public String getAll(boolean isFinal) {
        if (isFinal) {
            return Name + ":" + type + ":" + value + ";";
        } else {
            return Name + ":" + type + ":" + value + ",";
        }

    }
}
