// Stand-in for the network engine's WebSocket type; this stand-in opens no sockets of its own.
package com.baidu.turbonet.net;

public interface WebSocket {
}
