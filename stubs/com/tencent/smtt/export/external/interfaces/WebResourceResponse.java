// Stand-in for the Tencent X5 (TBS) web view SDK's com.tencent.smtt.export.external.interfaces.WebResourceResponse,
// which no registry serves: the reply that an X5 WebViewClient's shouldInterceptRequest hands back in place of
// loading a resource (its MIME type, encoding and data). Like android.webkit.WebResourceResponse it only holds them.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/**
 * Unlike the SDK class, this has no getters.
 */
public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }
}
