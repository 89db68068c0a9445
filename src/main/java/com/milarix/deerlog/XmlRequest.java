/*
 * Builds a URL-encoded form from the fields set through the setters, posts it to the service and
 * keeps the whole reply as a string. parse then feeds that string to the handler given at
 * construction. send must run before parse, and each send replaces the stored reply.
 */
package com.milarix.deerlog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Synchronous POST for login and registration, run on the caller's thread. Unset fields (empty
 * strings, negative offers) are left out of the body.
 */
final class XmlRequest {

	private final DefaultHandler handler;
	private String action = "", email = "", password = "", password2 = "", userName = "";
	private int offers = -1;
	private String response = "";

	XmlRequest(DefaultHandler handler) {
		this.handler = handler;
	}

	final void setAction(String act) { action = act; }
	final void setEmail(String mail) { email = mail; }
	final void setPassword(String pass) { password = pass; }
	final void setPassword2(String pass) { password2 = pass; }
	final void setUserName(String name) { userName = name; }
	final void setOffers(int value) { offers = value; }

	/**
	 * Posts the form body to MapManager.serviceUrl + path and reads the whole reply.
	 */
	final void send(String path) throws Exception {
		// Each set field adds name=value followed by &, and the final & is trimmed. Action login
		// with offers 0 gives action=login&offers=0, and nothing set gives an empty body.
		String body = "";
		body += action.equals("") ? "" : "action=" + URLEncoder.encode(action) + "&";
		body += email.equals("") ? "" : "email=" + URLEncoder.encode(email) + "&";
		body += password.equals("") ? "" : "password=" + URLEncoder.encode(password) + "&";
		body += password2.equals("") ? "" : "password2=" + URLEncoder.encode(password2) + "&";
		body += userName.equals("") ? "" : "user_name=" + URLEncoder.encode(userName) + "&";
		body += (offers < 0) ? "" : "offers=" + URLEncoder.encode(String.valueOf(offers)) + "&";
		if (body.endsWith("&")) {
			body = body.substring(0, body.length() - 1);
		}

		URLConnection connection = new URL(MapManager.serviceUrl + path).openConnection();
		// Enabling output makes the HTTP connection send a POST carrying the body written below.
		connection.setDoOutput(true);
		OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
		writer.write(body);
		writer.close();

		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		// The reply is collected as raw bytes and decoded once at the end, so a UTF-8 character
		// split across two 1024-byte reads stays intact.
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		response = new String(bytes.toByteArray(), "UTF-8");
	}

	/**
	 * Parses the reply into the handler; namespace-aware so handlers get localName.
	 */
	final void parse() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		// Before any send the response is empty, and parsing an empty document throws.
		reader.parse(new InputSource(new StringReader(response)));
	}
}
