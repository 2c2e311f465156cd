/*
 * Stand-in for the maker's tools library (com.brivavex.tools.text.XmlUtil), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.text;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlUtil {

	/** The DOM document that xml holds. */
	public static Document loadString(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
