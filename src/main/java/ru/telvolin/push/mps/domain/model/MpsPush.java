/*
 * Pairs a push notification part with its payload, which Gson maps from the JSON keys notification
 * and payload.
 */
package ru.telvolin.push.mps.domain.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public final class MpsPush {

    @Expose
    @SerializedName("notification")
    private final MpsPushNotification notification;

    /**
     * Left non-final so setPayload can swap in a changed payload while the notification part stays
     * fixed.
     */
    @Expose
    @SerializedName("payload")
    private MpsPayload payload;

    public MpsPush(MpsPushNotification mpsPushNotification, MpsPayload mpsPayload) {
        this.notification = mpsPushNotification;
        this.payload = mpsPayload;
    }

    public final MpsPushNotification getNotification() {
        return this.notification;
    }

    public final MpsPayload getPayload() {
        return this.payload;
    }

    public final void setPayload(MpsPayload mpsPayload) {
        this.payload = mpsPayload;
    }
}
