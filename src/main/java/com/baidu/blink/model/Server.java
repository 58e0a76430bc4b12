/*
 * Holds a server address, port and address list, and applies them to a ConnectConfig only when an
 * address is present; toString renders the object as JSON through Gson.
 */
package com.baidu.blink.model;

import com.baidu.blink.entity.BlkIpAddr;
import com.baidu.blink.utils.ConnectConfig;
import com.google.gson.Gson;

import java.util.List;

public class Server {
	private String serverIp;
	private int port;
	private List<BlkIpAddr> addrs;

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public List<BlkIpAddr> getAddrs() {
		return addrs;
	}

	public void setAddrs(List<BlkIpAddr> addrs) {
		this.addrs = addrs;
	}

	public void write(ConnectConfig cfg) {
		// Without a non-null, non-empty serverIp, the config keeps its previous ip, port and
		// addrs, even if port and addrs are set here.
		if (this.serverIp != null && this.serverIp.length() > 0) {
			cfg.setServerIp(this.serverIp);
			cfg.setServerPort(this.port);
			cfg.setAddrs(this.addrs);
		}
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
