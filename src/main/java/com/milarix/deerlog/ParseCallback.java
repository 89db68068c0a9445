package com.milarix.deerlog;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Receives the handler that did the parsing and an int result code.
 */
public interface ParseCallback
{
   void handle(DefaultHandler handler, int result);
}
