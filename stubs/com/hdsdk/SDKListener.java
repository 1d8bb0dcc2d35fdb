package com.hdsdk;

import org.json.JSONObject;

/**
 * Stand-in for the channel sign-in and billing SDK's listener: hears the answer to one HDSDK call.
 */
public interface SDKListener {

    void onComplete(JSONObject jsonObject);
}
