/*
 * Holds one word_bank row: an id kept as plain data and one word, either of which may be null.
 * WordBankDao builds it through the two-argument constructor, in column order.
 */
package com.talvora.idiom.dao.bean;

/**
 * Entity of the word_bank table (WordBankDao): one character used as a wrong answer.
 */
public class WordBank {

    private Long id;
    private String word;

    public WordBank() {
    }

    public WordBank(Long id, String word) {
        this.id = id;
        this.word = word;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return this.word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
