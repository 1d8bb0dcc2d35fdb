/*
 * An immutable login result that handleApiResult builds from the center's openid, session and
 * token. Any of the three is null when the reply lacked it.
 */
package net.draroren.android.base.model;

public class YMUser {

    private final String openId;
    private final String session;
    private final String token;

    public YMUser(String openId, String session, String token) {
        this.openId = openId;
        this.session = session;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSession() {
        return session;
    }

    public String getToken() {
        return token;
    }
}
