package com.vivo.ic.webview;

/**
 * Stand-in for the web view library's page callback (com.vivo.ic.webview): loading progress and the end of a load.
 */
public interface WebCallBack {

    void onProgressChanged(int progress);

    void onLoadFinish();
}
