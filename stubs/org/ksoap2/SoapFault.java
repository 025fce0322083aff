// Stand-in for ksoap2's SoapFault: a SOAP Fault from the server, thrown by HttpTransportSE.call.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;
	public String faultcode;
	public String faultstring;

	@Override
	public String getMessage() {
		return faultstring;
	}
}
