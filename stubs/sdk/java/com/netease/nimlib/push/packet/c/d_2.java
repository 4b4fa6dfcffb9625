// Stand-in for an internal packet encoder of the NIM IM SDK, named only by app.text.AppHelper
// (addEncodedAndSumInts): d_2.a(packet) frames the packet's body behind its 4-byte length.
package com.netease.nimlib.push.packet.c;

import java.nio.ByteBuffer;

public final class d_2 {
    private d_2() {
    }

    public static byte[] a(f packet) {
        return ByteBuffer.allocate(4 + packet.body.length).putInt(packet.body.length).put(packet.body).array();
    }
}
