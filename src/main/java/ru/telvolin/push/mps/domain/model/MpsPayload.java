/*
 * Holds the payload part of a push message as thirteen String fields. Each field is mapped by Gson
 * to a hyphenated JSON key through @SerializedName and marked @Expose, so it is still read when
 * Gson is set to skip unexposed fields. @Keep stops code shrinking from removing or renaming the
 * class, which Gson reads by reflection. Nine fields are fixed at construction, while informId,
 * msisdn, url and video also have setters, so a parsed payload can be changed in place.
 */
package ru.telvolin.push.mps.domain.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public final class MpsPayload {

    @Expose
    @SerializedName("attachment-url")
    private final String attachmentUrl;

    @Expose
    @SerializedName("callback-url")
    private final String callbackUrl;

    @Expose
    @SerializedName("date")
    private final String date;

    /**
     * Not final, unlike most fields here, because setInformId can overwrite it after Gson or the
     * constructor has filled it.
     */
    @Expose
    @SerializedName("inform-id")
    private String informId;

    @Expose
    @SerializedName("msisdn")
    private String msisdn;

    @Expose
    @SerializedName("title")
    private final String title;

    @Expose
    @SerializedName("title-open")
    private final String titleOpen;

    @Expose
    @SerializedName("text")
    private final String text;

    @Expose
    @SerializedName("text-open")
    private final String textOpen;

    @Expose
    @SerializedName("text-gravity")
    private final String textGravity;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * The Java name differs from the JSON key: the value arrives under video-attachment-url, so
     * the field can be renamed freely but changing the annotation stops it being parsed.
     */
    @Expose
    @SerializedName("video-attachment-url")
    private String video;

    @Expose
    @SerializedName("image")
    private final String image;

    /**
     * All thirteen parameters are Strings, so swapped arguments are not caught at compile time;
     * callers must follow this exact order, where url and video come before image.
     */
    public MpsPayload(String attachmentUrl, String callbackUrl, String date, String informId, String msisdn, String title, String titleOpen, String text, String textOpen, String textGravity, String url, String video, String image) {
        this.attachmentUrl = attachmentUrl;
        this.callbackUrl = callbackUrl;
        this.date = date;
        this.informId = informId;
        this.msisdn = msisdn;
        this.title = title;
        this.titleOpen = titleOpen;
        this.text = text;
        this.textOpen = textOpen;
        this.textGravity = textGravity;
        this.url = url;
        this.video = video;
        this.image = image;
    }

    public final String getAttachmentUrl() {
        return this.attachmentUrl;
    }

    public final String getCallbackUrl() {
        return this.callbackUrl;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getInformId() {
        return this.informId;
    }

    public final String getMsisdn() {
        return this.msisdn;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTextGravity() {
        return this.textGravity;
    }

    public final String getTextOpen() {
        return this.textOpen;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTitleOpen() {
        return this.titleOpen;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getVideo() {
        return this.video;
    }

    public final void setInformId(String informId) {
        this.informId = informId;
    }

    public final void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setVideo(String video) {
        this.video = video;
    }
}
