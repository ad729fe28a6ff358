/*
 * Holds a login result as Gson maps it: access and refresh tokens, their expiry timestamp, and the
 * user's uuid, name and email.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.annotations.SerializedName;

/**
 * The token info.
 */
public final class AstraTokenInfo {
    private String email;

    /**
     * As an int it holds values only up to 2147483647, and Gson fails the whole parse on a larger
     * number instead of truncating it.
     */
    @SerializedName("expire_ts")
    private int expireTimestamp;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * The JSON key is access_token while the field is named token, so getToken and setToken read
     * and write that key's value.
     */
    @SerializedName("access_token")
    private String token;

    @SerializedName("user_uuid")
    private String userUuid;

    private String username;

    public final String getEmail() {
        return this.email;
    }

    public final int getExpireTimestamp() {
        return this.expireTimestamp;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUserUuid() {
        return this.userUuid;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setExpireTimestamp(int expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
