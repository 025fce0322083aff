// Stand-in for ksoap2's HttpTransportSE: POSTs the SOAP envelope with HttpURLConnection and parses the reply.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	// set by callers; this stand-in keeps no request/response dumps
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	// Throws SoapFault for a Fault reply, and an IOException with message "timeout" when the server is too slow.
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		KXmlSerializer s = new KXmlSerializer();
		s.setOutput(out, "UTF-8");
		s.startDocument("UTF-8", null);
		envelope.write(s);
		s.endDocument();
		byte[] body = out.toByteArray();

		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setFixedLengthStreamingMode(body.length);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream os = c.getOutputStream();
			os.write(body);
			os.close();
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			try {
				KXmlParser p = new KXmlParser();
				p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				p.setInput(in, null);
				envelope.parse(p);
			} catch (XmlPullParserException e) {
				throw new IOException(code >= 400 ? "HTTP " + code : e.getMessage());
			} finally {
				in.close();
			}
			if (code >= 400) {
				throw new IOException("HTTP " + code);
			}
		} catch (SocketTimeoutException e) {
			// ksoap2 lets the connection's own SocketTimeoutException through with its original
			// message.
			throw new SocketTimeoutException("timeout");
		} finally {
			c.disconnect();
		}
	}
}
