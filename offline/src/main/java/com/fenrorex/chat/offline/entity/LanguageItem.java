package com.fenrorex.chat.offline.entity;

/**
 * A row of the offline language list: types 0 and 1 are languages (id, name, second name and
 * whether it is checked), type 2 a section title (its name).
 */
public class LanguageItem {
    private final int id;
    private final String name;
    private final String childName;
    private final int type;
    private final boolean checked;

    public LanguageItem(int id, String name, String childName, int type, boolean checked) {
        this.id = id;
        this.name = name;
        this.childName = childName;
        this.type = type;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChildName() {
        return childName;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }
}
