package com.nhncorp.nelo2.android;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.exception.Nelo2Exception;

import java.io.IOException;

/**
 * The two createEvent overloads share their leading parameters. One carries a Throwable, the other
 * a BrokenInfo, matching NeloLogger's two fatal send paths.
 */
public class NeloTransport {
	
	public NeloEvent createEvent(Nelo2LogLevel level, String projectName, String startTime, String logVersion, byte[] fields, String preset, Throwable tr)
            throws IOException, ClassNotFoundException, Nelo2Exception {
		throw null;
	}
	public NeloEvent createEvent(Nelo2LogLevel level, String projectName,
			String startTime, String logVersion, byte[] fields, String preset,
			BrokenInfo info) throws IOException, ClassNotFoundException, Nelo2Exception {
		throw null;
	}
	public void setSendMode(NeloSendMode sendMode) {
		throw null;
	}
}
