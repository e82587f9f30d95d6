// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this build: the library is not
// served by any registry. This replaces its callback type: the answer to one bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
