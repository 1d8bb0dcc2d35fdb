/*
 * Receives the login outcome from handleApiResult, with the data given to that call passed back as
 * params, and logout notices.
 */
package net.draroren.android.base.interfaces;

import net.draroren.android.base.model.YMUser;

public interface YMUserListener {

    void onLogout(Object params);

    void onLoginSuccess(YMUser user, Object params);

    void onLoginFailed(String info, Object params);
}
