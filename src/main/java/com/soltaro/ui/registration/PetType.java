package com.soltaro.ui.registration;

/**
 * A pet type from the server's list; the spinner shows its name.
 */
public class PetType {
    private int id;
    private String name;

    public PetType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // An ArrayAdapter displays toString, so it returns only the name.
        return name;
    }
}
