/*
 * One row of language selection history: a language id, whether it is the current pick for slot A
 * and for slot B, and the time of its latest pick for each slot, null if never picked there.
 */
package com.fenrorex.chat.online.entity;

public class LangSelHistoryEntity {

    /**
     * Row key; null until the row is inserted.
     */
    private Long _id;

    private int lang_id;

    /**
     * LangHistoryHelper keeps this true on one row at a time by clearing it on all rows before
     * setting it.
     */
    private boolean curr_select_A;

    private boolean curr_select_B;

    /**
     * Milliseconds from System.currentTimeMillis when LangHistoryHelper stamps an A pick; null
     * keeps the row out of the A history list. b_date works the same way for slot B.
     */
    private Long a_date;

    private Long b_date;

    /**
     * Sets every field as given, including a null id for a row not yet stored.
     */
    public LangSelHistoryEntity(Long _id, int lang_id, boolean curr_select_A,
            boolean curr_select_B, Long a_date, Long b_date) {
        this._id = _id;
        this.lang_id = lang_id;
        this.curr_select_A = curr_select_A;
        this.curr_select_B = curr_select_B;
        this.a_date = a_date;
        this.b_date = b_date;
    }

    public LangSelHistoryEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getLang_id() {
        return lang_id;
    }

    public void setLang_id(int lang_id) {
        this.lang_id = lang_id;
    }

    public boolean isCurr_select_A() {
        return curr_select_A;
    }

    public void setCurr_select_A(boolean curr_select_A) {
        this.curr_select_A = curr_select_A;
    }

    public boolean isCurr_select_B() {
        return curr_select_B;
    }

    public void setCurr_select_B(boolean curr_select_B) {
        this.curr_select_B = curr_select_B;
    }

    /**
     * These get-form getters return the same fields as the is-form getters above.
     */
    public boolean getCurr_select_A() {
        return this.curr_select_A;
    }

    public boolean getCurr_select_B() {
        return this.curr_select_B;
    }

    /**
     * Leaves out both dates.
     */
    @Override
    public String toString() {
        return "LangSelHistoryEntity{" +
                "_id=" + _id +
                ", lang_id=" + lang_id +
                ", curr_select_A=" + curr_select_A +
                ", curr_select_B=" + curr_select_B +
                '}';
    }

    public Long getA_date() {
        return this.a_date;
    }

    public Long getB_date() {
        return this.b_date;
    }

    public void setB_date(Long b_date) {
        this.b_date = b_date;
    }

    public void setA_date(Long a_date) {
        this.a_date = a_date;
    }

}
