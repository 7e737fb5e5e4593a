// Stand-in for bytedance mobsec's fallback client, not served.
package com.bytedance.mobsec.matrix.net;

public class FallbackNetworkClient extends NetworkClient {
}
