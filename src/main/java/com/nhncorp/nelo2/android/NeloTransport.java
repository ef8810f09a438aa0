/*
 * Turns each fatal report into a JSON event and posts it to the collector URL over HTTP, or, in
 * SESSION_BASE mode, holds the encoded events in memory until flush sends them.
 * NeloLogger.initialize shares sizeLimit with its logger and sets the send mode, so the logger's
 * max file size caps the queue. send, flush and setSendMode are synchronized on the transport,
 * which keeps the queue and its byte count consistent.
 */
package com.nhncorp.nelo2.android;

import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.exception.Nelo2Exception;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The two createEvent overloads share their leading parameters. One carries a Throwable, the other
 * a BrokenInfo, matching NeloLogger's two fatal send paths.
 */
public class NeloTransport {
	private final String collectorUrl;
	private final String projectName;
	private final String projectVersion;
	/**
	 * The logger's max file size: how many bytes of events SESSION_BASE keeps until a flush.
	 */
	final ValueHolder sizeLimit = new ValueHolder(1024 * 1024);
	/**
	 * Used until a logger's initialize sets the mode.
	 */
	private NeloSendMode sendMode = Nelo2Defaults.DEFAULT_SEND_MODE;
	private final List<byte[]> pending = new ArrayList<>();
	/**
	 * Always the sum of the lengths of the arrays in pending; send and flush update both together.
	 */
	private int pendingSize = 0;

	public NeloTransport(String collectorUrl, String projectName, String projectVersion) {
		this.collectorUrl = collectorUrl;
		this.projectName = projectName;
		this.projectVersion = projectVersion;
	}

	/**
	 * fields, when given, is a serialized Map of extra event fields.
	 */
	@SuppressWarnings("unchecked")
	public NeloEvent createEvent(Nelo2LogLevel level, String sessionId, String logSource, String logType, byte[] fields, String presetIp, Throwable tr)
            throws IOException, ClassNotFoundException, Nelo2Exception {
		NeloEvent event = new NeloEvent();
		event.put("projectName", projectName);
		event.put("projectVersion", projectVersion);
		event.put("logLevel", level);
		event.put("logTime", System.currentTimeMillis());
		event.put("sessionId", sessionId);
		event.put("logSource", logSource);
		event.put("logType", logType);
		event.put("host", presetIp);
		event.put("body", tr);
		// Without a Throwable, both body and exception are null.
		event.put("exception", tr == null ? null : Log.getStackTraceString(tr));
		if (fields != null) {
			Map<String, Object> extra = (Map<String, Object>) new ObjectInputStream(new ByteArrayInputStream(fields)).readObject();
			for (Map.Entry<String, Object> field : extra.entrySet()) {
				event.put(field.getKey(), field.getValue());
			}
		}
		send(event.toJson().getBytes(StandardCharsets.UTF_8));
		return event;
	}
	public NeloEvent createEvent(Nelo2LogLevel level, String sessionId,
			String logSource, String logType, byte[] fields, String presetIp,
			BrokenInfo info) throws IOException, ClassNotFoundException, Nelo2Exception {
		// A null info throws NullPointerException here, before any event is built.
		return createEvent(level, sessionId, logSource, logType, fields, presetIp, info.getThrowable());
	}
	public synchronized void setSendMode(NeloSendMode sendMode) {
		this.sendMode = sendMode;
	}

	private synchronized void send(byte[] event) throws IOException, Nelo2Exception {
		// Any mode other than SESSION_BASE, null included, posts at once.
		if (sendMode != NeloSendMode.SESSION_BASE) {
			post(event);
			return;
		}
		// Example with limit 1048576: 1048000 bytes queued plus a 600-byte event gives 1048600, so
		// that event is dropped and the queue is left as it was; an event that brings the total to
		// exactly the limit is kept.
		if (pendingSize + event.length > sizeLimit.getLimit()) {
			throw new Nelo2Exception("max file size " + sizeLimit.getLimit() + " reached: event dropped");
		}
		pending.add(event);
		pendingSize += event.length;
	}

	/**
	 * Sends the events kept in SESSION_BASE mode, oldest first.
	 */
	public synchronized void flush() throws IOException, Nelo2Exception {
		while (!pending.isEmpty()) {
			// Posting before removing means a failed post throws and leaves this event and all
			// later ones queued for the next flush.
			post(pending.get(0));
			pendingSize -= pending.remove(0).length;
		}
	}

	private void post(final byte[] event) throws IOException, Nelo2Exception {
		// Android refuses network I/O on the main thread: a worker posts and this thread waits.
		FutureTask<Integer> task = new FutureTask<>(() -> {
			HttpURLConnection connection = (HttpURLConnection) new URL(collectorUrl).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(event);
			}
			int code = connection.getResponseCode();
			connection.disconnect();
			return code;
		});
		new Thread(task, "nelo2-transport").start();
		int code;
		try {
			// Blocks until the worker finishes; when reached from send or flush, the transport
			// lock is held for the whole request.
			code = task.get();
		} catch (ExecutionException | InterruptedException e) {
			throw new IOException("[NELO2] send failed: " + e.getCause(), e);
		}
		// Any 2xx passes: 204 / 100 = 2 is accepted, while 302 gives 3 and is rejected.
		if (code / 100 != 2) {
			throw new Nelo2Exception("[NELO2] collector answered " + code);
		}
	}
}
