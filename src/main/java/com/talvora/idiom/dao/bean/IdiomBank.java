/*
 * Holds one idiom_bank row: an id and two idiom strings, each possibly null. Unlike Idiom, it is
 * not Serializable, so it cannot go into a Bundle as a whole object.
 */
package com.talvora.idiom.dao.bean;

/**
 * Entity of the idiom_bank table (IdiomBankDao): two idioms that share a character.
 */
public class IdiomBank {

    /**
     * Boxed, so a missing id reads as null, not 0.
     */
    private Long id;
    private String first_word;
    private String second_word;

    public IdiomBank() {
    }

    public IdiomBank(Long id, String first_word, String second_word) {
        this.id = id;
        this.first_word = first_word;
        this.second_word = second_word;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirst_word() {
        return this.first_word;
    }

    public void setFirst_word(String first_word) {
        this.first_word = first_word;
    }

    public String getSecond_word() {
        return this.second_word;
    }

    public void setSecond_word(String second_word) {
        this.second_word = second_word;
    }

}
