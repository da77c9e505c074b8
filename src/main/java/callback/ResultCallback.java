/*
 * Receives a LoginResult together with its ResultInfo in one call.
 */
package callback;

import app.crash.report.LoginResult;
import app.crash.report.ResultInfo;

public interface ResultCallback {
    void onResult(LoginResult loginResult, ResultInfo resultInfo);
}
