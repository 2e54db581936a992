/*
 * A plain bean with getters and setters for four strings; toJson serializes one with a fresh Gson.
 */
package com.garmero.toutceapp.view.main.ai.trans;

import com.google.gson.Gson;

/**
 * One language of the translation screen: the recognizer's code, the voice, the translation key
 * and the label shown.
 */
public class TransLanguageData {
    private String voiceName;
    private String iatLanguage;
    private String langKey;
    private String langLau;

    /**
     * The field names become the JSON keys, so renaming a field changes the stored form; by Gson's
     * default, null fields are left out.
     */
    public static String toJson(TransLanguageData data) {
        return new Gson().toJson(data);
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getIatLanguage() {
        return iatLanguage;
    }

    public void setIatLanguage(String iatLanguage) {
        this.iatLanguage = iatLanguage;
    }

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public String getLangLau() {
        return langLau;
    }

    public void setLangLau(String langLau) {
        this.langLau = langLau;
    }
}
