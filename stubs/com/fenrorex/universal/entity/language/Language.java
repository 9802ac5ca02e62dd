package com.fenrorex.universal.entity.language;

/**
 * Stand-in for the vendor language entity: id, display name and recognition entry, as
 * ConfigUtils' table holds them.
 */
public class Language {
    private final int id;
    private final String name;
    private final Recognition recognition;

    public Language(int id, String name, Recognition recognition) {
        this.id = id;
        this.name = name;
        this.recognition = recognition;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Recognition getRecognition() {
        return recognition;
    }

    @Override
    public String toString() {
        return "Language{id=" + id + ", name=" + name + ", code=" + recognition.getLanguage() + "}";
    }
}
