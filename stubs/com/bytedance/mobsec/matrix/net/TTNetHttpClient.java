// Stand-in for bytedance mobsec's TTNet client, not served.
package com.bytedance.mobsec.matrix.net;

public class TTNetHttpClient extends NetworkClient {
}
