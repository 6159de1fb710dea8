/*
 * A serializable holder for one question in the user's profile list, with every value stored as a
 * String, counts included. It is filled either by the empty constructor plus setters or by the
 * twelve-argument constructor. Myprofile_DataAdapter reads its id, title, answer and ostad fields
 * for display and passes several others to the detail screen.
 */
package ir.galvibex.app.questions_myprofile;

import java.io.Serializable;

public class Question_Myprofile implements Serializable {

    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * without the setters.
     */
    String question_title;
    String question_answer;
    String question_tag3;
    String question_tag2;
    String question_tag1;
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    String question_id;
    /**
     * Neither constructor assigns this field; only setquestion_text does.
     */
    String question_text;
    String question_img;
    String question_ostad_title;
    String question_ostad_pic;
    /**
     * The counts are stored as text, so callers needing numbers must parse them.
     */
    String question_count_like;
    String question_count_comment;
    String question_summary;
    private String image;

    public Question_Myprofile() {
    }

    /**
     * The arguments run id, title, img, ostad title, ostad pic, like count, comment count, tags 1
     * to 3, answer, summary. This order differs from the field declarations, and swapping any two
     * of these String arguments still compiles.
     */
    public Question_Myprofile(String question_id, String question_title, String question_img, String question_ostad_title, String question_ostad_pic, String question_count_like, String question_count_comment, String question_tag1,String question_tag2,String question_tag3,String question_answer,String question_summary) {
        super();
        this.question_id = question_id;
        this.question_title = question_title;
        this.question_img = question_img;
        this.question_ostad_title = question_ostad_title;
        this.question_ostad_pic = question_ostad_pic;
        this.question_count_like = question_count_like;
        this.question_count_comment = question_count_comment;
        this.question_tag3= question_tag3;
        this.question_tag2= question_tag2;
        this.question_tag1= question_tag1;
        this.question_answer= question_answer;
        this.question_summary= question_summary;
    }

    /**
     * Each getter returns null for a field never assigned, as after the no-arg constructor.
     */
    public String getquestion_summary() {
        return question_summary;
    }

    public void setquestion_summary(String question_summary) {
        this.question_summary = question_summary;
    }
    public String getquestion_title() {
        return question_title;
    }

    public void setquestion_title(String question_title) {
        this.question_title = question_title;
    }

    /**
     * Myprofile_DataAdapter treats an empty string here as an unanswered question.
     */
    public String getquestion_answer() {
        return question_answer;
    }

    public void setquestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }


    public String getquestion_tag3() {
        return question_tag3;
    }

    public void setquestion_tag3(String question_tag3) {
        this.question_tag3 = question_tag3;
    }

    public String getquestion_tag2() {
        return question_tag2;
    }

    public void setquestion_tag2(String question_tag2) {
        this.question_tag2 = question_tag2;
    }

    public String getquestion_tag1() {
        return question_tag1;
    }

    public void setquestion_tag1(String question_tag1) {
        this.question_tag1 = question_tag1;
    }
    /**
     * This id is also the value Check_Pass_Question compares the typed password against.
     */
    public String getquestion_id() {
        return question_id;
    }

    public void setquestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getquestion_text() {
        return question_text;
    }

    public void setquestion_text(String question_text) {
        this.question_text = question_text;
    }

    public String getquestion_img() {
        return question_img;
    }

    public void setquestion_img(String question_img) {
        this.question_img = question_img;
    }

    public String getquestion_ostad_title() {
        return question_ostad_title;
    }

    public void setquestion_ostad_title(String question_ostad_title) {
        this.question_ostad_title = question_ostad_title;
    }

    public String getquestion_ostad_pic() {
        return question_ostad_pic;
    }

    public void setquestion_ostad_pic(String question_ostad_pic) {
        this.question_ostad_pic = question_ostad_pic;
    }

    public String getquestion_count_like() {
        return question_count_like;
    }

    public void setquestion_count_like(String question_count_like) {
        this.question_count_like = question_count_like;
    }

    public String getquestion_count_comment() {
        return question_count_comment;
    }

    public void setquestion_count_comment(String question_count_comment) {
        this.question_count_comment = question_count_comment;
    }
}
