/*
 * Receives an ApiResult from ApiClient on the main thread; failures arrive as code -1, never as a
 * null result.
 */
package net.draroren.android.base.interfaces;

import net.draroren.android.base.api.ApiResult;

public interface ApiCallback {

    void onResult(ApiResult result);
}
