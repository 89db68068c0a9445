package com.milarix.deerlog;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Receives the handler that did the parsing and the id of the request it parsed.
 */
public interface ParseCallback
{
   void handle(DefaultHandler handler, int requestId);
}
