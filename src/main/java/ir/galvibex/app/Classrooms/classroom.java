/*
 * Serializable value object for one classroom entry. It has ten String fields, set together by the
 * ten-argument constructor, and each field has its own getter and setter. Because it is
 * Serializable, an instance can go through Java serialization, for example as an Intent extra.
 */
package ir.galvibex.app.Classrooms;

import java.io.Serializable;

public class classroom implements Serializable

{
    /**
     * A fixed value keeps serialized instances readable across compatible class changes. Changing
     * it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every value is a String, including ids, counts and times such as count_lesson; nothing is
     * parsed or validated here.
     */
    String classroom_id;
    String classroom_title;
    String classroom_view;
    String classroom_img;
    String classroom_introduction;
    String classroom_description;
    String classroom_time;
    String teacher_classroom;
    String teacher_avatar;
    String count_lesson;
    private String image;

    /**
     * Leaves every field null; values can then be filled in through the setters.
     */
    public classroom() {

    }

    /**
     * Parameter order differs from field order: img is second, description comes before
     * introduction, and view is last. Callers must follow this signature; classroomActivity passes
     * its arguments in exactly this order.
     */
    public classroom(String classroom_id, String classroom_img, String classroom_title, String classroom_description, String classroom_introduction, String classroom_time,
                     String teacher_classroom, String teacher_avatar, String count_lesson, String classroom_view) {
        this.classroom_id = classroom_id;
        this.classroom_img = classroom_img;
        this.classroom_introduction = classroom_introduction;
        this.classroom_time = classroom_time;
        this.teacher_classroom = teacher_classroom;
        this.teacher_avatar = teacher_avatar;
        this.count_lesson = count_lesson;
        this.classroom_view = classroom_view;
        this.classroom_title = classroom_title;
        this.classroom_description = classroom_description;
    }



    /**
     * Each accessor name is get or set followed by the exact field name, so
     * getclassroom_description reads classroom_description.
     */
    public String getclassroom_description() {
        return classroom_description;
    }

    public void setclassroom_description(String classroom_description) {
        this.classroom_description = classroom_description;
    }

    public String getclassroom_title() {
        return classroom_title;
    }

    public void setclassroom_title(String classroom_title) {
        this.classroom_title = classroom_title;
    }

    public String getclassroom_view() {
        return classroom_view;
    }

    public void setclassroom_view(String classroom_view) {
        this.classroom_view = classroom_view;
    }

    public String getclassroom_id() {
        return classroom_id;
    }

    public void setclassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public String getclassroom_img() {
        return classroom_img;
    }

    public void setclassroom_img(String classroom_img) {
        this.classroom_img = classroom_img;
    }

    public String getclassroom_introduction() {
        return classroom_introduction;
    }

    public void setclassroom_introduction(String classroom_introduction) {
        this.classroom_introduction = classroom_introduction;
    }

    public String getclassroom_time() {
        return classroom_time;
    }

    public void setclassroom_time(String classroom_time) {
        this.classroom_time = classroom_time;
    }

    public String getteacher_classroom() {
        return teacher_classroom;
    }

    public void setteacher_classroom(String teacher_classroom) {
        this.teacher_classroom = teacher_classroom;
    }

    public String getteacher_avatar() {
        return teacher_avatar;
    }

    public void setteacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public String getcount_lesson() {
        return count_lesson;
    }

    public void setcount_lesson(String count_lesson) {
        this.count_lesson = count_lesson;
    }





}
