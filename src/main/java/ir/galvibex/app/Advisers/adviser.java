/*
 * Holds one adviser's text fields as a Serializable bean, filled either through the eight-argument
 * constructor or field by field through the setters. The adapter reads these values when binding a
 * row and when building the extras for the screens its buttons open.
 */
package ir.galvibex.app.Advisers;

import java.io.Serializable;

public class adviser implements Serializable {

    /**
     * A fixed version ID keeps the serialized form compatible as long as the field layout stays
     * the same.
     */
    private static final long serialVersionUID = 1L;
    private String image;
        /**
         * These fields have package access, so code in this package can read them without the
         * getters.
         */
        String adviser_id;
        String adviser_takhasos;
        String adviser_avatar;
        String adviser_title;
        String adviser_family;
        String adviser_name;
        String adviser_state;
    String adviser_username;

        /**
         * Leaves every field null, so the state must be set before the adapter binds this item,
         * because binding calls equals on it.
         */
        public adviser() {
        }

    /**
     * The parameter order differs from the field order: username and takhasos come last, after
     * state, so positional callers must follow this signature and not the field list.
     */
    public adviser(String adviser_id, String adviser_avatar, String adviser_title, String adviser_family, String adviser_name, String adviser_state,String adviser_username, String adviser_takhasos) {
            this.adviser_id = adviser_id;
            this.adviser_takhasos = adviser_takhasos;
            this.adviser_avatar = adviser_avatar;
            this.adviser_title = adviser_title;
            this.adviser_family = adviser_family;
            this.adviser_name = adviser_name;
            this.adviser_state = adviser_state;
        this.adviser_username = adviser_username;
        }

    public String getadviser_takhasos() {
            return adviser_takhasos;
        }

    public void setadviser_takhasos(String adviser_takhasos  ) {
            this.adviser_takhasos = adviser_takhasos;
        }

    public String getadviser_username() {
        return adviser_username;
    }

    public void setadviser_username(String adviser_username  ) {
        this.adviser_username = adviser_username;
    }

    public String getadviser_id() {
            return adviser_id;
        }

    public void setadviser_id(String adviser_id) {
            this.adviser_id = adviser_id;
        }

    public String getadviser_avatar() {
            return adviser_avatar;
        }

    public void setadviser_avatar(String adviser_avatar  ) {
            this.adviser_avatar = adviser_avatar;
        }

    public String getadviser_title() {
            return adviser_title;
        }

    public void setadviser_title(String adviser_title) {
            this.adviser_title = adviser_title;
        }

    public String getadviser_family() {
            return adviser_family;
        }

    public void setadviser_family(String adviser_family) {
            this.adviser_family = adviser_family;
        }

    /**
     * The adapter joins this value and the family value with one space to form the full name it
     * shows and sends.
     */
    public String getadviser_name() {
            return adviser_name;
        }

    public void setadviser_name(String adviser_name) {
            this.adviser_name = adviser_name;
        }

    /**
     * The adapter shows the talk button only when this value equals "1".
     */
    public String getadviser_state() {
            return adviser_state;
        }

    public void setadviser_state(String adviser_state) {
            this.adviser_state = adviser_state;
        }



}
