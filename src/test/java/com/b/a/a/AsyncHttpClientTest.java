/*
 * Robolectric tests that send requests through a to a JDK HttpServer on a free local port. They
 * cover echoing the posted form, gzip decoding, an error status, a truncated body and a closed
 * port. Recorder, a subclass of f, captures what each callback receives and releases latches. post
 * then idles the main looper until the finish message has passed through.
 */
package com.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The async HTTP client against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {
	/**
	 * Records the last error, body and calling thread. done opens on the first callback, and
	 * finished opens when message code 3 passes through a(Message).
	 */
	static final class Recorder extends f {
		final CountDownLatch done = new CountDownLatch(1);
		final CountDownLatch finished = new CountDownLatch(1);
		volatile int calls;
		volatile String body;
		volatile Throwable error;
		volatile Thread thread;

		@Override
		public void a(String response) {
			// A success is recorded as a failure with a null error, so calls counts both kinds.
			a(null, response);
		}

		@Override
		public void a(Throwable e, String response) {
			error = e;
			body = response;
			thread = Thread.currentThread();
			calls++;
			done.countDown();
		}

		@Override
		protected void a(Message msg) {
			// super.a runs first, so the callbacks for this message have fired before finished is
			// released.
			super.a(msg);
			if (msg.what == 3) {
				finished.countDown();
			}
		}
	}

	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /echo answers with the request's Content-Type, a space and the body, so one string
		// checks both.
		server.createContext("/echo", exchange -> answer(exchange, 200,
				exchange.getRequestHeaders().getFirst("Content-Type") + " "
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		server.createContext("/broken", exchange -> answer(exchange, 500, "broken"));
		server.createContext("/gzip", exchange -> {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (OutputStream out = new GZIPOutputStream(zipped)) {
				// Gzips the Accept-Encoding header that the request carried, so a body of "gzip"
				// proves both the default header and the decoding.
				out.write(exchange.getRequestHeaders().getFirst("Accept-Encoding").getBytes(StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			exchange.sendResponseHeaders(200, zipped.size());
			exchange.getResponseBody().write(zipped.toByteArray());
			exchange.close();
		});
		server.createContext("/short", exchange -> {
			// Declares 10 bytes but sends 5 and closes, so reading the body fails partway.
			exchange.sendResponseHeaders(200, 10);
			exchange.getResponseBody().write("short".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private Recorder post(String url) throws Exception {
		Recorder recorder = new Recorder();
		// Posts report=1 as a form entity. The loop idles the main looper every 10 ms, for about
		// 10 seconds at most, until finished opens, because a recorder made on the main thread
		// receives its callbacks there.
		new a().a(null, url, new StringEntity("report=1", "UTF-8"), "application/x-www-form-urlencoded", recorder);
		for (int i = 0; i < 1000 && recorder.finished.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// done must have opened, meaning at least one callback fired before the wait ended.
		assertEquals(0, recorder.done.getCount());
		return recorder;
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void successHandsTheBodyToTheHandlerOnTheCallersLooper() throws Exception {
		Recorder recorder = post(url("/echo"));
		assertNull(recorder.error);
		assertEquals("application/x-www-form-urlencoded report=1", recorder.body);
		assertEquals(Looper.getMainLooper().getThread(), recorder.thread);
	}

	@Test
	public void gzipAnswerArrivesUngzipped() throws Exception {
		assertEquals("gzip", post(url("/gzip")).body);
	}

	@Test
	public void errorStatusIsAFailureWithTheBody() throws Exception {
		Recorder recorder = post(url("/broken"));
		assertEquals(500, ((HttpResponseException) recorder.error).getStatusCode());
		assertEquals("broken", recorder.body);
	}

	@Test
	public void unreadableBodyIsOneFailureAndNoSuccess() throws Exception {
		Recorder recorder = post(url("/short"));
		// A single call with a null body shows that a failed body read is reported once and no
		// success follows.
		assertEquals(1, recorder.calls);
		assertTrue(recorder.error instanceof IOException);
		assertNull(recorder.body);
	}

	@Test
	public void closedPortFailsAfterTheRetriesWithoutALooper() throws Exception {
		int port;
		// Opening and then closing a ServerSocket yields a port with no listener, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Recorder[] made = new Recorder[1];
		// The Recorder is built on a thread with no Looper, so its callbacks do not come through
		// the main looper. The wait uses done.await instead of idling, and the last check confirms
		// that another thread ran them.
		Thread noLooper = new Thread(() -> made[0] = new Recorder());
		noLooper.start();
		noLooper.join();
		new a().a(null, "http://127.0.0.1:" + port + "/", null, null, made[0]);

		// 30 seconds leaves room for all the attempts that i allows.
		assertTrue(made[0].done.await(30, TimeUnit.SECONDS));
		assertTrue(made[0].error instanceof ConnectException);
		assertNull(made[0].body);
		assertTrue(made[0].thread != Looper.getMainLooper().getThread());
	}
}
