package com.fenrorex.universal.entity.flag;

/**
 * Stand-in for the vendor flag entity: a language's flag image (anything Glide loads) and its
 * name in the system languages the app supports.
 */
public class Flag {
    private final String flag;
    private final String subname_zh;
    private final String subname_en;
    private final String subname_hk;
    private final String subname_ja;
    private final String subname_ko;

    public Flag(String flag, String subname_zh, String subname_en, String subname_hk, String subname_ja, String subname_ko) {
        this.flag = flag;
        this.subname_zh = subname_zh;
        this.subname_en = subname_en;
        this.subname_hk = subname_hk;
        this.subname_ja = subname_ja;
        this.subname_ko = subname_ko;
    }

    public String getFlag() {
        return flag;
    }

    public String getSubname_zh() {
        return subname_zh;
    }

    public String getSubname_en() {
        return subname_en;
    }

    public String getSubname_hk() {
        return subname_hk;
    }

    public String getSubname_ja() {
        return subname_ja;
    }

    public String getSubname_ko() {
        return subname_ko;
    }
}
