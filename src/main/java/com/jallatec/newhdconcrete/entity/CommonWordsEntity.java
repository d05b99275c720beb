/*
 * JSON-bound bean for one saved phrase: an id and its text, with plain getters and setters.
 */
package com.jallatec.newhdconcrete.entity;

/**
 * 常用语 (data of phrase/info).
 */
public class CommonWordsEntity {
    private String phraseId;
    private String content;  // 常用语内容

    public String getPhraseId() {
        return phraseId;
    }

    public void setPhraseId(String phraseId) {
        this.phraseId = phraseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
