// Stand-in for an internal packet type of the NIM IM SDK, named only by app.text.AppHelper
// (addEncodedAndSumInts): a packet is a body of bytes.
package com.netease.nimlib.push.packet.c;

public class f {
    final byte[] body;

    public f(byte[] body) {
        this.body = body == null ? new byte[0] : body.clone();
    }
}
