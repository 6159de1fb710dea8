/*
 * Holds one lesson's id, title, name link and check value as strings, filled together by the
 * four-argument constructor or one at a time through getter and setter pairs. Being Serializable,
 * instances can be written and read back as a single object, and the fixed version number below
 * ties them to this class layout.
 */
package ir.galvibex.app.Lessons;

import java.io.Serializable;

public class lesson implements Serializable {

    String lesson_id;
    String lesson_name_link;
    String lesson_title;
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to read
     * back into this class.
     */
    private static final long   serialVersionUID    = 1L;
    private String          image;
    String  lesson_checkstu;



    public lesson()
    {}
    /**
     * Parameter order is id, title, name link, then check value, so callers must pass the title
     * second even though the fields are declared with the name link first.
     */
    public lesson(String lesson_id,String lesson_title,String lesson_name_link,String lesson_checkstu)
    {
        this.lesson_id            = lesson_id;
        this.lesson_name_link     = lesson_name_link;
        this.lesson_title         = lesson_title;
        this.lesson_checkstu      = lesson_checkstu;
    }

    public String getlesson_checkstu() {
        return lesson_checkstu;
    }
    public void setlesson_checkstu(String lesson_checkstu) {
        this.lesson_checkstu = lesson_checkstu;
    }
    public String getlesson_id() {
        return lesson_id;
    }
    public void setlesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }
    public String getlesson_name_link() {
        return lesson_name_link;
    }
    public void setlesson_name_link(String lesson_name_link) {
        this.lesson_name_link = lesson_name_link;
    }
    public String getlesson_title() {
        return lesson_title;
    }
    public void setlesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }
}
