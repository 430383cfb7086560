/*
 * Holds one favourite with the same seven fields as Idiom, so an idiom's values, its id included,
 * can be stored as a favourite. StarIdiomDao fills it through the seven-argument constructor when
 * reading, and through the setters when refreshing an object it already holds.
 */
package com.talvora.idiom.dao.bean;

import java.io.Serializable;

/**
 * Entity of the STAR_IDIOM table (StarIdiomDao): a favourite, keyed by the idiom's id.
 */
public class StarIdiom implements Serializable {

    /**
     * Kept fixed so serialized copies still read back after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * StarIdiomDao binds the id when it is set, so the stored row keeps it; if it is left null,
     * the insert fills it with the new rowid.
     */
    private Long id;
    private String word;
    private String pinyin;
    private String derivation;
    private String example;
    private String explanation;
    private String abbreviation;

    public StarIdiom() {
    }

    /**
     * The order must match StarIdiomDao.readEntity, which passes columns 0 to 6 by position;
     * swapping two String parameters would still compile and would silently swap fields.
     */
    public StarIdiom(Long id, String word, String pinyin, String derivation, String example, String explanation, String abbreviation) {
        this.id = id;
        this.word = word;
        this.pinyin = pinyin;
        this.derivation = derivation;
        this.example = example;
        this.explanation = explanation;
        this.abbreviation = abbreviation;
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

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getDerivation() {
        return this.derivation;
    }

    public void setDerivation(String derivation) {
        this.derivation = derivation;
    }

    public String getExample() {
        return this.example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getExplanation() {
        return this.explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getAbbreviation() {
        return this.abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

}
