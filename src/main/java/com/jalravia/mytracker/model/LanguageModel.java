/*
 * Holds one selectable language, with display name, code, list position and a selected flag. @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.jalravia.mytracker.model;

import androidx.annotation.Keep;

@Keep
public class LanguageModel {
    public String languageName;

    public String languageCode;
    public int positionLanguage ;

    /**
     * Defaults to false, and is changed only through setIs_Selected or direct field access.
     */
    public boolean is_Selected;

    public LanguageModel(String languageName, String languageCode, int positionLanguage) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.positionLanguage = positionLanguage;
    }

    /**
     * Leaves every field at its default: null strings, position 0, not selected.
     */
    public LanguageModel() {
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getPositionLanguage() {
        return positionLanguage;
    }

    public boolean isIs_Selected() {
        return is_Selected;
    }

    public void setIs_Selected(boolean is_Selected) {
        this.is_Selected = is_Selected;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setPositionLanguage(int positionLanguage) {
        this.positionLanguage = positionLanguage;
    }
}
