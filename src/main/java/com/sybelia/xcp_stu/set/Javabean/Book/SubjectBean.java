/*
 * Holds one subject with its chosen textbook: subject id and name, book name and id, and the grade
 * id of that book.
 */
package com.sybelia.xcp_stu.set.Javabean.Book;

import java.io.Serializable;

/**
 * A subject with its chosen textbook.
 */
public class SubjectBean implements Serializable {
    private String id = "";
    private String name = "";
    /**
     * The book fields default to "", so a subject whose book was never set reads back an empty
     * name and id, not null.
     */
    private String bookname = "";
    private String book_id = "";
    private String book_grade_id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_grade_id() {
        return book_grade_id;
    }

    public void setBook_grade_id(String book_grade_id) {
        this.book_grade_id = book_grade_id;
    }
}
