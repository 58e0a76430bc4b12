package com.baidu.blink.net;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * The tunnel's codec: BridgeEncoder writes packets, BridgeDecoder reads them.
 */
public class BridgeCodecFactory implements ProtocolCodecFactory {
    private final ProtocolEncoder encoder = new BridgeEncoder();
    private final ProtocolDecoder decoder = new BridgeDecoder();

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
