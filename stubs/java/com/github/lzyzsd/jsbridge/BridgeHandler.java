// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this build: the library is not
// served by any registry. This replaces its handler type: native code answering a call from the
// page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
