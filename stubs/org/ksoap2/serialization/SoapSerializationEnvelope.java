// Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request and reads the reply into SoapObjects.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	// true: request children in the request's namespace; false: unqualified
	public boolean dotNet;
	private Object bodyIn;

	// only SOAP 1.1 is written
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	// the <return> element of the reply
	public Object getResponse() {
		return bodyIn;
	}

	public void write(XmlSerializer s) throws IOException {
		s.setPrefix("soap", ENV);
		s.startTag(ENV, "Envelope");
		if (headerOut != null) {
			s.startTag(ENV, "Header");
			for (Element e : headerOut) {
				if (e != null) {
					e.write(s);
				}
			}
			s.endTag(ENV, "Header");
		}
		s.startTag(ENV, "Body");
		SoapObject request = (SoapObject) bodyOut;
		String ns = dotNet ? request.getNamespace() : "";
		s.startTag(request.getNamespace(), request.getName());
		for (int i = 0; i < request.getPropertyCount(); i++) {
			PropertyInfo p = request.getPropertyInfo(i);
			// No xsi:type attribute is written on these elements, whereas ksoap2 adds one for each
			// property unless implicitTypes is set.
			s.startTag(ns, p.name);
			if (p.getValue() == null) {
				s.attribute(XSI, "nil", "true");
			} else {
				s.text(String.valueOf(p.getValue()));
			}
			s.endTag(ns, p.name);
		}
		s.endTag(request.getNamespace(), request.getName());
		s.endTag(ENV, "Body");
		s.endTag(ENV, "Envelope");
	}

	// Envelope, Body, then a Fault (thrown) or <OpResponse><return>…</return></OpResponse>
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (p.nextTag() == XmlPullParser.START_TAG && !p.getName().equals("Body")) {
			readValue(p, false);
		}
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		p.nextTag();
		if (p.getName().equals("Fault")) {
			SoapFault fault = new SoapFault();
			while (p.nextTag() == XmlPullParser.START_TAG) {
				String name = p.getName();
				Object value = readValue(p, false);
				if (name.equals("faultcode")) {
					fault.faultcode = String.valueOf(value).trim();
				} else if (name.equals("faultstring")) {
					fault.faultstring = String.valueOf(value);
				}
			}
			// Thrown during parsing here, whereas ksoap2 keeps the SoapFault in bodyIn and throws
			// it from getResponse.
			throw fault;
		}
		bodyIn = p.nextTag() == XmlPullParser.START_TAG ? readValue(p, true) : null;
	}

	// From a start tag to its end tag: a SoapObject if it holds elements (or asObject), else its text (null for xsi:nil).
	private static Object readValue(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
		String ns = p.getNamespace();
		String name = p.getName();
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
		SoapObject so = asObject ? new SoapObject(ns, name) : null;
		StringBuilder text = new StringBuilder();
		for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
			if (ev == XmlPullParser.START_TAG) {
				if (so == null) {
					so = new SoapObject(ns, name);
				}
				PropertyInfo child = new PropertyInfo();
				child.name = p.getName();
				child.setValue(readValue(p, false));
				so.addProperty(child);
			} else if (ev == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (ev == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of reply");
			}
		}
		// Text leaves come back as plain Strings, whereas ksoap2 wraps untyped text in
		// SoapPrimitive.
		return so != null ? so : nil ? null : text.toString();
	}
}
