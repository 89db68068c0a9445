/*
 * Wraps the JDK's default SAX parser factory with namespace awareness switched on, so every parser
 * it hands out reports localName. Parser creation and feature get and set calls pass straight to
 * the wrapped factory.
 */
package com.milarix.deerlog.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXException;

/**
 * Host side: Android's default SAX parser fills localName; the JDK's does so only when namespace-aware.
 * Named by the javax.xml.parsers.SAXParserFactory system property of the test runs.
 */
public class NamespaceAwareSaxParserFactory extends SAXParserFactory {
	/**
	 * newDefaultInstance skips the system property. That property names this class, so newInstance
	 * here would build this factory again.
	 */
	private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSaxParserFactory() {
		factory.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return factory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		factory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return factory.getFeature(name);
	}
}
