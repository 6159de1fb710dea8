/*
 * Serializable value holder for one comment: its id, writer name, writer image and text, all kept
 * as strings. CommentFragment builds one per JSON entry through the four-argument constructor, and
 * the getters and setters read or replace each field.
 */
package ir.galvibex.app.comments;

import java.io.Serializable;

public class Comment implements Serializable{
    /**
     * Declares the serialization version explicitly instead of letting Java compute one from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;
    String comment_id;
    String comment_writer;
    String comment_img;
    String comment_text;

    public String getcomment_id() {
        return comment_id;
    }

    public void setcomment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getcomment_writer() {
        return comment_writer;
    }

    public void setcomment_writer(String comment_writer) {
        this.comment_writer = comment_writer;
    }

    private String image;

    public String getcomment_img() {
        return comment_img;
    }

    public void setcomment_img(String comment_img) {
        this.comment_img = comment_img;
    }

    public String getcomment_text() {
        return comment_text;
    }

    public void setcomment_text(String comment_text) {
        this.comment_text = comment_text;
    }

    public Comment()
    {
        super();
    }

    public Comment(String comment_id, String comment_writer, String comment_img,String comment_text)
    {
        super();
        this.comment_id = comment_id;
        this.comment_writer = comment_writer;
        this.comment_img = comment_img;
        this.comment_text = comment_text;
    }

}
