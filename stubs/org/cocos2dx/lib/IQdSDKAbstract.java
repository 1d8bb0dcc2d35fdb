package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the game engine host's platform SDK interface (the cocos2dx game is not rebuilt):
 * the calls the game makes on the platform layer.
 */
public interface IQdSDKAbstract {

    void _Qdinit(Activity context);

    void _Qdexit();

    void _QdopenLogin();

    void _Qdlogin(String username, String password, String stringParam, Object objParam);

    int _QdgetLoginState(String username);

    void _Qdlogout(String username);

    String _QdgetError(String username);

    String _QdgetChannelId();

    String _QdgetPlatformAppId();

    void _QdSendStatistic(int type, String msg);

    void _QdopenUserPanel();

    void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId,
                    String platformUserName, String serverName, String moneyName, float exchange,
                    String roleName, String extra, String ext1, String ext2, String ext3);

    void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName,
                        String serverName, String roleName, int roleLevel, String extraInfo);
}
