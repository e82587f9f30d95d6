// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this build: the library is not
// served by any registry. This replaces its default handler, which takes page messages that name
// no registered handler; it answers with an empty string.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
